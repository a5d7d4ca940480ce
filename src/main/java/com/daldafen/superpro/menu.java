/*
 * Runs the app's main menu screen: an Android activity that hosts the B4A runtime and turns a tap
 * on one of six list rows into an order workflow backed by the local SQLite tables mmob_pedidos
 * and mmob_pedidos_det and a web service. Android lifecycle calls are passed to the process-wide
 * processBA, which raises named events such as activity_create and globals that land in the static
 * underscore methods further down. The long workflows are ResumableSub state machines: they return
 * whenever they wait for a dialog, request or sleep, and they resume later with the result. The
 * static mostCurrent, processBA and _m_map_informaciones_seleccionadas are shared across
 * instances. The layout must be measured before afterFirstLayout builds activityBA and raises the
 * create and resume events.
 */
package com.daldafen.superpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static members hold process-wide state that outlives any single instance, such as the runtime,
 * the current instance and the shared map. Instance members hold this screen's views and helpers.
 * The static event subs reach instance state only through mostCurrent.
 */
public class menu extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so that only one menu instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but does not mark the runtime paused or clear
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * The instance whose events are currently live. onCreate and onResume set it, and onPause
     * clears it. Callbacks that run late compare themselves against it and do nothing once they
     * have been superseded.
     */
    public static menu mostCurrent;
    /**
     * Map that the QR-open flow fills from the server's JSON reply. _process_globals creates it
     * once per process, and _activity_create empties it with Initialize on every creation.
     */
    public static Map _m_map_informaciones_seleccionadas;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide runtime that the first onCreate creates. Every event, hook and sub-existence
	 * check goes through it.
	 */
	public static BA processBA;
	/**
	 * Runtime tied to this instance's layout. It stays null until afterFirstLayout, and onResume
	 * treats null as "creation still in progress".
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Menu items registered through addMenuItem, created lazily. It stays null when no item was
     * ever added, and onCreateOptionsMenu then shows no menu.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * True until activity_create has been raised once in this process, and passed to it as the
	 * FirstTime flag.
	 */
	static boolean isFirst = true;
    /**
     * Set once WaitForLayout has seen a measured layout, so later polls stop. onCreate resets it
     * for each new instance.
     */
    static boolean afterFirstLayout;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is null only on the first creation in the process, so the runtime, the sub
		// table and the device scale are set up once. Later creations instead finish a stale
		// paused instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.daldafen.superpro", "com.daldafen.superpro.menu");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menu).");
				p.finish();
			}
		}
        // Events are held as paused until afterFirstLayout finishes creation and calls
        // setActivityPaused(false).
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the old instance's activity runtime so nothing reaches a stale layout while this
        // one is built.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resets the flag so the new instance's WaitForLayout does not exit at once. The first
		// poll is posted after 5 ms, and only when startFromActivity returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Builds the activity runtime and then raises, in order, the globals event, activity_create
	 * and activity_resume. The guard at the top skips all of it if another instance became current
	 * while the layout was being measured.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.daldafen.superpro", "com.daldafen.superpro.menu");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Extra SHELL and CREATE events are raised only when the runtime reports shell mode. The
        // wrapper is then re-bound to the activity runtime.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.menu", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first, through main, then this screen's globals event. _globals
        // creates _list_menu, _utilsmensaje and _cls_utils_sys, which _activity_create uses right
        // away, so this order must hold.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (menu) Create, isFirst = " + isFirst + " **");
        // isFirst is passed before it is cleared, so only the first creation in the process sees
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or replaced this one, so the check is
		// repeated before the resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menu) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists. Failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is Android's SHOW_AS_ACTION_IF_ROOM, applied only to items
				        // flagged addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so an item named "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here. Every other id goes to Android's default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    // The hook's result is ignored, and true is always returned so the menu is shown.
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
       // Raised only when the handler sub exists, so screens without it pay no dispatch cost.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises <eventName>_click with the item's title as the sender and always reports the click as
	 * consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class object so other modules can pass it to StartActivity or CallSubDelayed.
     */
    public static Class<?> getObject() {
		return menu.class;
	}
    /**
     * Cached results of subExists. null means "not checked yet", so each lookup runs at most once
     * per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key. A false result on BACK finishes the activity,
		 * and any other key returns false. This screen's _activity_keypress returns true for BACK,
		 * so this finish is not reached here.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
			
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it and not the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (menu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menu) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so the next onCreate of this screen
        // finishes it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets the paused instance so a later onCreate does not try to finish a destroyed
		// activity.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance only weakly. When it runs, it does nothing unless that instance is still
     * mostCurrent, which discards resumes of an instance replaced in the meantime.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			menu current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menu) Resume **");
		    // setActivityPaused may run pending work that changes mostCurrent, so the check is
		    // repeated before activity_resume is raised.
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The runtime gets the full result including data. The hook receives only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which dispatches to _globals and creates this instance's views
		// and helpers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission with its name and whether its code is 0,
     * Android's PERMISSION_GRANTED. The loop indexes grantResults with the same index, so the two
     * arrays must have equal length.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Polls every 5 ms until mostCurrent's layout has a nonzero width, freezes the measured size
     * into its layout params, and then calls afterFirstLayout once. It stops silently if no
     * instance is current.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// the layout has not been measured yet, try again shortly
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

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * View and helper fields. _globals creates the objects, and _activity_create configures them after
 * LoadLayout("menu").
 */
public anywheresoftware.b4a.objects.ListViewWrapper _list_menu = null;
public com.AB.ABZxing.ABZxing _cls_barcodereaderabrirpedido = null;
public com.AB.ABZxing.ABZxing _cls_barcodereaderfirmar = null;
public com.daldafen.superpro.utilssys _cls_utils_sys = null;
public com.daldafen.superpro.mensajes _utilsmensaje = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titulo_menu = null;
public b4a.example.dateutils _dateutils = null;
public com.daldafen.superpro.main _main = null;
public com.daldafen.superpro.cargarpedido _cargarpedido = null;
public com.daldafen.superpro.obterqr _obterqr = null;
public com.daldafen.superpro.connsqlite _connsqlite = null;
public com.daldafen.superpro.firebasemessaging _firebasemessaging = null;
public com.daldafen.superpro.generarpedidorepositor _generarpedidorepositor = null;
public com.daldafen.superpro.generarpedidorepositorgrupoempresa _generarpedidorepositorgrupoempresa = null;
public com.daldafen.superpro.generarpedidosupermercado _generarpedidosupermercado = null;
public com.daldafen.superpro.marcaciones _marcaciones = null;
public com.daldafen.superpro.notificacionpush _notificacionpush = null;
public com.daldafen.superpro.revision_supervisor _revision_supervisor = null;
public com.daldafen.superpro.starter _starter = null;
public com.daldafen.superpro.b4xcollections _b4xcollections = null;
public com.daldafen.superpro.httputils2service _httputils2service = null;

