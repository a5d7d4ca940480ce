/*
 * Runs each submitted httpjob on a new thread with java.net.HttpURLConnection, using the request's
 * timeout for both connect and read. The success flag, body bytes and error text are collected on
 * that thread. They are then handed to the job's Complete through BA.handler, so JobDone is raised
 * on the main thread and not on the worker.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.BA;

/**
 * Code module that runs the HTTP jobs: each on its own thread, with its request's timeout; the
 * end of the job comes back to the main thread.
 */
public class httputils2service {
private static httputils2service mostCurrent = new httputils2service();
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
public static void  _submitjob(final com.daldafen.superpro.httpjob _job) throws Exception{
new Thread(new Runnable() {
public void run() {
boolean _ok = false;
byte[] _data = new byte[0];
String _error = "";
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_job._req.Url).openConnection();
_con.setConnectTimeout(_job._req.Timeout);
_con.setReadTimeout(_job._req.Timeout);
if (_job._req.Method.equals("POST")) {
// The boundary comes from the nanosecond clock, so it differs per request; each field becomes one
// form-data part, and the closing boundary ends the body.
String _boundary = "---------------------------" + Long.toHexString(System.nanoTime());
_con.setDoOutput(true);
_con.setRequestMethod("POST");
_con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + _boundary);
java.io.OutputStream _out = _con.getOutputStream();
// A null Fields map throws here and ends in the catch, where it is reported as the exception text.
java.util.Map<?, ?> _fields = (java.util.Map<?, ?>) _job._req.Fields.getObject();
for (java.util.Map.Entry<?, ?> _e : _fields.entrySet()) {
_out.write(("--" + _boundary + "\r\nContent-Disposition: form-data; name=\"" + _e.getKey() + "\"\r\n\r\n" + BA.ObjectToString(_e.getValue()) + "\r\n").getBytes("UTF-8"));
}
_out.write(("--" + _boundary + "--\r\n").getBytes("UTF-8"));
_out.close();
}
int _code = _con.getResponseCode();
// Statuses of 400 and above carry their body on the error stream, which may be null; in that case
// the data stays empty.
java.io.InputStream _in = _code < 400 ? _con.getInputStream() : _con.getErrorStream();
java.io.ByteArrayOutputStream _buf = new java.io.ByteArrayOutputStream();
if (_in != null) {
_in.transferTo(_buf);
_in.close();
}
_data = _buf.toByteArray();
_ok = _code < 300;
// Only statuses below 300 count as success. For example, a 404 with an empty body gives the error
// "HTTP 404"; otherwise the body text becomes the error.
if (!_ok) _error = _data.length > 0 ? new String(_data, "UTF-8") : "HTTP " + _code;
} catch (Exception e) {
_error = e.toString();
}
// These are copied into finals so the main-thread runnable can capture them.
final boolean _fok = _ok;
final byte[] _fdata = _data;
final String _ferror = _error;
BA.handler.post(new Runnable() {
public void run() {
try {
_job._complete(_fok, _fdata, _ferror);
} catch (Exception e) {
throw BA.uncaught(e);
}
}
});
}
}).start();
}
}
