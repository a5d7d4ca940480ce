// Stand-in for the designer's layout variant values (the scripts only take them as a parameter).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
