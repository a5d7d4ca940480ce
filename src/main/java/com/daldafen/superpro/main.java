/*
 * Drives the app's start-up screen. Android lifecycle, key, menu and permission callbacks are
 * forwarded as named events to the static handlers below. They go through the shared processBA and
 * through a per-instance activityBA, which is built once the first layout pass has a size.
 * Activity_Create is a resumable state machine: it prepares local database files, requests
 * phone-state and location permission, settles on a device identifier and asks the server whether
 * this phone is registered. Depending on the answer it opens the menu activity, sends the user to
 * update, shows one of two registration panels, or ends the activity with a message. Statics such
 * as mostCurrent, isFirst, _s_imei and _lb_proveedor_valido are shared across instances, so the
 * guards comparing this with mostCurrent keep a replaced instance from acting.
 */
package com.daldafen.superpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set, and static handlers reach the live views through it.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero width. It is reset in every onCreate, so the
	 * poll repeats for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as activity_create's firstTime argument and cleared after the first create, so it is
	 * true only for the first instance in this process.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the per-module process globals are built once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and kept afterwards; every event and hook in
	 * this class is raised through it.
	 */
	public static BA processBA;
	/**
	 * Rebuilt in afterFirstLayout for each instance and null until then, which onResume uses to
	 * tell a first create from a later resume.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Held weakly so a paused, unfinished instance is not kept alive; the next onCreate finishes
     * it if it still exists.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;

    /**
     * Set true only by buscarProveedor after the server returns a provider for the entered RUC;
     * btn_validar_Click does nothing while it is false.
     */
    public static boolean _lb_proveedor_valido;
    public static Phone _p_device;
    /**
     * Device identifier saved as the IMEI parameter. On SDKs below 29 it is read from the phone;
     * when it stays empty it takes the value of _s_new_uuid.
     */
    public static String _s_imei = "";
    /**
     * Identifier stored under the UUID parameter, or fetched from the advertising id when that
     * parameter is empty.
     */
    public static String _s_new_uuid = "";
    public Common __c = null;
    public RuntimePermissions _rp = null;
    public IME _cfg_conf_teclas = null;
    public LabelWrapper _lbl_version = null;
    public ImageViewWrapper _img_logo = null;
    public PanelWrapper _panel_main = null;
    public PanelWrapper _panel_nuevo_usuario = null;
    public ButtonWrapper _btn_validar = null;
    public LabelWrapper _lbl_titulo = null;
    public EditTextWrapper _edt_usuario = null;
    public EditTextWrapper _edt_ruc = null;
    public LabelWrapper _lbl_empresa_seleccionada = null;
    public funcionesws _server_ws = null;
    public utilssys _varutils = null;
    public EditTextWrapper _edt_celular = null;
    public mensajes _utilsmensaje = null;
    public PanelWrapper _panel_nuevo_usuario_supermercado = null;
    public EditTextWrapper _edt_usuario_supermercado = null;
    public EditTextWrapper _edt_celular_usuario_supermercado = null;
    public EditTextWrapper _edt_observacion_supermercado = null;
    public dateutils _dateutils = null;
    public menu _menu = null;
    public cargarpedido _cargarpedido = null;
    public obterqr _obterqr = null;
    public connsqlite _connsqlite = null;
    public firebasemessaging _firebasemessaging = null;
    public generarpedidorepositor _generarpedidorepositor = null;
    public generarpedidorepositorgrupoempresa _generarpedidorepositorgrupoempresa = null;
    public generarpedidosupermercado _generarpedidosupermercado = null;
    public marcaciones _marcaciones = null;
    public notificacionpush _notificacionpush = null;
    public revision_supervisor _revision_supervisor = null;
    public starter _starter = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached subExists results for activity_keypress and activity_keyup. Null means not looked up
     * yet, so each lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set before anything else so WaitForLayout and afterFirstLayout can tell whether this
        // instance is still current.
        mostCurrent = this;
		// Only the first instance of the process builds processBA, loads the handler table and
		// records display density; later instances reuse it.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.daldafen.superpro", "com.daldafen.superpro.main");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Events stay paused and the shared activity reference stays cleared until
        // afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the WaitForLayout poll below runs again for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted here with a 5 ms delay only when startFromActivity returns
        // true; otherwise wl is left to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then pins its LayoutParams to
	 * the measured size and calls afterFirstLayout once. It stops quietly if the layout was
	 * already handled or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Width 0 means no layout pass has run yet. For example, a poll at 5 ms may still see
			// 0 while the next one at 10 ms sees the full width.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance context and activity wrapper and runs global initialisation, then
	 * raises activity_create followed by activity_resume. An instance that has already been
	 * replaced returns without doing any of this.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.daldafen.superpro", "com.daldafen.superpro.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets ViewWrapper's id counter to 0 before this instance loads any views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: raises SHELL for the first instance and CREATE with both contexts,
        // then rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first because _globals only builds this instance's views and resets
        // statics.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // For this screen the create event starts the Activity_Create state machine. It runs
        // synchronously up to the READ_PHONE_STATE request before this call returns.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because mostCurrent may have changed while the create handler ran.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and above, so
        // onCreateOptionsMenu rebuilds the menu with any items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Items collected here become real menu entries in onCreateOptionsMenu; the list is created on
	 * first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists; a reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over the menu entirely; with no collected items, no menu is
        // shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased, so an item with event name "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and is consumed; other items fall through
    // to the platform.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
     else
        return super.onOptionsItemSelected(item); 
}
 @Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Bound to one item's lowercased event name. A click raises name_click with the item title as
	 * sender, and the click is always reported as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
            
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook can consume the key first, then activity_keypress decides, and only otherwise
        // does the platform handle it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed at once and the keypress event runs on a later
			// message. Other keys are raised inline, so the handler's result decides whether the
			// key is consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.keyCode = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				if (hke.runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and maps its result. Null or true consumes the key, false for Back
	 * finishes the activity, and false for any other key lets the platform handle it. For example,
	 * a handler returning false on Back ends this screen.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same shape as onKeyDown but without the Back deferral: a null or true result from
        // activity_keyup consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
            
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so later getIntent calls return the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before afterFirstLayout there is no wrapper, and a replaced instance must not pause the
        // current one, so both cases skip the pause event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as its userClosed argument.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the process paused and clears mostCurrent; with dontPause set,
        // the event is raised but nothing is paused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Restored so static handlers reach this instance again.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Delivers activity_resume from a posted message. It holds the activity weakly and drops the
     * resume if mostCurrent is null or a different instance by the time it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // Rechecked after setActivityPaused, repeating the guard above before the event is
            // raised.
            if (current != mostCurrent)
                return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          // Forwarded to processBA first, then to the onactivityresult hook, which gets only the
          // two codes.
          processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
          
	}