/**
 * Calls main.initializeProcessGlobals through reflection, using the package name. Any failure,
 * such as a missing class or method, is rethrown as a RuntimeException and aborts creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Starts the open-order flow. It runs synchronously until the first wait and then continues
 * through resume callbacks.
 */
public static void  _abrirpedido() throws Exception{
ResumableSub_abrirPedido rsub = new ResumableSub_abrirPedido(null);
rsub.resume(processBA, null);
}
/**
 * Open-order flow. On SDK below 29 it first requires the external scanner app and otherwise sends
 * the user to its store page. An order flagged as in process is checked through _estadodelpedido.
 * When there is no order, or only a finished one, the user may scan a QR code to generate a new
 * one. If an open order exists, the load screen opens.
 */
public static class ResumableSub_abrirPedido extends BA.ResumableSub {
public ResumableSub_abrirPedido(com.daldafen.superpro.menu parent) {
this.parent = parent;
}
com.daldafen.superpro.menu parent;
com.daldafen.superpro.funcionesws _server_ws = null;
int _li_ret_msgbox = 0;
boolean _resultmensaje = false;
String _furi = "";
anywheresoftware.b4a.objects.IntentWrapper _market = null;
boolean _regmsgbox = false;
boolean _retmsgbox = false;
anywheresoftware.b4a.objects.collections.Map _m_map = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs the step chosen by state. A break moves to the state set at the top of the
    // case. WaitFor registers this object for the sender's complete event and returns, and the
    // runtime calls resume again with the event's arguments in result, starting from the state set
    // just before the return.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_server_ws = new com.daldafen.superpro.funcionesws();
_li_ret_msgbox = 0;
// The connection helper is initialised before the SQLite queries in state 11.
_server_ws._initialize(processBA);
mostCurrent._connsqlite._init(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 8;
// Only SDK below 29 needs the external scanner. Newer versions skip straight to state 8 and later
// use the obterqr screen.
if (main._p_device.getSdkVersion()<29) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
if ((mostCurrent._cls_utils_sys._paqueteinstalado("com.google.zxing.client.android")==anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Debes Instalar una Aplicación de Terceros (ZXING) para poder utilizar la Cámara del telefono como Lector de Barras","A t e n c i ó n","warning","Listo","",""));
this.state = 27;
return;
// Resumes after the warning dialog. result[0] is its boolean, which is stored but does not change
// the path: the store page always opens next.
case 27:
this.state = 7;
_resultmensaje = (Boolean) result[0];
_furi = "";
_furi = "market://details?id=com.google.zxing.client.android";
_market = new anywheresoftware.b4a.objects.IntentWrapper();
_market.Initialize(_market.ACTION_VIEW,_furi);
// open the store page of the scanner app and end here
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_market.getObject()));
if (true) return ;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 11;
// Parameter PEDIDO_EN_PROCESO equal to "1" means an earlier order is still being prepared on the
// server.
if ((mostCurrent._cls_utils_sys._readparametervalue("PEDIDO_EN_PROCESO").equals(BA.NumberToString(1)))) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Aun tienes 1 pedido en proceso siendo generado!\nVamos a verificar si ya esta listo al cerrar el mensaje!","A t e n c i ó n","warning","OK","",""));
this.state = 28;
return;
case 28:
this.state = 11;
_regmsgbox = (Boolean) result[0];
// The status check starts as its own resumable flow, and this flow ends without waiting for it.
_estadodelpedido();
if (true) return ;

case 11:
this.state = 26;
// A new order is offered when the header table is empty (its count string equals "0") or when any
// header row has finalizado = 1. For example, one header row with finalizado = 0 fails both tests
// and goes to state 26, which opens the load screen.
if ((mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as hay_pedido FROM mmob_pedidos").equals(BA.NumberToString(0))==anywheresoftware.b4a.keywords.Common.True || BA.ObjectToNumber(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as cerrado FROM mmob_pedidos WHERE finalizado = 1"))>0)) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("No Hay ningún pedido!\nGenere uno antes de continuar!","A t e n c i ó n","question","Generar","","Cancelar"));
this.state = 29;
return;
case 29:
this.state = 14;
_retmsgbox = (Boolean) result[0];
// The decision uses the button code from _getrespuesta, not the boolean the wait returned.
_li_ret_msgbox = mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 14:
this.state = 19;
// Any answer other than the positive button ends the flow.
if ((_li_ret_msgbox!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
if (true) return ;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 25;
if (main._p_device.getSdkVersion()<29) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
// The event prefix routes the scanner result to _cls_barcodereaderabrirpedido_barcodefound.
mostCurrent._cls_barcodereaderabrirpedido.ABGetBarcode(mostCurrent.activityBA,"cls_barcodereaderAbrirPedido","");
if (true) break;

case 24:
this.state = 25;
// The map tells the obterqr screen which module and sub to call back with the scanned text. The
// sub name matches _obterqr_abrirpedido_barcodefound once lowercased.
_m_map = new anywheresoftware.b4a.objects.collections.Map();
_m_map.Initialize();
_m_map.Put((Object)("CALLBACK"),(Object)("Menu"));
_m_map.Put((Object)("CALLBACKFUNCTION"),(Object)("ObterQR_AbrirPedido_BarcodeFound"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._obterqr.getObject()),"onOpen",(Object)(_m_map));
if (true) break;

case 25:
this.state = 26;
// The scan result arrives later as an event, so this flow ends here.
if (true) return ;

case 26:
this.state = -1;
// Reached only when an unfinished order with content exists: the load screen opens.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._cargarpedido.getObject()));
if (true) return ;

            }
        }
    }
}
/**
 * Entry point from both scanner callbacks. It validates the scanned text with the server and
 * starts order generation.
 */
