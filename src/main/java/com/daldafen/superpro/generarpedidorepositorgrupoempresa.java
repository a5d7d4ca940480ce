/*
 * Runs an Android screen where the user picks a supplier from a list the server returns, narrows
 * the list by text, chooses a section and asks a web service to generate a replenishment order.
 * The Android lifecycle methods forward to a process-wide runtime object, processBA, which raises
 * named events such as "activity_create", "activity_keypress" and "globals" that reach the static
 * underscore methods below. Creation waits for the first layout pass, resets the view fields, then
 * fetches suppliers; a list click loads that supplier's sections and switches panels; the generate
 * button confirms, sends the order request, saves flags and clears the local order tables before
 * closing. Views and lists live on the instance held in mostCurrent, while the selected supplier
 * is kept in static fields so later handlers can read it.
 */
package com.daldafen.superpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can hand menu items to this activity, and keeps at most
 * one live instance by finishing any older one in onCreate.
 */
public class generarpedidorepositorgrupoempresa extends Activity implements B4AActivity{
	/**
	 * Instance currently in front: set in onCreate and onResume and cleared in onPause unless
	 * dontPause is set; the static event handlers reach every view and list field through it.
	 */
	public static generarpedidorepositorgrupoempresa mostCurrent;
	/**
	 * Becomes true only once WaitForLayout sees a laid-out view with nonzero width; each onCreate
	 * resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event of the process has been raised, then cleared, so
	 * it is passed as the firsttime argument only once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process on the first onCreate and reused by later instances, so loaded subs
	 * and the paused state survive activity recreation.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the runtime paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    public Common __c = null;
    public SpinnerWrapper _combo_seccion = null;
    public ListViewWrapper _listview_proveedores = null;
    public EditTextWrapper _edt_buscar_proveedor = null;
    public JSONParser _json_parser = null;
    /**
     * Every supplier parsed from the server response; the search filter always reads from this
     * full list.
     */
    public List _list_proveedores = null;
    /**
     * Suppliers currently shown, added in the same order as the list view rows, so a clicked row
     * position indexes straight into this list.
     */
    public List _list_proveedores_in_listview = null;
    public funcionesws _server_ws = null;
    public mensajes _utilsmensaje = null;
    /**
     * Selected supplier name, ini_file and id are static so the generate handler can read what the
     * item click stored.
     */
    public static String _s_proveedor_selected = "";
    public static String _s_ini_file_selected = "";
    public static int _li_cod_proveedor = 0;
    /**
     * Section id to description, filled in server order after the combo's placeholder entry; the
     * generate handler searches it by description.
     */
    public Map _map_seccion = null;
    public PanelWrapper _panel_buscar_proveedores = null;
    public PanelWrapper _panel_generar = null;
    public LabelWrapper _lbl_info_sucursal = null;
    public LabelWrapper _lbl_proveedor_seleccionado = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public menu _menu = null;
    public cargarpedido _cargarpedido = null;
    public obterqr _obterqr = null;
    public connsqlite _connsqlite = null;
    public firebasemessaging _firebasemessaging = null;
    public generarpedidorepositor _generarpedidorepositor = null;
    public generarpedidosupermercado _generarpedidosupermercado = null;
    public marcaciones _marcaciones = null;
    public notificacionpush _notificacionpush = null;
    public revision_supervisor _revision_supervisor = null;
    public starter _starter = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        // processBA is null only for the first instance in the process, so subs are loaded and the
        // device scale is set just once.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.daldafen.superpro", "com.daldafen.superpro.generarpedidorepositorgrupoempresa");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (generarpedidorepositorgrupoempresa).");
				p.finish();
			}
		}
        // The runtime stays paused and without an activity context until afterFirstLayout builds
        // activityBA and raises resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when the starter helper returns true is the layout poll posted here, 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	private void afterFirstLayout() {
        // Another instance may have become current while this one waited for its first layout;
        // then this one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.daldafen.superpro", "com.daldafen.superpro.generarpedidorepositorgrupoempresa");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.generarpedidorepositorgrupoempresa", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals from main run first, then this activity's globals, which create the view
        // wrappers on mostCurrent that activity_create's layout load fills.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (generarpedidorepositorgrupoempresa) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have replaced this instance before it returns, so the check is
		// repeated before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (generarpedidorepositorgrupoempresa) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks for the options menu to be rebuilt so items added during activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Items may be added before the system first asks for the menu, so the list is created on
		// the first add.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when the app defines an
            // activity_actionbarhomeclick handler.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true has built the menu itself, so the stored items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // On newer platforms an item marked addToBar is shown in the action bar
				        // when there is room.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its lowercased event name plus "_click"; an item with event name
			// "Save" raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick; any other item goes to the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
 @Override
 public boolean onPrepareOptionsMenu(Menu menu) {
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
       // The focus event is raised only when a handler exists, avoiding a useless dispatch on each
       // focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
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
    public static Class<?> getObject() {
		return generarpedidorepositorgrupoempresa.class;
	}
    /**
     * Null until the first key event, then caching whether a handler exists so subExists runs once
     * per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // Back on API 18 and later is consumed at once and handled on a posted runnable, so
            // the handler's answer decides later whether to finish.
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
			    // Other keys are handled inline; when the handler returns false the event falls
			    // through to the default handling.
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
			// A null or true result counts as consumed; false on Back finishes the activity, which
			// is how Back on the supplier search panel closes this screen.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Key-up follows the same rule: null or true consumes the event, false lets the
			// default handling run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when afterFirstLayout never ran, so there is no created screen
        // to pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // isFinishing is reported as UserClosed, both in the log and as the activity_pause
        // argument.
        if (!dontPause)
            BA.LogInfo("** Activity (generarpedidorepositorgrupoempresa) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (generarpedidorepositorgrupoempresa) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the runtime paused and drops mostCurrent; with dontPause the
        // instance stays current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only being hidden is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        // Posting the resume as a message lets the lifecycle call return before activity_resume
        // runs.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
            // Skipped if the activity was paused again or another instance became current before
            // the message ran.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (generarpedidorepositorgrupoempresa) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The runtime sees the result first so pending callers get the data, then hooks get the
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant result of 0 is PERMISSION_GRANTED; one activity_permissionresult event is raised
        // per permission with its name and a granted flag.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    public static void initializeProcessGlobals() {
        try {
            // Calls main's initializeProcessGlobals by reflection; any failure is rethrown
            // unchecked and stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public static String  _globals() throws Exception{
// Each activity_create cycle starts from new wrappers and an empty selection, so nothing from a
// previous instance is reused.
mostCurrent._combo_seccion = new SpinnerWrapper();
mostCurrent._listview_proveedores = new ListViewWrapper();
mostCurrent._edt_buscar_proveedor = new EditTextWrapper();
mostCurrent._json_parser = new JSONParser();
mostCurrent._list_proveedores = new List();
mostCurrent._list_proveedores_in_listview = new List();
mostCurrent._server_ws = new funcionesws();
mostCurrent._utilsmensaje = new mensajes();
_s_proveedor_selected = "";
_s_ini_file_selected = "";
_li_cod_proveedor = 0;
mostCurrent._map_seccion = new Map();
mostCurrent._panel_buscar_proveedores = new PanelWrapper();
mostCurrent._panel_generar = new PanelWrapper();
mostCurrent._lbl_info_sucursal = new LabelWrapper();
mostCurrent._lbl_proveedor_seleccionado = new LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// The handler runs as a resumable sub so its waits for the server and dialogs suspend it without
// blocking the UI thread; parent is null, so fields are reached through the static mostCurrent.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine: state 0 starts, -1 ends; each WaitFor registers this object for a "complete"
 * event and returns, and the runtime calls resume again with the outcome in result[0], continuing
 * at the case set just before that return.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(generarpedidorepositorgrupoempresa parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
generarpedidorepositorgrupoempresa parent;
boolean _firsttime;
Map _m_map = null;
String _ls_informaciones = "";
utilssys _varutils = null;
boolean _retexe = false;
boolean _resultmsgbox = false;
Map _obj_proveedor = null;
JavaObject _jo = null;
BA.IterableList group25;
int index25;
int groupLen25;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_m_map = new Map();
_ls_informaciones = "";
_varutils = new utilssys();
_m_map.Initialize();
_varutils._initialize(processBA);
// The layout is loaded before the request so the list view and labels exist when results arrive.
parent.mostCurrent._activity.LoadLayout("generar_pedido_repositor_grupo_empresas",mostCurrent.activityBA);
parent.mostCurrent._server_ws._initialize(processBA);
parent.mostCurrent._list_proveedores.Initialize();
parent.mostCurrent._list_proveedores_in_listview.Initialize();
parent.mostCurrent._utilsmensaje._initialize(mostCurrent.activityBA);
parent.mostCurrent._map_seccion.Initialize();
parent.mostCurrent._lbl_info_sucursal.setText(BA.ObjectToCharSequence(menu._m_map_informaciones_seleccionadas.Get((Object)("nombre_sucursal"))));
// The request carries only ini_file from the menu's selected information, serialised to JSON, for
// example {"ini_file": value}.
_m_map.Put((Object)("ini_file"),menu._m_map_informaciones_seleccionadas.Get((Object)("ini_file")));
_ls_informaciones = _varutils._maptojson(_m_map);
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._server_ws._execrequest(_ls_informaciones,"get_proveedores_disponibles_grupo_empresas")));
this.state = 10;
return;
case 10:
this.state = 1;
// result[0] is the request's success flag, used by case 1 to choose between parsing and showing
// the error.
_retexe = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (_retexe) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._json_parser.Initialize(parent.mostCurrent._server_ws._getdatosws());
// The response is a JSON array of supplier objects; NextArray replaces the list that was
// initialised earlier.
parent.mostCurrent._list_proveedores = parent.mostCurrent._json_parser.NextArray();
// The shown list is emptied just before the fill loop so its indexes match the rows added next.
parent.mostCurrent._list_proveedores_in_listview.Initialize();
 if (true) break;

case 5:
this.state = 6;
// On failure the server error is shown and, once it is dismissed, the activity finishes without
// filling the list.
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._utilsmensaje._mensaje(parent.mostCurrent._server_ws._geterror(),"E r r o r","error","Ok","","")));
this.state = 11;
return;
case 11:
this.state = 6;
_resultmsgbox = (Boolean) result[0];
parent.mostCurrent._activity.Finish();
return;

case 6:
this.state = 9;
_obj_proveedor = new Map();
// Loop over every supplier: case 12 tests the index, case 8 adds the row and the matching entry,
// case 13 increments and goes back to case 12.
group25 = parent.mostCurrent._list_proveedores;
index25 = 0;
groupLen25 = group25.getSize();
this.state = 12;
if (true) break;

case 12:
this.state = 9;
if (index25 < groupLen25) {
this.state = 8;
_obj_proveedor = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group25.Get(index25));
}
if (true) break;

case 13:
this.state = 12;
index25++;
if (true) break;

case 8:
this.state = 13;
parent.mostCurrent._listview_proveedores.AddSingleLine(BA.ObjectToCharSequence(_obj_proveedor.Get((Object)("nombre"))));
parent.mostCurrent._list_proveedores_in_listview.Add((Object)(_obj_proveedor.getObject()));
 if (true) break;

case 9:
this.state = -1;
// Row text is styled blue at size 20 after the rows are added.
parent.mostCurrent._listview_proveedores.getSingleLineLayout().Label.setTextColor(Common.Colors.Blue);
parent.mostCurrent._listview_proveedores.getSingleLineLayout().Label.setTextSize((float) (20));
_jo = new JavaObject();
// The search box is wrapped to call the native setImeOptions, which the wrapper does not expose.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent.mostCurrent._edt_buscar_proveedor.getObject());
// 6 = EditorInfo.IME_ACTION_DONE
_jo.RunMethod("setImeOptions",new Object[]{(Object)(6)});
if (true) break;

            }
        }
    }
}
/**
 * Enter in the search box runs the same filter as the search button.
 */
public static String  _edt_buscar_proveedor_enterpressed() throws Exception{
_btn_buscar_proveedor_click();
return "";
}
public static String  _btn_buscar_proveedor_click() throws Exception{
String _ls_parter = "";
Map _obj_proveedor = null;
String _ls_descripcion_proveedor = "";
// Case-insensitive substring match on "nombre": query "LAC" becomes "lac" and keeps "Lacteos Sur"
// but drops "Bebidas"; an empty query shows every supplier.
_ls_parter = mostCurrent._edt_buscar_proveedor.getText().toLowerCase();
// Rows and the shown list are cleared together so a row position keeps indexing the right
// supplier.
mostCurrent._listview_proveedores.Clear();
mostCurrent._list_proveedores_in_listview.Clear();
if ((_ls_parter).equals("")) { 
_obj_proveedor = new Map();
{
final BA.IterableList group6 = mostCurrent._list_proveedores;
final int groupLen6 = group6.getSize()
;int index6 = 0;
;
for (; index6 < groupLen6;index6++){
_obj_proveedor = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group6.Get(index6));
mostCurrent._listview_proveedores.AddSingleLine(BA.ObjectToCharSequence(_obj_proveedor.Get((Object)("nombre"))));
mostCurrent._list_proveedores_in_listview.Add((Object)(_obj_proveedor.getObject()));
 }
};
 }else {
_obj_proveedor = new Map();
{
final BA.IterableList group12 = mostCurrent._list_proveedores;
final int groupLen12 = group12.getSize()
;int index12 = 0;
;
for (; index12 < groupLen12;index12++){
_obj_proveedor = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group12.Get(index12));
_ls_descripcion_proveedor = BA.ObjectToString(_obj_proveedor.Get((Object)("nombre")));
if (_ls_descripcion_proveedor.toLowerCase().indexOf(_ls_parter)>=0) { 
mostCurrent._listview_proveedores.AddSingleLine(BA.ObjectToCharSequence(_ls_descripcion_proveedor));
mostCurrent._list_proveedores_in_listview.Add((Object)(_obj_proveedor.getObject()));
 };
 }
};
 };