/**
 * Raises the globals event, which runs _globals for this instance.
 */
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission; a grant value of 0 is
        // PackageManager.PERMISSION_GRANTED. For example, grants {0, -1} raise (first, true) and
        // then (second, false).
        for (int i = 0; i < permissions.length; i++) {
            Object[] eventArgs = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

/**
 * True when any listed activity has a current instance. Because mostCurrent is cleared in onPause,
 * a paused screen counts as not visible. The single | evaluates every operand but gives the same
 * result as ||.
 */
public static boolean isAnyActivityVisible() {
    return mostCurrent != null | menu.mostCurrent != null | cargarpedido.mostCurrent != null
            | obterqr.mostCurrent != null | generarpedidorepositor.mostCurrent != null
            | generarpedidorepositorgrupoempresa.mostCurrent != null | generarpedidosupermercado.mostCurrent != null
            | marcaciones.mostCurrent != null | notificacionpush.mostCurrent != null
            | revision_supervisor.mostCurrent != null;
}

/**
 * Runs once per process. The flag is set before the calls, so a failing initialiser is not
 * retried, and any exception is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
        main.processGlobalsRun = true;
        try {
            dateutils._process_globals();
            main._process_globals();
            menu._process_globals();
            cargarpedido._process_globals();
            obterqr._process_globals();
            connsqlite._process_globals();
            firebasemessaging._process_globals();
            generarpedidorepositor._process_globals();
            generarpedidorepositorgrupoempresa._process_globals();
            generarpedidosupermercado._process_globals();
            marcaciones._process_globals();
            notificacionpush._process_globals();
            revision_supervisor._process_globals();
            starter._process_globals();
            b4xcollections._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/**
 * Starts the start-up state machine with no parent instance; it runs until its first wait, and the
 * rest continues as events arrive.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * The start-up flow as a state machine. Each wait stores the state to continue at and returns, and
 * a later resume call with the event's arguments in result picks up there. catchState names the
 * state a thrown exception jumps to; 0 means the exception propagates.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
int _li_return_msgbox = 0;
Map _m_map = null;
JSONParser _json_parse = null;
int _li_min_version_code_web = 0;
String _s_result_ws = "";
Phone.PhoneId _pi = null;
CSBuilder _s_string = null;
String _permission = "";
boolean _result = false;
boolean _resultmensaje = false;
String _id = "";
boolean _retregistro = false;
IntentWrapper _googleplay = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
{
return;}
// The message helper is initialised first because every dialog below goes through it.
case 0:
this.state = 1;
_li_return_msgbox = 0;
_m_map = new Map();
_json_parse = new JSONParser();
_li_min_version_code_web = 0;
main.mostCurrent._utilsmensaje._initialize(main.mostCurrent.activityBA);
break;

// Copies the bundled superpro.db to internal storage as pedido.db only when that file is missing,
// so an existing database is never overwritten.
case 1:
this.state = 4;
if (!File.Exists(File.getDirInternal(),"pedido.db")) {
this.state = 3;
}
break;

case 3:
this.state = 4;
File.Copy(File.getDirAssets(),"superpro.db",File.getDirInternal(),"pedido.db");
break;

// Same first-run copy for superpro_internal.db, kept under its own name.
case 4:
this.state = 7;
if (!File.Exists(File.getDirInternal(),"superpro_internal.db")) {
this.state = 6;
}
break;

case 6:
this.state = 7;
File.Copy(File.getDirAssets(),"superpro_internal.db",File.getDirInternal(),"superpro_internal.db");
break;

// Still inside the first resume call. The READ_PHONE_STATE request ends that call, and state 72
// later receives the permission name and grant flag from activity_permissionresult.
case 7:
this.state = 8;
main.mostCurrent._varutils._initialize(main.processBA);
_s_result_ws = "";
_pi = new Phone.PhoneId();
_s_string = new CSBuilder();
main.mostCurrent._cfg_conf_teclas.Initialize(BA.ObjectToString(Common.Null));
main.mostCurrent._rp.CheckAndRequest(main.processBA,"android.permission.READ_PHONE_STATE");
Common.WaitFor("activity_permissionresult", main.processBA, this, null);
this.state = 72;
return;

// A denied READ_PHONE_STATE shows a message and then ends the activity from state 73.
case 8:
this.state = 11;
if (_permission.equals("android.permission.READ_PHONE_STATE") && !_result) {
this.state = 10;
}
break;

case 10:
this.state = 11;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("No se puede continuar sin el permiso!","A t e n c i \u00f3 n","error","OK","",""));
this.state = 73;
return;

// After a 200 ms sleep, state 74 requests location permission and state 75 stores its result.
case 11:
this.state = 12;
Common.Sleep(main.mostCurrent.activityBA,this,200);
this.state = 74;
return;

// A denied location permission only informs the user; start-up continues at state 15.
case 12:
this.state = 15;
if (_permission.equals("android.permission.ACCESS_FINE_LOCATION") && !_result) {
this.state = 14;
}
break;

case 14:
this.state = 15;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Mas tarde se solicitar\u00e1 nuevamente el permiso para acceder al GPS/ubicacion!!","A t e n c i \u00f3 n","positivo","Continuar","",""));
this.state = 76;
return;

case 15:
this.state = 16;
Common.Sleep(main.mostCurrent.activityBA,this,200);
this.state = 77;
return;

case 16:
this.state = 25;
// the device id is only read on versions below Android 10
if (Phone.getSdkVersion() < 29) {
this.state = 18;
}
break;

case 18:
this.state = 19;
break;

// catchState 23 makes a failing GetDeviceId fall into state 23, which stores an empty id instead
// of stopping start-up.
case 19:
this.state = 24;
this.catchState = 23;
this.state = 21;
break;

case 21:
this.state = 24;
this.catchState = 23;
_s_imei = Phone.PhoneId.GetDeviceId();
break;

case 23:
this.state = 24;
this.catchState = 0;
_s_imei = "";
break;

// Clears catchState so later exceptions propagate again.
case 24:
this.state = 25;
this.catchState = 0;
break;

// The stored UUID parameter is read on every start. An empty value triggers the advertising id
// lookup, whose result is saved in state 78.
case 25:
this.state = 26;
_s_new_uuid = main.mostCurrent._varutils._readparametervalue("UUID");
break;

case 26:
this.state = 29;
if (_s_new_uuid.equals("")) {
this.state = 28;
}
break;

case 28:
this.state = 29;
Common.WaitFor("complete", main.processBA, this, _getadvertisingid());
this.state = 78;
return;

// Start-up stops when neither identifier is available, for example on SDK 29 and above with no
// stored UUID and a failed advertising id lookup.
case 29:
this.state = 32;
if ((_s_imei == null || _s_imei.equals("")) && (_s_new_uuid == null || _s_new_uuid.equals(""))) {
this.state = 31;
}
break;

case 31:
this.state = 32;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("No se pudo obtener el numero de serie!!!","E r r o r","error","OK","",""));
this.state = 79;
return;

// Nulls become empty strings so the equals calls below cannot throw.
case 32:
this.state = 35;
if (_s_imei == null) {
this.state = 34;
}
break;

case 34:
this.state = 35;
_s_imei = "";
break;

case 35:
this.state = 38;
if (_s_new_uuid == null) {
this.state = 37;
}
break;

case 37:
this.state = 38;
_s_new_uuid = "";
break;

// An empty device id takes the UUID's value, so on SDK 29 and above the IMEI parameter holds the
// UUID.
case 38:
this.state = 41;
if (_s_imei.equals("")) {
this.state = 40;
}
break;

case 40:
this.state = 41;
_s_imei = _s_new_uuid;
break;

// Loads the main layout, underlines the labels and restricts edt_ruc to digits and dash before
// asking the server whether this phone is registered; state 80 receives the boolean.
case 41:
this.state = 42;
main.mostCurrent._varutils._saveparametervalue("IMEI",_s_imei);
main.mostCurrent._server_ws._initialize(main.processBA);
main.mostCurrent._server_ws._registrarpushid();
main.mostCurrent._activity.LoadLayout("main",main.mostCurrent.activityBA);
// The same CSBuilder is reused: Initialize clears it, and PopAll closes the underline span before
// the text is set.
main.mostCurrent._lbl_version.setText(BA.ObjectToCharSequence(_s_string.Initialize().Underline().Append(BA.ObjectToCharSequence("Version : "+B4AApplication.getVersionName())).PopAll().getObject()));
main.mostCurrent._lbl_titulo.setText(BA.ObjectToCharSequence(_s_string.Initialize().Underline().Append(BA.ObjectToCharSequence(main.mostCurrent._lbl_titulo.getText())).PopAll().getObject()));
main.mostCurrent._cfg_conf_teclas.SetCustomFilter((EditText)(main.mostCurrent._edt_ruc.getObject()),2,"0123456789-");
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._server_ws._verificarregistrotelefono());
this.state = 80;
return;

// A failed check shows the server helper's error and ends the activity in state 81.
case 42:
this.state = 71;
if (!_retregistro) {
this.state = 44;
}
else {
this.state = 46;
}
break;

case 44:
this.state = 71;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Ocurrio un Problema al Verificar el Registro del Telefono\n"+main.mostCurrent._server_ws._geterror(),"E R R O R","error","OK","",""));
this.state = 81;
return;

case 46:
this.state = 47;
_s_result_ws = main.mostCurrent._server_ws._getdatosws();
break;

// "-2" leads to the registration prompts. "-1", "0", "-5" and "" each show a message and end the
// activity. Any other value is treated as a user record.
case 47:
this.state = 70;
if (_s_result_ws.equals("-2")) {
this.state = 49;
}
else if (_s_result_ws.equals("-1")) {
this.state = 57;
}
else if (_s_result_ws.equals("0")) {
this.state = 59;
}
else if (_s_result_ws.equals("-5") || _s_result_ws.equals("")) {
this.state = 61;
}
else {
this.state = 63;
}
break;

// After this notice, state 82 asks provider or supermarket. State 83 reads the answer, hides
// panel_main and continues at state 50.
case 49:
this.state = 50;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("El Tel\u00e9fono no esta habilitado ni registrado. Tendr\u00e1s que ingresar algunas informaciones antes de continuar.","A t e n c i \u00f3 n","exito","Continuar","",""));
this.state = 82;
return;

// A POSITIVE answer shows panel_nuevo_usuario; any other answer shows the supermarket panel.
case 50:
this.state = 55;
if (_li_return_msgbox == DialogResponse.POSITIVE) {
this.state = 52;
}
else {
this.state = 54;
}
break;

case 52:
this.state = 55;
main.mostCurrent._panel_nuevo_usuario.setVisible(true);
break;

case 54:
this.state = 55;
main.mostCurrent._panel_nuevo_usuario_supermercado.setVisible(true);
break;

case 55:
this.state = 70;
break;

case 57:
this.state = 70;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("El Telefono no esta habilitado, tendr\u00e1s que aguardar antes de continuar!\nLa APP emitira un aviso al habilitarse!!","A t e n c i \u00f3 n","warning","OK","",""));
this.state = 84;
return;

case 59:
this.state = 70;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("El Telefono no est\u00e1 habilitado para utilizar la APP!!\nComun\u00edquese con su superior!!","A t e n c i \u00f3 n","warning","OK","",""));
this.state = 85;
return;

case 61:
this.state = 70;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al Verificar el Registro!!","E r r o r","error","OK","",""));
this.state = 86;
return;

// The record is parsed from getlastmessage, not from the data string tested above. nombre,
// es_supermercado and es_grupo_empresarial are stored as parameters, and version_code is read as
// the minimum version.
case 63:
this.state = 64;
_json_parse.Initialize(main.mostCurrent._server_ws._getlastmessage());
_m_map = _json_parse.NextObject();
main.mostCurrent._varutils._saveparametervalue("USUARIO",BA.ObjectToString(_m_map.Get("nombre")));
main.mostCurrent._varutils._saveparametervalue("ES_SUPERMERCADO",BA.ObjectToString(_m_map.Get("es_supermercado")));
main.mostCurrent._varutils._saveparametervalue("ES_GRUPO_EMPRESARIAL",BA.ObjectToString(_m_map.Get("es_grupo_empresarial")));
_li_min_version_code_web = (int) (BA.ObjectToNumber(_m_map.Get("version_code")));
break;

// Example: version_code 12 with installed version code 11 leads to the update notice, while 11 or
// lower continues to the menu.
case 64:
this.state = 69;
if (_li_min_version_code_web > B4AApplication.getVersionCode()) {
this.state = 66;
}
else {
this.state = 68;
}
break;

case 66:
this.state = 69;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Esta disponible una versi\u00f3n mas reciente del sistema.\nPor favor actualize antes de continuar!!","A T E N C I \u00d3 N","error","OK","",""));
this.state = 87;
return;

// IMEI is saved again, then the menu activity is started and this one finished.
case 68:
this.state = 69;
main.mostCurrent._varutils._saveparametervalue("IMEI",_s_imei);
Common.StartActivity(main.processBA,menu.getObject());
main.mostCurrent._activity.Finish();
break;

case 69:
this.state = 70;
break;

case 70:
this.state = 71;
break;

case 71:
this.state = -1;
break;

// Resumption states: each copies the awaited event's arguments from result, then either continues
// or, after a blocking message, ends the activity.
case 72:
this.state = 8;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

// Returning right after _finalizarsistema leaves the state machine without running further steps.
case 73:
this.state = 11;
_resultmensaje = (Boolean) result[0];
_finalizarsistema();
return;

case 74:
this.state = 12;
main.mostCurrent._rp.CheckAndRequest(main.processBA,"android.permission.ACCESS_FINE_LOCATION");
Common.WaitFor("activity_permissionresult", main.processBA, this, null);
this.state = 75;
return;

case 75:
this.state = 12;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 76:
this.state = 15;
_resultmensaje = (Boolean) result[0];
break;

case 77:
this.state = 16;
break;

// The advertising id replaces the empty UUID and is saved, so later starts reuse it and skip the
// lookup.
case 78:
this.state = 29;
_id = (String) result[0];
_s_new_uuid = _id;
main.mostCurrent._varutils._saveparametervalue("UUID",_s_new_uuid);
break;

case 79:
this.state = 32;
_resultmensaje = (Boolean) result[0];
_finalizarsistema();
return;

case 80:
this.state = 42;
_retregistro = (Boolean) result[0];
break;

case 81:
this.state = 71;
_resultmensaje = (Boolean) result[0];
_finalizarsistema();
return;

case 82:
this.state = 50;
_resultmensaje = (Boolean) result[0];
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Deseas registrarte como\nProveedor o Supermercado\nSeleccione una Opci\u00f3n!","A t e n c i \u00f3 n","question","PROVEEDOR","","SUPERMERCADO"));
this.state = 83;
return;

case 83:
this.state = 50;
_resultmensaje = (Boolean) result[0];
_li_return_msgbox = main.mostCurrent._utilsmensaje._getrespuesta();
main.mostCurrent._panel_main.setVisible(false);
break;

case 84:
this.state = 70;
_resultmensaje = (Boolean) result[0];
_finalizarsistema();
return;

case 85:
this.state = 70;
_resultmensaje = (Boolean) result[0];
_finalizarsistema();
return;

case 86:
this.state = 70;
_resultmensaje = (Boolean) result[0];
_finalizarsistema();
return;

// Opens the store page for this package with a VIEW intent and finishes; the state machine then
// passes through states 69 to 71 and ends.
case 87:
this.state = 69;
_resultmensaje = (Boolean) result[0];
_googleplay = new IntentWrapper();
_googleplay.Initialize("android.intent.action.VIEW","market://details?id=com.daldafen.superpro");
Common.StartActivity(main.processBA,_googleplay.getObject());
_finalizarsistema();
break;

default:
break;
            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Finishes the current instance through mostCurrent; every blocking error path above ends here.
 */
public static String  _finalizarsistema() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Empty; ResumableSub_Activity_Create waits on this event name and reads its two arguments itself.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Starts the lookup and returns its wrapper so the caller can wait for its complete event, which
 * carries the id or "".
 */
public static Common.ResumableSubWrapper  _getadvertisingid() throws Exception{
ResumableSub_GetAdvertisingId rsub = new ResumableSub_GetAdvertisingId(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Calls GetAdvertisingId by name, then waits for advertisingid_ready and returns the id. Any
 * exception shows an error dialog and returns "".
 */
public static class ResumableSub_GetAdvertisingId extends BA.ResumableSub {
public ResumableSub_GetAdvertisingId(main parent) {
this.parent = parent;
}
main parent;
JavaObject _jo = null;
boolean _success = false;
String _id = "";
boolean _retmsg = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);
return;}
// main.class is wrapped so RunMethod can call the static GetAdvertisingId by name.
case 0:
this.state = 1;
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), main.getObject());
break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
break;

