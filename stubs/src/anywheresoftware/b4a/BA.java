// Stand-in for the B4A runtime's context object, written from how the generated code calls it:
// sub tables, event raising (waiting resumable subs first, then the module's sub), conversions.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public final Context context;
    public Activity activity;
    public Service service;
    public final BALayout vg;
    public final Object eventsTarget;
    public final String className;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    private boolean activityPaused = true;
    private Exception lastException;
    private static int nextRequestCode = 1;
    private static final HashMap<Integer, IOnActivityResult> resultListeners = new HashMap<Integer, IOnActivityResult>();

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent intent);
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.eventsTarget = null;
        this.className = className;
        if (context != null)
            applicationContext = context.getApplicationContext();
        if (processBA == null) {
            this.processBA = this;
            this.sharedProcessBA = new SharedProcessBA();
        } else {
            this.processBA = processBA;
            this.sharedProcessBA = processBA.sharedProcessBA;
            this.htSubs = processBA.htSubs;
        }
    }

    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
        this.processBA = parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    /** The activity BA this BA belongs to: its own for an activity, the current one otherwise. */
    public BA getActivityBA() {
        if (activity != null)
            return this;
        WeakReference<BA> w = sharedProcessBA.activityBA;
        return w == null ? null : w.get();
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        event = event.toLowerCase(cul);
        if (params == null)
            params = new Object[0];
        if (anywheresoftware.b4a.keywords.Common.resumeWaiting(sender, event, params))
            return null;
        // allowDuringPause is never read, so events still reach the sub while the activity is
        // paused, unlike B4A, which skips events during a pause unless they are allowed;
        // throwErrorIfMissingSub is also ignored.
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null)
            return null;
        senderHolder.set(sender);
        try {
            Object[] args = params;
            if (m.getParameterTypes().length != params.length) {
                args = new Object[m.getParameterTypes().length];
                System.arraycopy(params, 0, args, 0, Math.min(args.length, params.length));
            }
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, args);
        } catch (InvocationTargetException e) {
            throw uncaught(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, boolean release, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    /** Routes an error that no sub caught to the starter's Application_Error, as the runtime does. */
    public static RuntimeException uncaught(Throwable t) {
        RuntimeException re = t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        if (t instanceof Error)
            throw (Error) t;
        try {
            Class<?> starter = Class.forName(applicationContext.getPackageName() + ".starter");
            BA sba = (BA) starter.getField("processBA").get(null);
            if (sba != null && sba.subExists("application_error")) {
                Log.e("B4A", "Error occurred", t);
                java.io.StringWriter sw = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(sw));
                anywheresoftware.b4a.objects.B4AException ex = new anywheresoftware.b4a.objects.B4AException();
                ex.setObject(t instanceof Exception ? (Exception) t : re);
                sba.htSubs.get("application_error").invoke(null, ex, sw.toString());
            }
        } catch (Exception e) {
            Log.e("B4A", "Application_Error failed", e);
        }
        return re;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean value) {
        activityPaused = value;
        if (!value)
            anywheresoftware.b4a.keywords.Common.runPendingCalls(className);
    }

    public boolean isActivityPaused() {
        return activityPaused;
    }

    public void setLastException(Exception e) {
        processBA.lastException = e;
    }

    public Exception getLastException() {
        return processBA.lastException;
    }

    public void startActivityForResult(IOnActivityResult listener, Intent intent) {
        BA aba = getActivityBA();
        int code = nextRequestCode++;
        resultListeners.put(code, listener);
        aba.activity.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult l = resultListeners.remove(requestCode);
        if (l != null)
            l.ResultArrived(resultCode, intent);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub, unlike B4A, where this is true when the app runs in the
        // debugger's shell mode.
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static void runAsync(final BA ba, final Object sender, final String event, final Object[] errorResult, final Callable<Object[]> callable) {
        new Thread(new Runnable() {
            public void run() {
                Object[] res;
                try {
                    res = callable.call();
                } catch (Exception e) {
                    ba.setLastException(e);
                    res = errorResult;
                }
                final Object[] r = res;
                handler.post(new Runnable() {
                    public void run() {
                        ba.raiseEvent(sender, event, r);
                    }
                });
            }
        }).start();
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String ObjectToString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static String TypeToString(Object o, boolean clazz) {
        return o == null ? "null" : "(" + o.getClass().getSimpleName() + ") " + o;
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (test == null ? v == null : test.equals(v))
                return i;
        }
        return -1;
    }

    public abstract static class ResumableSub {
        protected int state;
        protected int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String method, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }
}
