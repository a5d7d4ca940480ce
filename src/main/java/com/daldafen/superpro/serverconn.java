/*
 * Wraps the HTTP calls that the app makes to one web service endpoint, and keeps the outcome of
 * the latest call in shared fields. Initialize has to run first: it resets the globals, sets the
 * endpoint and download base, and reads the IMEI parameter. requestWS waits on checkConnection, a
 * GET with a 10-second timeout, and only then posts a multipart form. It hands the response body
 * to validaRetorno, which parses it into objjsonrequest and fills s_last_msg or s_last_error.
 * GetError, GetlastMessage and getDatosWS read those fields afterward. DownloadDB_Pedido
 * separately streams a file from the download base into pedido.db in internal storage.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class serverconn extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it; the first instance to initialize fills it from this
     * class's methods, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is set only on the first call, so calling Initialize again reuses the existing BA but
        // still re-runs class_globals below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.serverconn");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run class_globals, which gives fresh values to the JSON parser, the
        // request map, the utility object and the strings. Any state from earlier requests is
        // therefore lost each time Initialize runs.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.daldafen.superpro.serverconn.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
	public String _s_url_endpoint = "";
	public String _s_url_downloadfiles = "";
	/**
	 * Shared by checkConnection, requestWS and validaRetorno. A failure path that doesn't assign
	 * it leaves the previous message in place for GetError.
	 */
	public String _s_last_error = "";
	/**
	 * Assigned only when validaRetorno sees a success status, so after a failed call it still
	 * holds the last successful message.
	 */
	public String _s_last_msg = "";
	public anywheresoftware.b4a.objects.collections.JSONParser _jsonparse = null;
	/**
	 * Replaced by every validaRetorno call that gets past the prefix check. This happens before
	 * the status test, so a rejected response still becomes what getDatosWS reads.
	 */
	public anywheresoftware.b4a.objects.collections.Map _objjsonrequest = null;
	public com.daldafen.superpro.utilssys _varutils = null;
	/**
	 * Sent with every requestWS post under the s_identificador field.
	 */
	public String _s_imei = "";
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

	/**
	 * State machine for checkConnection. Each case sets the next state and breaks back into the
	 * loop, and a return suspends the sub until the awaited event resumes it.
	 */
	public static class ResumableSub_checkConnection extends BA.ResumableSub {

		public ResumableSub_checkConnection(com.daldafen.superpro.serverconn parent) {
			this.parent = parent;
		}
		com.daldafen.superpro.serverconn parent;
		com.daldafen.superpro.httpjob _jhttpcheck = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

					case 0:
						//C
						this.state = 1;
						 //BA.debugLineNum = 88;BA.debugLine="Public Sub checkConnection As ResumableSub";
						 //BA.debugLineNum = 89;BA.debugLine="Dim jhttpcheck As HttpJob";
						_jhttpcheck = new com.daldafen.superpro.httpjob();
						 //BA.debugLineNum = 90;BA.debugLine="Try";
						if (true) break;

					case 1:
						//Try
						this.state = 12;
						// From here until the catch resets it, any exception moves execution to
						// case 11 rather than propagating.
						this.catchState = 11;
						this.state = 3;
						if (true) break;

					case 3:
						//C
						this.state = 4;
						this.catchState = 11;
						 //BA.debugLineNum = 91;BA.debugLine="jhttpcheck.Initialize(\"\",Me)";
						_jhttpcheck._initialize(ba,"",parent);
						 //BA.debugLineNum = 92;BA.debugLine="jhttpcheck.GetRequest.Timeout = 10000";
						_jhttpcheck._getrequest().setTimeout((int) (10000));
						 //BA.debugLineNum = 93;BA.debugLine="jhttpcheck.Download(s_url_endpoint)";
						_jhttpcheck._download(parent._s_url_endpoint);
						 //BA.debugLineNum = 94;BA.debugLine="Wait For(jhttpcheck) JobDone(jhttpcheck As HttpJo";
						anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jhttpcheck));
						// Suspends until the job raises JobDone; resume then re-enters at case 13.
						this.state = 13;
						return;
					case 13:
						//C
						this.state = 4;
						// The completed job arrives as the first event argument and replaces the
						// local reference.
						_jhttpcheck = (com.daldafen.superpro.httpjob) result[0];
						;
						 //BA.debugLineNum = 96;BA.debugLine="If jhttpcheck.Success Then";
						if (true) break;

					case 4:
						//if
						this.state = 9;
						// The success flag is read from the job after Release; only that field is
						// consulted afterward.
						_jhttpcheck._release();
						if (_jhttpcheck._success) { 
							this.state = 6;
						}else {
							this.state = 8;
						}if (true) break;

					case 6:
						//C
						this.state = 9;
						 //BA.debugLineNum = 97;BA.debugLine="Return True";
						if (true) {
							// A successful GET of the endpoint is the only path that yields True;
							// the response body is not inspected.
							anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
						 if (true) break;

					case 8:
						//C
						this.state = 9;
						 //BA.debugLineNum = 99;BA.debugLine="s_last_error = \"Sin Conexion con el Servidor END";
						parent._s_last_error = "Sin Conexion con el Servidor ENDPOINT";
						 //BA.debugLineNum = 100;BA.debugLine="Return False";
						if (true) {
							// An HTTP failure, such as a timeout after 10000 ms or an error
							// status, gives False and a fixed error message.
							anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
						 if (true) break;
						 if (true) break;

					case 9:
						//C
						this.state = 12;
						;
						 if (true) break;

					case 11:
						//C
						this.state = 12;
						// catchState goes back to 0 so that an exception thrown while handling
						// this one propagates instead of looping back here.
						this.catchState = 0;
						 //BA.debugLineNum = 103;BA.debugLine="s_last_error = \"Sin Conexion con el Servidor END";
						parent._s_last_error = "Sin Conexion con el Servidor ENDPOINT";
						 //BA.debugLineNum = 104;BA.debugLine="Return False";
						if (true) {
							// Example: if _download throws in case 3, the handler below sets state
							// to 11, the loop continues, this message is stored and False is
							// returned.
							anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
						 if (true) break;
						if (true) break;

					case 12:
						//C
						this.state = -1;
						this.catchState = 0;
						;
						 //BA.debugLineNum = 106;BA.debugLine="End Sub";
						if (true) break;
			}
			}
			catch (Exception e) {
				// With catchState 0 the exception is outside the Try and reaches the caller of
				// resume; otherwise it is recorded and the matching catch case runs.
				if (catchState == 0)
					throw e;
				else {
					state = catchState;
					ba.setLastException(e);}
			}
		}
		}
	}
