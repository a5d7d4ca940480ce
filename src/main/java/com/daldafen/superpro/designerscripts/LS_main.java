package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_main {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> viewscalemap, int itemsWithScaleCount, int itemsWithoutScaleCount, float ScaleRate) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(viewscalemap);
    // Each view is centred on half of itemsWithScaleCount, using its width after scaling.
    viewscalemap.get("img_logo").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("img_logo").vw.getWidth())/2)))));
    viewscalemap.get("btn_validar").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("btn_validar").vw.getWidth())/2)))));
    // The size is set before centring on 299 so the new width is used; a ScaleRate of 2 gives a
    // 120 by 120 square.
    viewscalemap.get("progressbar1").vw.setWidth((int)((ScaleRate)*(60.0)));
    viewscalemap.get("progressbar1").vw.setHeight((int)((ScaleRate)*(60.0)));
    viewscalemap.get("progressbar1").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("progressbar1").vw.getWidth())/2)))));
    viewscalemap.get("btn_validar_supermercado").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("btn_validar_supermercado").vw.getWidth())/2)))));

}
}
