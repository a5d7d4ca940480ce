/*
 * Loads order quantities product by product into a local SQLite table of order lines
 * (mmob_pedidos_det). The lifecycle methods at the top create the BA runtime objects, wait for the
 * first layout, then raise activity_create. That event fills the state and family filters and
 * calls loadItems. loadItems builds one query from the code field, the two spinners and the sort
 * radios, installs the result as g_cursor_list, and the list draws each row from that cursor
 * through fillItemsLista. Tapping a row opens the edit panel through loadRecordEdit, which stores
 * the row key in g_n_primario_selected; confirming writes the fields back under that key and
 * reloads the list.
 */
package com.daldafen.superpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The activity keeps one BA for the whole process (processBA) and one per instance (activityBA).
 * Events are raised by name through them and reach the static underscore methods further down,
 * which work on the views of mostCurrent, so those handlers need a live, laid-out instance.
 */
public class cargarpedido extends android.app.Activity implements B4AActivity{
	/**
	 * The instance that event handlers act on. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set, so a handler that runs while the activity is paused finds null.
	 */
	public static cargarpedido mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width and run afterFirstLayout. onCreate
	 * resets it so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag. afterFirstLayout clears it after raising
	 * that event, so it is true only for the first instance created in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused by every later instance; the static
	 * handlers start their resumable subs on it.
	 */
	public static BA processBA;
	/**
	 * Built in afterFirstLayout, so it is null between onCreate and the first layout; onResume
	 * relies on that null to skip posting a resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive, so an older copy of this screen does not stay open behind the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * Record type with an initialized flag and one int key. IsInitialized reads true only after
     * Initialize, which also sets the key to 0; toString prints the fields through
     * BA.TypeToString.
     */
    public static class _rowproductolist{
public boolean IsInitialized;
public int n_m_primario;
public void Initialize() {
IsInitialized = true;
n_m_primario = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public com.daldafen.superpro.utilssys _cls_utils_sys = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _lista_de_productos = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _g_cursor_list = null;
/**
 * Key (primario) of the order line open in the edit panel. loadRecordEdit writes it and the UPDATE
 * in btn_confirmar_edicion_click uses it as its WHERE key; it stays 0 until a row has been opened.
 */
public static int _g_n_primario_selected = 0;
public anywheresoftware.b4a.objects.IME _cfg_conf_teclado = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_salon = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_deposito = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_a_pedir = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_cantidad_gerente = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_observacion = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_barra = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_codigo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_uxb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_descripcion = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_precio = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_vta_periodo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_fecha_ult_vta = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_stock_pc = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_fecha_ult_compra = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_cant_ult_compra = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_vta_desde_ult_compra = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_dias_de_stock = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_view_sugerido = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_listado = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_editar = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_filtros = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_total = null;
public com.AB.ABZxing.ABZxing _cls_barcodereader = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_codigo = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _combo_estado = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _combo_familia = null;
/**
 * Family ids mapped to names. It is filled in the same order as combo_familia, so a spinner
 * position can be turned into an id with GetKeyAt; key 0 stands for all families.
 */
public anywheresoftware.b4a.objects.collections.Map _map_familias = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_ordenar = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radio_ordenar_descripcion = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radio_ordenar_dias_stock = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radio_ordenar_sugerido = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radio_por_defecto = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_order_descripcion = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_order_sugerido = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_order_dias_stock = null;
/**
 * Sort direction flags for the three sortable columns: false makes loadItems append ASC and true
 * makes it append DESC. They are static, so they keep their value between handler calls until
 * _globals sets them back to false.
 */
public static boolean _b_order_descripcion = false;
public static boolean _b_order_sugerido = false;
public static boolean _b_order_dias_stock = false;
public com.daldafen.superpro.mensajes _utilsmensaje = null;
/**
 * Answer to the close confirmation, read from utilsmensaje after its dialog completes and compared
 * with DialogResponse.POSITIVE.
 */
public static int _li_msgbox = 0;
public b4a.example.dateutils _dateutils = null;
public com.daldafen.superpro.main _main = null;
public com.daldafen.superpro.menu _menu = null;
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
     * Posted by onResume so that activity_resume is raised after the current message is handled.
     * It holds the activity weakly and drops the event if another instance has become current in
     * the meantime.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            cargarpedido mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (cargarpedido) Resume **");
            if (mc != mostCurrent)
                return;
		    // The handler is raised with the activity wrapper as sender.
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set first, so anything that runs during creation sees this instance as current.
        mostCurrent = this;
		// First instance in the process: the process BA is created, handler subs are loaded from
		// this class, and the screen density is handed to BALayout for dip scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.daldafen.superpro", "com.daldafen.superpro.cargarpedido");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (cargarpedido).");
				p.finish();
			}
		}
        // Events are held as paused until afterFirstLayout has created the activity BA and raised
        // activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The title feature and the fullscreen flags are set before setContentView, because
		// Android rejects requestFeature once content has been added.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // Drops the link to an earlier instance's activity BA until afterFirstLayout sets the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the layout wait is scheduled here after 5 ms;
        // otherwise wl has already been handed to the helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a real width, then copies the measured size into
	 * the layout params and runs afterFirstLayout once for this instance. It stops quietly if the
	 * flag is already set or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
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
	 * Order matters here. The activity BA and ActivityWrapper are made first, then the process
	 * globals and _globals create the view wrappers, and only then is activity_create raised,
	 * whose LoadLayout binds those wrappers. The resume steps at the end run only if this is still
	 * the current instance.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.daldafen.superpro", "com.daldafen.superpro.cargarpedido");
        