return "";
}
/**
 * The clicked position indexes _list_proveedores_in_listview, which the search keeps aligned with
 * the rows.
 */
public static void  _listview_proveedores_itemclick(int _position,Object _value) throws Exception{
ResumableSub_listView_proveedores_ItemClick rsub = new ResumableSub_listView_proveedores_ItemClick(null,_position,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_listView_proveedores_ItemClick extends BA.ResumableSub {
public ResumableSub_listView_proveedores_ItemClick(generarpedidorepositorgrupoempresa parent,int _position,Object _value) {
this.parent = parent;
this._position = _position;
this._value = _value;
}
generarpedidorepositorgrupoempresa parent;
int _position;
Object _value;
Map _map_proveedor_seleccionado = null;
Map _map_generico = null;
Map _map_parametros = null;
List _list_generica = null;
String _ls_secciones = "";
long _ll_segundos_desconectado = 0L;
String _ls_horas_desconectado = "";
String _s_datos = "";
utilssys _varutils = null;
boolean _retexecdatosprov = false;
boolean _retmsgbox = false;
Map _obj_seccion = null;
BA.IterableList group38;
int index38;
int groupLen38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_map_proveedor_seleccionado = new Map();
_map_generico = new Map();
_map_parametros = new Map();
_list_generica = new List();
_ls_secciones = "";
_ll_segundos_desconectado = 0L;
_ls_horas_desconectado = "";
_s_datos = "";
_varutils = new utilssys();
_map_parametros.Initialize();
_varutils._initialize(processBA);
_map_proveedor_seleccionado = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.mostCurrent._list_proveedores_in_listview.Get(_position));
// Name and ini_file are stored as text and the id as an int, in static fields that the generate
// handler reads later.
_s_proveedor_selected = BA.ObjectToString(_map_proveedor_seleccionado.Get((Object)("nombre")));
_s_ini_file_selected = BA.ObjectToString(_map_proveedor_seleccionado.Get((Object)("ini_file")));
parent.mostCurrent._lbl_proveedor_seleccionado.setText(BA.ObjectToCharSequence(_s_proveedor_selected));
_li_cod_proveedor = (int) (BA.ObjectToNumber(_map_proveedor_seleccionado.Get((Object)("id"))));
// Sections from a previously chosen supplier are cleared before the new ones are loaded.
parent.mostCurrent._combo_seccion.Clear();
parent.mostCurrent._map_seccion.Clear();
_map_generico.Initialize();
// The ini_file sent comes from the menu's selected information, not from the chosen supplier,
// along with the supplier id.
_map_parametros.Put((Object)("ini_file"),menu._m_map_informaciones_seleccionadas.Get((Object)("ini_file")));
_map_parametros.Put((Object)("id_proveedor"),(Object)(_li_cod_proveedor));
_s_datos = _varutils._maptojson(_map_parametros);
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._server_ws._execrequest(_s_datos,"get_datos_proveedor")));
this.state = 13;
return;
case 13:
this.state = 1;
_retexecdatosprov = (Boolean) result[0];
if (true) break;

