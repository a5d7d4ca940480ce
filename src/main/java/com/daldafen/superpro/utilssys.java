/*
 * Gathers helpers for device identity, package and emulator checks, date and number text, base64,
 * MD5 and a key-value store kept as JSON in parameters.json in the internal directory. _initialize
 * must run before the other subs. It builds the BA through innerInitialize, which runs
 * _class_globals, and then wraps a JavaObject around this instance. That wrapper lets
 * _getdetallesdispositivo, _getuniqueid, _isemulator and _paqueteinstalado reach the Java methods
 * below by name. _initialize also sets comma decimals and dot grouping on the shared formatter,
 * which _formatnumber reuses. Each parameter sub rereads the whole file, and the save sub rewrites
 * it in full.
 */
package com.daldafen.superpro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class utilssys extends B4AClass.ImplB4AClass implements BA.SubDelegator{
     /**
      * Static, so every instance shares the sub table loaded once by the first instance.
      */
     private static HashMap<String, Method> htSubs;
	    /**
	     * Captured once when the class loads; only VerificarPackageInstalado uses it.
	     */
	    private static  Context context = BA.applicationContext;

	    /**
	     * Creates this instance's BA only once, so a repeated call skips straight to running the
	     * class globals again.
	     */
	    private void innerInitialize(BA _ba) throws Exception {
	        if (ba == null) {
	            ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.utilssys");

	            // Only the first instance pays for loading the sub table by reflection; later
	            // instances reuse it.
	            if (htSubs == null) {
                    ba.loadHtSubs(this.getClass());
                    htSubs = ba.htSubs;
                }
	        }
	        // In shell mode _class_globals is called directly by reflection; otherwise it is
	        // raised as the class_globals event.
	        if (BA.isShellModeRuntimeCheck(ba))
                this.getClass().getMethod("_class_globals", utilssys.class).invoke(this, new Object [] {null});
	        else
                ba.raiseEvent2(null, true, "class_globals", false);
    }

	       public anywheresoftware.b4a.keywords.Common __c = null;
	       /**
	        * Made in _class_globals, then replaced in _initialize by a wrapper around this object,
	        * which is what the RunMethod calls act on.
	        */
	       public anywheresoftware.b4j.object.JavaObject _javanativeobj = null;
	       public adr.stringfunctions.stringfunctions _s_string_utils = null;
	       public com.daldafen.superpro.b4xformatter _s_formater_utils = null;
	       public b4a.example.dateutils _dateutils = null;
	       public com.daldafen.superpro.main _main = null;
	       public com.daldafen.superpro.menu _menu = null;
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
	       // The static helpers below are invoked by name through JavaObject.RunMethod.
	       public static String  DetallesDelDispositivo() {
	        // Joins four build properties with commas, in the order model, brand, product, board.
	        String detaildevice =(Build.MODEL+","+Build.BRAND+","+Build.PRODUCT+","+Build.BOARD);
	        return detaildevice;
	    }
	       /**
	        * idshort is "35" plus twelve digits, each a property length mod 10, so a BOARD of
	        * length 12 adds the digit 2.
	        */
	       public static String  uniqueID() {
	        // "35" followed by one digit per build property length
	        String idshort="35" +

	                Build.BOARD.length()%10+ Build.BRAND.length()%10 +

	                Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 +

	                Build.HOST.length()%10 + Build.ID.length()%10 +

	                Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 +

	                Build.PRODUCT.length()%10 + Build.TAGS.length()%10 +

	                Build.TYPE.length()%10 + Build.USER.length()%10 ;
	        // The random long makes this part, and so the returned UUID, differ on each call.
	        String _longID=Build.getRadioVersion()+(new Random()).nextLong();
	        // Each half is an int hash widened to long, so only 32 bits of each half vary and the
	        // upper 32 bits are all zeros or all ones.
	        UUID uuid = new UUID(idshort.hashCode(), _longID.hashCode());
	        return uuid.toString();

	    }
	/**
	 * getApplicationInfo throws NameNotFoundException for a package it cannot find, which becomes
	 * false.
	 */
	public static boolean VerificarPackageInstalado(String com_package){
		        PackageManager pm = context.getPackageManager();
		        try {
		            pm.getApplicationInfo(com_package, 0);
		            return true;
		        } catch (PackageManager.NameNotFoundException e) {
		            return false;
		        }
		    }
/**
 * Returns true as soon as any one build property matches a known emulator pattern.
 */
public boolean isEmulator(){
		        return Build.FINGERPRINT.startsWith("generic")
		                || Build.FINGERPRINT.startsWith("unknown")
		                || Build.MODEL.contains("google_sdk")
		                || Build.MODEL.contains("Emulator")
		                || Build.MODEL.contains("Android SDK built for x86")
		                || Build.MANUFACTURER.contains("Genymotion")
		                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
		                || "google_sdk".equals(Build.PRODUCT);

		    }
public String  _base64getstring(String _b) throws Exception{
StringUtils _s = null;
_s = new StringUtils();
// The input is decoded from base64 (once for the bytes, once more for their length) and read as
// UTF-8 text.
return __c.BytesToString(_s.DecodeBase64(_b),(int) (0),_s.DecodeBase64(_b).length,"UTF-8");
}
/**
 * Runs from innerInitialize before _initialize's own steps, so the objects it makes exist when
 * _initialize initialises them.
 */
public String  _class_globals() throws Exception{
_javanativeobj = new anywheresoftware.b4j.object.JavaObject();
_s_string_utils = new adr.stringfunctions.stringfunctions();
_s_formater_utils = new com.daldafen.superpro.b4xformatter();
return "";
}
public String  _fechahoraactual() throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
return anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
}
/**
 * Reads the year, month and day from offsets 0-3, 5-6 and 8-9 of a yyyy-MM-dd text and returns
 * dd/MM/yyyy, or dd/MM/yy when _formatocompleto is false.
 */
