// A small replacement of the B4A SQL library, written from its callers; Android's SQLite does the work.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        String path = new java.io.File(dir, fileName).getAbsolutePath();
        if (createIfNecessary)
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
        else
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    private SQLiteDatabase db() {
        if (db == null)
            throw new RuntimeException("Object should first be initialized (SQL).");
        return db;
    }

    public void Close() {
        if (db != null)
            db.close();
        db = null;
    }

    public void ExecNonQuery(String statement) {
        db().execSQL(statement);
    }

    /** Runs the statement with the list's items bound to its ? parameters. */
    public void ExecNonQuery2(String statement, List args) {
        Object[] bind = args == null || !args.IsInitialized() ? new Object[0] : args.getObject().toArray();
        db().execSQL(statement, bind);
    }

    public Cursor ExecQuery(String query) {
        return db().rawQuery(query, null);
    }

    /** The first column of the first row as text; null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        Cursor c = db().rawQuery(query, null);
        try {
            if (!c.moveToFirst() || c.getColumnCount() == 0)
                return null;
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    public void BeginTransaction() {
        db().beginTransaction();
    }

    public void TransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void EndTransaction() {
        db().endTransaction();
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {

        public int getRowCount() {
            return getObject().getCount();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        /** The column's index; names match regardless of case, as in SQL. */
        private int column(String name) {
            Cursor c = getObject();
            int i = c.getColumnIndex(name);
            if (i >= 0)
                return i;
            String[] names = c.getColumnNames();
            for (i = 0; i < names.length; i++)
                if (names[i].equalsIgnoreCase(name))
                    return i;
            return c.getColumnIndexOrThrow(name);
        }

        public int GetInt(String column) {
            return getObject().getInt(column(column));
        }

        public String GetString(String column) {
            return getObject().getString(column(column));
        }

        public double GetDouble(String column) {
            return getObject().getDouble(column(column));
        }

        public void Close() {
            getObject().close();
        }
    }
}
