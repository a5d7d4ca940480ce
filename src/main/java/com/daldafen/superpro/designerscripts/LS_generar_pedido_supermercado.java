package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_generar_pedido_supermercado {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> viewscalemap, int itemsWithScaleCount, int itemsWithoutScaleCount, float ScaleRate) throws Exception {
// The rate must be in place before scaleAll runs.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(viewscalemap);
    // Centres the button on half of itemsWithScaleCount; with 720 and width 200, left is 260.
    viewscalemap.get("btn_generar_pedido").vw.setLeft((int)((((itemsWithScaleCount*0.5)))-((((viewscalemap.get("btn_generar_pedido").vw.getWidth())/2)))));

}
}
