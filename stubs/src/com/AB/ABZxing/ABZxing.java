// Stand-in for the ABZxing scanner library: asks the ZXing app to scan and raises <prefix>_barcodefound(text, format) with its answer.
package com.AB.ABZxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class ABZxing {
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /** Starts a scan; on success raises eventPrefix_barcodefound(text, format), on cancel nothing. */
    public void ABGetBarcode(final BA ba, String eventPrefix, String mode) {
        final String event = eventPrefix.toLowerCase(BA.cul) + "_barcodefound";
        Intent intent = new Intent(ACTION_SCAN);
        if (mode != null && mode.length() > 0)
            intent.putExtra("SCAN_MODE", mode);
        try {
            ba.startActivityForResult(new BA.IOnActivityResult() {
                public void ResultArrived(int resultCode, Intent data) {
                    if (resultCode != Activity.RESULT_OK || data == null)
                        return;
                    String text = data.getStringExtra("SCAN_RESULT");
                    String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                    ba.raiseEvent(ABZxing.this, event, text == null ? "" : text, format == null ? "" : format);
                }
            }, intent);
        } catch (ActivityNotFoundException e) {
            Log.w("B4A", "No app answers " + ACTION_SCAN, e);
        }
    }
}
