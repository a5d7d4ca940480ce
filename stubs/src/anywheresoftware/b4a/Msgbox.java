// Stand-in for the B4A modal dialogs' state: the app only resets it and dismisses on pause.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean onlyIfCancelable) {
        // Only sets the flag: no dialog is closed, and onlyIfCancelable is ignored.
        isDismissing = true;
    }
}
