/*
 * Keeps one local user record in an SQLite table and moves it between the database, the in-memory
 * _user structure and the shared _data map. _create_tables builds tbl_user, _create_local_user
 * wipes it and writes one row from a _user, and _get_user with _set_user_data reads that row back
 * into _data under the key "user". Login state is a status column that _login and _logout set and
 * _is_logged_in tests. Every query uses the connection held by the main module, so that connection
 * must be open before any method here runs, and _process_globals must run before _set_user_data.
 */
package com.velverel.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

public class dataaccess {
	/**
	 * Single shared instance whose fields reach the other modules; every static method gets the
	 * connection and dbutils through it.
	 */
	private static dataaccess mostCurrent = new dataaccess();

	/**
	 * Shared map filled by _set_user_data; it stays null until _process_globals creates it.
	 */
	public static Map _data = null;
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public config _config = null;
	public paymentpage _paymentpage = null;
	public starter _starter = null;
	public utils _utils = null;
	public webutils _webutils = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public dbutils _dbutils = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	 /**
	  * Holds one user's fields, matching the columns of tbl_user; dates and counters are kept as
	  * int.
	  */
	 public static class _user {
			public boolean IsInitialized;
			public String id;
			public String name;
			public String phone;
			public String email;
			public String password;
			public int gender;
			public int category;
			public String card_number;
			public double discount;
			public int city;
			public int language;
			public int date_created;
			public int last_updated;
			public int status;
			public int card_expiry;
			public int unit_balance;
			public String card_code;
			public String bundle;
			public String otp_code;
			public int paused;
			public int paused_date;
			public int days_left;
			public int resumed_date;
			public int no_times_paused;
			public String route;
			