// catchState 5 turns a failure of the call into an error dialog and a "" result.
case 3:
this.state = 6;
this.catchState = 5;
_jo.RunMethod("GetAdvertisingId",(Object[])(Common.Null));
Common.WaitFor("advertisingid_ready", main.processBA, this, null);
this.state = 7;
return;

case 5:
this.state = 6;
this.catchState = 0;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Error al obtener ID del REGISTRO "+Common.LastException(main.mostCurrent.activityBA).getMessage(),"E r r o r","error","OK","",""));
this.state = 8;
return;

case 6:
this.state = -1;
this.catchState = 0;
break;

// The id is returned whatever _success says.
case 7:
this.state = 6;
_success = (Boolean) result[0];
_id = (String) result[1];
Common.ReturnFromResumableSub(this,_id);
return;

// After the error dialog closes the sub returns "", which Activity_Create treats as no UUID.
case 8:
this.state = 6;
_retmsg = (Boolean) result[0];
Common.ReturnFromResumableSub(this,"");
return;

default:
break;
            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * AdvertisingIdClient.getAdvertisingIdInfo must not be called on the main thread, so it runs in
 * the Callable passed to runAsync. Its pair (true, id) arrives as advertisingid_ready, and {false,
 * ""} is supplied as the alternative pair.
 */