public static void  _abrirpedidoqrread(String _barcode) throws Exception{
ResumableSub_abrirPedidoQRRead rsub = new ResumableSub_abrirPedidoQRRead(null,_barcode);
rsub.resume(processBA, null);
}
/**
 * Sends the scanned text as hash_qr to the validar_hash_qr request. On failure it shows the
 * service's error and stops. On success the JSON reply becomes the shared map, and the generation
 * screen is chosen from the ES_SUPERMERCADO and ES_GRUPO_EMPRESARIAL parameters.
 */
public static class ResumableSub_abrirPedidoQRRead extends BA.ResumableSub {
public ResumableSub_abrirPedidoQRRead(com.daldafen.superpro.menu parent,String _barcode) {
this.parent = parent;
this._barcode = _barcode;
}
com.daldafen.superpro.menu parent;
String _barcode;
anywheresoftware.b4a.objects.collections.Map _lmap_informaciones = null;
anywheresoftware.b4a.objects.collections.JSONParser _json_parse = null;
String _ls_valores = "";
com.daldafen.superpro.funcionesws _server_ws = null;
boolean _resultexec = false;
com.daldafen.superpro.utilssys _utils = null;
boolean _retmsgbox = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_lmap_informaciones = new anywheresoftware.b4a.objects.collections.Map();
_json_parse = new anywheresoftware.b4a.objects.collections.JSONParser();
_ls_valores = "";
_server_ws = new com.daldafen.superpro.funcionesws();
_utils = new com.daldafen.superpro.utilssys();
_server_ws._initialize(processBA);
_lmap_informaciones.Initialize();
_utils._initialize(processBA);
_lmap_informaciones.Put((Object)("hash_qr"),(Object)(_barcode));
// The body is a one-key JSON object: {"hash_qr": <scanned text>}.
_ls_valores = mostCurrent._cls_utils_sys._maptojson(_lmap_informaciones);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest(_ls_valores,"validar_hash_qr"));
this.state = 15;
return;
case 15:
this.state = 1;
_resultexec = (Boolean) result[0];
if (true) break;

case 1:
this.state = 14;
if (_resultexec==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 14;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al validar el codigo QR\n"+_server_ws._geterror(),"E r r o r","error","Ok","",""));
this.state = 16;
return;
case 16:
this.state = 14;
_retmsgbox = (Boolean) result[0];
if (true) break;

case 5:
this.state = 6;
_json_parse.Initialize(_server_ws._getdatosws());
// Both the local and the static shared map now point to the parsed reply object, which the
// generation screens can read through the static field.
_m_map_informaciones_seleccionadas = _lmap_informaciones = _json_parse.NextObject();
if (true) break;

case 6:
this.state = 13;
// Supermarket is checked first, so a device with both parameters set to "1" opens the supermarket
// screen. When neither is "1", the default repositor screen opens.
if ((_utils._readparametervalue("ES_SUPERMERCADO").equals("1"))) { 
this.state = 8;
}else if((_utils._readparametervalue("ES_GRUPO_EMPRESARIAL").equals("1"))) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 8:
this.state = 13;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._generarpedidosupermercado.getObject()));
if (true) break;

case 10:
this.state = 13;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._generarpedidorepositorgrupoempresa.getObject()));
if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._generarpedidorepositor.getObject()));
if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = -1;
if (true) return ;

            }
        }
    }
}
/**
 * Builds the menu UI. Message and utility helpers are initialised, the shared map is emptied, the
 * layout is loaded, and the action-bar title becomes an icon glyph in the FontAwesome typeface
 * followed by a greeting with the USUARIO parameter. The six rows are added in the exact order
 * that _list_menu_itemclick maps to positions 0 to 5, so reordering them means updating that
 * switch too.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._utilsmensaje._initialize(mostCurrent.activityBA);
CSBuilder builder = new CSBuilder();
mostCurrent._cls_utils_sys._initialize(processBA);
// Initialize replaces the map's contents, so selections from an earlier creation do not carry
// over.
_m_map_informaciones_seleccionadas.Initialize();
mostCurrent._activity.LoadLayout("menu",mostCurrent.activityBA);
mostCurrent._lbl_titulo_menu.setText(BA.ObjectToCharSequence("SUPERPRO (V"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+")\nMenu Principal"));
// The typeface applies only to the glyph. PopAll closes the span before the title is taken from
// the builder.
builder.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf118)))).Append(BA.ObjectToCharSequence(" Hola "+mostCurrent._cls_utils_sys._readparametervalue("USUARIO"))).PopAll();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(builder.getObject()));
// The row label uses the same icon typeface so the glyph prefix of each row renders.
mostCurrent._list_menu.getSingleLineLayout().Label.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME());
mostCurrent._list_menu.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._list_menu.AddSingleLine(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf298)))+"     Cargar Pedido"));
mostCurrent._list_menu.AddSingleLine(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf040)))+"     Firmar/Finalizar Pedido (QR)"));
mostCurrent._list_menu.AddSingleLine(BA.ObjectToCharSequence(" "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf129)))+"      Estado del Pedido"));
mostCurrent._list_menu.AddSingleLine(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00d)))+"     Cancelar Pedido"));
mostCurrent._list_menu.AddSingleLine(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf252)))+"     Marcación"));
mostCurrent._list_menu.AddSingleLine(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf08b)))+"     Salir de la Aplicación"));
return "";
}
/**
 * BACK opens the exit confirmation and returns true, so HandleKeyDelayed never finishes the
 * activity on its own. Any other key returns false and falls through to Android's default
 * handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_salirapp();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Starts the cancel-order flow. _list_menu_itemclick has already checked that an unfinished order
 * exists.
 */
public static void  _anularpedido() throws Exception{
ResumableSub_anularPedido rsub = new ResumableSub_anularPedido(null);
rsub.resume(processBA, null);
}
/**
 * Cancels the current order. When any detail row is marked edited the user must confirm first,
 * because entered data is lost. The server is then asked to cancel. Only on success are both local
 * tables emptied and PEDIDO_EN_PROCESO reset to "0".
 */