case 1:
this.state = 4;
// A failed request shows the error without waiting and ends the sub, leaving the search panel
// visible.
if (_retexecdatosprov==Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._utilsmensaje._mensaje(parent.mostCurrent._server_ws._geterror(),"E r r o r","error","Ok","","");
return;

case 4:
this.state = 5;
// The response is one JSON object read for segundos_desconexion, horas_desconectado and the nivel1
// section list.
_ls_secciones = parent.mostCurrent._server_ws._getdatosws();
// The placeholder entry is never put in _map_seccion, so choosing it leaves the section id at 0
// when generating.
parent.mostCurrent._combo_seccion.Add("-- Todas las Secciones --");
parent.mostCurrent._json_parser.Initialize(_ls_secciones);
_map_generico = parent.mostCurrent._json_parser.NextObject();
_ll_segundos_desconectado = BA.ObjectToLongNumber(_map_generico.Get((Object)("segundos_desconexion")));
_ls_horas_desconectado = BA.ObjectToString(_map_generico.Get((Object)("horas_desconectado")));
if (true) break;

case 5:
this.state = 8;
// Warn when the branch has been offline for more than 15 minutes
if (_ll_segundos_desconectado>900) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
// Only the first five characters of horas_desconectado are shown; "02:30:15" appears as "02:30".
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._utilsmensaje._mensaje("El Supermercado se encuentra sin conexión con el servidor WEB a "+_ls_horas_desconectado.substring((int) (0),(int) (5))+" Horas/Minutos","A t e n c i ó n","warning","Continuar","","")));
this.state = 14;
return;
case 14:
this.state = 8;
_retmsgbox = (Boolean) result[0];
if (true) break;