public static void GetAdvertisingId() {
    BA.runAsync(processBA, mostCurrent, "advertisingid_ready", new Object[] {false, ""}, new Callable<Object[]>() {
        public Object[] call() throws Exception {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(mostCurrent).getId();
            return new Object[] {true, id};
        }
    });
}
public static void  _advertisingid_ready(boolean _success,String _id) throws Exception{
}
/**
 * The search button and Enter in edt_ruc both run the same provider lookup.
 */
public static String  _btn_buscar_click() throws Exception{
_buscarproveedor();
return "";
}
public static void  _btn_validar_click() throws Exception{
ResumableSub_btn_validar_Click rsub = new ResumableSub_btn_validar_Click(null);
rsub.resume(processBA, null);
}
/**
 * Registration as provider. It needs a RUC found by buscarProveedor and asks for confirmation. It
 * then sends the form as JSON to set_registro_telefono and finishes the activity after a
 * successful request.
 */
public static class ResumableSub_btn_validar_Click extends BA.ResumableSub {
public ResumableSub_btn_validar_Click(main parent) {
this.parent = parent;
}
main parent;
Map _map_informaciones = null;
String _ls_informaciones = "";
String _ls_mensaje = "";
int _li_ret_msgbox = 0;
boolean _resultmensaje = false;
boolean _retregistro = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
_map_informaciones = new Map();
_ls_informaciones = "";
_ls_mensaje = "";
_li_ret_msgbox = 0;
_map_informaciones.Initialize();
break;

case 1:
this.state = 6;
// Without a valid provider the click is ignored; the return at state 3 ends the sub without a
// message.
if (!main._lb_proveedor_valido) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

// The user name is saved before confirming, so it stays stored even if the user answers NO.
case 6:
this.state = 7;
main.mostCurrent._varutils._saveparametervalue("USUARIO",main.mostCurrent._edt_usuario.getText());
_ls_mensaje = "Usuario: "+main.mostCurrent._edt_usuario.getText()+"\nEmpresa: "+main.mostCurrent._lbl_empresa_seleccionada.getText();
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Est\u00e1s seguro que deseas confirmar estas informaciones?\n"+_ls_mensaje,"A t e n c i \u00f3 n","question","SI","","NO"));
this.state = 19;
return;

case 7:
this.state = 18;
if (_li_ret_msgbox == DialogResponse.POSITIVE) { 
this.state = 9;
}else {
this.state = 17;
}
break;

// es_supermercado 0 marks a provider registration. The typed fields are trimmed, and informacion
// comes from the device details helper.
case 9:
this.state = 10;
_map_informaciones.Put("ruc",main.mostCurrent._edt_ruc.getText().trim());
_map_informaciones.Put("nombre",main.mostCurrent._edt_usuario.getText().trim());
_map_informaciones.Put("informacion",main.mostCurrent._varutils._getdetallesdispositivo());
_map_informaciones.Put("celular",main.mostCurrent._edt_celular.getText().trim());
_map_informaciones.Put("es_supermercado",0);
_ls_informaciones = main.mostCurrent._varutils._maptojson(_map_informaciones);
main.mostCurrent._server_ws._registrarpushid();
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._server_ws._execrequest(_ls_informaciones,"set_registro_telefono"));
this.state = 20;
return;