public static class ResumableSub_anularPedido extends BA.ResumableSub {
public ResumableSub_anularPedido(com.daldafen.superpro.menu parent) {
this.parent = parent;
}
com.daldafen.superpro.menu parent;
int _ln_hay_carga = 0;
int _li_ret_msgbox = 0;
com.daldafen.superpro.funcionesws _server_ws = null;
boolean _resultmensaje = false;
boolean _resultexec = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ln_hay_carga = (int) (0);
_li_ret_msgbox = (int) (0);
_server_ws = new com.daldafen.superpro.funcionesws();
_server_ws._initialize(processBA);
mostCurrent._connsqlite._init(mostCurrent.activityBA);
// ExecQuerySingleResult returns text, so the count is parsed as a double and truncated to int.
_ln_hay_carga = (int) (Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos_det WHERE editado = 1")));
if (true) break;

case 1:
this.state = 8;
// With no edited rows the confirmation is skipped and the server request goes out directly.
if (_ln_hay_carga>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Se Perderá las informaciones que ya ingresaste\nSeguro que deseas CANCELAR el pedido??","A T E N C I Ó N","question","SI","","NO"));
this.state = 13;
return;
case 13:
this.state = 4;
_resultmensaje = (Boolean) result[0];
_li_ret_msgbox = mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 4:
this.state = 7;
if ((_li_ret_msgbox!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) return ;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest("","anular_pedido"));
this.state = 14;
return;
case 14:
this.state = 9;
_resultexec = (Boolean) result[0];
if (true) break;

case 9:
this.state = 12;
if (_resultexec==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
// The error message is not awaited, and local data stays untouched for a retry.
mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al cancelar el Pedido \n"+_server_ws._geterror(),"E R R O R","error","Listo","","");
if (true) return ;

case 12:
this.state = -1;
// Detail rows are deleted before headers, and the in-process flag is cleared so the open flow no
// longer redirects to the status check.
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos_det");
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos");
mostCurrent._cls_utils_sys._saveparametervalue("PEDIDO_EN_PROCESO","0");
mostCurrent._utilsmensaje._mensaje("Listo, Pedido Cancelado!","O K","exito","Listo","","");
if (true) return ;

            }
        }
    }
}
/**
 * The scanner's format argument is ignored, and the text goes to the QR validation flow.
 */
public static String  _cls_barcodereaderabrirpedido_barcodefound(String _barcode,String _format) throws Exception{
_abrirpedidoqrread(_barcode);
return "";
}
/**
 * Same as above for the signing scanner: the text goes to the signature check.
 */
public static String  _cls_barcodereaderfirmar_barcodefound(String _barcode,String _format) throws Exception{
_firmarpedido(_barcode);
return "";
}
/**
 * Starts the send flow, called after signing or when an order is already signed.
 */
public static void  _enviarpedido() throws Exception{
ResumableSub_enviarPedido rsub = new ResumableSub_enviarPedido(null);
rsub.resume(processBA, null);
}
/**
 * Sends every edited detail row to the enviar_pedido request in batches. The final batch marks its
 * last row with finalizar = 1 and the header's manager name. The cantidad_items values from every
 * reply are summed and must equal the row count. Only then is the local order marked finalizado =
 * 1, and that mark is re-checked up to five times.
 */
public static class ResumableSub_enviarPedido extends BA.ResumableSub {
public ResumableSub_enviarPedido(com.daldafen.superpro.menu parent) {
this.parent = parent;
}
com.daldafen.superpro.menu parent;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json_generator = null;
anywheresoftware.b4a.objects.collections.JSONParser _json_parser = null;
anywheresoftware.b4a.objects.collections.Map _map_generico = null;
anywheresoftware.b4a.objects.collections.List _llist_informaciones = null;
String _ls_valores = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _lcursor_datos = null;
int _ln_id_pedido_web = 0;
com.daldafen.superpro.funcionesws _server_ws = null;
String _ls_usuario = "";
int _li_contador_ret = 0;
int _li_contador_rows = 0;
int _li_contador_verificacion = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _lmap_informaciones = null;
boolean _resultexec = false;
int step27;
int limit27;
boolean _retmsgbox = false;
int step94;
int limit94;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_json_generator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_json_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_map_generico = new anywheresoftware.b4a.objects.collections.Map();
_llist_informaciones = new anywheresoftware.b4a.objects.collections.List();
_ls_valores = "";
_lcursor_datos = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ln_id_pedido_web = (int) (0);
_server_ws = new com.daldafen.superpro.funcionesws();
_ls_usuario = "";
_li_contador_ret = (int) (0);
_li_contador_rows = (int) (0);
// Number of verification passes made after the final send.
_li_contador_verificacion = (int) (5);
mostCurrent._connsqlite._init(mostCurrent.activityBA);
_server_ws._initialize(processBA);
_map_generico.Initialize();
// A non-cancelable progress dialog covers the whole send.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Enviando Informaciones"),anywheresoftware.b4a.keywords.Common.False);
_llist_informaciones.Initialize();
// The web order id and manager name come from the first header row and are attached to every row
// and to the final row respectively.
_ln_id_pedido_web = (int) (Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT id_web FROM mmob_pedidos LIMIT 1")));
_ls_usuario = mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT nombre_gerente FROM mmob_pedidos LIMIT 1");
// ifnull turns missing salon, deposito and cantidad_gerente into 0 and a missing obs into an empty
// string, so every map gets a value for each key.
_lcursor_datos = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._connsqlite._conn_sqlite.ExecQuery("SELECT id_pedido,codigo,cantidad_ped,ifnull(salon,0) AS salon,ifnull(deposito,0) AS deposito,ifnull(obs,'') AS obs,ifnull(cantidad_gerente,0) AS cantidad_gerente, firma FROM mmob_pedidos_det WHERE editado = 1")));
if (true) break;