/**
 * Runs the sub synchronously up to its first WaitFor, then returns a wrapper. A caller waits for
 * that wrapper's Complete event to get the Boolean.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _checkconnection() throws Exception{
ResumableSub_checkConnection rsub = new ResumableSub_checkConnection(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 19;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 20;BA.debugLine="Private s_url_endpoint As String";
_s_url_endpoint = "";
 //BA.debugLineNum = 21;BA.debugLine="Private s_url_downloadfiles As String";
_s_url_downloadfiles = "";
 //BA.debugLineNum = 22;BA.debugLine="Private s_last_error As String";
_s_last_error = "";
 //BA.debugLineNum = 23;BA.debugLine="Private s_last_msg As String";
_s_last_msg = "";
 //BA.debugLineNum = 24;BA.debugLine="Private JSONParse As JSONParser";
_jsonparse = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 25;BA.debugLine="Private objjsonrequest As Map";
_objjsonrequest = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 26;BA.debugLine="Private varUtils As utilssys";
_varutils = new com.daldafen.superpro.utilssys();
 //BA.debugLineNum = 27;BA.debugLine="Private s_imei As String";
_s_imei = "";
 //BA.debugLineNum = 29;BA.debugLine="End Sub";
return "";
}
/**
 * Empty; the Complete result is received through the WaitFor in requestWS, not through this
 * method.
 */
public void _complete(boolean _resultconexion) throws Exception{
}
/**
 * Returns a wrapper whose Complete event carries True only when the download was written to
 * pedido.db.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _downloaddb_pedido(String _s_ar_nombre_archivo) throws Exception{
ResumableSub_DownloadDB_Pedido rsub = new ResumableSub_DownloadDB_Pedido(this,_s_ar_nombre_archivo);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Unlike the other two resumable subs this one has no Try, so an exception while writing the file
 * propagates to whoever resumes it.
 */
public static class ResumableSub_DownloadDB_Pedido extends BA.ResumableSub {