case 10:
this.state = 15;
if (_retregistro) { 
this.state = 12;
}
else {
this.state = 14;
}
break;

case 12:
this.state = 15;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Se envi\u00f3 el pedido de registro para este tel\u00e9fono/usuario. Puede tardar algunos minutos en ser aprobado por un encargado.\nLa APP emitir\u00e1 un aviso al activarse!","OK","exito","Listo","",""));
this.state = 21;
return;

// This error message is not awaited, so the sub ends while it is shown.
case 14:
this.state = 15;
main.mostCurrent._utilsmensaje._mensaje(main.mostCurrent._server_ws._geterror(),"E r r o r","error","Ok","","");
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
main.mostCurrent._utilsmensaje._mensaje("Operaci\u00f3n Cancelada","A t e n c i \u00f3 n","warning","Ok","","");
break;

case 18:
this.state = -1;
break;

// result[0] is only the dialog's completion flag; the chosen button comes from _getrespuesta.
case 19:
this.state = 7;
_resultmensaje = (Boolean) result[0];
_li_ret_msgbox = main.mostCurrent._utilsmensaje._getrespuesta();
break;

case 20:
this.state = 10;
_retregistro = (Boolean) result[0];
break;

case 21:
this.state = 15;
_resultmensaje = (Boolean) result[0];
main.mostCurrent._activity.Finish();
return;