case 1:
this.state = 4;
if (_lcursor_datos.getRowCount()==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_lcursor_datos.Close();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._utilsmensaje._mensaje("No Hay productos que Procesar!","A t e n c i ó n","warning","Listo","","");
if (true) return ;

case 4:
this.state = 5;
_li_contador_rows = _lcursor_datos.getRowCount();
if (true) break;

case 5:
this.state = 27;
// A counted loop with i running from 0 to rowCount - 1. State 61 is the loop test and state 62 the
// increment.
step27 = 1;
limit27 = (int) (_lcursor_datos.getRowCount()-1);
_i = 0;
this.state = 61;
if (true) break;

case 7:
this.state = 8;
_lmap_informaciones = new anywheresoftware.b4a.objects.collections.Map();
_lmap_informaciones.Initialize();
_lcursor_datos.setPosition(_i);
_lmap_informaciones.Put((Object)("id_pedido"),(Object)(_lcursor_datos.GetInt("id_pedido")));
_lmap_informaciones.Put((Object)("codigo"),(Object)(_lcursor_datos.GetString("codigo")));
_lmap_informaciones.Put((Object)("cantidad_pedido"),(Object)(_lcursor_datos.GetDouble("cantidad_ped")));
_lmap_informaciones.Put((Object)("salon"),(Object)(_lcursor_datos.GetDouble("salon")));
_lmap_informaciones.Put((Object)("deposito"),(Object)(_lcursor_datos.GetDouble("deposito")));
_lmap_informaciones.Put((Object)("cantidad_gerente"),(Object)(_lcursor_datos.GetDouble("cantidad_gerente")));
_lmap_informaciones.Put((Object)("observacion"),(Object)(_lcursor_datos.GetString("obs")));
_lmap_informaciones.Put((Object)("id_pedido_web"),(Object)(_ln_id_pedido_web));
_lmap_informaciones.Put((Object)("finalizar"),(Object)(0));
// Each row carries its own firma as nombre_gerente. Only the last row is later overwritten with
// the header's manager name.
_lmap_informaciones.Put((Object)("nombre_gerente"),(Object)(_lcursor_datos.GetString("firma")));
_llist_informaciones.Add((Object)(_lmap_informaciones.getObject()));
if (true) break;

case 8:
this.state = 13;
if (_i==0) { 
this.state = 10;
}if (true) break;

case 10:
// the first row goes straight to the next iteration
this.state = 13;
this.state = 62;
if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 17;
if (_i%300==0) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
// Every 300th row after the first yields for 10 ms so the UI thread can process pending messages.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 63;
return;
case 63:
this.state = 17;
if (true) break;

case 17:
this.state = 26;
// send the collected rows in batches of 300
if (_i%300==0 && _i<limit27) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// With 650 rows, i = 300 sends rows 0 to 300 (301 maps), i = 600 sends rows 301 to 600 (300 maps),
// and rows 601 to 649 go in the final request. Because of the i < limit27 test, a batch never
// takes the last row: with 301 rows (limit 300) nothing is sent inside the loop.
_json_generator.Initialize2(_llist_informaciones);
_ls_valores = _json_generator.ToString();
// The list is cleared right after serialising, so the next batch starts empty.
_llist_informaciones.Clear();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest(_ls_valores,"enviar_pedido"));
this.state = 64;
return;
case 64:
this.state = 20;
_resultexec = (Boolean) result[0];
if (true) break;

case 20:
this.state = 25;
if (_resultexec==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
// The cursor is closed before the error is shown, and the flow ends without the verification step.
_lcursor_datos.Close();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al enviar el Pedido \n"+_server_ws._geterror(),"E r r o r","error","Ok","",""));
this.state = 65;
return;
case 65:
this.state = 25;
_retmsgbox = (Boolean) result[0];
if (true) return ;

case 24:
this.state = 25;
_json_parser.Initialize(_server_ws._getdatosws());
_map_generico = _json_parser.NextObject();
// Running total of the items the server says it accepted, compared later with _li_contador_rows.
_li_contador_ret = (int) (_li_contador_ret+BA.ObjectToNumber(_map_generico.Get((Object)("cantidad_items"))));
if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 62;
if (true) break;

case 27:
this.state = 28;
_lcursor_datos.Close();
// the last row marks the order as finished and carries the manager name
_map_generico = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_llist_informaciones.Get((int) (_llist_informaciones.getSize()-1)))));
_map_generico.Put((Object)("finalizar"),(Object)(1));
_map_generico.Put((Object)("nombre_gerente"),(Object)(_ls_usuario));
// The modified map is removed and re-added so it stays the last element of the final batch.
_llist_informaciones.RemoveAt((int) (_llist_informaciones.getSize()-1));
_llist_informaciones.Add((Object)(_map_generico.getObject()));
_json_generator.Initialize2(_llist_informaciones);
_ls_valores = _json_generator.ToString();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest(_ls_valores,"enviar_pedido"));
this.state = 66;
return;
case 66:
this.state = 28;
_resultexec = (Boolean) result[0];
if (true) break;

