// A small replacement of the StringFunctions class, written from its callers: only Left is used.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    /** Left: the first count characters of s, or all of s when it is shorter. */
    public String _left(String s, long count) {
        if (count <= 0)
            return "";
        if (count >= s.length())
            return s;
        return s.substring(0, (int) count);
    }
}
