package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_marcacion {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
// The rate is set first so that scaleAll uses it.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // Both icons are centred on half of the layout's width; with 720 and an icon width of 160,
    // left is 280.
    views.get("icobtn_entrada").vw.setLeft((int)((((width*0.5)))-((((views.get("icobtn_entrada").vw.getWidth())/2)))));
    views.get("icobtn_salida").vw.setLeft((int)((((width*0.5)))-((((views.get("icobtn_salida").vw.getWidth())/2)))));

}
}
