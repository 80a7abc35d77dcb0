// Stand-in for the B4A runtime: SQL over android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<SQLiteDatabase> {
	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		setObject(SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
				createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READWRITE));
	}

	public void ExecNonQuery(String statement) {
		getObject().execSQL(statement);
	}

	public void ExecNonQuery2(String statement, List args) {
		getObject().execSQL(statement, args == null ? new Object[0] : args.getObject().toArray());
	}

	private static String[] strings(List args) {
		if (args == null)
			return null;
		String[] s = new String[args.getSize()];
		for (int i = 0; i < s.length; i++)
			s[i] = String.valueOf(args.Get(i));
		return s;
	}

	public Cursor ExecQuery(String query) {
		return ExecQuery2(query, null);
	}

	/**
	 * Takes its arguments as a List, each turned into text with String.valueOf, and so does
	 * ExecQuerySingleResult2 here; the library's versions take a string array instead.
	 */
	public Cursor ExecQuery2(String query, List args) {
		return getObject().rawQuery(query, strings(args));
	}

	public String ExecQuerySingleResult(String query) {
		return ExecQuerySingleResult2(query, null);
	}

	public String ExecQuerySingleResult2(String query, List args) {
		try (Cursor c = ExecQuery2(query, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {
		public boolean NextRow() {
			return getObject().moveToNext();
		}

		public String GetString(String column) {
			return getObject().getString(getObject().getColumnIndexOrThrow(column));
		}

		public int GetInt(String column) {
			return getObject().getInt(getObject().getColumnIndexOrThrow(column));
		}

		public double GetDouble(String column) {
			return getObject().getDouble(getObject().getColumnIndexOrThrow(column));
		}

		public void Close() {
			getObject().close();
		}
	}
}