case 8:
this.state = 9;
// nivel1 holds section objects, each read for "id" and "descripcion".
_list_generica = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _map_generico.Get((Object)("nivel1")));
if (true) break;

case 9:
this.state = 12;
_obj_seccion = new Map();
group38 = _list_generica;
index38 = 0;
groupLen38 = group38.getSize();
// Loop over the sections: case 15 tests the index, case 11 adds the section, case 16 increments.
this.state = 15;
if (true) break;

case 15:
this.state = 12;
if (index38 < groupLen38) {
this.state = 11;
_obj_seccion = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group38.Get(index38));
}
if (true) break;

case 16:
this.state = 15;
index38++;
if (true) break;

case 11:
this.state = 16;
// Map entries and combo entries after the placeholder are added in the same order from the same
// objects.
parent.mostCurrent._map_seccion.Put(_obj_seccion.Get((Object)("id")),_obj_seccion.Get((Object)("descripcion")));
parent.mostCurrent._combo_seccion.Add(BA.ObjectToString(_obj_seccion.Get((Object)("descripcion"))));
 if (true) break;

case 12:
this.state = -1;
// Switching panels moves the user from supplier search to order generation.
parent.mostCurrent._panel_buscar_proveedores.setVisible(Common.False);
parent.mostCurrent._panel_generar.setVisible(Common.True);
if (true) break;

            }
        }
    }
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back from the order panel returns to the supplier search
if (_keycode==KeyCodes.KEYCODE_BACK && mostCurrent._panel_generar.getVisible()) { 
mostCurrent._panel_buscar_proveedores.setVisible(Common.True);
mostCurrent._panel_generar.setVisible(Common.False);
return Common.True;
}
return Common.False;
}
public static void  _btn_generar_pedido_click() throws Exception{
ResumableSub_Btn_generar_pedido_Click rsub = new ResumableSub_Btn_generar_pedido_Click(null);
// Runs as a resumable sub so the confirmation dialog, the server call and the sleep can suspend
// it.
rsub.resume(processBA, null);
}
/**
 * Same state machine as above, wrapped in a try: catchState names the case to jump to on an
 * exception, and 0 means the exception is rethrown.
 */
