/*
 * Holds one HTTP request and its outcome. Initialize stores the job name and the target whose BA
 * receives JobDone. Download or PostMultipart fill the shared request and pass the job to
 * httputils2service, which later calls Complete on the main thread. Complete stores the success
 * flag, response bytes and error text before raising JobDone, so handlers can read the body with
 * GetString or GetInputStream until Release clears the bytes.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP request. Download (GET) or PostMultipart hand the job to httputils2service, which runs
 * it off the main thread and raises JobDone(job) on the target when it ends.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is loaded from the class only on the first
     * initialization.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals runs on every Initialize, so initializing a job again resets its name,
        // result and request to fresh values.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public com.daldafen.superpro.httpjob._httprequest _req = null;
public byte[] _response = null;
public static class _httprequest{
public String Method = "GET";
public String Url = "";
public int Timeout = 30000;
public anywheresoftware.b4a.objects.collections.Map Fields = null;
public void setTimeout(int _timeout) {
Timeout = _timeout;
}
}
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_req = new com.daldafen.superpro.httpjob._httprequest();
_response = null;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
public com.daldafen.superpro.httpjob._httprequest  _getrequest() throws Exception{
return _req;
}
public String  _download(String _link) throws Exception{
_req.Method = "GET";
_req.Url = _link;
httputils2service._submitjob(this);
return "";
}
public String  _postmultipart(String _link,anywheresoftware.b4a.objects.collections.Map _namevalues,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
_req.Method = "POST";
_req.Url = _link;
_req.Fields = _namevalues;
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
// Decodes the bytes as UTF-8; this throws NullPointerException if called before Complete or after
// Release, while the response is null.
return new String(_response,"UTF-8");
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in.setObject(new java.io.ByteArrayInputStream(_response));
return _in;
}
public String  _release() throws Exception{
_response = null;
return "";
}
public String  _complete(boolean _ok,byte[] _data,String _error) throws Exception{
// The outcome fields are set before the event so JobDone handlers see them; the cast below
// requires the target to be a B4AClass instance.
_success = _ok;
_response = _data;
_errormessage = _error;
// JobDone is raised on the target's own BA, with the job as sender and argument.
((B4AClass) _target).getBA().raiseEvent(this,"jobdone",this);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No subs are dispatched here: after recording the sender, every name reports SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
