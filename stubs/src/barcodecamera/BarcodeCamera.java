// Stand-in for the camera's barcode decoder. There is no camera here: the host hands over the text
// a camera would have decoded (Decoded), and the running decoder raises <event>_decoded(text) with
// it. It invents no codes.
package barcodecamera;

import anywheresoftware.b4a.BA;

public class BarcodeCamera {
    private static BarcodeCamera running;
    private BA ba;
    private String event;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_decoded";
    }

    public void Start() {
        running = this;
    }

    public void Stop() {
        if (running == this)
            running = null;
    }

    /** The host's part: the text the camera decoded; false when no decoder is running. */
    public static boolean Decoded(String text) {
        BarcodeCamera c = running;
        if (c == null)
            return false;
        c.ba.raiseEvent(c, c.event, text);
        return true;
    }
}
