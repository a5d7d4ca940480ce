// Stand-in for B4A's KeyCodes constants (Android's KeyEvent values).
package anywheresoftware.b4a.keywords.constants;

public class KeyCodes {
    public static final int KEYCODE_BACK = 4;
}