case 28:
this.state = 33;
if (_resultexec==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al enviar el Pedido \n"+_server_ws._geterror(),"E r r o r","error","Ok","",""));
this.state = 67;
return;
case 67:
this.state = 33;
_retmsgbox = (Boolean) result[0];
if (true) return ;

case 32:
this.state = 33;
_json_parser.Initialize(_server_ws._getdatosws());
_map_generico = _json_parser.NextObject();
_li_contador_ret = (int) (_li_contador_ret+BA.ObjectToNumber(_map_generico.Get((Object)("cantidad_items"))));
if (true) break;

case 33:
this.state = 60;
// For example, 650 rows with replies of 301, 300 and 49 match and go to state 37. A total of 640
// shows "Solo se envio 640 de 650" and ends.
if (_li_contador_ret!=_li_contador_rows) { 
this.state = 35;
}else {
this.state = 37;
}if (true) break;

case 35:
this.state = 60;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al enviar el Pedido \nSolo se envio "+BA.NumberToString(_li_contador_ret)+" de "+BA.NumberToString(_li_contador_rows)+"\nIntente enviar nuevamente porfavor!","E r r o r","error","Ok","",""));
this.state = 68;
return;
case 68:
this.state = 60;
_retmsgbox = (Boolean) result[0];
if (true) return ;

case 37:
this.state = 38;
// The connection is reopened before the transaction that marks the order finished.
mostCurrent._connsqlite._cerrar(mostCurrent.activityBA);
mostCurrent._connsqlite._init(mostCurrent.activityBA);
mostCurrent._connsqlite._conn_sqlite.BeginTransaction();
if (true) break;

case 38:
this.state = 43;
// catchState 42 makes an exception thrown in state 40 jump to 42, which logs it. Both paths reach
// 43, so EndTransaction always runs.
this.catchState = 42;
this.state = 40;
if (true) break;

case 40:
this.state = 43;
this.catchState = 42;
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("UPDATE mmob_pedidos SET finalizado = 1");
mostCurrent._connsqlite._conn_sqlite.TransactionSuccessful();
if (true) break;

case 42:
this.state = 43;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("01835102",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
if (true) break;

case 43:
this.state = 44;
this.catchState = 0;
mostCurrent._connsqlite._conn_sqlite.EndTransaction();
mostCurrent._connsqlite._cerrar(mostCurrent.activityBA);
// A 200 ms pause before the first verification read.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 69;
return;
case 69:
this.state = 44;
if (true) break;

case 44:
// check a few times that the order really was marked as finished
this.state = 59;
step94 = 1;
// i is reused as the counter, running from 1 to _li_contador_verificacion (5).
limit94 = _li_contador_verificacion;
_i = 1 ;
this.state = 70;
if (true) break;

case 46:
this.state = 47;
// The previous step closed the connection, so every pass opens it again.
mostCurrent._connsqlite._init(mostCurrent.activityBA);
if (true) break;

case 47:
this.state = 58;
// With no finished row, the update is retried in its own transaction, followed by a 500 ms wait.
// Once a finished row is found, state 57 leaves the loop early.
if (mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos WHERE finalizado = 1").equals(BA.NumberToString(0))) { 
this.state = 49;
}else {
this.state = 57;
}if (true) break;

case 49:
this.state = 50;
mostCurrent._connsqlite._conn_sqlite.BeginTransaction();
if (true) break;

case 50:
this.state = 55;
this.catchState = 54;
this.state = 52;
if (true) break;

case 52:
this.state = 55;
this.catchState = 54;
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("UPDATE mmob_pedidos SET finalizado = 1");
mostCurrent._connsqlite._conn_sqlite.TransactionSuccessful();
if (true) break;

case 54:
this.state = 55;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("01835116",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
if (true) break;

case 55:
this.state = 58;
this.catchState = 0;
mostCurrent._connsqlite._conn_sqlite.EndTransaction();
mostCurrent._connsqlite._cerrar(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 72;
return;
case 72:
this.state = 58;
if (true) break;

case 57:
this.state = 58;
this.state = 59;
if (true) break;

case 58:
this.state = 71;
if (true) break;

case 59:
this.state = 60;
// Reached after a confirmed mark or after all five passes. It hides the dialog and reports the
// rows entered and the count the server accepted.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._utilsmensaje._mensaje("Informaciones Enviadas Correctamente\nProductos Ingresados = "+BA.NumberToString(_li_contador_rows)+"\nProductos Enviados    = "+BA.NumberToString(_li_contador_ret),"L I S T O","exito","Ok","","");
if (true) break;

case 60:
this.state = -1;
if (true) break;

case 61:
this.state = 27;
if ((step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27)) this.state = 7;
if (true) break;

case 62:
this.state = 61;
_i = ((int)(0 + _i + step27)) ;
if (true) break;

case 70:
this.state = 59;
if ((step94 > 0 && _i <= limit94) || (step94 < 0 && _i >= limit94)) this.state = 46;
if (true) break;

case 71:
this.state = 70;
_i = ((int)(0 + _i + step94)) ;
if (true) break;

        }
    } 
       catch (Exception e0) {
			// catchState 0 means no protected region is active, so the exception propagates.
			// Otherwise the exception is stored for LastException and the loop resumes at the
			// handler state.
			if (catchState == 0)
				throw e0;
			this.state = catchState;
			processBA.setLastException(e0);
        }
    }

}
}
/**
 * Starts the status check, used from the menu row and after the in-process warning in the open
 * flow.
 */
public static void  _estadodelpedido() throws Exception{
ResumableSub_estadoDelPedido rsub = new ResumableSub_estadoDelPedido(null);
rsub.resume(processBA, null);
}
/**
 * Local state is checked first. An unfinished order only gets a report, or an offer to load
 * products if it has none. A locally finished order only gets a message. With neither, the
 * server's estado_pedido request decides. A failure shows its text, and success offers to download
 * the order and then to start loading it.
 */
public static class ResumableSub_estadoDelPedido extends BA.ResumableSub {
public ResumableSub_estadoDelPedido(com.daldafen.superpro.menu parent) {
this.parent = parent;
}
com.daldafen.superpro.menu parent;
com.daldafen.superpro.funcionesws _server_ws = null;
anywheresoftware.b4a.objects.collections.JSONParser _json_parse = null;
anywheresoftware.b4a.objects.collections.Map _lmap_informaciones = null;
int _li_ret_msgbox = 0;
int _li_hay_pedido = 0;
int _li_cantidad_productos_cargada = 0;
boolean _retmsgbox = false;
boolean _resultexistepedido = false;
boolean _resultmensaje = false;
boolean _downloadcompleteok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_server_ws = new com.daldafen.superpro.funcionesws();
_json_parse = new anywheresoftware.b4a.objects.collections.JSONParser();
_lmap_informaciones = new anywheresoftware.b4a.objects.collections.Map();
_li_ret_msgbox = (int) (0);
_li_hay_pedido = (int) (0);
_li_cantidad_productos_cargada = (int) (0);
_server_ws._initialize(processBA);
_lmap_informaciones.Initialize();
mostCurrent._connsqlite._init(mostCurrent.activityBA);
// Counts header rows still open. Any such row ends the flow after the local report.
_li_hay_pedido = (int) (Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as existe FROM mmob_pedidos WHERE finalizado = 0")));
if (true) break;

case 1:
this.state = 14;
if (_li_hay_pedido>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_li_cantidad_productos_cargada = (int) (Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as existe FROM mmob_pedidos_det WHERE editado = 1")));
if (true) break;

case 4:
this.state = 13;
if (_li_cantidad_productos_cargada>0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
mostCurrent._utilsmensaje._mensaje("Tienes un pedido con "+BA.NumberToString(_li_cantidad_productos_cargada)+"# producto/s ingresados.\nPuedes continuar ingresando mas productos, finalizar o cancelar el pedido!","A t e n c i ó n","positivo","Ok","","");
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Tienes un pedido sin ningun producto ingresado.\nDeseas ingresar productos??","A t e n c i ó n","question","SI","","NO"));
this.state = 45;
return;
case 45:
this.state = 9;
_retmsgbox = (Boolean) result[0];
if (true) break;

case 9:
this.state = 12;
// The answer is read from _getrespuesta at this point, not from the boolean the wait returned.
if (mostCurrent._utilsmensaje._getrespuesta()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._cargarpedido.getObject()));
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 14;
if (true) return ;

case 14:
this.state = 15;
// The counter is reused for finished headers, which end the flow with an informational message.
_li_hay_pedido = (int) (Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as existe FROM mmob_pedidos WHERE finalizado = 1")));
if (true) break;

case 15:
this.state = 18;
if (_li_hay_pedido>0) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
mostCurrent._utilsmensaje._mensaje("El pedido ya fue finalizado!\nPuede generar un pedido nuevo si asi lo deseas!","A t e n c i ó n","positivo","Ok","","");
if (true) return ;

case 18:
this.state = 19;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest("","estado_pedido"));
this.state = 46;
return;
case 46:
this.state = 19;
_resultexistepedido = (Boolean) result[0];
if (true) break;

case 19:
this.state = 28;
// A false reply means the order is not ready. The service's error text is shown in both branches,
// but the style depends on the reply data.
if (_resultexistepedido==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 27;
// Reply data longer than 5 characters is parsed as JSON and shown in the positive style. Shorter
// data is shown as a warning.
if (_server_ws._getdatosws().length()>5) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
_json_parse.Initialize(_server_ws._getdatosws());
_lmap_informaciones = _json_parse.NextObject();
mostCurrent._utilsmensaje._mensaje(_server_ws._geterror(),"E S T A D O","positivo","Ok","","");
if (true) break;

case 26:
this.state = 27;
mostCurrent._utilsmensaje._mensaje(_server_ws._geterror(),"O o p s","warning","Ok","","");
if (true) break;

case 27:
this.state = 28;
if (true) return ;

case 28:
this.state = 29;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("El pedido esta listo para descargar, deseas descargarlo ahora?","L I S T O","question","SI","","NO"));
this.state = 47;
return;
case 47:
this.state = 29;
_resultmensaje = (Boolean) result[0];
_li_ret_msgbox = mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 29:
this.state = 44;
if (_li_ret_msgbox==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 31;
}else {
this.state = 43;
}if (true) break;

case 31:
this.state = 32;
// The dialog stays up until the download wait completes.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Descargando..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._descargarpedido());
this.state = 48;
return;
case 48:
this.state = 32;
_downloadcompleteok = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 32:
this.state = 41;
if (_downloadcompleteok) { 
this.state = 34;
}else {
this.state = 40;
}if (true) break;

case 34:
this.state = 35;
// PEDIDO_EN_PROCESO is reset only after a successful download, so the open flow stops redirecting
// here.
mostCurrent._cls_utils_sys._saveparametervalue("PEDIDO_EN_PROCESO","0");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Pedido Descargado exitosamente\nDeseas iniciar la carga de los productos ahora?","O K","exito","SI","","NO"));
this.state = 49;
return;
case 49:
this.state = 35;
_retmsgbox = (Boolean) result[0];
_li_ret_msgbox = mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 35:
this.state = 38;
if (_li_ret_msgbox==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._cargarpedido.getObject()));
if (true) break;

case 38:
this.state = 41;
if (true) break;

case 40:
this.state = 41;
// A failed download empties both local tables before the error is shown, so the next open starts
// from an empty header table.
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos_det");
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos");
mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al Descargar el Pedido\n"+_server_ws._geterror(),"E R R O R","error","Listo","","");
if (true) break;

case 41:
this.state = 44;
if (true) break;

case 43:
this.state = 44;
mostCurrent._utilsmensaje._mensaje("Operación Cancelada!","A t e n c i ó n","warning","Listo","","");
if (true) break;

case 44:
this.state = -1;
if (true) return ;

            }
        }
    }
}
/**
 * Guards run in this order: no order, already finished, and no edited products each stop with a
 * message. An order already signed but unfinished goes straight to sending. Otherwise signing
 * starts through the supervisor screen when SOLICITAR_AUT_SUPERVISOR is 1, or through a QR scan
 * chosen by SDK version.
 */
