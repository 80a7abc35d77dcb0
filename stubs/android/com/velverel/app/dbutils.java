// Stand-in for the DBUtils library: create a table from a map of columns, insert maps, update a record.
package com.velverel.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
	public static String _db_integer = "INTEGER";
	public static String _db_text = "TEXT";
	public static String _db_real = "REAL";

	public static boolean _tableexists(BA ba, SQL sql, String table) {
		List args = new List();
		args.Initialize();
		args.Add(table);
		return Integer.parseInt(sql.ExecQuerySingleResult2("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", args)) > 0;
	}

	public static String _createtable(BA ba, SQL sql, String table, Map fields, String primaryKey) {
		StringBuilder sb = new StringBuilder("CREATE TABLE [" + table + "] (");
		for (int i = 0; i < fields.getSize(); i++) {
			String name = String.valueOf(fields.GetKeyAt(i));
			sb.append(i > 0 ? ", [" : "[").append(name).append("] ").append(fields.GetValueAt(i));
			if (name.equalsIgnoreCase(primaryKey))
				sb.append(" PRIMARY KEY");
		}
		sql.ExecNonQuery(sb.append(")").toString());
		return "";
	}

	/** Inserts each map of the list as a row, the values as parameters. */
	public static String _insertmaps(BA ba, SQL sql, String table, List maps) {
		// Unlike DBUtils, which runs all of the inserts in one transaction and catches and logs a
		// failure, each insert here stands alone and an error propagates, so rows inserted before
		// it stay.
		for (int r = 0; r < maps.getSize(); r++) {
			Map m = new Map();
			m.setObject((java.util.Map<Object, Object>) maps.Get(r));
			StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
			List args = new List();
			args.Initialize();
			for (int i = 0; i < m.getSize(); i++) {
				cols.append(i > 0 ? ", [" : "[").append(m.GetKeyAt(i)).append("]");
				marks.append(i > 0 ? ", ?" : "?");
				args.Add(m.GetValueAt(i));
			}
			sql.ExecNonQuery2("INSERT INTO [" + table + "] (" + cols + ") VALUES (" + marks + ")", args);
		}
		return "";
	}

	public static String _updaterecord2(BA ba, SQL sql, String table, Map fields, Map where) {
		StringBuilder sb = new StringBuilder("UPDATE [" + table + "] SET ");
		List args = new List();
		args.Initialize();
		for (int i = 0; i < fields.getSize(); i++) {
			sb.append(i > 0 ? ", [" : "[").append(fields.GetKeyAt(i)).append("] = ?");
			args.Add(fields.GetValueAt(i));
		}
		for (int i = 0; i < where.getSize(); i++) {
			sb.append(i > 0 ? " AND [" : " WHERE [").append(where.GetKeyAt(i)).append("] = ?");
			args.Add(where.GetValueAt(i));
		}
		sql.ExecNonQuery2(sb.toString(), args);
		return "";
	}
}
