// Stand-in for B4A's exception object.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() {
        Exception e = (Exception) getObjectOrNull();
        if (e == null)
            return "";
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }
}
