/*
 * Plays Android's part for Robolectric tests of the app: it resets the app's static state, starts
 * the starter service, then launches main, and from then on turns the app's intents into launched
 * activities and services. Tests drive time through run and until, and both of them only call
 * step. step advances the main looper 50 ms, launches what was started, answers pending permission
 * requests from grantPermissions and denied, and retires finishing activities. The activities list
 * is kept as a stack, so current, view, screen and press always act on its last entry or on the
 * open dialog.
 */
package com.daldafen.superpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android would do it: a fresh process, the starter service before the first
 * activity, activities and services launched from the intents the app starts, permission requests
 * answered, and the main looper run.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Launch order, oldest first; step removes entries whose activity is finishing, so the last
     * one is the top screen.
     */
    public final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Intents aimed at other packages, such as system settings; they are kept for assertions and
     * never launched.
     */
    public final ArrayList<Intent> otherIntents = new ArrayList<>();
    /**
     * Master switch for permission answers; a permission listed in denied is refused even while
     * this is true.
     */
    public boolean grantPermissions = true;
    public java.util.Set<String> denied = new java.util.HashSet<>();
    /**
     * Keyed by identity, so each request object gets exactly one answer, even though
     * getLastRequestedPermission returns the same request on every later step.
     */
    private final java.util.IdentityHashMap<Object, Boolean> answered = new java.util.IdentityHashMap<>();

    /**
     * App classes whose static fields carry state across tests that run in one JVM.
     */
    private static final String[] MODULES = {"main", "menu", "cargarpedido", "obterqr", "generarpedidorepositor",
            "generarpedidorepositorgrupoempresa", "generarpedidosupermercado", "marcaciones", "notificacionpush",
            "revision_supervisor", "starter", "firebasemessaging", "utilssys"};

    /** A new process: the app's static state back to its start values. */
    public Host(String server) throws Exception {
        // Only non-final statics are touched. The listed names go back to their start values
        // (null, true, false, or the test Application), and every other static field keeps its
        // value.
        for (String m : MODULES) {
            Class<?> c = Class.forName("com.daldafen.superpro." + m);
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                switch (f.getName()) {
                    case "processBA": case "mostCurrent": case "previousOne": f.set(null, null); break;
                    case "isFirst": f.set(null, true); break;
                    case "afterFirstLayout": case "processGlobalsRun": case "dontPause": f.set(null, false); break;
                    case "context": f.set(null, app); break;
                    default:
                }
            }
        }
        // Static collections in the library that could still hold waits, pending calls or layouts
        // queued by a previous test.
        clear(anywheresoftware.b4a.keywords.Common.class, "waits");
        clear(anywheresoftware.b4a.keywords.Common.class, "pendingCalls");
        clear(anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class, "waitForLayouts");
        Field f = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("starterCreated");
        f.setAccessible(true);
        f.set(null, false);
        // A null server leaves servidor.txt as it is, so the app's own setting is used.
        if (server != null)
            try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "servidor.txt"))) {
                w.write(server);
            }
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        ((Collection<?>) f.get(null)).clear();
    }

    /** Android's part of a start: the starter first, then the launcher activity. */
    public Host start() {
        // The starter is created and started before main launches, because Android runs it before
        // the first activity and the app's launch may rely on what it set up.
        Robolectric.buildService(starter.class).create().startCommand(0, 0);
        launch(new Intent(app, main.class));
        return this;
    }

    public Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume to a visible state before
            // it goes on the stack.
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).setup();
            activities.add(ac);
            return ac.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the looper, and Android's answers to the app, for about ms of app time. */
    public void run(long ms) {
        // Steps of 50 ms, so the length is rounded up to the next multiple of 50: run(120) makes 3
        // steps, which is 150 ms.
        for (long t = 0; t < ms; t += 50)
            step();
    }

    /** Runs until the condition holds; fails after 20 s of real time. */
    public void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, since looper time advances only as fast as step is
        // called.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; screen:\n" + screen());
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent started;
        // Launches are drained in a loop, so an activity started during another's creation is
        // still handled in the same step.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName()))
                launch(started);
            else
                otherIntents.add(started);
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(c, service).create().startCommand(0, 0);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // Iterates over a copy, because finishing activities are removed from activities inside
        // the loop.
        for (ActivityController<? extends Activity> ac : new ArrayList<>(activities)) {
            Activity a = ac.get();
            ShadowActivity sa = shadowOf(a);
            ShadowActivity.PermissionsRequest pr = sa.getLastRequestedPermission();
            if (pr != null && !answered.containsKey(pr)) {
                answered.put(pr, true);
                int[] results = new int[pr.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    // Granted permissions are also granted on the shadow app, so later checks
                    // agree with the result. The result codes are PackageManager's values: 0 is
                    // granted and -1 is denied.
                    boolean grant = grantPermissions && !denied.contains(pr.requestedPermissions[i]);
                    if (grant)
                        shadowOf(app).grantPermissions(pr.requestedPermissions[i]);
                    results[i] = grant ? 0 : -1;
                }
                a.onRequestPermissionsResult(pr.requestCode, pr.requestedPermissions, results);
            }
            // Finished activities are driven through pause, stop and destroy here, so their
            // teardown code runs as it would on a device.
            if (a.isFinishing()) {
                activities.remove(ac);
                ac.pause().stop().destroy();
            }
        }
        try {
            // Gives real-time threads a moment between steps, because until's deadline and the
            // app's background work both run in wall-clock time.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity on top, the last one launched that has not finished. */
    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only while it shows, so a dialog that was
        // dismissed makes this return null.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** The open message dialog's text (title label, message, buttons), or "" when none. */
    public static String dialogText() {
        AlertDialog d = dialog();
        if (d == null)
            return "";
        StringBuilder sb = new StringBuilder();
        texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Presses the open dialog's button with this caption. */
    public void press(String caption) {
        // Precondition: a dialog must be open, otherwise d is null and the lookup throws a
        // NullPointerException.
        AlertDialog d = dialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE})
            if (d.getButton(which) != null && d.getButton(which).getVisibility() == View.VISIBLE
                    && d.getButton(which).getText().toString().equals(caption)) {
                d.getButton(which).performClick();
                // Runs 300 ms so the click's callbacks, and any screen it opens or closes, are
                // processed before the test carries on.
                run(300);
                return;
            }
        throw new AssertionError("no button " + caption + " in " + dialogText());
    }

    public static void texts(View v, StringBuilder sb) {
        // An invisible view hides its whole subtree. Each non-empty TextView adds its text and a
        // newline, depth first, so a dialog reads title, message, then its buttons.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** What the screen shows: the activity's title and texts, then any open dialog. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        if (a != null) {
            sb.append("[").append(a.getClass().getSimpleName()).append("] ").append(a.getTitle()).append('\n');
            texts(a.getWindow().getDecorView(), sb);
        }
        String d = dialogText();
        if (d.length() > 0)
            sb.append("--- dialog ---\n").append(d);
        return sb.toString();
    }

    public View view(String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        AlertDialog d = dialog();
        // Views in the open dialog take priority over the activity's view with the same id.
        View v = d == null ? null : d.getWindow().getDecorView().findViewById(res);
        return v != null ? v : current().findViewById(res);
    }
}
