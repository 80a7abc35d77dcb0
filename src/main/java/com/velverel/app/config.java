/*
 * Keeps app settings in a map that is saved to store.dat in the XUI default folder as
 * B4XSerializator bytes. process_globals sets the file name and creates a map that is not yet
 * initialized, so each method initializes it before use. Getters reload the file and return
 * defaults when a key is absent. Setters reload the file, put their keys and write the whole map
 * back, so keys set by the other setter survive. Language and title are stored together, and the
 * reset delay is stored as a long under delay.
 */
package com.velverel.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

import b4a.example.dateutils;

public class config {
	private static config mostCurrent = new config();

/**
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
	 public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Holds the file name only; the folder comes from _xui.getDefaultFolder at each read and write.
 */
public static String _datafile = "";
public static anywheresoftware.b4a.objects.collections.Map _data = null;
public Common __c = null;
public dateutils _dateutils = null;
public com.velverel.app.main _main = null;
public com.velverel.app.dataaccess _dataaccess = null;
public com.velverel.app.paymentpage _paymentpage = null;
public com.velverel.app.starter _starter = null;
public com.velverel.app.utils _utils = null;
public com.velverel.app.webutils _webutils = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Reads the file on every call; with no language key stored, the result is "en".
 */
public static String _getlanguage(anywheresoftware.b4a.BA _ba) throws Exception{
_loadconfiguration(_ba);
if (_data.ContainsKey("language")) { 
return BA.ObjectToString(_data.Get("language"));};
return "en";
}
public static String _getlanguagetitle(anywheresoftware.b4a.BA _ba) throws Exception{
_loadconfiguration(_ba);
if (_data.ContainsKey("title")) { 
return BA.ObjectToString(_data.Get("title"));};
return "English";
}
/**
 * Reads back the value stored under delay by _setpasswordresetdelay, converted with
 * ObjectToLongNumber.
 */
public static long _getpasswordresetdelay(anywheresoftware.b4a.BA _ba) throws Exception{
_loadconfiguration(_ba);
if (_data.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_data.Initialize();};
if (_data.ContainsKey("delay")) { 
return BA.ObjectToLongNumber(_data.Get("delay"));};
// No stored delay: fall back to the current time
return DateTime.getNow();
}
/**
 * Every getter and setter calls this, so the file is reread on each access. If the file exists, its contents
 * replace _data entirely. If it doesn't, the in-memory values stay as they are.
 */
public static String _loadconfiguration(anywheresoftware.b4a.BA _ba) throws Exception{
B4XSerializator _b = null;
if (_data.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_data.Initialize();};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),_datafile)) { 
_b = new B4XSerializator();
// The deserialized object is cast to java.util.Map, so a file holding anything else throws here.
_data = AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _b.ConvertBytesToObject(anywheresoftware.b4a.keywords.Common.File.ReadBytes(_xui.getDefaultFolder(),_datafile)));
 };
return "";
}
public static String _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_datafile = "store.dat";
_data = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String _setlanguage(anywheresoftware.b4a.BA _ba,String _language,String _title) throws Exception{
if (_data.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_data.Initialize();};
// Loading before the puts keeps keys already in the file, such as delay, from being lost when the
// map is written.
_loadconfiguration(_ba);
_data.Put("language",_language);
_data.Put("title",_title);
_writeconfiguration(_ba);
return "";
}
public static String _setpasswordresetdelay(anywheresoftware.b4a.BA _ba,long _delay) throws Exception{
if (_data.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_data.Initialize();};
_loadconfiguration(_ba);
_data.Put("delay",_delay);
_writeconfiguration(_ba);
return "";
}
public static String _writeconfiguration(anywheresoftware.b4a.BA _ba) throws Exception{
B4XSerializator _b = null;
if (_data.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_data.Initialize();};
_b = new B4XSerializator();
// Serializes and writes the whole map, replacing the file's previous contents each time.
anywheresoftware.b4a.keywords.Common.File.WriteBytes(_xui.getDefaultFolder(),_datafile,_b.ConvertObjectToBytes(_data.getObject()));
return "";
}
}
