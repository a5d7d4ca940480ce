package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_notificacion_push {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
// The rate is set before scaleAll so that scaling uses it.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // Centres the button on half of the layout's width; with 720 and a button width of 200,
    // left is 260.
    views.get("btn_cerrar").vw.setLeft((int)((((width*0.5)))-((((views.get("btn_cerrar").vw.getWidth())/2)))));

}
}
