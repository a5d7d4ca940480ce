/*
 * Activity screen where a user marks entry to and exit from a branch. For entry, the button opens
 * obterqr; the scanned hash is validated by funcionesws, the JSON reply gives the branch,
 * obtenerPosicion gets a GPS fix, and a row with finalizado = 0 is inserted into the local
 * marcaciones table. For exit, the open row is found, a new fix is taken, and the row is closed.
 * The rest is activity plumbing: onCreate waits for the first layout, then afterFirstLayout builds
 * the activity BA, runs globals and raises activity_create and activity_resume, with the static
 * mostCurrent marking the live instance.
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

public class marcaciones extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Points to an instance that was paused without finishing; the next onCreate finishes it if it
     * is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public static marcaciones mostCurrent;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and kept for later instances; all the static
	 * subs below raise events and wait through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	static boolean isFirst = true;
    /**
     * Set once the layout has a measured size; WaitForLayout stops on it, so afterFirstLayout runs
     * only once per create.
     */
    static boolean afterFirstLayout;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is created only in the first onCreate of the process, which also sets the
		// device scale that layouts use.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.daldafen.superpro", "com.daldafen.superpro.marcaciones");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (marcaciones).");
				p.finish();
			}
		}
        // The activity stays marked as paused until afterFirstLayout clears the flag and raises
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Cleared until afterFirstLayout has built the new activity BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here only when startFromActivity returns true; WaitForLayout
        // then re-polls every 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only
        // mostCurrent continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.daldafen.superpro", "com.daldafen.superpro.marcaciones");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.marcaciones", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before activity globals, and both run before activity_create, so
        // _globals has already created the helpers that _activity_create initializes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (marcaciones) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later creates in the same process receive FirstTime = False.
		isFirst = false;
		// Checked again before resume so that activity_resume is raised only for the instance that
		// is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (marcaciones) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 and above; a failure is
        // printed, not thrown.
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
            // The home button is enabled only when activity_actionbarhomeclick exists, so taps on
            // it reach onOptionsItemSelected.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
		// A hook that returns true takes over the menu completely; when no items were added, false
		// keeps the menu from showing.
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event name is the item's event name lowercased, plus _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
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
    public static Class<?> getObject() {
		return marcaciones.class;
	}
    /**
     * Each flag is looked up on the first key event and cached for later events.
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
			// On API 18 and above, Back is consumed at once and handled in a posted runnable, so
			// activity_keypress runs after onKeyDown has returned.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or True result consumes the key. False on Back finishes the activity; False
			// on any other key hands it to the system.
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
			// As with keypress, a null or True result consumes the key.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause before the first layout
        // raises no events.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (marcaciones) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (marcaciones) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the pause event is still raised, but the process stays unpaused and
        // this instance stays current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Kept so that the next onCreate can finish this instance if it is still alive.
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
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted, not raised here, so it runs after onResume returns and only for
        	// this instance.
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
			marcaciones current = mostCurrent;
			// Skipped when another instance has become current or when none is current.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (marcaciones) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; one event is raised per
            // permission, so two requested permissions give two events.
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
			// The measured size is fixed into the layout params before the activity BA is built on
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

public static void initializeProcessGlobals() {
             try {
                // Delegates to main's initializeProcessGlobals by reflection; any failure is
                // rethrown as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public com.daldafen.superpro.mensajes _utilsmensaje = null;
public com.daldafen.superpro.utilssys _cls_utils_sys = null;
public com.daldafen.superpro.utilgps _cls_gps = null;
/**
 * mensajes gets the activity BA and utilssys the process BA; utilgps is left for obtenerPosicion
 * to initialize on each attempt.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("marcacion",mostCurrent.activityBA);
mostCurrent._utilsmensaje._initialize(mostCurrent.activityBA);
mostCurrent._cls_utils_sys._initialize(processBA);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Every activity create makes new helper instances, replacing those of an earlier instance.
mostCurrent._utilsmensaje = new com.daldafen.superpro.mensajes();
mostCurrent._cls_utils_sys = new com.daldafen.superpro.utilssys();
mostCurrent._cls_gps = new com.daldafen.superpro.utilgps();
return "";
}
public static String  _icobtn_entrada_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m_map = null;
// The branch comes from its QR code; obterqr calls back ObterQR_Entrada_BarcodeFound
_m_map = new anywheresoftware.b4a.objects.collections.Map();
_m_map.Initialize();
_m_map.Put((Object)("CALLBACK"),(Object)("Marcaciones"));
_m_map.Put((Object)("CALLBACKFUNCTION"),(Object)("ObterQR_Entrada_BarcodeFound"));
// CallSubDelayed2 delivers the map to obterqr's onOpen once that activity is running; the map
// names this activity and the sub to call with the scanned text.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(com.daldafen.superpro.obterqr.getObject()),"onOpen",(Object)(_m_map));
return "";
}
public static void  _obterqr_entrada_barcodefound(String _barcode) throws Exception{
// Starts the flow, which runs synchronously up to its first WaitFor and then returns.
ResumableSub_ObterQR_Entrada_BarcodeFound rsub = new ResumableSub_ObterQR_Entrada_BarcodeFound(null,_barcode);
rsub.resume(processBA, null);
}
/**
 * State machine: state holds the step to continue at, and -1 means finished. WaitFor registers
 * this sub to resume on the awaited sub's complete, with that sub's return value in result[0].
 */
