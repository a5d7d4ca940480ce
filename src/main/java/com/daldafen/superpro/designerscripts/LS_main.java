package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_main {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // Each view is centred on half of the layout's width, using its own width after scaling.
    views.get("img_logo").vw.setLeft((int)((((width*0.5)))-((((views.get("img_logo").vw.getWidth())/2)))));
    views.get("btn_validar").vw.setLeft((int)((((width*0.5)))-((((views.get("btn_validar").vw.getWidth())/2)))));
    // The size is set before centring, so the new width is used; a scale of 2 gives a
    // 120 by 120 square.
    views.get("progressbar1").vw.setWidth((int)((scale)*(60.0)));
    views.get("progressbar1").vw.setHeight((int)((scale)*(60.0)));
    views.get("progressbar1").vw.setLeft((int)((((width*0.5)))-((((views.get("progressbar1").vw.getWidth())/2)))));
    views.get("btn_validar_supermercado").vw.setLeft((int)((((width*0.5)))-((((views.get("btn_validar_supermercado").vw.getWidth())/2)))));

}
}
