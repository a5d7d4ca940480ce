/*
 * Activity screen from which a user asks the web service to generate a supermarket order for the
 * branch selected in the menu module. Android callbacks reach named subs through processBA.
 * onCreate installs a layout and waits for its first measurement; afterFirstLayout then builds
 * activityBA, runs the globals and raises activity_create and activity_resume. Later pause,
 * resume, key and menu callbacks are raised as events. The order button runs a resumable sub that
 * confirms, sends the request, saves two parameters, shows a notice, clears the local order tables
 * and finishes the screen. Static mostCurrent names the single live instance, and each callback
 * checks it.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class generarpedidosupermercado extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing, so the next onCreate can finish it and
     * leave a single instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but neither marks the process paused nor clears
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * The instance that events go to. A real pause sets it to null, and onCreate and onResume set
     * it back. The static subs reach views through it.
     */
    public static generarpedidosupermercado mostCurrent;
    private static boolean processGlobalsRun;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * True only for the first activity_create in the process. It is given to that sub as the
	 * first-time flag and cleared right after.
	 */
	static boolean isFirst = true;
    /**
     * Set once the layout has a size, so any later WaitForLayout run stops instead of repeating
     * the creation.
     */
    static boolean afterFirstLayout;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static and survives instances, so the sub table and device scale are loaded
		// only on the first create.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.daldafen.superpro", "com.daldafen.superpro.generarpedidosupermercado");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A new instance finishes an older one that is only paused, so two instances never
			// both stay alive.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (generarpedidosupermercado).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Cleared so that no code uses the old instance's activityBA before the new one is made.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout wait is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // If another instance became current while the wait was pending, this one builds nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.daldafen.superpro", "com.daldafen.superpro.generarpedidosupermercado");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again at zero for every layout that is built.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.generarpedidosupermercado", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals and then activity globals run before activity_create, so the subs find
        // their fields created.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (generarpedidosupermercado) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create led to a pause or another instance, mostCurrent no longer matches and
		// resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (generarpedidosupermercado) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 or later the menu is invalidated through reflection, so items added in
        // activity_create appear. A failure is only printed.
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
		// Items are kept here until onCreateOptionsMenu builds the real menu entries from them.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when activity_actionbarhomeclick exists. A
            // reflection failure is printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
		// If a hook returns true, it owns the menu and nothing is added here.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// With no items, false is returned and no menu appears.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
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
			// Event names are lowercased with BA.cul, so an item whose event name is Send raises
			// send_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home id raises activity_actionbarhomeclick; other items go to the default handling.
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
    // The hook result is not used, and true always lets the menu show.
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
       // The focus event is raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title becomes the sender of the click event.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return generarpedidosupermercado.class;
	}
    /**
     * The existence of the key subs is checked on the first key event and then cached.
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
			// With a handler present, Back on API 18 or later is reported as consumed immediately
			// and handled on a later turn of the message loop. Other keys are handled in place.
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
		public boolean runDirectly(int keyCode) {
			// A null or true result means the sub took the key. For Back, a false result finishes
			// the activity; for other keys, a false result goes to the default handling.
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
			// As with key down, a null or true result marks the key as handled.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls return it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout has created _activity, or on an instance that is not
        // current, is ignored.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are closed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (generarpedidosupermercado) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (generarpedidosupermercado) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A real pause marks the process paused and clears mostCurrent, so static subs cannot
        // reach these views until resume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that no later onCreate tries to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised at once; ResumeMessage drops it if another
        	// instance is current by the time it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			generarpedidosupermercado current = mostCurrent;
			// Skipped when this instance paused again, or was replaced, before the message ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (generarpedidosupermercado) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is handed to processBA first; the hook receives only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so each permission raises
            // one event with a true or false flag.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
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
			// The measured size is fixed into the layout params before subs load views into the
			// layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			// The flag is set first, so any queued repost finds it and returns.
			mostCurrent.afterFirstLayout();
		}
	}

public static void initializeProcessGlobals() {
             try {
                // Runs on every create. An exception is wrapped and rethrown, so a failure stops
                // the screen from being built.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created empty in _globals and bound to its view when LoadLayout loads
 * generar_pedido_supermercado.
 */
public anywheresoftware.b4a.objects.LabelWrapper _lbl_info_sucursal = null;
public com.daldafen.superpro.mensajes _utilsmensaje = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("generar_pedido_supermercado",mostCurrent.activityBA);
mostCurrent._utilsmensaje._initialize(mostCurrent.activityBA);
// The branch name is read from the menu module's shared selection map, which must be filled before
// this screen opens.
mostCurrent._lbl_info_sucursal.setText(BA.ObjectToCharSequence(menu._m_map_informaciones_seleccionadas.Get((Object)("nombre_sucursal"))));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void  _btn_generar_pedido_click() throws Exception{
// Every click starts a fresh resumable sub with no parent, which runs until its first WaitFor and
// returns.
ResumableSub_btn_generar_pedido_Click rsub = new ResumableSub_btn_generar_pedido_Click(null);
rsub.resume(processBA, null);
}
/**
 * A state machine: each case does one step, sets the next state and returns at a WaitFor. The
 * complete event resumes it, with any result in result[0].
 */