        // The process BA holds the new activity BA weakly, so it does not keep a finished activity
        // alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each new layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity and the wrapper is rebuilt for
        // it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.cargarpedido", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (cargarpedido) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first creation so later instances receive firstTime false.
		isFirst = false;
		// If this instance stopped being current while activity_create ran, the resume steps are
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (cargarpedido) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the menu is rebuilt from the items
        // added during creation; the SDK check keeps the call off API levels below 11, and
        // failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items added before onCreateOptionsMenu runs; the list is created on first use.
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
                    // Items flagged addToBar are asked to appear on the action bar; this call is
                    // also made by reflection and its failures are only printed.
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with the runtime's locale so they match handler names; a
			// click raises the name plus "_click" with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home button maps to activity_actionbarhomeclick; other items are handled by their
        // own click listeners.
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
        // Returning true keeps the menu shown after the hook has adjusted it.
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
       // The event is raised only when a handler for it exists.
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
    /**
     * Lets the runtime look up this activity's class.
     */
    public static Class<?> getObject() {
		return cargarpedido.class;
	}
    /**
     * Cached subExists results, looked up on the first key event and reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before the activity_keypress handler sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above Back is handled in a later message rather than inside onKeyDown,
			// and is reported as consumed at once; runDirectly can still finish the activity from
			// there.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// Other keys are handled at once; false from runDirectly lets the default key
				// handling run.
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
		 * Maps the activity_keypress answer to key handling: null or true consumes the key, false
		 * on Back finishes the activity, and false on any other key passes it on.
		 * _activity_keypress below returns True for Back after starting the close confirmation, so
		 * Back does not close this screen by itself.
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
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Does nothing before the first layout (no _activity yet) or for an instance that is no
        // longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause is raised with the finishing flag
		// as its UserClosed argument.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (cargarpedido) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (cargarpedido) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared, so
        // handlers that arrive now find no instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so a later onCreate can close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is no longer a candidate for previousOne.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // The resumed instance becomes current again before any handler runs.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      android.content.Intent data) {
		// The process BA routes the result to whatever started the request; the hook receives the
		// request and result codes but not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which lands in _globals and replaces every view and helper wrapper
     * of the current instance with a fresh one.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission is raised as its own activity_permissionresult event, with granted set
        // when its result equals 0, the PackageManager.PERMISSION_GRANTED value.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Runs initializeProcessGlobals of the class named main in the app package by reflection; any
     * failure, including a missing class, is rethrown as a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * Runs as a resumable sub: resume returns at the first Sleep and the runtime calls it again with
 * the saved state when the wait ends. parent is null here, but parent.mostCurrent still resolves
 * because mostCurrent is static.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * States: 0 prepares the screen and the family query, 1, 5, 3 and 6 loop over the family rows, 4
 * shows the progress dialog and sleeps, 9 loads the list and 7 ends.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.daldafen.superpro.cargarpedido parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.daldafen.superpro.cargarpedido parent;
boolean _firsttime;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor_query = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int _i = 0;
int step7;
int limit7;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The database helper is set up before the DELETE and the family query below, which use its
// connection.
parent.mostCurrent._cls_utils_sys._initialize(processBA);
parent.mostCurrent._connsqlite._init(mostCurrent.activityBA);
parent.mostCurrent._utilsmensaje._initialize(mostCurrent.activityBA);
_cursor_query = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// LoadLayout binds the layout's views to the wrapper fields created in _globals, so the view calls
// after it act on real views.
parent.mostCurrent._activity.LoadLayout("Pedido",mostCurrent.activityBA);
parent.mostCurrent._cfg_conf_teclado.Initialize(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
// TYPE_TEXT_FLAG_NO_SUGGESTIONS
parent.mostCurrent._edt_codigo.setInputType(524288);
parent.mostCurrent._lista_de_productos.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Each row uses the PRODUCTOS_LIST layout at 70 dip; loadLayoutLista builds the row and
// fillItemsLista fills it from g_cursor_list.
parent.mostCurrent._lista_de_productos.AddLayout("PRODUCTOS_LIST","loadLayoutLista","fillItemsLista",anywheresoftware.b4a.keywords.Common.DipToCurrent(70),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lista_de_productos.setDividerHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(1));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// A black drawable with corner radius 0 draws the 1 dip divider between rows.
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Black,(int) (0));
parent.mostCurrent._lista_de_productos.setDividerDrawable((android.graphics.drawable.Drawable)(_cd.getObject()));
parent.mostCurrent._lista_de_productos.setAnimationCleaner(anywheresoftware.b4a.keywords.Common.False);
// The order of these entries gives the spinner positions 0, 1 and 2 that loadItems turns into the
// editado filters 3 (all), 0 and 1.
parent.mostCurrent._combo_estado.Add("Todos");
parent.mostCurrent._combo_estado.Add("Pendientes");
parent.mostCurrent._combo_estado.Add("Cargados");
// Removes families that no order line refers to, so the family filter lists only families that
// have products.
parent.mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("DELETE FROM mov_nivel1 WHERE id NOT IN (SELECT cod_seccion FROM mmob_pedidos_det)");
_cursor_query = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursor_query = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(parent.mostCurrent._connsqlite._conn_sqlite.ExecQuery("SELECT id,descripcion FROM mov_nivel1")));
parent.mostCurrent._map_familias.Initialize();
parent.mostCurrent._map_familias.Clear();
// The spinner and the map both start with the "all" entry at position 0, keyed 0, which loadItems
// reads as no family filter.
parent.mostCurrent._combo_familia.Add("-- Todo --");
parent.mostCurrent._map_familias.Put((Object)(0),(Object)(""));
if (true) break;

case 1:
//for
this.state = 4;
step7 = 1;
// Row indices run from 0 to rowCount-1: with 3 families the limit is 2 and i takes 0, 1 and 2;
// with none the limit is -1 and state 5 leaves the loop at once.
limit7 = (int) (_cursor_query.getRowCount()-1);
_i = (int) (0) ;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
// Spinner and map grow in step: rows with ids 7 and 9 become positions 1 and 2, and GetKeyAt(2)
// returns 9. This relies on each id appearing once in mov_nivel1.
_cursor_query.setPosition(_i);
parent.mostCurrent._combo_familia.Add(_cursor_query.GetString("descripcion"));
parent.mostCurrent._map_familias.Put((Object)(_cursor_query.GetInt("id")),(Object)(_cursor_query.GetString("descripcion")));
 if (true) break;

case 6:
this.state = 5;
_i = _i + step7;
if (true) break;

case 4:
this.state = 7;
_cursor_query.Close();
// A non-cancellable progress dialog is shown, then the 100 ms Sleep hands control back to the
// message loop so the dialog can appear before the query runs.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Cargando Productos..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 9;
return;
case 9:
this.state = 7;
// loadItems runs its query and fills the list before its own first Sleep, so the dialog is hidden
// after the rows are in place.
_loaditems();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 5:
//for
this.state = 4;
// The loop test covers either step sign; the step is 1 here, so the loop runs while i is at most
// the limit.
if ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)) this.state = 3;
if (true) break;

case 7:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Back starts the close confirmation and is consumed; any other key returns False, which passes it
 * on.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_salirpantalla();
return anywheresoftware.b4a.keywords.Common.True;
 }
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// On a user close the list cursor is closed; on other pauses it stays open because the list still
// reads from it.
if (_userclosed && mostCurrent._g_cursor_list.IsInitialized()) { 
mostCurrent._g_cursor_list.Close();
 }
return "";
}
public static String  _activity_resume() throws Exception{
// The manager quantity field is disabled each time the screen is shown; loadRecordEdit still fills
// it and the confirm handler still saves its value.
mostCurrent._edt_cantidad_gerente.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Resumable: below API 29 the ABZxing reader is used, which needs the external ZXing app; from 29
 * on the obterqr module is opened and calls back into this activity with the result.
 */
public static void  _btn_barcode_reader_click() throws Exception{
ResumableSub_Btn_barcode_reader_Click rsub = new ResumableSub_Btn_barcode_reader_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Btn_barcode_reader_Click extends BA.ResumableSub {
public ResumableSub_Btn_barcode_reader_Click(com.daldafen.superpro.cargarpedido parent) {
this.parent = parent;
}
com.daldafen.superpro.cargarpedido parent;
boolean _resultmsgbox = false;
String _furi = "";
anywheresoftware.b4a.objects.IntentWrapper _market = null;
anywheresoftware.b4a.objects.collections.Map _m_map = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 10;
if (mostCurrent._main._p_device.getSdkVersion()<29) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//if
this.state = 7;
// When the ZXing package is missing, the user is warned, the store page for that package is opened
// with an ACTION_VIEW intent, and the sub returns without scanning.
if (mostCurrent._cls_utils_sys._paqueteinstalado("com.google.zxing.client.android")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._utilsmensaje._mensaje("Debes Instalar una Aplicación de Terceros (ZXING) para poder utilizar la Cámara del telefono como Lector de Barras","A t e n c i ó n","warning","Ok","",""));
this.state = 11;
return;
case 11:
this.state = 7;
_resultmsgbox = (Boolean) result[0];
_furi = "";
_furi = "market://details?id=com.google.zxing.client.android";
_market = new anywheresoftware.b4a.objects.IntentWrapper();
_market.Initialize(_market.ACTION_VIEW,_furi);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_market.getObject()));
return;

case 7:
this.state = 10;
// The scan result comes back through cls_barcodereader_barcodefound.
mostCurrent._cls_barcodereader.ABGetBarcode(mostCurrent.activityBA,"cls_barcodereader","");
if (true) break;

case 9:
this.state = 10;
_m_map = new anywheresoftware.b4a.objects.collections.Map();
_m_map.Initialize();
// Options for obterqr: scan linear barcodes and report the result to ObterQR_BarcodeFound in
// CargarPedido. CallSubDelayed2 calls onOpen on that module once the current event has finished.
_m_map.Put((Object)("LINEAR_BARCODE"),(Object)(1));
_m_map.Put((Object)("CALLBACK"),(Object)("CargarPedido"));
_m_map.Put((Object)("CALLBACKFUNCTION"),(Object)("ObterQR_BarcodeFound"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._obterqr.getObject()),"onOpen",(Object)(_m_map));
if (true) break;

case 10:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Returns to the list without saving; the fields keep what was typed until the next loadRecordEdit
 * refills them.
 */
public static String  _btn_cancelar_edicion_click() throws Exception{
mostCurrent._panel_listado.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panel_editar.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cfg_conf_teclado.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Saves the edit panel into the selected order line; fields holding non-numeric text make
 * Double.parseDouble throw before anything is written.
 */
public static String  _btn_confirmar_edicion_click() throws Exception{
String _s_obs_record = "";
int _ln_salon = 0;
int _ln_deposito = 0;
int _ln_pedido = 0;
int _ln_cantidad_gerente = 0;
_s_obs_record = mostCurrent._edt_observacion.getText();
// The int casts truncate decimals, so "12.7" is saved as 12.
// An emptied field counts as 0.
_ln_salon = mostCurrent._edt_salon.getText().equals("") ? 0 : (int)(Double.parseDouble(mostCurrent._edt_salon.getText()));
_ln_deposito = mostCurrent._edt_deposito.getText().equals("") ? 0 : (int)(Double.parseDouble(mostCurrent._edt_deposito.getText()));
_ln_pedido = mostCurrent._edt_a_pedir.getText().equals("") ? 0 : (int)(Double.parseDouble(mostCurrent._edt_a_pedir.getText()));
_ln_cantidad_gerente = mostCurrent._edt_cantidad_gerente.getText().equals("") ? 0 : (int)(Double.parseDouble(mostCurrent._edt_cantidad_gerente.getText()));
// Salon, a pedir or gerente values above 10000 stop the save with an error: 10000 is accepted,
// 10001 is rejected, nothing is written and the edit panel stays open.
if (_ln_salon>10000 || _ln_pedido>10000 || _ln_cantidad_gerente>10000) { 
mostCurrent._utilsmensaje._mensaje("Las cantidades no pueden ser superiores a 10.000!","E r r o r","error","OK","","");
return "";
 }
// Marks the line as edited (editado = 1), so the Cargados filter and the edited row colour pick it
// up; g_n_primario_selected, set by loadRecordEdit, selects the row.
mostCurrent._connsqlite._conn_sqlite.ExecNonQuery2("UPDATE mmob_pedidos_det SET editado = 1, cantidad_ped = ?, salon = ?, deposito = ?, obs = ?, cantidad_gerente = ? WHERE primario = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ln_pedido),(Object)(_ln_salon),(Object)(_ln_deposito),(Object)(_s_obs_record),(Object)(_ln_cantidad_gerente),(Object)(_g_n_primario_selected)}));
// The code filter is cleared before the reload, so the list comes back with only the spinner
// filters applied.
mostCurrent._edt_codigo.setText(BA.ObjectToCharSequence(""));
mostCurrent._panel_listado.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panel_editar.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loaditems();
mostCurrent._cfg_conf_teclado.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Opens the filter panel, closing the sort panel first, and slides it to the list's left edge over
 * 500 ms. The list is disabled while the panel is open so taps do not reach the rows underneath.
 */
public static String  _btn_filtro_click() throws Exception{
if (mostCurrent._panel_ordenar.getVisible()) { 
_btn_ocultar_orden_click();
 }
mostCurrent._panel_filtros.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panel_filtros.SetLayoutAnimated((int) (500),mostCurrent._panel_listado.getLeft(),mostCurrent._panel_filtros.getTop(),mostCurrent._panel_filtros.getWidth(),mostCurrent._panel_filtros.getHeight());
mostCurrent._lista_de_productos.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Resumable: the sub sleeps 505 ms after starting the 500 ms slide, so the panel is hidden and the
 * list enabled again only after the animation has ended. The target left is the list's left minus
 * the panel width minus 150; with the list at 0 and a 300 px panel it is -450.
 */
public static void  _btn_ocultar_filtro_click() throws Exception{
ResumableSub_Btn_ocultar_filtro_Click rsub = new ResumableSub_Btn_ocultar_filtro_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Btn_ocultar_filtro_Click extends BA.ResumableSub {
public ResumableSub_Btn_ocultar_filtro_Click(com.daldafen.superpro.cargarpedido parent) {
this.parent = parent;
}
com.daldafen.superpro.cargarpedido parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Slides the panel out to the left before hiding it
mostCurrent._panel_filtros.SetLayoutAnimated((int) (500),(int) (mostCurrent._panel_listado.getLeft()-(mostCurrent._panel_filtros.getWidth()+150)),mostCurrent._panel_filtros.getTop(),mostCurrent._panel_filtros.getWidth(),mostCurrent._panel_filtros.getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500+5));
this.state = 5;
return;
case 5:
this.state = 1;
mostCurrent._panel_filtros.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lista_de_productos.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 1:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Same slide-out and delayed hide as the filter panel, for the sort panel.
 */
public static void  _btn_ocultar_orden_click() throws Exception{
ResumableSub_Btn_ocultar_orden_Click rsub = new ResumableSub_Btn_ocultar_orden_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Btn_ocultar_orden_Click extends BA.ResumableSub {
public ResumableSub_Btn_ocultar_orden_Click(com.daldafen.superpro.cargarpedido parent) {
this.parent = parent;
}
com.daldafen.superpro.cargarpedido parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Slides the panel out to the left before hiding it
mostCurrent._panel_ordenar.SetLayoutAnimated((int) (500),(int) (mostCurrent._panel_listado.getLeft()-(mostCurrent._panel_ordenar.getWidth()+150)),mostCurrent._panel_ordenar.getTop(),mostCurrent._panel_ordenar.getWidth(),mostCurrent._panel_ordenar.getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500+5));
this.state = 5;
return;
case 5:
this.state = 1;
mostCurrent._panel_ordenar.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lista_de_productos.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 1:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Opens the sort panel, closing the filter panel first, and disables the list while it is shown.
 */
public static String  _btn_ordenar_click() throws Exception{
if (mostCurrent._panel_filtros.getVisible()) { 
_btn_ocultar_filtro_click();
 }
mostCurrent._panel_ordenar.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panel_ordenar.SetLayoutAnimated((int) (500),mostCurrent._panel_listado.getLeft(),mostCurrent._panel_ordenar.getTop(),mostCurrent._panel_ordenar.getWidth(),mostCurrent._panel_ordenar.getHeight());
mostCurrent._lista_de_productos.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Scanner result from ABZxing: the barcode becomes the filter text and the list is reloaded with
 * it.
 */
public static String  _cls_barcodereader_barcodefound(String _data,String _format) throws Exception{
mostCurrent._edt_codigo.setText(BA.ObjectToCharSequence(_data));
_loaditems();
return "";
}
/**
 * Choosing a state reloads the list with the new editado filter and closes the filter panel.
 */
public static String  _combo_estado_itemclick(int _position,Object _value) throws Exception{
_loaditems();
_btn_ocultar_filtro_click();
return "";
}
/**
 * Choosing a family reloads the list with the new cod_seccion filter and closes the filter panel.
 */
public static String  _combo_familia_itemclick(int _position,Object _value) throws Exception{
_loaditems();
_btn_ocultar_filtro_click();
return "";
}
/**
 * Resumable: when the field gains focus the cursor moves to the start, and 150 ms later the whole
 * text is selected so typing replaces the value. Losing focus does nothing.
 */
public static void  _edt_a_pedir_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Edt_a_pedir_FocusChanged rsub = new ResumableSub_Edt_a_pedir_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Edt_a_pedir_FocusChanged extends BA.ResumableSub {
public ResumableSub_Edt_a_pedir_FocusChanged(com.daldafen.superpro.cargarpedido parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
com.daldafen.superpro.cargarpedido parent;
boolean _hasfocus;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._edt_a_pedir.setSelectionStart((int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (150));
this.state = 5;
return;
case 5:
this.state = 4;
mostCurrent._edt_a_pedir.SelectAll();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Same select-on-focus steps as edt_a_pedir_focuschanged, for the manager quantity field.
 */
public static void  _edt_cantidad_gerente_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Edt_cantidad_gerente_FocusChanged rsub = new ResumableSub_Edt_cantidad_gerente_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Edt_cantidad_gerente_FocusChanged extends BA.ResumableSub {
public ResumableSub_Edt_cantidad_gerente_FocusChanged(com.daldafen.superpro.cargarpedido parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
com.daldafen.superpro.cargarpedido parent;
boolean _hasfocus;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._edt_cantidad_gerente.setSelectionStart((int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (150));
this.state = 5;
return;
case 5:
this.state = 4;
mostCurrent._edt_cantidad_gerente.SelectAll();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Enter in the code field runs the search.
 */
public static String  _edt_codigo_enterpressed() throws Exception{
_loaditems();
return "";
}
/**
 * Same select-on-focus steps as edt_a_pedir_focuschanged, for the code field, so a new scan or
 * entry replaces the old text.
 */
public static void  _edt_codigo_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Edt_codigo_FocusChanged rsub = new ResumableSub_Edt_codigo_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Edt_codigo_FocusChanged extends BA.ResumableSub {
public ResumableSub_Edt_codigo_FocusChanged(com.daldafen.superpro.cargarpedido parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
com.daldafen.superpro.cargarpedido parent;
boolean _hasfocus;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._edt_codigo.setSelectionStart((int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (150));
this.state = 5;
return;
case 5:
this.state = 4;
mostCurrent._edt_codigo.SelectAll();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Same select-on-focus steps as edt_a_pedir_focuschanged, for the deposito field.
 */
public static void  _edt_deposito_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Edt_deposito_FocusChanged rsub = new ResumableSub_Edt_deposito_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Edt_deposito_FocusChanged extends BA.ResumableSub {
public ResumableSub_Edt_deposito_FocusChanged(com.daldafen.superpro.cargarpedido parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
com.daldafen.superpro.cargarpedido parent;
boolean _hasfocus;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._edt_deposito.setSelectionStart((int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (150));
this.state = 5;
return;
case 5:
this.state = 4;
mostCurrent._edt_deposito.SelectAll();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Same select-on-focus steps as edt_a_pedir_focuschanged, for the salon field.
 */
public static void  _edt_salon_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Edt_salon_FocusChanged rsub = new ResumableSub_Edt_salon_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Edt_salon_FocusChanged extends BA.ResumableSub {
public ResumableSub_Edt_salon_FocusChanged(com.daldafen.superpro.cargarpedido parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
com.daldafen.superpro.cargarpedido parent;
boolean _hasfocus;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._edt_salon.setSelectionStart((int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (150));
this.state = 5;
return;
case 5:
this.state = 4;
mostCurrent._edt_salon.SelectAll();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Fills one row panel for list position index by reading g_cursor_list at that row, so the cursor
 * must be the one whose row count was given to BulkAddItems. Views are taken by position in
 * template_row_producto_list: 0 description, 1 barcode, 2 stock, 3 suggested, 4 hidden key, 5
 * stock caption.
 */
public static String  _fillitemslista(long _index,String _panelname,anywheresoftware.b4a.objects.PanelWrapper _pnllist,int _width) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl_temp = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_temp_barcode = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_temp_stock = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_temp_sugerido = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_temp_primario = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_temp_caja = null;
_lbl_temp = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_temp_barcode = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_temp_stock = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_temp_sugerido = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_temp_primario = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_temp_caja = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._g_cursor_list.setPosition((int) (_index));
_lbl_temp.setObject((android.widget.TextView)(_pnllist.GetView((int) (0)).getObject()));
_lbl_temp.setText(BA.ObjectToCharSequence(mostCurrent._g_cursor_list.GetString("descripcion")));
_lbl_temp_barcode.setObject((android.widget.TextView)(_pnllist.GetView((int) (1)).getObject()));
_lbl_temp_barcode.setText(BA.ObjectToCharSequence(mostCurrent._g_cursor_list.GetString("barra")));
_lbl_temp_stock.setObject((android.widget.TextView)(_pnllist.GetView((int) (2)).getObject()));
_lbl_temp_stock.setText(BA.ObjectToCharSequence(mostCurrent._g_cursor_list.GetInt("stock_actual")));
_lbl_temp_sugerido.setObject((android.widget.TextView)(_pnllist.GetView((int) (3)).getObject()));
_lbl_temp_sugerido.setText(BA.ObjectToCharSequence(mostCurrent._g_cursor_list.GetInt("cantidad_sug")));
// The hidden primary key is read back on item click
_lbl_temp_primario.setObject((android.widget.TextView)(_pnllist.GetView((int) (4)).getObject()));
_lbl_temp_primario.setText(BA.ObjectToCharSequence(mostCurrent._g_cursor_list.GetInt("primario")));
// When a quantity has been ordered, the stock label is reused to show it and its caption is
// changed to say so; otherwise the caption is set back, as the row panel may be a reused one.
_lbl_temp_caja.setObject((android.widget.TextView)(_pnllist.GetView((int) (5)).getObject()));
if (mostCurrent._g_cursor_list.GetDouble("cantidad_ped")>0) { 
_lbl_temp_caja.setText(BA.ObjectToCharSequence("Cant. Ped.:"));
_lbl_temp_stock.setText(BA.ObjectToCharSequence(mostCurrent._g_cursor_list.GetInt("cantidad_ped")));
 }else {
_lbl_temp_caja.setText(BA.ObjectToCharSequence("Stock:"));
 }
// Row colour: edited rows get the first colour, unedited rows with a suggested quantity above 0
// get the second, the rest are white; editado is checked first, so it wins over a suggestion.
if (mostCurrent._g_cursor_list.GetInt("editado")==1) { 
_pnllist.setColor((int) (0xff94ff00));
 }else {
if (mostCurrent._g_cursor_list.GetDouble("cantidad_sug")>0) { 
_pnllist.setColor((int) (0xff58edff));
 }else {
_pnllist.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
 };
return "";
}
/**
 * Recreates every view and helper wrapper for the current instance and resets the selected key,
 * the sort flags and the close answer. It runs from the globals event before activity_create loads
 * the layout.
 */
public static String  _globals() throws Exception{
mostCurrent._cls_utils_sys = new com.daldafen.superpro.utilssys();
mostCurrent._lista_de_productos = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._g_cursor_list = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_g_n_primario_selected = 0;
mostCurrent._cfg_conf_teclado = new anywheresoftware.b4a.objects.IME();
mostCurrent._edt_salon = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_deposito = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_a_pedir = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_cantidad_gerente = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_observacion = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lbl_view_barra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_codigo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_uxb = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_descripcion = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_precio = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_vta_periodo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_fecha_ult_vta = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_stock_pc = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_fecha_ult_compra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_cant_ult_compra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_vta_desde_ult_compra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_dias_de_stock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_view_sugerido = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel_listado = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel_editar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel_filtros = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl_total = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cls_barcodereader = new com.AB.ABZxing.ABZxing();
mostCurrent._edt_codigo = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._combo_estado = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._combo_familia = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._map_familias = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._panel_ordenar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._radio_ordenar_descripcion = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radio_ordenar_dias_stock = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radio_ordenar_sugerido = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radio_por_defecto = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._lbl_order_descripcion = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_order_sugerido = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_order_dias_stock = new anywheresoftware.b4a.objects.LabelWrapper();
_b_order_descripcion = false;
_b_order_sugerido = false;
_b_order_dias_stock = false;
mostCurrent._utilsmensaje = new com.daldafen.superpro.mensajes();
_li_msgbox = 0;
return "";
}
/**
 * Toggles the description direction and reloads. The first click after a reset sets the flag and
 * shows "Desc", so the query appends DESC; the next click shows "Asc" and appends ASC. Checking
 * the radio makes description the sort key.
 */
public static String  _lbl_order_descripcion_click() throws Exception{
mostCurrent._radio_ordenar_descripcion.setChecked(anywheresoftware.b4a.keywords.Common.True);
if (_b_order_descripcion==anywheresoftware.b4a.keywords.Common.False) { 
_b_order_descripcion = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbl_order_descripcion.setText(BA.ObjectToCharSequence("Desc"));
 }else {
mostCurrent._lbl_order_descripcion.setText(BA.ObjectToCharSequence("Asc"));
_b_order_descripcion = anywheresoftware.b4a.keywords.Common.False;
 };
_loaditems();
return "";
}
/**
 * Same toggle as lbl_order_descripcion_click, for the days-of-sale key.
 */
public static String  _lbl_order_dias_stock_click() throws Exception{
mostCurrent._radio_ordenar_dias_stock.setChecked(anywheresoftware.b4a.keywords.Common.True);
if (_b_order_dias_stock==anywheresoftware.b4a.keywords.Common.False) { 
_b_order_dias_stock = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbl_order_dias_stock.setText(BA.ObjectToCharSequence("Desc"));
 }else {
mostCurrent._lbl_order_dias_stock.setText(BA.ObjectToCharSequence("Asc"));
_b_order_dias_stock = anywheresoftware.b4a.keywords.Common.False;
 };
_loaditems();
return "";
}
/**
 * Same toggle as lbl_order_descripcion_click, for the suggested quantity key.
 */
public static String  _lbl_order_sugerido_click() throws Exception{
mostCurrent._radio_ordenar_sugerido.setChecked(anywheresoftware.b4a.keywords.Common.True);
if (_b_order_sugerido==anywheresoftware.b4a.keywords.Common.False) { 
_b_order_sugerido = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbl_order_sugerido.setText(BA.ObjectToCharSequence("Desc"));
 }else {
mostCurrent._lbl_order_sugerido.setText(BA.ObjectToCharSequence("Asc"));
_b_order_sugerido = anywheresoftware.b4a.keywords.Common.False;
 };
_loaditems();
return "";
}
/**
 * Reads the hidden key from view 4 of the tapped row and opens that line in the edit panel; the
 * key text is parsed as a double and truncated to int. Focus goes to salon first, and
 * loadRecordEdit moves it to edt_a_pedir after its 50 ms pause.
 */
public static String  _lista_de_productos_itemclick(long _index,int _value,anywheresoftware.b4a.objects.PanelWrapper _pnllist) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _llbl_primario = null;
_llbl_primario = new anywheresoftware.b4a.objects.LabelWrapper();
_llbl_primario.setObject((android.widget.TextView)(_pnllist.GetView((int) (4)).getObject()));
_loadrecordedit((int)(Double.parseDouble(_llbl_primario.getText())));
mostCurrent._edt_salon.RequestFocus();
return "";
}
/**
 * Resumable: a long press on an edited line offers to discard its input; long presses on unedited
 * lines do nothing.
 */
public static void  _lista_de_productos_itemlongclick(long _index,int _value,anywheresoftware.b4a.objects.PanelWrapper _pnllist) throws Exception{
ResumableSub_Lista_de_Productos_ItemLongClick rsub = new ResumableSub_Lista_de_Productos_ItemLongClick(null,_index,_value,_pnllist);
rsub.resume(processBA, null);
}
public static class ResumableSub_Lista_de_Productos_ItemLongClick extends BA.ResumableSub {
public ResumableSub_Lista_de_Productos_ItemLongClick(com.daldafen.superpro.cargarpedido parent,long _index,int _value,anywheresoftware.b4a.objects.PanelWrapper _pnllist) {
this.parent = parent;
this._index = _index;
this._value = _value;
this._pnllist = _pnllist;
}
com.daldafen.superpro.cargarpedido parent;
long _index;
int _value;
anywheresoftware.b4a.objects.PanelWrapper _pnllist;
anywheresoftware.b4a.objects.LabelWrapper _llbl_primario = null;
int _li_primario = 0;
int _li_editado = 0;
int _li_retorno_msgbox = 0;
boolean _retmsgbox = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_llbl_primario = new anywheresoftware.b4a.objects.LabelWrapper();
_li_primario = 0;
_li_editado = 0;
_li_retorno_msgbox = 0;
_llbl_primario.setObject((android.widget.TextView)(_pnllist.GetView((int) (4)).getObject()));
_li_primario = (int)(Double.parseDouble(_llbl_primario.getText()));
// Counts edited lines with this key; a count above 0 means there is input to discard.
_li_editado = (int)(Double.parseDouble(parent.mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT COUNT(*) as conteo FROM mmob_pedidos_det WHERE editado=1 AND primario="+BA.NumberToString(_li_primario))));
if (true) break;

case 1:
//if
this.state = 8;
if (_li_editado>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._utilsmensaje._mensaje("Seguro que deseas descartar los datos ingresados en este producto?","A t e n c i ó n","question","SI","","NO"));
this.state = 9;
return;
case 9:
this.state = 4;
_retmsgbox = (Boolean) result[0];
_li_retorno_msgbox = parent.mostCurrent._utilsmensaje._getrespuesta();
 if (true) break;

case 4:
//if
this.state = 7;
// Only a positive answer clears the line; any other answer leaves it as it is.
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==_li_retorno_msgbox) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Sets editado back to 0 and zeroes every entered quantity and the note, so the row returns to the
// pending state and loses its edited colour.
parent.mostCurrent._connsqlite._conn_sqlite.ExecNonQuery("UPDATE mmob_pedidos_det SET editado = 0,cantidad_ped = 0, salon = 0, deposito = 0, obs = '', cantidad_gerente = 0 WHERE primario="+BA.NumberToString(_li_primario));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._utilsmensaje._mensaje("Listo, los cambios fueron descartados sobre este producto!","OK","exito","Listo","",""));
this.state = 10;
return;
case 10:
this.state = 7;
_retmsgbox = (Boolean) result[0];
// The list is reloaded only after the success message has been closed.
_loaditems();
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Resumable entry: it runs straight through until the new cursor is installed and returns to its
 * caller at the first Sleep or WaitFor.
 */
public static void  _loaditems() throws Exception{
ResumableSub_loadItems rsub = new ResumableSub_loadItems(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_loadItems extends BA.ResumableSub {
public ResumableSub_loadItems(com.daldafen.superpro.cargarpedido parent) {
this.parent = parent;
}
com.daldafen.superpro.cargarpedido parent;
String _s_query = "";
String _s_ar_filtro = "";
int _n_estado = 0;
int _n_familia = 0;
String _s_ar_filtro_descripcion = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _lds_cursor_tmp = null;
boolean _resultmsgbox = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._connsqlite._init(mostCurrent.activityBA);
_s_query = "";
_s_ar_filtro = "";
_n_estado = 0;
_n_familia = 0;
_s_ar_filtro_descripcion = "";
_lds_cursor_tmp = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The trimmed code field is the single search text used for the code, description and barcode
// matches.
_s_ar_filtro = parent.mostCurrent._edt_codigo.getText().trim();
// Quotes are stripped because the filter is concatenated into the query
_s_ar_filtro = _s_ar_filtro.replace("'","").replace("`","");
if (true) break;

case 1:
//select
this.state = 8;
// switchObjectToInt gives the position of the selected index among 0, 1 and 2; an index outside
// those matches no case and leaves _n_estado at 0, pending only.
switch (BA.switchObjectToInt(parent.mostCurrent._combo_estado.getSelectedIndex(),(int) (0),(int) (1),(int) (2))) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
case 2: {
this.state = 7;
if (true) break;
}
}
;
 if (true) break;

case 3:
this.state = 8;
// 3 means no filter on "editado"
_n_estado = (int) (3);
 if (true) break;

case 5:
this.state = 8;
_n_estado = (int) (0);
 if (true) break;

case 7:
this.state = 8;
_n_estado = (int) (1);
 if (true) break;

case 8:
this.state = 9;
// The spinner position is turned into a family id through the map; position 0 gives key 0, which
// means no family filter.
_n_familia = (int)(BA.ObjectToNumber(parent.mostCurrent._map_familias.GetKeyAt(parent.mostCurrent._combo_familia.getSelectedIndex())));
if (true) break;

case 9:
//if
this.state = 14;
// The description pattern is wrapped in % so LIKE matches anywhere in the text: "leche" becomes
// "%leche%". With an empty filter the pattern stays empty, which makes its '' = '' test true.
if (_s_ar_filtro.trim().length()>0) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
_s_ar_filtro_descripcion = "%"+_s_ar_filtro.trim()+"%";
 if (true) break;

case 13:
this.state = 14;
_s_ar_filtro_descripcion = "";
 if (true) break;

case 14:
this.state = 15;
// Each condition is ORed with a test that is true when its input is empty, so an empty filter,
// family 0 and state 3 let every row through. A non-empty filter matches an exact code, a
// description containing it, or a barcode equal to, ending with or starting with it; "779" matches
// barcodes that start with 779. DISTINCT and GROUP BY collapse duplicates from the barcode join,
// and pending rows (editado 0) come first.
_s_query = "SELECT DISTINCT\n"+"\t\t\t\t    mmob_pedidos_det.primario,\n"+"\t\t\t\t    mmob_pedidos_det.codigo,\n"+"\t\t\t\t    COALESCE(mov_barras.barra, mmob_pedidos_det.barra) AS barra,\n"+"\t\t\t\t    mmob_pedidos_det.descripcion,\n"+"\t\t\t\t    mmob_pedidos_det.editado,\n"+"\t\t\t\t    mmob_pedidos_det.stock_actual,\n"+"\t\t\t\t    mmob_pedidos_det.cantidad_sug,\n"+"\t\t\t\t    mmob_pedidos_det.cantidad_ped\n"+"\t\t\t\tFROM\n"+"\t\t\t\t    mmob_pedidos_det\n"+"\t\t\t\t        LEFT JOIN\n"+"\t\t\t\t    mov_barras ON mov_barras.codigo = mmob_pedidos_det.codigo\n"+"\t\t\t\tWHERE  ((mmob_pedidos_det.codigo = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"' OR '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"' = '') OR (mmob_pedidos_det.descripcion LIKE '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro_descripcion))+"' OR '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro_descripcion))+"' = '') OR (mov_barras.barra = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"' OR '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"' = '') OR (mov_barras.barra LIKE '%"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"' OR mov_barras.barra LIKE '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"%' OR '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s_ar_filtro))+"' = ''))\n"+"\t\t\t\t\tAnd (mmob_pedidos_det.cod_seccion = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_n_familia))+" OR "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_n_familia))+" = 0) \n"+"\t\t\t\t\tAnd (mmob_pedidos_det.editado = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_n_estado))+" OR "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_n_estado))+" = 3)\n"+"\t\t\tGROUP BY mmob_pedidos_det.primario,\n                mmob_pedidos_det.codigo,\n                mmob_pedidos_det.barra,\n                mmob_pedidos_det.descripcion,\n                mmob_pedidos_det.editado,\n                mmob_pedidos_det.stock_actual,\n                mmob_pedidos_det.cantidad_sug,\n                mmob_pedidos_det.cantidad_ped\n"+"\t    \tORDER BY editado ASC";
if (true) break;

case 15:
//if
this.state = 24;
// Sort keys are appended after "editado ASC", so they order rows only within the pending group and
// within the edited group. Each checked radio adds its key in this order: description, days of
// sale, suggested, default.
if (parent.mostCurrent._radio_ordenar_descripcion.getChecked()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
//if
this.state = 23;
if (_b_order_descripcion==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
_s_query = _s_query+" ,descripcion ASC";
 if (true) break;

case 22:
this.state = 23;
_s_query = _s_query+" ,descripcion DESC";
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
//if
this.state = 33;
if (parent.mostCurrent._radio_ordenar_dias_stock.getChecked()) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
//if
this.state = 32;
if (_b_order_dias_stock==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
_s_query = _s_query+" ,dias_de_ventas ASC";
 if (true) break;

case 31:
this.state = 32;
_s_query = _s_query+" ,dias_de_ventas DESC";
 if (true) break;

case 32:
this.state = 33;
 if (true) break;

case 33:
//if
this.state = 42;
if (parent.mostCurrent._radio_ordenar_sugerido.getChecked()) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
//if
this.state = 41;
if (_b_order_sugerido==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 38;
}else {
this.state = 40;
}if (true) break;

case 38:
this.state = 41;
_s_query = _s_query+" ,cantidad_sug ASC";
 if (true) break;

case 40:
this.state = 41;
_s_query = _s_query+" ,cantidad_sug DESC";
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

case 42:
//if
this.state = 45;
if (parent.mostCurrent._radio_por_defecto.getChecked()) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
// Default order: largest suggestion first, ties by description.
_s_query = _s_query+" ,cantidad_sug DESC,descripcion ASC";
 if (true) break;

case 45:
this.state = 46;
// The query runs here, before any Sleep.
_lds_cursor_tmp = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(parent.mostCurrent._connsqlite._conn_sqlite.ExecQuery(_s_query)));
if (true) break;

case 46:
//if
this.state = 49;
// With no matching rows the user is told and focus returns to the code field. The sub returns
// there, so the list and g_cursor_list keep their previous contents.
if (_lds_cursor_tmp.getRowCount()<=0) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
_lds_cursor_tmp.Close();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._utilsmensaje._mensaje("Producto/s no encontrado/s con los criterios especificados","A t e n c i ó n","warning","Ok","",""));
this.state = 50;
return;
case 50:
this.state = 49;
_resultmsgbox = (Boolean) result[0];
// The code text is selected so the next entry replaces it; focus and keyboard follow after pauses
// of 50 ms and 200 ms.
parent.mostCurrent._edt_codigo.SelectAll();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 51;
return;
case 51:
this.state = 49;
parent.mostCurrent._edt_codigo.RequestFocus();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 52;
return;
case 52:
this.state = 49;
// Nothing found: the current list is left as it is
parent.mostCurrent._cfg_conf_teclado.ShowKeyboard((android.widget.EditText)(parent.mostCurrent._edt_codigo.getObject()));
return;

case 49:
this.state = -1;
// The old rows are removed before the new cursor is installed.
parent.mostCurrent._lista_de_productos.ClearContent(mostCurrent.activityBA);
// g_cursor_list must point at the new cursor before BulkAddItems. fillItemsLista reads this cursor
// by row index for every item shown. The old cursor is closed first.
if (parent.mostCurrent._g_cursor_list.IsInitialized()) { 
parent.mostCurrent._g_cursor_list.Close();
 }
parent.mostCurrent._g_cursor_list = _lds_cursor_tmp;
// BulkAddItems creates one list item per cursor row; fillItemsLista fills each one from
// g_cursor_list.
parent.mostCurrent._lista_de_productos.BulkAddItems(parent.mostCurrent._g_cursor_list.getRowCount(),"PRODUCTOS_LIST",0);
// The total is refreshed after every successful load.
_showtotalpedido();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 53;
return;
case 53:
this.state = -1;
// After a successful load the code field is emptied for the next entry, and focus and keyboard
// return to it after pauses of 50 ms and 200 ms.
parent.mostCurrent._edt_codigo.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._edt_codigo.RequestFocus();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 54;
return;
case 54:
this.state = -1;
parent.mostCurrent._cfg_conf_teclado.ShowKeyboard((android.widget.EditText)(parent.mostCurrent._edt_codigo.getObject()));
if (true) break;
}
}}
}
/**
 * Builds a row panel from template_row_producto_list; the view order in that layout fixes the
 * indexes used by fillItemsLista and the click handlers.
 */
public static String  _loadlayoutlista(String _panelname,anywheresoftware.b4a.objects.PanelWrapper _pnllist) throws Exception{
_pnllist.LoadLayout("template_row_producto_list",mostCurrent.activityBA);
return "";
}
/**
 * Resumable: fills the edit panel for the line with the given key and shows it.
 * g_n_primario_selected is set first, so a later confirm writes to this line.
 */
public static void  _loadrecordedit(int _n_ar_primario) throws Exception{
ResumableSub_loadRecordEdit rsub = new ResumableSub_loadRecordEdit(null,_n_ar_primario);
rsub.resume(processBA, null);
}
public static class ResumableSub_loadRecordEdit extends BA.ResumableSub {
public ResumableSub_loadRecordEdit(com.daldafen.superpro.cargarpedido parent,int _n_ar_primario) {
this.parent = parent;
this._n_ar_primario = _n_ar_primario;
}
com.daldafen.superpro.cargarpedido parent;
int _n_ar_primario;
String _s_query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor_query = null;
double _ld_cantidad_a_sugerir = 0;
String _ls_auxiliar = "";
int _ln_auxiliar = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_g_n_primario_selected = _n_ar_primario;
_s_query = "";
_cursor_query = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ld_cantidad_a_sugerir = 0;
_ls_auxiliar = "";
_ln_auxiliar = 0;
parent.mostCurrent._connsqlite._init(mostCurrent.activityBA);
_s_query = "SELECT primario,\n\t\tid_pedido,\n\t\tcodigo,\n\t\tbarra,\n\t\tdescripcion,\n\t\tcantidad_sug,\n\t\tcantidad_ped,\n\t\tprecio,\n\t\tprecio_ultima_compra,\n\t\tcant_paq,\n\t\tventas_desde_ultima_compra,\n\t\tfecha_ultima_compra,\n\t\tultima_compra_cantidad,\n\t\tstock_actual,\n\t\tvta_periodo,\n\t\tsalon,\n\t\tdeposito,\n\t\tventa_ultimo_vencimiento,\n\t\ttransact,\n\t\tifnull(obs,'') as obs,\n\t\tcantidad_gerente,\n\t\tfirma,\n\t\teditado,\n\t\tcod_seccion,\n\t\tdias_de_ventas\n\t  FROM mmob_pedidos_det WHERE primario = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_n_ar_primario));
_cursor_query = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(parent.mostCurrent._connsqlite._conn_sqlite.ExecQuery(_s_query)));
// setPosition(0) expects a line with this key; the key comes from the list row just tapped.
_cursor_query.setPosition((int) (0));
parent.mostCurrent._lbl_view_barra.setText(BA.ObjectToCharSequence(_cursor_query.GetString("barra")));
parent.mostCurrent._lbl_view_codigo.setText(BA.ObjectToCharSequence(_cursor_query.GetString("codigo")));
parent.mostCurrent._lbl_view_uxb.setText(BA.ObjectToCharSequence(_cursor_query.GetInt("cant_paq")));
parent.mostCurrent._lbl_view_descripcion.setText(BA.ObjectToCharSequence(_cursor_query.GetString("descripcion")));
parent.mostCurrent._lbl_view_precio.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("precio"),(int) (0))));
parent.mostCurrent._lbl_view_vta_periodo.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("vta_periodo"),(int) (0))));
parent.mostCurrent._lbl_view_fecha_ult_vta.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._fechasqlite_to_string(_cursor_query.GetString("venta_ultimo_vencimiento"),anywheresoftware.b4a.keywords.Common.False)));
parent.mostCurrent._lbl_view_stock_pc.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("stock_actual"),(int) (0))));
parent.mostCurrent._lbl_view_sugerido.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("cantidad_sug"),(int) (0))));
parent.mostCurrent._lbl_view_fecha_ult_compra.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._fechasqlite_to_string(_cursor_query.GetString("fecha_ultima_compra"),anywheresoftware.b4a.keywords.Common.False)));
parent.mostCurrent._lbl_view_cant_ult_compra.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("ultima_compra_cantidad"),(int) (0))));
parent.mostCurrent._lbl_view_vta_desde_ult_compra.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("ventas_desde_ultima_compra"),(int) (0))));
parent.mostCurrent._lbl_view_dias_de_stock.setText(BA.ObjectToCharSequence(parent.mostCurrent._cls_utils_sys._formatnumber(_cursor_query.GetDouble("dias_de_ventas"),(int) (0))));
parent.mostCurrent._edt_salon.setText(BA.ObjectToCharSequence(_cursor_query.GetInt("salon")));
parent.mostCurrent._edt_deposito.setText(BA.ObjectToCharSequence(_cursor_query.GetInt("deposito")));
if (true) break;