default:
break;
            }
        }
    }
}
public static void  _btn_validar_supermercado_click() throws Exception{
ResumableSub_btn_validar_supermercado_Click rsub = new ResumableSub_btn_validar_supermercado_Click(null);
rsub.resume(processBA, null);
}
/**
 * Supermarket variant. It skips the RUC lookup but requires the supermarket name, and sends an
 * empty ruc, the name as observacion and es_supermercado 1.
 */
public static class ResumableSub_btn_validar_supermercado_Click extends BA.ResumableSub {
public ResumableSub_btn_validar_supermercado_Click(main parent) {
this.parent = parent;
}
main parent;
Map _map_informaciones = null;
String _ls_informaciones = "";
String _ls_mensaje = "";
int _li_ret_msgbox = 0;
boolean _resultmensaje = false;
boolean _retregistro = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
_map_informaciones = new Map();
_ls_informaciones = "";
_ls_mensaje = "";
_li_ret_msgbox = 0;
break;

case 1:
this.state = 4;
// Trimmed, so a name of only spaces counts as empty.
if ((main.mostCurrent._edt_observacion_supermercado.getText().trim()).equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
main.mostCurrent._utilsmensaje._mensaje("Debes informar el nombre del supermercado!","A t e n c i \u00f3 n","warning","Listo","","");
return;

case 4:
this.state = 5;
_map_informaciones.Initialize();
// Stored before confirmation, as in the provider flow.
main.mostCurrent._varutils._saveparametervalue("USUARIO",main.mostCurrent._edt_usuario_supermercado.getText());
_ls_mensaje = "Usuario: "+main.mostCurrent._edt_usuario_supermercado.getText()+"\nSUPERMERCADO: "+main.mostCurrent._edt_observacion_supermercado.getText().trim();
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Estas Seguro que deseas Confirmar estas informaciones??\n"+_ls_mensaje,"A t e n c i \u00f3 n","question","SI","","NO"));
this.state = 17;
return;

case 5:
this.state = 16;
if (_li_ret_msgbox == DialogResponse.POSITIVE) { 
this.state = 7;
}else {
this.state = 15;
}
break;

case 7:
this.state = 8;
_map_informaciones.Put("ruc","");
_map_informaciones.Put("nombre",main.mostCurrent._edt_usuario_supermercado.getText().trim());
_map_informaciones.Put("informacion",main.mostCurrent._varutils._getdetallesdispositivo());
_map_informaciones.Put("celular",main.mostCurrent._edt_celular_usuario_supermercado.getText().trim());
_map_informaciones.Put("observacion",main.mostCurrent._edt_observacion_supermercado.getText().trim());
_map_informaciones.Put("es_supermercado",1);
_ls_informaciones = main.mostCurrent._varutils._maptojson(_map_informaciones);
main.mostCurrent._server_ws._registrarpushid();
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._server_ws._execrequest(_ls_informaciones,"set_registro_telefono"));
this.state = 18;
return;

case 8:
this.state = 13;
if (_retregistro) { 
this.state = 10;
}
else {
this.state = 12;
}
break;

case 10:
this.state = 13;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Se envi\u00f3 el pedido de registro para este telefono/usuario, puede tardar algunos minutos en ser aprovado por un encargado!!\nLa APP emitira un aviso al activarse!!","OK","exito","Listo","",""));
this.state = 19;
return;

case 12:
this.state = 13;
main.mostCurrent._utilsmensaje._mensaje(main.mostCurrent._server_ws._geterror(),"E r r o r","error","Ok","","");
break;

case 13:
this.state = 16;
break;

case 15:
this.state = 16;
main.mostCurrent._utilsmensaje._mensaje("Operaci\u00f3n Cancelada","A t e n c i \u00f3 n","warning","Ok","","");
break;

case 16:
this.state = -1;
break;

case 17:
this.state = 5;
_resultmensaje = (Boolean) result[0];
_li_ret_msgbox = main.mostCurrent._utilsmensaje._getrespuesta();
break;

case 18:
this.state = 8;
_retregistro = (Boolean) result[0];
break;

// Once the success notice is dismissed the activity finishes.
case 19:
this.state = 13;
_resultmensaje = (Boolean) result[0];
main.mostCurrent._activity.Finish();
return;

default:
break;
            }
        }
    }
}
public static void  _buscarproveedor() throws Exception{
ResumableSub_buscarProveedor rsub = new ResumableSub_buscarProveedor(null);
rsub.resume(processBA, null);
}
/**
 * Looks up the provider for edt_ruc with get_nombre_proveedor, shows its name and sets
 * _lb_proveedor_valido; on failure the flag stays false.
 */
