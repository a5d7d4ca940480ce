package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_template_row_producto_list {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> viewscalemap, int itemsWithScaleCount, int itemsWithoutScaleCount, float ScaleRate) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(viewscalemap);
    // label2 starts a gap of 2 times ScaleRate after the right edge of lbl_stock_actual. It must
    // be placed before lbl_sugerido, which reads its new left edge.
    viewscalemap.get("label2").vw.setLeft((int)((((viewscalemap.get("lbl_stock_actual").vw.getLeft()+viewscalemap.get("lbl_stock_actual").vw.getWidth()))+(((double)(ScaleRate*2))))));
    // lbl_sugerido sits flush against the right edge of label2, with no gap.
    viewscalemap.get("lbl_sugerido").vw.setLeft((int)((((viewscalemap.get("label2").vw.getLeft()+viewscalemap.get("label2").vw.getWidth())))));

}
}