case 1:
//if
this.state = 18;
// An unedited line starts with a suggested quantity, an edited one with its saved quantity.
if (_cursor_query.GetInt("editado")==0) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//if
this.state = 15;
// With a package size of 1 the suggestion is used as it is.
if (_cursor_query.GetInt("cant_paq")==1) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 15;
parent.mostCurrent._edt_a_pedir.setText(BA.ObjectToCharSequence(_cursor_query.GetInt("cantidad_sug")));
 if (true) break;

case 8:
this.state = 9;
// Suggested quantity expressed in packages, rounded to one decimal
_ld_cantidad_a_sugerir = anywheresoftware.b4a.keywords.Common.Round2(_cursor_query.GetInt("cantidad_sug")/(double)_cursor_query.GetInt("cant_paq"),1);
// The rounded package count as text; when it has a point, its last character is the single decimal
// digit.
_ls_auxiliar = BA.NumberToString(_ld_cantidad_a_sugerir);
// Only the decimal digit decides whether to round up to the next package
if (_ls_auxiliar.contains(".")) {
// For 17 units in packages of 6: 17/6 = 2.83, rounded to 2.8, text "2.8", digit 8.
_ln_auxiliar = (int)(Double.parseDouble(_ls_auxiliar.substring((int) (_ls_auxiliar.length()-1))));
} else {
// Text without a point counts as digit 0.
_ln_auxiliar = 0;
}
if (true) break;