public String  _fechasqlite_to_string(String _fechasqlite,boolean _formatocompleto) throws Exception{
String _dia = "";
String _mes = "";
String _ano = "";
if (_formatocompleto) { 
_ano = _s_string_utils._left(_fechasqlite,(long) (4));
_mes = _s_string_utils._left(_fechasqlite,(long) (7)).substring((int) (5),(int) (7));
_dia = _s_string_utils._left(_fechasqlite,(long) (10)).substring((int) (8),(int) (10));
return _dia+"/"+_mes+"/"+_ano;
 }else {
// Keeps only the last two digits of the year.
_ano = _s_string_utils._left(_fechasqlite,(long) (4)).substring((int) (2),(int) (4));
_mes = _s_string_utils._left(_fechasqlite,(long) (7)).substring((int) (5),(int) (7));
_dia = _s_string_utils._left(_fechasqlite,(long) (10)).substring((int) (8),(int) (10));
return _dia+"/"+_mes+"/"+_ano;
 }
}
/**
 * Changes the fraction settings on the shared default format, so they stay in force for any later
 * _format call on it.
 */
public String  _formatnumber(double _num,int _decimales) throws Exception{
_s_formater_utils._getdefaultformat().MaximumFractions = _decimales;
_s_formater_utils._getdefaultformat().MinimumFractions = _decimales;
return _s_formater_utils._format(_num);
}
public String  _getdetallesdispositivo() throws Exception{
// Passing Null as the argument array calls the Java method with no arguments.
return BA.ObjectToString(_javanativeobj.RunMethod("DetallesDelDispositivo",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
public String  _getuniqueid() throws Exception{
return BA.ObjectToString(_javanativeobj.RunMethod("uniqueID",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The wrapper targets this instance, so RunMethod can reach both the static helpers and the
// instance method isEmulator.
_javanativeobj = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this);
// Must follow innerInitialize, because ba is only set there.
_s_string_utils._initialize(ba);
_s_formater_utils._initialize(ba);
// Every _formatnumber result uses a comma for decimals and a dot for grouping.
_s_formater_utils._getdefaultformat().DecimalPoint = ",";
_s_formater_utils._getdefaultformat().GroupingCharacter = ".";
return "";
}
public boolean  _isemulator() throws Exception{
return BA.ObjectToBoolean(_javanativeobj.RunMethod("isEmulator",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
public String  _maptojson(anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_m);
return _jg.ToString();
}
public boolean  _paqueteinstalado(String _pkg) throws Exception{
return BA.ObjectToBoolean(_javanativeobj.RunMethod("VerificarPackageInstalado",new Object[]{(Object)(_pkg)}));
}
/**
 * A missing file gives "" but a missing key gives "0", so callers see two different empty answers.
 */
public String  _readparametervalue(String _key) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_mp = new anywheresoftware.b4a.objects.collections.Map();
if (__c.File.Exists(__c.File.getDirInternal(),"parameters.json")==anywheresoftware.b4a.keywords.Common.False) { 
return "";
 };
_jp.Initialize(__c.File.ReadString(__c.File.getDirInternal(),"parameters.json"));
_mp = _jp.NextObject();
// ObjectToString turns a stored number or boolean into its text form.
return BA.ObjectToString(_mp.GetDefault((Object)(_key),(Object)("0")));
}
/**
 * Unlike _readparametervalue, returns _default both when the file is missing and when the key is
 * missing.
 */
public String  _readparametervaluedefault(String _key,String _default) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_mp = new anywheresoftware.b4a.objects.collections.Map();
if (__c.File.Exists(__c.File.getDirInternal(),"parameters.json")==anywheresoftware.b4a.keywords.Common.False) { 
return _default;
 };
_jp.Initialize(__c.File.ReadString(__c.File.getDirInternal(),"parameters.json"));
_mp = _jp.NextObject();
return BA.ObjectToString(_mp.GetDefault((Object)(_key),(Object)(_default)));
}
/**
 * Read, change and write the whole file: every other key is kept, and an existing key is
 * overwritten.
 */
public String  _saveparametervalue(String _key,String _value) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_mp = new anywheresoftware.b4a.objects.collections.Map();
// Starts from an empty map when the file does not exist yet, so the first save creates it with one
// key.
_mp.Initialize();
if (__c.File.Exists(__c.File.getDirInternal(),"parameters.json")) { 
_jp.Initialize(__c.File.ReadString(__c.File.getDirInternal(),"parameters.json"));
_mp = _jp.NextObject();
 };
_mp.Put((Object)(_key),(Object)(_value));
_jg.Initialize(_mp);
__c.File.WriteString(__c.File.getDirInternal(),"parameters.json",_jg.ToString());
return "";
}
public String  _stringtomd5(String _ptokencentral) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _mwrapper = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
_mwrapper = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Hashes the UTF-8 bytes; the 16-byte MD5 digest becomes 32 hex characters.
return _bc.HexFromBytes(_mwrapper.GetMessageDigest(_ptokencentral.getBytes("UTF8"),"MD5"));
}
/**
 * Records the sender for the call, then returns SubNotFound so the runtime looks the sub up in its
 * own table.
 */
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
