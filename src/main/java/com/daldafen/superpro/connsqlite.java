/*
 * Keeps two static SQLite connections to files in the internal directory, shared by the whole
 * process. _process_globals must run first, because it creates the objects that the other subs
 * test with IsInitialized.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.BA;

/**
 * Code module that keeps the two local databases open: pedido.db (the order) and
 * superpro_internal.db (the clock records). Both are copied from the assets on the first start.
 */
public class connsqlite {
private static connsqlite mostCurrent = new connsqlite();
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The order screens use this connection: they open it with _init before deleting rows.
 */
public static anywheresoftware.b4a.sql.SQL _conn_sqlite = null;
public static anywheresoftware.b4a.sql.SQL _conn_sqlite_internal = null;
public static String  _init(anywheresoftware.b4a.BA _ba) throws Exception{
// Opened once; later calls find it open. _cerrar closes it so the file can be replaced.
if (_conn_sqlite.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_conn_sqlite.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pedido.db",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _cerrar(anywheresoftware.b4a.BA _ba) throws Exception{
// The check makes a repeated call, or a call made before _init, do nothing.
if (_conn_sqlite.IsInitialized()) { 
_conn_sqlite.Close();
 };
return "";
}
public static String  _initintarnal(anywheresoftware.b4a.BA _ba) throws Exception{
// Follows the same open-once rule as _init. The False argument means the file is not created when
// it is missing.
if (_conn_sqlite_internal.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_conn_sqlite_internal.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"superpro_internal.db",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
_conn_sqlite = new anywheresoftware.b4a.sql.SQL();
_conn_sqlite_internal = new anywheresoftware.b4a.sql.SQL();
return "";
}
}