case 9:
//if
this.state = 14;
// A digit of 5 or more rounds up to the next whole package.
if (_ln_auxiliar>=5) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
// 2.8 + 1 = 3.8 truncates to 3 packages.
_ln_auxiliar = (int) (anywheresoftware.b4a.keywords.Common.Round2(_cursor_query.GetInt("cantidad_sug")/(double)_cursor_query.GetInt("cant_paq"),1)+1);
 if (true) break;

case 13:
this.state = 14;
// For 13 units in packages of 6: 13/6 = 2.17, rounded to 2.2, digit 2, truncated to 2 packages.
_ln_auxiliar = (int) (anywheresoftware.b4a.keywords.Common.Round2(_cursor_query.GetInt("cantidad_sug")/(double)_cursor_query.GetInt("cant_paq"),1));
 if (true) break;

case 14:
this.state = 15;
// Packages back to units: 3 * 6 puts 18 in the a pedir field, and 2 * 6 puts 12.
parent.mostCurrent._edt_a_pedir.setText(BA.ObjectToCharSequence(_ln_auxiliar*_cursor_query.GetInt("cant_paq")));
 if (true) break;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
// An edited line shows the quantity saved by the last confirm.
parent.mostCurrent._edt_a_pedir.setText(BA.ObjectToCharSequence(_cursor_query.GetInt("cantidad_ped")));
 if (true) break;

