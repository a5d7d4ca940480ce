package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_marcacion {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> viewscalemap, int itemsWithScaleCount, int itemsWithoutScaleCount, float ScaleRate) throws Exception {
// The rate is set first so that scaleAll uses it.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(viewscalemap);
    // Both icons are centred on half of itemsWithScaleCount; with 720 and a width of 160, left is
    // 280.
    viewscalemap.get("icobtn_entrada").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("icobtn_entrada").vw.getWidth())/2)))));
    viewscalemap.get("icobtn_salida").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("icobtn_salida").vw.getWidth())/2)))));

}
}