public static class ResumableSub_btn_generar_pedido_Click extends BA.ResumableSub {
public ResumableSub_btn_generar_pedido_Click(com.daldafen.superpro.generarpedidosupermercado parent) {
this.parent = parent;
}
com.daldafen.superpro.generarpedidosupermercado parent;
anywheresoftware.b4a.objects.collections.Map _map_informaciones = null;
anywheresoftware.b4a.objects.collections.JSONParser _lo_jsonparse = null;
com.daldafen.superpro.funcionesws _server_ws = null;
com.daldafen.superpro.utilssys _varutils = null;
String _ls_retorno_service = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_map_informaciones = new anywheresoftware.b4a.objects.collections.Map();
_lo_jsonparse = new anywheresoftware.b4a.objects.collections.JSONParser();
_server_ws = new com.daldafen.superpro.funcionesws();
_varutils = new com.daldafen.superpro.utilssys();
_server_ws._initialize(processBA);
_varutils._initialize(processBA);
// The sub waits for the dialog's complete event and then reads the chosen button with
// _getrespuesta.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Estas Seguro que deseas Generar un Pedido con los Datos Ingresados??","A t e n c i ó n","question","SI","","NO"));
return;

case 1:
this.state = 2;
// Any answer other than the positive button shows a cancel notice and returns without a WaitFor,
// which ends the sub.
if (mostCurrent._utilsmensaje._getrespuesta()!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._utilsmensaje._mensaje("Operación Cancelada!","A t e n c i ó n","warning","Listo","","");
return;
}
_map_informaciones.Initialize();
// id_sucursal is cast to int, so a map value of 7.0 is sent as 7.
_map_informaciones.Put((Object)("id_sucursal"),(Object)((int) (BA.ObjectToNumber(menu._m_map_informaciones_seleccionadas.Get((Object)("id_sucursal"))))));
// The remaining filters are constant: movimiento_durante is 6, and the other numeric fields are 0.
_map_informaciones.Put((Object)("id_nivel1"),(Object)(0));
_map_informaciones.Put((Object)("movimiento_durante"),(Object)(6));
_map_informaciones.Put((Object)("dias_estadistica"),(Object)(0));
_map_informaciones.Put((Object)("dias_a_reponer"),(Object)(0));
_map_informaciones.Put((Object)("supermercado"),menu._m_map_informaciones_seleccionadas.Get((Object)("supermercado")));
_map_informaciones.Put((Object)("ini_file"),menu._m_map_informaciones_seleccionadas.Get((Object)("ini_file")));
_map_informaciones.Put((Object)("id_proveedor"),(Object)(0));
// The map goes out as JSON with the generar_pedido action. The complete event resumes the sub with
// a success flag in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest(_varutils._maptojson(_map_informaciones),"generar_pedido"));
return;

case 2:
this.state = 3;
// On failure the error text is shown and the sub ends, so no parameter is saved and no table is
// cleared.
if ((Boolean) result[0]==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._utilsmensaje._mensaje(_server_ws._geterror(),"E r r o r","error","Listo","","");
return;
}
_ls_retorno_service = _server_ws._getdatosws();
// A reply of 5 characters or fewer saves 0. A longer reply is parsed as a JSON object, and a
// missing solicitar_autorizacion_supervisor_salon key also saves 0. For example, a key holding 1
// saves "1".
if (_ls_retorno_service.length()>5) { 
_lo_jsonparse.Initialize(_ls_retorno_service);
_varutils._saveparametervalue("SOLICITAR_AUT_SUPERVISOR",BA.NumberToString((int) (BA.ObjectToNumber(_lo_jsonparse.NextObject().GetDefault((Object)("solicitar_autorizacion_supervisor_salon"),(Object)(0))))));
 }else {
_varutils._saveparametervalue("SOLICITAR_AUT_SUPERVISOR",BA.NumberToString(0));
 };
// The in-progress flag becomes 1 only after the request succeeds.
_varutils._saveparametervalue("PEDIDO_EN_PROCESO","1");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Pedido solicitado para que se genere, espere algunos minutos y le avisaremos cuando este listo para descargar el mismo!","L I S T O","exito","Listo","",""));
return;

case 3:
this.state = -1;
// Runs only after the notice is closed. The connection is opened if needed, then detail rows are
// deleted before header rows.
connsqlite._init(mostCurrent.activityBA);
connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos_det");
connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos");
// The screen finishes only after both local order tables are empty.
mostCurrent._activity.Finish();
return;
            }
        }
    }
}
/**
 * Called through initializeGlobals before activity_create, so the label wrapper and dialog helper
 * exist when that sub uses them.
 */
public static String  _globals() throws Exception{
mostCurrent._lbl_info_sucursal = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._utilsmensaje = new com.daldafen.superpro.mensajes();
return "";
}
/**
 * Declares the complete event that the WaitFor calls wait for; it does nothing itself.
 */
public static void  _complete(boolean _result) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}
}