case 18:
this.state = -1;
// Common to both branches: the manager quantity and the note are loaded, the cursor is closed, and
// the list is swapped for the edit panel; 50 ms later focus and keyboard go to the a pedir field.
parent.mostCurrent._edt_cantidad_gerente.setText(BA.ObjectToCharSequence(_cursor_query.GetInt("cantidad_gerente")));
parent.mostCurrent._edt_observacion.setText(BA.ObjectToCharSequence(_cursor_query.GetString("obs")));
_cursor_query.Close();
parent.mostCurrent._panel_listado.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._panel_editar.setVisible(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 19;
return;
case 19:
this.state = -1;
parent.mostCurrent._edt_a_pedir.RequestFocus();
parent.mostCurrent._cfg_conf_teclado.ShowKeyboard((android.widget.EditText)(parent.mostCurrent._edt_a_pedir.getObject()));
if (true) break;
}
}}
}
/**
 * Callback named in the obterqr options; like the ABZxing callback, it puts the code in the filter
 * and reloads.
 */
public static String  _obterqr_barcodefound(String _data) throws Exception{
mostCurrent._edt_codigo.setText(BA.ObjectToCharSequence(_data));
_loaditems();
return "";
}
/**
 * Any change of a sort radio reloads the list with the ORDER BY built from the current radios.
 */