	public ResumableSub_DownloadDB_Pedido(com.daldafen.superpro.serverconn parent,String _s_ar_nombre_archivo) {
		this.parent = parent;
		this._s_ar_nombre_archivo = _s_ar_nombre_archivo;
	}
	com.daldafen.superpro.serverconn parent;
	String _s_ar_nombre_archivo;
	/**
	 * Holds the request job; case 13 replaces it with the completed job delivered by JobDone.
	 */
	com.daldafen.superpro.httpjob _j = null;
	boolean _lb_resultado = false;
	/**
	 * Local stream into pedido.db; case 9 opens it and closes it after the copy.
	 */
	anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out_archivo = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

		while (true) {
			switch (state) {
				case -1:
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

				case 0:
					//C
					this.state = 1;
					 //BA.debugLineNum = 169;BA.debugLine="Public Sub DownloadDB_Pedido(s_ar_nombre_archivo A";
					 //BA.debugLineNum = 170;BA.debugLine="Dim j As HttpJob";
					_j = new com.daldafen.superpro.httpjob();
					 //BA.debugLineNum = 171;BA.debugLine="Dim lb_resultado As Boolean = False";
					_lb_resultado = anywheresoftware.b4a.keywords.Common.False;
					 //BA.debugLineNum = 172;BA.debugLine="j.Initialize(\"\",Me)";
					_j._initialize(ba,"",parent);
					 //BA.debugLineNum = 173;BA.debugLine="j.Download(s_url_downloadfiles&s_ar_nombre_archiv";
					_j._download(parent._s_url_downloadfiles+_s_ar_nombre_archivo);
					 //BA.debugLineNum = 174;BA.debugLine="Wait For (j) JobDone(j As HttpJob)";
					anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
					// Suspends until JobDone; the name is appended to the base with no separator,
					// and the base set in Initialize ends with a slash.
					this.state = 13;
					return;
				case 13:
					//C
					this.state = 1;
					_j = (com.daldafen.superpro.httpjob) result[0];
					;
					 //BA.debugLineNum = 176;BA.debugLine="If j.Success Then";
					if (true) break;

				case 1:
					//if
					this.state = 12;
					// Only a successful job replaces the local file; on failure any existing
					// pedido.db is left untouched.
					if (_j._success) { 
						this.state = 3;
					}else {
						this.state = 11;
					}if (true) break;

				case 3:
					//C
					this.state = 4;
					 //BA.debugLineNum = 177;BA.debugLine="If File.Exists(File.DirInternal,\"pedido.db\") Then";
					if (true) break;

				case 4:
					//if
					this.state = 9;
					// The target name is always pedido.db, whatever remote file name was
					// requested.
					if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pedido.db")) { 
						this.state = 6;
					};
					 if (true) break;

				case 6:
					//C
					this.state = 9;
					 //BA.debugLineNum = 178;BA.debugLine="File.Delete(File.DirInternal,\"pedido.db\")";
					anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pedido.db");
					 if (true) break;

				// Opened with append False, so the stream starts an empty file; the whole response
				// body is copied before closing.
				case 9:
					//C
					this.state = 12;
					 //BA.debugLineNum = 181;BA.debugLine="Dim out_archivo As OutputStream";
					_out_archivo = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
					 //BA.debugLineNum = 182;BA.debugLine="out_archivo = File.OpenOutput(File.DirInternal,\"p";
					_out_archivo = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pedido.db",anywheresoftware.b4a.keywords.Common.False);
					 //BA.debugLineNum = 183;BA.debugLine="File.Copy2(j.GetInputStream, out_archivo)";
					anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_j._getinputstream().getObject()), (java.io.OutputStream)(_out_archivo.getObject()));
					 //BA.debugLineNum = 184;BA.debugLine="out_archivo.Close";
					_out_archivo.Close();
					 //BA.debugLineNum = 186;BA.debugLine="lb_resultado = True";
					_lb_resultado = anywheresoftware.b4a.keywords.Common.True;
					 if (true) break;

				case 11:
					//C
					this.state = 12;
					 //BA.debugLineNum = 189;BA.debugLine="lb_resultado = False";
					_lb_resultado = anywheresoftware.b4a.keywords.Common.False;
					 if (true) break;
					 if (true) break;

				// Both branches end here, so the job is released whether or not the download
				// succeeded.
				case 12:
					//C
					this.state = -1;
					;
					 //BA.debugLineNum = 192;BA.debugLine="j.Release";
					_j._release();
					 //BA.debugLineNum = 193;BA.debugLine="Return lb_resultado";
					if (true) {
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_lb_resultado);return;};
					 //BA.debugLineNum = 195;BA.debugLine="End Sub";
					if (true) break;
			}
		}
	}
}
/**
 * Returns the s_datos entry of the most recently parsed response. This includes a response that
 * validaRetorno rejected for a non-success status, so callers should check requestWS's result
 * first.
 */