public static class ResumableSub_Btn_generar_pedido_Click extends BA.ResumableSub {
public ResumableSub_Btn_generar_pedido_Click(generarpedidorepositorgrupoempresa parent) {
this.parent = parent;
}
generarpedidorepositorgrupoempresa parent;
Map _map_informaciones = null;
Map _lo_obj = null;
int _ln_id_sucursal = 0;
int _ln_id_nivel1 = 0;
int _li_utiliza_autorizacion_supervisor = 0;
utilssys _varutils = null;
String _ls_informaciones = "";
String _ls_retorno_service = "";
JSONParser _lo_jsonparse = null;
int _li_ret_msgbox = 0;
int step9;
int limit9;
int _i = 0;
boolean _resultmensaje = false;
boolean _retexec = false;
boolean _retmsgbox = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_map_informaciones = new Map();
_lo_obj = new Map();
_ln_id_sucursal = 0;
_ln_id_nivel1 = 0;
_li_utiliza_autorizacion_supervisor = 0;
_varutils = new utilssys();
_ls_informaciones = "";
_ls_retorno_service = "";
_lo_jsonparse = new JSONParser();
_li_ret_msgbox = 0;
_varutils._initialize(processBA);
_map_informaciones.Initialize();
if (true) break;

case 1:
this.state = 8;
step9 = 1;
// Loops over map indexes 0 to size minus 1 in steps of 1; with 3 sections limit9 is 2 and _i takes
// 0, 1 and 2; case 33 tests and case 34 increments.
limit9 = (int) (parent.mostCurrent._map_seccion.getSize()-1);
_i = (int) (0) ;
this.state = 33;
if (true) break;

case 33:
this.state = 8;
if (step9 > 0 && _i <= limit9 || step9 < 0 && _i >= limit9) this.state = 3;
if (true) break;

case 34:
this.state = 33;
_i = ((int)(0 + _i + step9)) ;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// Compares the description at index _i with the combo's selected text; on a match the key at the
// same index becomes the section id, and with no match the id stays 0.
if ((parent.mostCurrent._map_seccion.GetValueAt(_i)).equals(parent.mostCurrent._combo_seccion.getSelectedItem())) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_ln_id_nivel1 = (int) (BA.ObjectToNumber(parent.mostCurrent._map_seccion.GetKeyAt(_i)));
// Section found: leave the loop
this.state = 8;
 if (true) break;

case 7:
this.state = 34;
if (true) break;

case 8:
this.state = 9;
// The branch id comes from the information the menu screen stored, not from this screen.
_ln_id_sucursal = (int) (BA.ObjectToNumber(menu._m_map_informaciones_seleccionadas.Get((Object)("id_sucursal"))));
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._utilsmensaje._mensaje("Estas Seguro que deseas Generar un Pedido con los Datos Ingresados??","A t e n c i ó n","question","SI","","NO")));
this.state = 35;
return;
case 35:
this.state = 9;
_resultmensaje = (Boolean) result[0];
// The pressed button is read from the message helper and compared with POSITIVE; any other answer
// cancels.
_li_ret_msgbox = parent.mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 9:
this.state = 32;
if (_li_ret_msgbox==Common.DialogResponse.POSITIVE) { 
this.state = 11;
}else {
this.state = 31;
}if (true) break;