public static String  _radio_ordenar_descripcion_checkedchange(boolean _checked) throws Exception{
_loaditems();
return "";
}
public static String  _radio_ordenar_dias_stock_checkedchange(boolean _checked) throws Exception{
_loaditems();
return "";
}
public static String  _radio_ordenar_sugerido_checkedchange(boolean _checked) throws Exception{
_loaditems();
return "";
}
public static String  _radio_por_defecto_checkedchange(boolean _checked) throws Exception{
_loaditems();
return "";
}
/**
 * Resumable: asks for confirmation and finishes the activity only on a positive answer; otherwise
 * the screen stays open.
 */
public static void  _salirpantalla() throws Exception{
ResumableSub_salirPantalla rsub = new ResumableSub_salirPantalla(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_salirPantalla extends BA.ResumableSub {
public ResumableSub_salirPantalla(com.daldafen.superpro.cargarpedido parent) {
this.parent = parent;
}
com.daldafen.superpro.cargarpedido parent;
boolean _resultmsgbox = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._utilsmensaje._mensaje("Seguro que deseas cerrar?","A t e n c i ó n","question","SI","","NO"));
this.state = 5;
return;
case 5:
this.state = 1;
_resultmsgbox = (Boolean) result[0];
// The answer is kept in the static _li_msgbox and compared below.
_li_msgbox = parent.mostCurrent._utilsmensaje._getrespuesta();
if (true) break;

case 1:
//if
this.state = 4;
if ((anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==_li_msgbox)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}}
}
/**
 * Total value of the whole order, not only of the listed rows: cantidad_ped times precio summed
 * over every line and rounded to whole units in SQL. Lines of 2 × 150 and 3 × 10 give 330.
 */
public static String  _showtotalpedido() throws Exception{
double _ld_total_pedido = 0;
_ld_total_pedido = Double.parseDouble(mostCurrent._connsqlite._conn_sqlite.ExecQuerySingleResult("SELECT ROUND(SUM(cantidad_ped * precio),0) as total FROM mmob_pedidos_det"));
mostCurrent._lbl_total.setText(BA.ObjectToCharSequence(mostCurrent._cls_utils_sys._formatnumber(_ld_total_pedido,(int) (0))));
return "";
}
/**
 * Empty handler named after the complete event that the WaitFor calls wait on; the waiting subs
 * read the value themselves.
 */
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Empty sub named like the onOpen call made on obterqr; here it does nothing.
 */
public static String  _onopen() throws Exception{
return "";
}
/**
 * Empty: this activity declares no process globals of its own.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