public String  _getdatosws() throws Exception{
 //BA.debugLineNum = 237;BA.debugLine="Public Sub getDatosWS As String";
 //BA.debugLineNum = 238;BA.debugLine="Return objjsonrequest.Get(\"s_datos\")";
if (true) return BA.ObjectToString(_objjsonrequest.Get((Object)("s_datos")));
 //BA.debugLineNum = 240;BA.debugLine="End Sub";
return "";
}
public String  _geterror() throws Exception{
 //BA.debugLineNum = 225;BA.debugLine="Public Sub GetError As String";
 //BA.debugLineNum = 226;BA.debugLine="Return s_last_error";
if (true) return _s_last_error;
 //BA.debugLineNum = 227;BA.debugLine="End Sub";
return "";
}
public String  _getlastmessage() throws Exception{
 //BA.debugLineNum = 229;BA.debugLine="Sub GetlastMessage As String";
 //BA.debugLineNum = 230;BA.debugLine="Return s_last_msg";
if (true) return _s_last_msg;
 //BA.debugLineNum = 231;BA.debugLine="End Sub";
return "";
}
/**
 * innerInitialize must run first so that ba exists and class_globals has reset the fields before
 * they are set here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 31;BA.debugLine="Public Sub Initialize";
 //BA.debugLineNum = 32;BA.debugLine="s_url_endpoint = ...";
_s_url_endpoint = "https://www.servidor.example/prov_service/post_mobile_b4a.php";
 //BA.debugLineNum = 33;BA.debugLine="s_url_downloadfiles = ...";
_s_url_downloadfiles = "https://www.servidor.example/prov_service/tmp/";
 //BA.debugLineNum = 35;BA.debugLine="varUtils.Initialize";
_varutils._initialize(ba);
// The server's address is the setting in servidor.txt, kept apart from parameters.json so that a
// first start still finds no parameters; without it the URLs above stay.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servidor.txt")) { 
// replace swaps every occurrence of the default host prefix for the trimmed file contents.
// Trimming drops a trailing newline that would otherwise end up inside the URL.
_s_url_endpoint = _s_url_endpoint.replace("https://www.servidor.example",anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servidor.txt").trim());
// Reads the same file a second time for the download base, so both URLs point at the same host.
_s_url_downloadfiles = _s_url_downloadfiles.replace("https://www.servidor.example",anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servidor.txt").trim());
 };
 //BA.debugLineNum = 36;BA.debugLine="s_imei = varUtils.readParameterValue(\"IMEI\")";
_s_imei = _varutils._readparametervalue("IMEI");
 //BA.debugLineNum = 38;BA.debugLine="End Sub";
return "";
}
/**
 * Empty; each job's JobDone is consumed by the WaitFor calls in the resumable subs.
 */
