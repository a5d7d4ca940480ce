/*
 * Scales every view at a rate of 0.3, then lines panel_ordenar up with panel_filtros.
 */
package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_pedido {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // Reads panel_filtros' top after scaling, so both panels start at the same scaled height.
    views.get("panel_ordenar").vw.setTop((int)((((views.get("panel_filtros").vw.getTop())))));

}
}
