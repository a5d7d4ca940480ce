/*
 * Scales every view at a rate of 0.3, then centres the preview panel and its border under
 * lbl_title.
 */
package com.daldafen.superpro.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_win_barcode_reader_qr_code {

public static void LS_general (BA ba, View rootPanel, LayoutValues lv, Map scalemap, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // Centres on half of lbl_title's width rather than the layout's width; a title of 600 and a
    // panel of 300 give a left of 150.
    views.get("panelpreview1").vw.setLeft((int)((((((views.get("lbl_title").vw.getWidth()))/2.0))-((((views.get("panelpreview1").vw.getWidth())/2))))));
    views.get("panelpreviewborder").vw.setLeft((int)((((((views.get("lbl_title").vw.getWidth()))/2.0))-((((views.get("panelpreviewborder").vw.getWidth())/2))))));

}
}