public void _jobdone(com.daldafen.superpro.httpjob _j) throws Exception{
}
/**
 * Returns a wrapper whose Complete event carries True only if the endpoint is reachable, the post
 * succeeds and validaRetorno accepts the reply.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _requestws(String _s_ar_datos,String _s_ar_metodo) throws Exception{
ResumableSub_requestWS rsub = new ResumableSub_requestWS(this,_s_ar_datos,_s_ar_metodo);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_requestWS extends BA.ResumableSub {

	public ResumableSub_requestWS(com.daldafen.superpro.serverconn parent,String _s_ar_datos,String _s_ar_metodo) {
		this.parent = parent;
		this._s_ar_datos = _s_ar_datos;
		this._s_ar_metodo = _s_ar_metodo;
	}
	com.daldafen.superpro.serverconn parent;
	String _s_ar_datos;
	String _s_ar_metodo;
	/**
	 * Result of checkConnection; False stops the request before anything is posted.
	 */
	boolean _resultconexion = false;
	boolean _lb_retorno = false;
	com.daldafen.superpro.httpjob _jhttp = null;
	anywheresoftware.b4a.objects.collections.Map _m_map_parametros = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

		while (true) {
		try {
			switch (state) {
				case -1:
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

				case 0:
					//C
					this.state = 1;
					 //BA.debugLineNum = 49;BA.debugLine="Public Sub requestWS(s_ar_datos As String,s_ar_met";
					 //BA.debugLineNum = 50;BA.debugLine="Wait For(checkconnection) Complete (ResultConexio";
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._checkconnection());
					this.state = 17;
					return;
				case 17:
					//C
					this.state = 1;
					_resultconexion = (Boolean) result[0];
					;
					 //BA.debugLineNum = 51;BA.debugLine="If resultConexion = False Then";
					if (true) break;

				case 1:
					//if
					this.state = 4;
					// On False, checkConnection has already stored its error message, so this path
					// just returns False.
					if (_resultconexion==anywheresoftware.b4a.keywords.Common.False) { 
						this.state = 3;
					};
					 if (true) break;

				case 3:
					//C
					this.state = 4;
					 //BA.debugLineNum = 52;BA.debugLine="Return False";
					if (true) {
						// This return skips the post, and the job and map below are never created.
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
					 if (true) break;

				case 4:
					//C
					this.state = 5;
					;
					 //BA.debugLineNum = 56;BA.debugLine="Dim lb_retorno As Boolean = True";
					_lb_retorno = anywheresoftware.b4a.keywords.Common.True;
					 //BA.debugLineNum = 57;BA.debugLine="Dim jhttp As HttpJob";
					_jhttp = new com.daldafen.superpro.httpjob();
					 //BA.debugLineNum = 58;BA.debugLine="Dim m_map_parametros As Map";
					_m_map_parametros = new anywheresoftware.b4a.objects.collections.Map();
					 //BA.debugLineNum = 59;BA.debugLine="m_map_parametros.Initialize";
					_m_map_parametros.Initialize();
					 //BA.debugLineNum = 60;BA.debugLine="Try";
					if (true) break;

				case 5:
					//Try
					this.state = 16;
					// Only the steps from case 7 onward are covered by the Try. An exception in
					// cases 0 to 4 has catchState 0 and propagates to the caller.
					this.catchState = 15;
					this.state = 7;
					if (true) break;

				case 7:
					//C
					this.state = 8;
					this.catchState = 15;
					 //BA.debugLineNum = 61;BA.debugLine="jhttp.Initialize(\"\",Me)";
					_jhttp._initialize(ba,"",parent);
					 //BA.debugLineNum = 63;BA.debugLine="m_map_parametros.Put(\"s_usuario\",\"\")";
					_m_map_parametros.Put((Object)("s_usuario"),(Object)(""));
					 //BA.debugLineNum = 64;BA.debugLine="m_map_parametros.Put(\"s_metodo\",s_ar_metodo)";
					_m_map_parametros.Put((Object)("s_metodo"),(Object)(_s_ar_metodo));
					 //BA.debugLineNum = 65;BA.debugLine="m_map_parametros.Put(\"s_identificador\",s_imei)";
					_m_map_parametros.Put((Object)("s_identificador"),(Object)(parent._s_imei));
					 //BA.debugLineNum = 66;BA.debugLine="m_map_parametros.Put(\"s_datos\",s_ar_datos)";
					_m_map_parametros.Put((Object)("s_datos"),(Object)(_s_ar_datos));
					 //BA.debugLineNum = 67;BA.debugLine="jhttp.PostMultipart(s_url_endpoint,m_map_parametr";
					_jhttp._postmultipart(parent._s_url_endpoint,_m_map_parametros,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
					 //BA.debugLineNum = 68;BA.debugLine="Wait For(jhttp) JobDone(jhttp As HttpJob)";
					anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jhttp));
					// Suspends until the post raises JobDone; resume then continues at case 18.
					this.state = 18;
					return;
				case 18:
					//C
					this.state = 8;
					_jhttp = (com.daldafen.superpro.httpjob) result[0];
					;
					 //BA.debugLineNum = 70;BA.debugLine="If jhttp.Success Then";
					if (true) break;

				case 8:
					//if
					this.state = 13;
					if (_jhttp._success) { 
						this.state = 10;
					}else {
						this.state = 12;
					}if (true) break;

				case 10:
					//C
					this.state = 13;
					 //BA.debugLineNum = 71;BA.debugLine="lb_retorno = validaRetorno(jhttp.GetString)";
					_lb_retorno = parent._validaretorno(_jhttp._getstring());
					 if (true) break;

				case 12:
					//C
					this.state = 13;
					 //BA.debugLineNum = 73;BA.debugLine="s_last_error = jhttp.ErrorMessage";
					parent._s_last_error = _jhttp._errormessage;
					 //BA.debugLineNum = 74;BA.debugLine="lb_retorno = False";
					_lb_retorno = anywheresoftware.b4a.keywords.Common.False;
					 if (true) break;
					 if (true) break;

				case 13:
					//C
					this.state = 16;
					;
					 if (true) break;

				case 15:
					//C
					this.state = 16;
					this.catchState = 0;
					 //BA.debugLineNum = 77;BA.debugLine="s_last_error = LastException.Message";
					parent._s_last_error = anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage();
					 //BA.debugLineNum = 78;BA.debugLine="lb_retorno = False";
					_lb_retorno = anywheresoftware.b4a.keywords.Common.False;
					 if (true) break;
					if (true) break;

				case 16:
					//C
					this.state = -1;
					this.catchState = 0;
					;
					 //BA.debugLineNum = 80;BA.debugLine="jhttp.Release";
					_jhttp._release();
					 //BA.debugLineNum = 81;BA.debugLine="Return lb_retorno";
					if (true) {
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_lb_retorno);return;};
					 //BA.debugLineNum = 82;BA.debugLine="End Sub";
					if (true) break;
			}
		}
		catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				ba.setLastException(e);}
		}
		}
	}
}
/**
 * Accepts only a JSON object whose text starts with the s_status key and whose status is success.
 * Any other input gives False.
 */