public static String  _finalizarpedido() throws Exception{
com.daldafen.superpro.utilssys _utils = new com.daldafen.superpro.utilssys();
_utils._initialize(processBA);
mostCurrent._connsqlite._init(mostCurrent.activityBA);
if (mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos").equals(BA.NumberToString(0))) { 
mostCurrent._utilsmensaje._mensaje("No hay ningun pedido para ser firmado/finalizado!","A t e n c i ó n","warning","Listo","","");
if (true) return "";
 };
if (BA.ObjectToNumber(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos WHERE finalizado = 1"))>0) { 
mostCurrent._utilsmensaje._mensaje("El pedido actual ya fue finalizado!","A t e n c i ó n","warning","Listo","","");
if (true) return "";
 };
if ((int) (Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos_det WHERE editado = 1")))==0) { 
mostCurrent._utilsmensaje._mensaje("No se cargo ningún producto en el pedido, no se puede firmar/finalizar un pedido sin productos cargados!","A t e n c i ó n","warning","Listo","","");
if (true) return "";
 };
// already signed: only sending is left
if (BA.ObjectToNumber(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as firmado FROM mmob_pedidos WHERE autorizado_gerente = 1 AND finalizado = 0"))>0) { 
_enviarpedido();
if (true) return "";
 };
// A missing parameter defaults to "0". A non-numeric value makes parseDouble throw
// NumberFormatException.
if ((int) (Double.parseDouble(_utils._readparametervaluedefault("SOLICITAR_AUT_SUPERVISOR",BA.NumberToString(0))))==1) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._revision_supervisor.getObject()));
 }else {
if (main._p_device.getSdkVersion()<29) { 
// The event prefix routes the result to _cls_barcodereaderfirmar_barcodefound.
mostCurrent._cls_barcodereaderfirmar.ABGetBarcode(mostCurrent.activityBA,"cls_barcodereaderFirmar","");
 }else {
anywheresoftware.b4a.objects.collections.Map _m_map = new anywheresoftware.b4a.objects.collections.Map();
_m_map.Initialize();
_m_map.Put((Object)("CALLBACK"),(Object)("Menu"));
// The callback sub matches _obterqr_firmar_barcodefound once lowercased.
_m_map.Put((Object)("CALLBACKFUNCTION"),(Object)("ObterQR_Firmar_BarcodeFound"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._obterqr.getObject()),"onOpen",(Object)(_m_map));
 };
 };
return "";
}
/**
 * Starts the signature check for a scanned code.
 */
public static void  _firmarpedido(String _barcode) throws Exception{
ResumableSub_firmarPedido rsub = new ResumableSub_firmarPedido(null,_barcode);
rsub.resume(processBA, null);
}
/**
 * Builds the expected code from the order's header and today's date and compares it with the scan.
 * On a match the order is marked signed and the user may send it now.
 */