case 11:
this.state = 12;
// The payload combines the branch, section and the supplier stored by the item click; the supplier
// name goes under "supermercado".
_map_informaciones.Put((Object)("id_sucursal"),(Object)(_ln_id_sucursal));
_map_informaciones.Put((Object)("id_nivel1"),(Object)(_ln_id_nivel1));
_map_informaciones.Put((Object)("movimiento_durante"),(Object)(6));
_map_informaciones.Put((Object)("dias_estadistica"),(Object)(0));
_map_informaciones.Put((Object)("dias_a_reponer"),(Object)(0));
_map_informaciones.Put((Object)("supermercado"),(Object)(_s_proveedor_selected));
_map_informaciones.Put((Object)("ini_file"),(Object)(_s_ini_file_selected));
_map_informaciones.Put((Object)("id_proveedor"),(Object)(_li_cod_proveedor));
_ls_informaciones = _varutils._maptojson(_map_informaciones);
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._server_ws._execrequest(_ls_informaciones,"generar_pedido")));
this.state = 36;
return;
case 36:
this.state = 12;
_retexec = (Boolean) result[0];
if (true) break;

case 12:
this.state = 29;
if (_retexec) { 
this.state = 14;
}else {
this.state = 28;
}if (true) break;

case 14:
this.state = 15;
_ls_retorno_service = parent.mostCurrent._server_ws._getdatosws();
if (true) break;

