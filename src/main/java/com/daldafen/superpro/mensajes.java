/*
 * Shows a modal message dialog asynchronously and records which button the user pressed.
 * Initialization loads the class globals and then sets the response to 999. Each call to the
 * message sub builds a resumable state machine that opens the dialog and waits for its ready
 * event. It then loads the popup layout, fills in the title and text, picks an icon and panel
 * colour from the type string, and waits for the result event. The pressed button's code goes into
 * the shared response field that the getter returns, so read it only after the resumable sub has
 * completed.
 */
package com.daldafen.superpro;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class mensajes extends B4AClass.ImplB4AClass implements BA.SubDelegator
{

    /**
     * Shared by all instances: the first instance to initialize loads the sub table by reflection,
     * and later instances reuse the cached map.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.mensajes");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the globals sub is invoked through reflection; otherwise it is raised as
        // an event. Either way the view fields are recreated and pi_response is reset to 0.
        if (BA.isShellModeRuntimeCheck(this.ba))
            this.getClass().getMethod("_class_globals", com.daldafen.superpro.mensajes.class).invoke(this, new Object[] {null});
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }
	
	public Common __c = null;
	public ImageViewWrapper _img_logo = null;
	public LabelWrapper _lbl_titulo = null;
	public LabelWrapper _lbl_mensaje = null;
	public PanelWrapper _panel_mensaje = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _dialog_mensaje = null;
/**
 * Holds the code of the last button reported by dialog_result.
 */
public int _pi_response = 0;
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
public void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
}
public String  _class_globals() throws Exception{
_img_logo = new ImageViewWrapper();
_lbl_titulo = new LabelWrapper();
_lbl_mensaje = new LabelWrapper();
_panel_mensaje = new PanelWrapper();
_dialog_mensaje = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
_pi_response = 0;
return "";
}
public int  _getrespuesta() throws Exception{
return _pi_response;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// This must run before the 999 assignment, because class_globals resets pi_response to 0 and would
// overwrite it.
innerInitialize(_ba);
// 999 means no answer has been received yet
_pi_response = 999;
return "";
}
// Shows a custom message dialog whose icon and colour depend on as_tipo and stores the pressed button in pi_response
public Common.ResumableSubWrapper  _mensaje(Object _as_mensaje,String _as_titulo,String _as_tipo,String _as_texto_ok,String _as_texto_cancelar,String _as_texto_no) throws Exception{
ResumableSub_mensaje rsub = new ResumableSub_mensaje(this,_as_mensaje,_as_titulo,_as_tipo,_as_texto_ok,_as_texto_cancelar,_as_texto_no);
// Runs synchronously only up to the first WaitFor, so this call returns while the dialog is still
// open; the returned wrapper lets callers wait for completion.
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Records the sender but dispatches nothing by name, so every call reports SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public static class ResumableSub_mensaje extends BA.ResumableSub {
public ResumableSub_mensaje(com.daldafen.superpro.mensajes parent,Object _as_mensaje,String _as_titulo,String _as_tipo,String _as_texto_ok,String _as_texto_cancelar,String _as_texto_no) {
this.parent = parent;
this._as_mensaje = _as_mensaje;
this._as_titulo = _as_titulo;
this._as_tipo = _as_tipo;
this._as_texto_ok = _as_texto_ok;
this._as_texto_cancelar = _as_texto_cancelar;
this._as_texto_no = _as_texto_no;
}
com.daldafen.superpro.mensajes parent;
Object _as_mensaje;
String _as_titulo;
String _as_tipo;
String _as_texto_ok;
String _as_texto_cancelar;
String _as_texto_no;
/**
 * _sf is the dialog's sender object and filters both WaitFor calls, so only this dialog's events
 * resume the sub; these fields persist across suspensions because resume is re-entered with only
 * state kept.
 */
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one state: break loops on to the next state, and return suspends until an
    // awaited event calls resume again. The normal order is 0, 15, 1, one of 3 to 13, 14, 16, then
    // completion.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_sf = parent._dialog_mensaje.ShowAsync("",_as_texto_ok,_as_texto_cancelar,_as_texto_no,ba,(Bitmap)(parent.__c.Null),parent.__c.False);
// The dialog is sized to the full screen width and 60% of the screen height.
parent._dialog_mensaje.SetSize(parent.__c.PerXToCurrent((float) (100),ba),parent.__c.PerYToCurrent((float) (60),ba));
parent.__c.WaitFor("dialog_ready", ba, this, _sf);
this.state = 15;
return;
case 15:
this.state = 1;
// The ready event passes the dialog's content panel as its only argument; the layout is loaded
// into it before the title, text or icon are set.
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_pnl.LoadLayout("popup_mensajes",ba);
parent._lbl_titulo.setText(BA.ObjectToCharSequence(_as_titulo));
parent._lbl_mensaje.setText(BA.ObjectToCharSequence(_as_mensaje));
break;

case 1:
// Preset to 14 so that a type with no matching case skips the icon and colour step. Example:
// "error" maps to index 1, so state 5 loads error.png and then moves to state 14.
state = 14;
switch (BA.switchObjectToInt(_as_tipo,"warning","error","exito","question","positivo","negativo")) {
case 0: {
state = 3;
break;
}
case 1: {
state = 5;
break;
}
case 2: {
state = 7;
break;
}
case 3: {
state = 9;
break;
}
case 4: {
state = 11;
break;
}
case 5: {
state = 13;
break;
}
}
break;

case 3:
this.state = 14;
parent._img_logo.setBitmap(parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"warning.png").getObject());
parent._panel_mensaje.setColor((int) (0xcfff9000));
break;

case 5:
this.state = 14;
parent._img_logo.setBitmap(parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"error.png").getObject());
parent._panel_mensaje.setColor((int) (0xabff0007));
break;

case 7:
this.state = 14;
parent._img_logo.setBitmap(parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"exito.png").getObject());
parent._panel_mensaje.setColor((int) (0xd009dd00));
break;

case 9:
this.state = 14;
parent._img_logo.setBitmap(parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"question.png").getObject());
parent._panel_mensaje.setColor((int) (0xcd009dff));
break;

case 11:
this.state = 14;
parent._img_logo.setBitmap(parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"positivo.png").getObject());
// positivo and negativo set the same panel colour and differ only in the icon.
parent._panel_mensaje.setColor((int) (0xd2b6b6b6));
break;

case 13:
this.state = 14;
parent._img_logo.setBitmap(parent.__c.LoadBitmap(parent.__c.File.getDirAssets(),"negativo.png").getObject());
parent._panel_mensaje.setColor((int) (0xd2b6b6b6));
break;

case 14:
this.state = -1;
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 16;
return;
case 16:
this.state = -1;
// The result event's first argument is the pressed button's code. Storing it on the parent makes
// it readable through getrespuesta, and the sub then completes with True.
_res = (Integer) result[0];
parent._pi_response = _res;
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;

            }
        }
    }
}
public void _dialog_result(int _result) throws Exception{
}
}