public static class ResumableSub_ObterQR_Entrada_BarcodeFound extends BA.ResumableSub {
public ResumableSub_ObterQR_Entrada_BarcodeFound(com.daldafen.superpro.marcaciones parent,String _barcode) {
this.parent = parent;
this._barcode = _barcode;
}
com.daldafen.superpro.marcaciones parent;
String _barcode;
anywheresoftware.b4a.objects.collections.Map _lmap_informaciones = null;
anywheresoftware.b4a.objects.collections.JSONParser _json_parse = null;
com.daldafen.superpro.funcionesws _server_ws = null;
anywheresoftware.b4a.gps.LocationWrapper _location = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// Set before the WaitFor so that the server reply resumes the flow at case 1.
this.state = 1;
_lmap_informaciones = new anywheresoftware.b4a.objects.collections.Map();
_json_parse = new anywheresoftware.b4a.objects.collections.JSONParser();
_server_ws = new com.daldafen.superpro.funcionesws();
_server_ws._initialize(processBA);
_lmap_informaciones.Initialize();
_lmap_informaciones.Put((Object)("hash_qr"),(Object)(_barcode));
// The body is the JSON form of a map holding only hash_qr with the scanned text, sent as the
// validar_hash_qr action.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _server_ws._execrequest(mostCurrent._cls_utils_sys._maptojson(_lmap_informaciones),"validar_hash_qr"));
return;

case 1:
// Set first, so both the failure return and the position wait leave the flow ready to continue at
// case 2.
this.state = 2;
// On failure, the server's error text is appended to the message and the flow stops without
// writing a record.
if ((Boolean) result[0]==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._utilsmensaje._mensaje("Ocurrio un Error al validar el codigo QR\n"+_server_ws._geterror(),"E r r o r","error","Ok","","");
return;
}
// The branch's map: id_sucursal, nombre_sucursal, supermercado, ...
_json_parse.Initialize(_server_ws._getdatosws());
_lmap_informaciones = _json_parse.NextObject();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _obtenerposicion());
return;