public static class ResumableSub_firmarPedido extends BA.ResumableSub {
public ResumableSub_firmarPedido(com.daldafen.superpro.menu parent,String _barcode) {
this.parent = parent;
this._barcode = _barcode;
}
com.daldafen.superpro.menu parent;
String _barcode;
String _ls_hash = "";
String _ls_texto = "";
String _ls_fecha_actual = "";
String _ls_ruc = "";
String _ls_sucursal = "";
int _li_ret_msgbox = 0;
boolean _resultmensaje = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ls_hash = "";
_ls_texto = "";
_ls_fecha_actual = "";
_ls_ruc = "";
_ls_sucursal = "";
_li_ret_msgbox = (int) (0);
// The date format is a process-wide setting, so later DateTime.Date calls anywhere also use
// yyyyMMdd.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd");
mostCurrent._connsqlite._init(mostCurrent.activityBA);
_ls_fecha_actual = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_ls_ruc = mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT ruc_supermercado FROM mmob_pedidos");
_ls_sucursal = mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT cod_sucursal FROM mmob_pedidos");
// the QR code must carry the MD5 of ruc + date + "firmar_pedido" + branch
_ls_texto = _ls_ruc+_ls_fecha_actual+"firmar_pedido"+_ls_sucursal;
_ls_hash = mostCurrent._cls_utils_sys._stringtomd5(_ls_texto);
if (true) break;

case 1:
this.state = 4;
// Both sides are lowercased, so a QR code holding upper-case hex still matches.
if ((_ls_hash.toLowerCase().equals(_barcode.toLowerCase())==anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._utilsmensaje._mensaje("Codigo Inválido!"+anywheresoftware.b4a.keywords.Common.CRLF+"Verifique la Fecha de tu telefono si es correct"+anywheresoftware.b4a.keywords.Common.CRLF+"Verifique si la Sucursal de codigo QR es correcta","A t e n c i ó n","warning","Listo","","");
if (true) return ;

case 4:
this.state = 5;
// The signature is saved before the send question. If the user declines, the order stays signed,
// and the next finalize goes straight to _enviarpedido.
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("UPDATE mmob_pedidos SET autorizado_gerente=1");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Listo, pedido firmado!\nDeseas enviar el pedido ahora?","A t e n c i ó n","question","SI","","NO"));
this.state = 11;
return;
case 11:
this.state = 5;
_resultmensaje = (Boolean) result[0];
_li_ret_msgbox = mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 5:
this.state = 10;
if ((_li_ret_msgbox==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
_enviarpedido();
if (true) break;

case 9:
this.state = 10;
mostCurrent._utilsmensaje._mensaje("Pedido no enviado"+anywheresoftware.b4a.keywords.Common.CRLF+"No te olvides de enviar el pedido luego!","A t e n c i ó n","warning","Listo","","");
if (true) break;

case 10:
this.state = -1;
if (true) return ;

            }
        }
    }
}
/**
 * Raised through the globals event before activity_create. It creates fresh view and helper
 * objects for the current instance.
 */
public static String  _globals() throws Exception{
mostCurrent._list_menu = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._cls_barcodereaderabrirpedido = new com.AB.ABZxing.ABZxing();
mostCurrent._cls_barcodereaderfirmar = new com.AB.ABZxing.ABZxing();
mostCurrent._cls_utils_sys = new com.daldafen.superpro.utilssys();
mostCurrent._utilsmensaje = new com.daldafen.superpro.mensajes();
mostCurrent._lbl_titulo_menu = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Opens the connection first, because several branches query it directly. Positions follow the
 * order of AddSingleLine in _activity_create.
 */
public static String  _list_menu_itemclick(int _position,Object _value) throws Exception{
mostCurrent._connsqlite._init(mostCurrent.activityBA);
switch (_position) {
case 0: {
_abrirpedido();
 break; }
case 1: {
_finalizarpedido();
 break; }
case 2: {
_estadodelpedido();
 break; }
case 3: {
// Cancelling needs at least one header row and no finished one. Otherwise a message explains why
// it is refused.
if (mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos").equals(BA.NumberToString(0))) { 
mostCurrent._utilsmensaje._mensaje("No hay ningún pedido para ser cancelado!","A t e n c i ó n","warning","Listo","","");
if (true) return "";
 };
if (BA.ObjectToNumber(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) FROM mmob_pedidos WHERE finalizado = 1"))>0) { 
mostCurrent._utilsmensaje._mensaje("Pedido ya finalizado no se puede Cancelar!","A t e n c i ó n","warning","Listo","","");
if (true) return "";
 };
_anularpedido();
 break; }
case 4: {
// The attendance screen is refused when ES_SUPERMERCADO is "1".
if (mostCurrent._cls_utils_sys._readparametervalue("ES_SUPERMERCADO").equals("1")) { 
mostCurrent._utilsmensaje._mensaje("Opción no disponible para SUPERMERCADOS","A t e n c i ó n","warning","Ok","","");
if (true) return "";
 };
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._marcaciones.getObject()));
 break; }
case 5: {
_salirapp();
 break; }
}
return "";
}
/**
 * Callback that obterqr calls through the name placed in the open flow's map.
 */
public static String  _obterqr_abrirpedido_barcodefound(String _barcode) throws Exception{
_abrirpedidoqrread(_barcode);
return "";
}
/**
 * Callback that obterqr calls through the name placed in the signing map.
 */
public static String  _obterqr_firmar_barcodefound(String _barcode) throws Exception{
_firmarpedido(_barcode);
return "";
}
/**
 * Runs once per process and creates the shared map that _activity_create later empties.
 */
public static String  _process_globals() throws Exception{
_m_map_informaciones_seleccionadas = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Starts the exit confirmation, used from BACK and from the last menu row.
 */
public static void  _salirapp() throws Exception{
ResumableSub_salirApp rsub = new ResumableSub_salirApp(null);
rsub.resume(processBA, null);
}
/**
 * Empty. The flows here wait on events named complete from the objects returned by _mensaje,
 * _execrequest and _descargarpedido.
 */
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Asks for confirmation. Only the positive button finishes this activity, and any other answer
 * leaves the menu open.
 */
public static class ResumableSub_salirApp extends BA.ResumableSub {
public ResumableSub_salirApp(com.daldafen.superpro.menu parent) {
this.parent = parent;
}
com.daldafen.superpro.menu parent;
int _li_ret_msgbox = 0;
boolean _resultmensaje = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_li_ret_msgbox = (int) (0);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Seguro que deseas cerrar la Aplicación?","A t e n c i ó n","question","SI","","NO"));
this.state = 7;
return;
case 7:
this.state = 1;
_resultmensaje = (Boolean) result[0];
_li_ret_msgbox = mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 1:
this.state = 6;
if ((_li_ret_msgbox==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
mostCurrent._activity.Finish();
if (true) return ;

case 6:
this.state = -1;
if (true) return ;

            }
        }
    }
}
}