public boolean  _validaretorno(String _retorno) throws Exception{
 //BA.debugLineNum = 200;BA.debugLine="public Sub validaRetorno(retorno as String) As Boo";
 //BA.debugLineNum = 201;BA.debugLine="Try";
try { //BA.debugLineNum = 202;BA.debugLine="If retorno.SubString2(0,10) = \"{\"&QUOTE&\"s_statu";
// The ten characters are the brace, a quote and s_status. For example, text starting with that key
// passes, while an HTML error page fails without changing s_last_error. Text shorter than ten
// characters makes substring throw, which lands in the catch.
if ((_retorno.substring((int) (0),(int) (10))).equals("{"+anywheresoftware.b4a.keywords.Common.QUOTE+"s_status")) { 
 }else {
 //BA.debugLineNum = 204;BA.debugLine="Return False";
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 //BA.debugLineNum = 207;BA.debugLine="JSONParse.Initialize(retorno)";
_jsonparse.Initialize(_retorno);
 //BA.debugLineNum = 210;BA.debugLine="objjsonrequest = JSONParse.NextObject";
_objjsonrequest = _jsonparse.NextObject();
 //BA.debugLineNum = 212;BA.debugLine="If objjsonrequest.Get(\"s_status\") <> \"success\" Th";
if ((_objjsonrequest.Get((Object)("s_status"))).equals((Object)("success")) == false) { 
 //BA.debugLineNum = 213;BA.debugLine="s_last_error = objjsonrequest.Get(\"s_mensaje\")";
_s_last_error = BA.ObjectToString(_objjsonrequest.Get((Object)("s_mensaje")));
 //BA.debugLineNum = 214;BA.debugLine="Return False";
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 //BA.debugLineNum = 217;BA.debugLine="s_last_msg = objjsonrequest.Get(\"s_mensaje\")";
_s_last_msg = BA.ObjectToString(_objjsonrequest.Get((Object)("s_mensaje")));
 //BA.debugLineNum = 218;BA.debugLine="Return True";
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			// Parse errors and short input only record the exception. s_last_error is left
			// unchanged, so GetError can show an earlier message.
			ba.setLastException(e); //BA.debugLineNum = 220;BA.debugLine="Return False";
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 //BA.debugLineNum = 222;BA.debugLine="End Sub";
return false;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and reports no match for every sub name, so nothing is dispatched through this
// method.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