public static class ResumableSub_buscarProveedor extends BA.ResumableSub {
public ResumableSub_buscarProveedor(main parent) {
this.parent = parent;
}
main parent;
JSONParser _lo_jsonparse = null;
Map _lo_obj = null;
boolean _resultmensaje = false;
boolean _retregistro = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
_lo_jsonparse = new JSONParser();
_lo_obj = new Map();
// Clearing the label and flag first means a failed or changed search never leaves an earlier
// provider marked valid.
main.mostCurrent._lbl_empresa_seleccionada.setText(BA.ObjectToCharSequence(""));
main._lb_proveedor_valido = false;
break;

case 1:
this.state = 4;
// An empty RUC shows a warning, then state 11 focuses the field and ends without querying.
if ((main.mostCurrent._edt_ruc.getText()).equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje("Debes Informar el Ruc","A t e n c i \u00f3 n","warning","Listo","",""));
this.state = 11;
return;

case 4:
this.state = 5;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._server_ws._execrequest(main.mostCurrent._edt_ruc.getText(),"get_nombre_proveedor"));
this.state = 12;
return;

case 5:
this.state = 10;
if (_retregistro) { 
this.state = 7;
}
else {
this.state = 9;
}
break;

// The reply is parsed from getdatosws and its nombre shown.
case 7:
this.state = 10;
_lo_jsonparse.Initialize(main.mostCurrent._server_ws._getdatosws());
_lo_obj = _lo_jsonparse.NextObject();
main.mostCurrent._lbl_empresa_seleccionada.setText(BA.ObjectToCharSequence(_lo_obj.Get("nombre")));
main._lb_proveedor_valido = true;
main.mostCurrent._cfg_conf_teclas.HideKeyboard(main.mostCurrent.activityBA);
break;

