// Stand-in for the B4A keywords, written from how the generated code calls them: resumable subs
// (WaitFor, Sleep, ReturnFromResumableSub), calls between modules, dialogs and conversions.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final String QUOTE = "\"";
    public static float Density = 1f;
    public static final File File = new File();
    public static final B4AApplication Application = new B4AApplication();
    public static final DateTime DateTime = new DateTime();
    public static final Colors Colors = null;
    public static final TypefaceWrapper Typeface = null;
    public static final KeyCodes KeyCodes = null;
    public static final DialogResponse DialogResponse = null;

    private static class Wait {
        String event;
        BA ba;
        BA.ResumableSub rsub;
        Object sender;
    }

    private static final ArrayList<Wait> waits = new ArrayList<Wait>();
    private static final ArrayList<Object[]> pendingCalls = new ArrayList<Object[]>();
    private static ProgressDialog progressDialog;

    private static Object key(Object sender) {
        return sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) sender).getObjectOrNull() : sender;
    }

    /** Parks rsub until the event comes from sender (any sender when null). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        Wait w = new Wait();
        w.event = event.toLowerCase(BA.cul);
        w.ba = ba;
        w.rsub = rsub;
        w.sender = key(sender);
        waits.add(w);
    }

    /** Resumes the first sub waiting for this event from this sender; false when none waits. */
    public static boolean resumeWaiting(Object sender, String event, Object[] params) {
        Object k = key(sender);
        for (Iterator<Wait> it = waits.iterator(); it.hasNext();) {
            Wait w = it.next();
            if (w.event.equals(event) && (w.sender == null || w.sender == k)) {
                it.remove();
                resume(w.rsub, w.ba, params);
                return true;
            }
        }
        return false;
    }

    private static void resume(BA.ResumableSub rsub, BA ba, Object[] params) {
        try {
            rsub.resume(ba, params);
        } catch (Exception e) {
            throw BA.uncaught(e);
        }
    }

    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        BA.handler.post(new Runnable() {
            public void run() {
                resumeWaiting(rsub, "complete", new Object[] {value});
            }
        });
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                resume(rsub, ba, null);
            }
        }, Math.max(0, milliseconds));
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent intent = activity instanceof Intent ? (Intent) activity
                : new Intent(BA.applicationContext, (Class<?>) activity);
        BA aba = ba.getActivityBA();
        if (aba != null && aba.activity != null && !aba.activity.isFinishing())
            aba.activity.startActivity(intent);
        else
            BA.applicationContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        CallSubDelayed2(ba, component, sub, (Object[]) null);
    }

    public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object... args) {
        BA.handler.post(new Runnable() {
            public void run() {
                Class<?> cls = moduleClass(component);
                BA target = componentBA(cls);
                if (target != null && !target.isActivityPaused()) {
                    target.raiseEvent(null, sub, args);
                    return;
                }
                pendingCalls.add(new Object[] {cls.getName(), sub, args});
                Intent in = new Intent(BA.applicationContext, cls);
                if (android.app.Service.class.isAssignableFrom(cls))
                    BA.applicationContext.startService(in);
                else
                    StartActivity(ba, cls);
            }
        });
    }

    /** The module's class, given as a class or by its name as the code writes it ("Menu"). */
    private static Class<?> moduleClass(Object component) {
        try {
            return component instanceof String ? Class.forName(BA.applicationContext.getPackageName() + "." + ((String) component).toLowerCase(BA.cul)) : (Class<?>) component;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static BA componentBA(Class<?> cls) {
        try {
            return (BA) cls.getField("processBA").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs the delayed calls that waited for this module to start. */
    public static void runPendingCalls(String className) {
        for (Iterator<Object[]> it = pendingCalls.iterator(); it.hasNext();) {
            final Object[] call = it.next();
            if (call[0].equals(className)) {
                it.remove();
                BA.handler.post(new Runnable() {
                    public void run() {
                        try {
                            BA target = componentBA(Class.forName((String) call[0]));
                            target.raiseEvent(null, (String) call[1], (Object[]) call[2]);
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        BA aba = ba.getActivityBA();
        if (aba == null || aba.activity == null)
            return;
        progressDialog = new ProgressDialog(aba.activity);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (ba.context.getResources().getDisplayMetrics().widthPixels * percentage / 100);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (ba.context.getResources().getDisplayMetrics().heightPixels * percentage / 100);
    }

    public static double Round2(double number, int decimalPlaces) {
        return new java.math.BigDecimal(Double.toString(number)).setScale(decimalPlaces, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        return new String(data, start, length, charset.equalsIgnoreCase("utf8") ? "UTF-8" : charset);
    }

    public static String SmartStringFormatter(String format, Object value) {
        // The format is ignored here, and the value only goes through ObjectToString, unlike B4A's
        // smart strings, where the format controls how numbers are written.
        return BA.ObjectToString(value);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        InputStream in = File.OpenInput(dir, fileName);
        BitmapWrapper b = new BitmapWrapper();
        try {
            b.setObject(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
        return b;
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}