case 15:
this.state = 20;
// A reply longer than 5 characters is parsed as a JSON object; shorter replies such as "" or "{}"
// save the supervisor flag as 0.
if (_ls_retorno_service.length()>5) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
_lo_jsonparse.Initialize(_ls_retorno_service);
_lo_obj = _lo_jsonparse.NextObject();
// GetDefault gives 0 when the reply has no solicitar_autorizacion_supervisor_salon key.
_li_utiliza_autorizacion_supervisor = (int) (BA.ObjectToNumber(_lo_obj.GetDefault((Object)("solicitar_autorizacion_supervisor_salon"),(Object)(0))));
_varutils._saveparametervalue("SOLICITAR_AUT_SUPERVISOR",BA.NumberToString(_li_utiliza_autorizacion_supervisor));
 if (true) break;

case 19:
this.state = 20;
_varutils._saveparametervalue("SOLICITAR_AUT_SUPERVISOR",BA.NumberToString(0));
 if (true) break;

case 20:
this.state = 21;
// PEDIDO_EN_PROCESO is set to "1" on both branches, before the success message is shown.
_varutils._saveparametervalue("PEDIDO_EN_PROCESO","1");
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._utilsmensaje._mensaje("Pedido solicitado para que se genere, espere algunos minutos y le avisaremos cuando este listo para descargar el mismo!","L I S T O","exito","Listo","","")));
this.state = 37;
return;
case 37:
this.state = 21;
_retmsgbox = (Boolean) result[0];
// The database is opened and the transaction begun before the protected block, so case 26 can
// always end it.
connsqlite._init(mostCurrent.activityBA);
connsqlite._conn_sqlite.BeginTransaction();
if (true) break;

case 21:
this.state = 26;
// From here exceptions jump to case 25, which logs the message and skips TransactionSuccessful, so
// ending the transaction rolls the deletes back.
this.catchState = 25;
this.state = 23;
if (true) break;

case 23:
this.state = 26;
this.catchState = 25;
// Clear the locally stored orders
connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos_det");
// Detail rows are deleted before their header rows, inside the same transaction.
connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mmob_pedidos");
connsqlite._conn_sqlite.TransactionSuccessful();
 if (true) break;

case 25:
this.state = 26;
this.catchState = 0;
Common.LogImpl("011730993",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 if (true) break;

case 26:
this.state = 29;
this.catchState = 0;
connsqlite._conn_sqlite.EndTransaction();
// After the transaction ends the sub waits 200 ms before finishing the activity.
Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 38;
return;
case 38:
this.state = 29;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 28:
this.state = 29;
// A failed order request shows the server error without waiting and leaves the screen open.
parent.mostCurrent._utilsmensaje._mensaje(parent.mostCurrent._server_ws._geterror(),"E r r o r","error","Listo","","");
 if (true) break;

case 29:
this.state = 32;
 if (true) break;

case 31:
this.state = 32;
// Any dialog answer other than the positive button ends here without contacting the server.
parent.mostCurrent._utilsmensaje._mensaje("Operación Cancelada!","A t e n c i ó n","warning","Listo","","");
 if (true) break;

case 32:
this.state = -1;
if (true) break;

            }
        }
    }
    catch (Exception e45) {
// Without an active handler the exception propagates; otherwise it is stored for LastException and
// the loop continues at catchState.
if (catchState == 0)
    throw e45;

    state = catchState;
    processBA.setLastException(e45);}
    }
}
}
public static void  _complete(boolean _completed) throws Exception{
}

    /**
     * Polls every 5 ms until the root layout has a nonzero width, pins its size to the measured
     * width and height, then runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            // The flag stops a second run after afterFirstLayout has already been triggered for
            // this onCreate.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The measured size is written into the layout params so later layout passes keep the
            // same dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