case 9:
this.state = 10;
Common.WaitFor("complete", main.processBA, this, main.mostCurrent._utilsmensaje._mensaje(main.mostCurrent._server_ws._geterror(),"A t e n c i \u00f3 n","error","Listo","",""));
this.state = 13;
return;

case 10:
this.state = -1;
break;

case 11:
this.state = 4;
_resultmensaje = (Boolean) result[0];
main.mostCurrent._edt_ruc.RequestFocus();
return;

case 12:
this.state = 5;
_retregistro = (Boolean) result[0];
break;

// After the error the RUC text is selected and the keyboard shown so the user can retype it.
case 13:
this.state = 10;
_resultmensaje = (Boolean) result[0];
main.mostCurrent._edt_ruc.SelectAll();
main.mostCurrent._cfg_conf_teclas.ShowKeyboard(main.mostCurrent._edt_ruc.getObject());
break;

default:
break;
            }
        }
    }
}
public static String  _edt_ruc_enterpressed() throws Exception{
_buscarproveedor();
return "";
}
/**
 * Runs on each activity creation. It builds fresh view and helper wrappers on mostCurrent and
 * resets the static flag and identifiers, so a recreated screen starts without a validated
 * provider.
 */
public static String  _globals() throws Exception{
mostCurrent._rp = new RuntimePermissions();
mostCurrent._cfg_conf_teclas = new IME();
mostCurrent._lbl_version = new LabelWrapper();
mostCurrent._img_logo = new ImageViewWrapper();
mostCurrent._panel_main = new PanelWrapper();
mostCurrent._panel_nuevo_usuario = new PanelWrapper();
mostCurrent._btn_validar = new ButtonWrapper();
mostCurrent._lbl_titulo = new LabelWrapper();
mostCurrent._edt_usuario = new EditTextWrapper();
mostCurrent._edt_ruc = new EditTextWrapper();
mostCurrent._lbl_empresa_seleccionada = new LabelWrapper();
mostCurrent._server_ws = new funcionesws();
_lb_proveedor_valido = false;
mostCurrent._varutils = new utilssys();
_s_imei = "";
mostCurrent._edt_celular = new EditTextWrapper();
mostCurrent._utilsmensaje = new mensajes();
mostCurrent._panel_nuevo_usuario_supermercado = new PanelWrapper();
mostCurrent._edt_usuario_supermercado = new EditTextWrapper();
mostCurrent._edt_celular_usuario_supermercado = new EditTextWrapper();
mostCurrent._edt_observacion_supermercado = new EditTextWrapper();
_s_new_uuid = "";
return "";
}
/**
 * Runs once per process from initializeProcessGlobals, so _p_device outlives activity instances.
 */
public static String  _process_globals() throws Exception{
_p_device = new Phone();
return "";
}
}
