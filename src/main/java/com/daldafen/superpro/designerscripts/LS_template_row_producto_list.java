package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_template_row_producto_list {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // label2 starts a gap of 2 times scale after the right edge of lbl_stock_actual. It must
    // be placed before lbl_sugerido, which reads its new left edge.
    views.get("label2").vw.setLeft((int)((((views.get("lbl_stock_actual").vw.getLeft()+views.get("lbl_stock_actual").vw.getWidth()))+(((double)(scale*2))))));
    // lbl_sugerido sits flush against the right edge of label2, with no gap.
    views.get("lbl_sugerido").vw.setLeft((int)((((views.get("label2").vw.getLeft()+views.get("label2").vw.getWidth())))));

}
}