case 2:
this.state = -1;
// obtenerPosicion has already shown the user why it failed, so no message is shown here and no
// record is written.
if ((Boolean) result[0]==anywheresoftware.b4a.keywords.Common.False) { 
return;
}
// The fix is read from utilgps's result map under the gps key.
_location = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.gps.LocationWrapper(), mostCurrent._cls_gps._getresult().Get((Object)("gps")));
// _initintarnal is called before _conn_sqlite_internal is used.
connsqlite._initintarnal(processBA);
// A new open record: finalizado = 0 until the exit, server = 0 until the starter sends it
connsqlite._conn_sqlite_internal.ExecNonQuery2("INSERT INTO marcaciones (id_sucursal, supermercado, fecha_hora_inicial, latitud_entrada, longitud_entrada, finalizado, server) VALUES (?, ?, ?, ?, ?, 0, 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_lmap_informaciones.Get((Object)("id_sucursal")),_lmap_informaciones.Get((Object)("supermercado")),(Object)(mostCurrent._cls_utils_sys._fechahoraactual()),(Object)(_location.getLatitude()),(Object)(_location.getLongitude())}));
mostCurrent._utilsmensaje._mensaje("Entrada marcada en "+BA.ObjectToString(_lmap_informaciones.Get((Object)("nombre_sucursal")))+"!","O K","exito","Listo","","");
return;
            }
        }
    }
}
public static void  _icobtn_salida_click() throws Exception{
ResumableSub_icobtn_salida_Click rsub = new ResumableSub_icobtn_salida_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_icobtn_salida_Click extends BA.ResumableSub {
public ResumableSub_icobtn_salida_Click(com.daldafen.superpro.marcaciones parent) {
this.parent = parent;
}
com.daldafen.superpro.marcaciones parent;
String _ls_id = "";
anywheresoftware.b4a.gps.LocationWrapper _location = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
connsqlite._initintarnal(processBA);
// ExecQuerySingleResult gives null when no row is open; if several rows are open, only one
// returned id is used.
_ls_id = connsqlite._conn_sqlite_internal.ExecQuerySingleResult("SELECT id FROM marcaciones WHERE finalizado = 0");
if (_ls_id== null) { 
mostCurrent._utilsmensaje._mensaje("No tienes ninguna Entrada abierta para marcar la Salida!","A t e n c i ó n","warning","Ok","","");
return;
}
// The id stays in _ls_id while the flow waits for the fix.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _obtenerposicion());
return;

case 1:
this.state = -1;
// A failed fix leaves the row open; obtenerPosicion has already shown the reason.
if ((Boolean) result[0]==anywheresoftware.b4a.keywords.Common.False) { 
return;
}
_location = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.gps.LocationWrapper(), mostCurrent._cls_gps._getresult().Get((Object)("gps")));
// Closes the open row with the exit time and position and sets finalizado = 1.
connsqlite._conn_sqlite_internal.ExecNonQuery2("UPDATE marcaciones SET fecha_hora_final = ?, latitud_salida = ?, longitud_salida = ?, finalizado = 1 WHERE id = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._cls_utils_sys._fechahoraactual()),(Object)(_location.getLatitude()),(Object)(_location.getLongitude()),(Object)(_ls_id)}));
mostCurrent._utilsmensaje._mensaje("Salida marcada!","O K","exito","Listo","","");
return;
            }
        }
    }
}
/**
 * Resolves to True once utilgps has a fix (read it with getResult); otherwise it shows why not and
 * resolves to False.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _obtenerposicion() throws Exception{
ResumableSub_obtenerPosicion rsub = new ResumableSub_obtenerPosicion(null);
rsub.resume(processBA, null);
// The caller receives the wrapper after the first step has started, and waits on its complete.
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_obtenerPosicion extends BA.ResumableSub {
public ResumableSub_obtenerPosicion(com.daldafen.superpro.marcaciones parent) {
this.parent = parent;
}
com.daldafen.superpro.marcaciones parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
// If resumed after it has finished, it completes with null.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}

case 0:
this.state = 1;
// Initialized again on every try, so the result holds nothing from an earlier one
mostCurrent._cls_gps._initialize(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._cls_gps._checkpermiso());
return;

case 1:
// Without location permission, the flow shows a warning and ends with False.
if ((Boolean) result[0]==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._utilsmensaje._mensaje("Debes permitir el acceso a la Ubicación para poder marcar!","A t e n c i ó n","warning","Ok","","");
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;
}
// If GPS is off, the user is asked to turn it on, and the flow waits for the dialog.
if (mostCurrent._cls_gps._gpsactivo()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 2;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("El GPS esta desactivado!\nDeseas activarlo ahora?","A t e n c i ó n","question","SI","","NO"));
return;
}
// With permission granted and GPS on, the flow waits for the fix and resumes at case 3.
this.state = 3;
mostCurrent._cls_gps._startgps();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._cls_gps._getposition());
return;

case 2:
this.state = -1;
// Even after Yes, the result is False, so the user must tap again once GPS is on.
if (mostCurrent._utilsmensaje._getrespuesta()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._cls_gps._solicitaractivaciongps();
}
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 3:
this.state = -1;
if ((Boolean) result[0]==anywheresoftware.b4a.keywords.Common.False) { 
// The failure text comes from utilgps's result under mensaje, or is the default message when that
// key is absent.
mostCurrent._utilsmensaje._mensaje(BA.ObjectToString(mostCurrent._cls_gps._getresult().GetDefault((Object)("mensaje"),(Object)("No se pudo obtener la Ubicación!\nIntente nuevamente."))),"A t e n c i ó n","warning","Ok","","");
}
// The getPosition outcome, True or False, is passed through as this sub's result.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,result[0]);
return;
            }
        }
    }
}
public static String  _process_globals() throws Exception{
return "";
}
}