			/**
			 * Sets every text field to an empty string and every number to zero, and marks the
			 * structure initialized, so a fresh user can be written without null values.
			 */
			public void Initialize() {
				IsInitialized = true;
				id = "";
				name = "";
				phone = "";
				email = "";
				password = "";
				gender = 0;
				category = 0;
				card_number = "";
				discount = 0;
				city = 0;
				language = 0;
				date_created = 0;
				last_updated = 0;
				status = 0;
				card_expiry = 0;
				unit_balance = 0;
				card_code = "";
				bundle = "";
				otp_code = "";
				paused = 0;
				paused_date = 0;
				days_left = 0;
				resumed_date = 0;
				no_times_paused=0;
				route = "";
				
			}
			@Override
			public String toString() {
				// Renders all fields through the framework's generic type printer.
				return BA.TypeToString(this, false);
			}
			}
	/**
	 * A code module has no instance object, so asking for one always throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static SQL _connection(final BA _ba) throws Exception {
		// Hands out the connection kept in the main module; nothing here opens or closes it.
		return mostCurrent._main._sqlconnection;
	}
	public static String  _create_local_user(final BA _ba,_user user) throws Exception {
		// Clearing the table first leaves only the row inserted below; without it a second call
		// would add another row or clash on the id primary key.
		mostCurrent._main._sqlconnection.ExecNonQuery("DELETE FROM tbl_user");
		List lst = new List();
		Map user_data = new Map();
		
		lst.Initialize();
		user_data.Initialize();
		user_data.Put("id",user.id);
		user_data.Put("name", user.name);
		user_data.Put("phone", user.phone);
		user_data.Put("email", user.email);
		user_data.Put("password", user.password);
		user_data.Put("gender", user.gender);
		user_data.Put("category", user.category);
		user_data.Put("card_number", user.card_number);
		user_data.Put("discount", user.discount);
		user_data.Put("language", user.language);
		user_data.Put("city", user.city);
		user_data.Put("date_created", user.date_created);
		user_data.Put("last_updated", user.last_updated);
		user_data.Put("status", user.status);
		user_data.Put("card_expiry", user.card_expiry);
		user_data.Put("unit_balance", user.unit_balance);
		user_data.Put("card_code", user.card_code);
		user_data.Put("bundle", user.bundle);
		user_data.Put("otp_code", user.otp_code);
		user_data.Put("paused", user.paused);
		user_data.Put("paused_date", user.paused_date);
		user_data.Put("days_left", user.days_left);
		user_data.Put("resumed_date", user.resumed_date);
		user_data.Put("no_times_paused", user.no_times_paused);
		user_data.Put("route", user.route);
		
		// dbutils inserts a list of maps, so the single row is wrapped in a one-item list; the map
		// keys must match the column names made in _create_tables.
		lst.Add(user_data.getObject());
		mostCurrent._dbutils._insertmaps(_ba, mostCurrent._main._sqlconnection, "tbl_user", lst);
		

		return "";
	}
	/**
	 * Creates tbl_user with "id" as primary key only when dbutils reports it missing, so repeated
	 * calls leave an existing table and its data untouched, and a column added to this map never
	 * reaches a table created earlier.
	 */
	public static String _create_tables(final BA _ba) throws Exception {
		// TABLE USER
		
	if (mostCurrent._dbutils._tableexists(_ba, mostCurrent._main._sqlconnection, "tbl_user") == false)
		mostCurrent._dbutils._createtable(_ba, mostCurrent._main._sqlconnection, "tbl_user",
				Common.createMap(new Object[] { 
				"id", 		mostCurrent._dbutils._db_integer,
				"name", 	mostCurrent._dbutils._db_text,
				"password", mostCurrent._dbutils._db_text,
				"phone", 	mostCurrent._dbutils._db_text,
				"email", 	mostCurrent._dbutils._db_text,
				"gender", 	mostCurrent._dbutils._db_integer,
				"category", mostCurrent._dbutils._db_integer,
				"card_number",mostCurrent._dbutils._db_text,
				"discount", mostCurrent._dbutils._db_real,
				"city", 	mostCurrent._dbutils._db_integer,
				"language", mostCurrent._dbutils._db_integer, 
				"date_created", mostCurrent._dbutils._db_integer,
				"last_updated", mostCurrent._dbutils._db_integer,
				"card_expiry", mostCurrent._dbutils._db_integer,
				"unit_balance", mostCurrent._dbutils._db_integer, 
				"card_code", mostCurrent._dbutils._db_text,
				"bundle", mostCurrent._dbutils._db_text,
				"otp_code", mostCurrent._dbutils._db_text,
				"paused", mostCurrent._dbutils._db_integer, 
				"paused_date", mostCurrent._dbutils._db_integer,
				"days_left", mostCurrent._dbutils._db_integer,
				"resumed_date", mostCurrent._dbutils._db_integer,
				"no_times_paused", mostCurrent._dbutils._db_integer, 
				"route", mostCurrent._dbutils._db_text,
				"status", mostCurrent._dbutils._db_integer
				
				}), "id");
		

		return "";
	}
	/**
	 * Removes the stored user, after which both _is_account_activated and _is_logged_in return
	 * false.
	 */
	public static String  _delete_account(final BA _ba) throws Exception {
		mostCurrent._main._sqlconnection.ExecNonQuery("DELETE FROM tbl_user");

		return "";
	}
	/**
	 * Returns a cursor over every row of tbl_user; the caller must move it onto a row before
	 * reading values.
	 */
	public static SQL.ResultSetWrapper _get_user(final BA _ba) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
				_connection(_ba).ExecQuery("SELECT * FROM tbl_user"));
	}
	/**
	 * An account counts as activated as soon as any user row exists, whatever its status.
	 */
	public static boolean _is_account_activated(final BA _ba) throws Exception {

		// count(*) comes back as text, e.g. "1", which parses to 1.0 and gives true; an empty
		// table gives "0" and false.
		String count = mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT count(*) FROM tbl_user");
		return Double.parseDouble(count) > 0;
	}
	public static boolean _is_logged_in(final BA _ba) throws Exception {
		// Only rows with status 1, as set by _login, count; a row saved with status 0 is activated
		// but not logged in.
		String count = mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT count(*) FROM tbl_user Where status = 1");
		return Double.parseDouble(count) > 0;
	}
	/**
	 * Copies the first row of a main._dbresult into the given user, finding each value through
	 * Columns, which maps a column name to its index in the row array; with no rows the user is
	 * left unchanged.
	 */
	public static String  _load_user_object(final BA _ba,main._dbresult result, _user user) throws Exception {
		if (result.Rows.getSize() > 0) {
			// Only row 0 is read; any further rows are ignored.
			final Object[] row = (Object[])result.Rows.Get(0);
			
			user.id = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("id")))]);
			user.name = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("name")))]);
			user.phone = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("phone")))]);
			user.email = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("email")))]);
			user.password = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("password")))]);
			user.gender = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("gender")))]);
			user.category = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("category")))]);
			// This result is read under card_no, and below under language_id, city_id and
			// card_expiry_date, not the tbl_user names, so the result must carry those column
			// names.
			user.card_number = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("card_no")))]);
			user.discount = BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("discount")))]);
			user.language = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("language_id")))]);
			user.city = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("city_id")))]);
			// Numbers arrive as double and the int cast drops any fraction and clamps values
			// outside the int range.
			user.date_created = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("date_created")))]);
			user.last_updated = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("last_updated")))]);
			user.status = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("status")))]);
			user.card_expiry = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("card_expiry_date")))]);
			user.unit_balance = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("unit_balance")))]);
			user.card_code = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("card_code")))]);
			user.bundle = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("bundle")))]);
			user.otp_code = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("otp_code")))]);
			user.paused = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("paused")))]);
			user.paused_date = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("paused_date")))]);
			user.days_left = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("days_left")))]);
			user.resumed_date = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("resumed_date")))]);
			user.no_times_paused = (int) BA.ObjectToNumber(row[(int) (BA.ObjectToNumber(result.Columns.Get("no_times_paused")))]);
			user.route = BA.ObjectToString(row[(int) (BA.ObjectToNumber(result.Columns.Get("route")))]);
		
		}
		return "";
	}
	/**
	 * The statement has no WHERE clause, so every row is marked logged in; after
	 * _create_local_user that is the single stored user.
	 */
	public static String _login(final BA _ba) throws Exception {
		// UPDATE ONLY ONE USER IS REQUIRED 
		
		mostCurrent._main._sqlconnection.ExecNonQuery("UPDATE tbl_user SET status = 1");

		return "";
	}
	/**
	 * Sets status 0 on every row, so _is_logged_in turns false while _is_account_activated stays
	 * true.
	 */
	public static String _logout(final BA _ba) throws Exception {
		// UPDATE ONLY ONE USER IS REQUIRED 
		
		mostCurrent._main._sqlconnection.ExecNonQuery("UPDATE tbl_user SET status = 0");

		return "";
	}
	/**
	 * Creates the shared _data map; _set_user_data calls Put on it, so it fails if this has not
	 * run first.
	 */
	public static String _process_globals() throws Exception {
		_data = new Map ();
			
	
		return "";
	}
	/**
	 * Builds a fresh _user from the row the cursor is currently on, so the cursor must already be
	 * positioned, and stores it in _data under "user", replacing any earlier entry.
	 */
	public static String  _set_user_data(final BA _ba,SQL.ResultSetWrapper user) throws Exception {
		_user u = new _user();
		
		u.Initialize();
		
		u.id = user.GetString("id");
		u.name = user.GetString("name");
		u.email = user.GetString("email");
		u.phone = user.GetString("phone");
		u.password = user.GetString("password");
		u.gender = user.GetInt("gender");
		u.category = user.GetInt("category");
		u.card_number = user.GetString("card_number");
		// discount is read as a double to match its REAL column; the other numeric columns use
		// GetInt.
		u.discount = user.GetDouble("discount");
		u.city = user.GetInt("city");
		u.language = user.GetInt("language");
		u.date_created = user.GetInt("date_created");
		u.last_updated = user.GetInt("last_updated");
		u.status = user.GetInt("status");
		u.card_expiry = user.GetInt("card_expiry");
		u.unit_balance = user.GetInt("unit_balance");
		u.card_code = user.GetString("card_code");
		u.bundle = user.GetString("bundle");
		u.otp_code = user.GetString("otp_code");
		u.paused = user.GetInt("paused");
		u.paused_date = user.GetInt("paused_date");
		u.days_left = user.GetInt("days_left");
		u.resumed_date = user.GetInt("resumed_date");
		u.no_times_paused = user.GetInt("no_times_paused");
		u.route = user.GetString("route");
		
		// The map holds this object itself, so later changes to it are seen by anyone reading
		// "user".
		_data.Put("user", u);
		
		return "";
	}
}
