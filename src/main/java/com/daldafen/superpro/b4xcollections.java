/*
 * Holds only process-global setup; _process_globals sets nothing and returns an empty string.
 */
package com.daldafen.superpro;

/**
 * Code module of the collections library; the app uses none of its subs, only its globals.
 */
public class b4xcollections {
private static b4xcollections mostCurrent = new b4xcollections();
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
}
