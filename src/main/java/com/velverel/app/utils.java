/*
 * Static helpers for password encryption, date formatting and parsing, money text, random strings,
 * validation and color lookup. Encryption and decryption both use _secret_key, so _process_globals
 * must run before any password call, and a round trip only works with the same key. Many date
 * helpers call DateTime.setDateFormat, which changes a process-wide format and leaves it changed
 * for every later caller, including helpers here that format without setting it. Expiry checks
 * convert a unix time through dateutils and count whole days from now.
 */
package com.velverel.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class utils {
	/**
	 * Static methods reach the _dateutils and _starter module references through this single
	 * instance.
	 */
	private static utils mostCurrent = new utils();
    public static String _secret_key = "";
    public static int _pending = 0;
    public static int _sent = 0;
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public config _config = null;
	public dataaccess _dataaccess = null;
	public paymentpage _paymentpage = null;
	public starter _starter = null;
	public webutils _webutils = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public dbutils _dbutils = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
	
/**
 * Always throws, since a code module has no instance object to hand out.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	public static String  _process_globals() throws Exception{
_secret_key = "YOUR_SECRET_KEY";
_pending = 0;
_sent = 1;
return "";
}
public static anywheresoftware.b4a.objects.collections.Map  _convertjsonstringtomap(anywheresoftware.b4a.BA _ba,String _jsontxt) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_jsontxt);
return _jp.NextObject();
}
/**
 * Reverses _encryptpassword: the Base64 text is decoded to bytes, then decrypted with the shared
 * key and read back as UTF-8.
 */
public static String  _decryptpassword(anywheresoftware.b4a.BA _ba,String _password) throws Exception{
return _decrypttext(_ba,new anywheresoftware.b4a.objects.StringUtils().DecodeBase64(_password),_secret_key);
}
public static String  _decrypttext(anywheresoftware.b4a.BA _ba,byte[] _text,String _key) throws Exception{
anywheresoftware.b4x.object.B4XEncryption _enc = null;
_enc = new anywheresoftware.b4x.object.B4XEncryption();
byte[] _decrypted = _enc.Decrypt(_text,_key);
return anywheresoftware.b4a.keywords.Common.BytesToString(_decrypted,0,_decrypted.length,"utf8");
}
/**
 * The encrypted bytes are Base64-encoded so the result can be stored and compared as plain text.
 */
public static String  _encryptpassword(anywheresoftware.b4a.BA _ba,String _password) throws Exception{
return new anywheresoftware.b4a.objects.StringUtils().EncodeBase64(_encrypttext(_ba,_password,_secret_key));
}
public static byte[]  _encrypttext(anywheresoftware.b4a.BA _ba,String _text,String _key) throws Exception{
anywheresoftware.b4x.object.B4XEncryption _enc = null;
_enc = new anywheresoftware.b4x.object.B4XEncryption();
// Text is encoded as UTF-8 here and decoded as UTF-8 in _decrypttext, so non-ASCII text survives
// the round trip.
return _enc.Encrypt(_text.getBytes("utf8"),_key);
}
public static String  _formatdate(anywheresoftware.b4a.BA _ba,long _date) throws Exception{
// The "date" formatter renders the ticks with the format set here, giving year-month-day text.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
return ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",_date)+"";
}
public static String  _generatecardnumber(anywheresoftware.b4a.BA _ba) throws Exception{
int _groups = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _g = 0;
int _i = 0;
_groups = 3;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// three groups of four digits separated by dashes
{
final int step5 = 1;
final int limit5 = _groups;
// A dash is added only when the builder already holds digits, so dashes fall between groups and
// never lead. Three groups give a 14-character result such as 4821-0937-5516.
for (_g = 1; (step5 > 0 && _g <= limit5) || (step5 < 0 && _g >= limit5); _g = ((int)(0 + _g + step5)) ) {
if (_sb.getLength()>0) { 
_sb.Append("-");};
{
final int step6 = 1;
final int limit6 = 4;
for (_i = 1; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
// Rnd excludes its upper bound, so each digit is 0 to 9.
_sb.Append(BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd(0,10)));
 }
};
 }
};
return _sb.ToString();
}
public static String  _generaterandomstring(anywheresoftware.b4a.BA _ba,int _length) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _chars = "";
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
{
final int step3 = 1;
final int limit3 = _length;
// A length of zero or less skips the loop and returns an empty string.
for (_i = 1; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
// Rnd(0, 62) yields an index from 0 to 61, which covers every character of the 62-character set.
_sb.Append(BA.ObjectToString(_chars.charAt(anywheresoftware.b4a.keywords.Common.Rnd(0,_chars.length()))));
 }
};
return _sb.ToString();
}
public static String  _get_translation(anywheresoftware.b4a.BA _ba,String _txt) throws Exception{
// The lookup is delegated to the localizer held by the starter module.
return mostCurrent._starter._loc._localize(_txt);
}
public static String  _getcardexpirydate(anywheresoftware.b4a.BA _ba,long _cardexpirydate,String _text,String _firsttext) throws Exception{
long _d1 = 0L;
int _daysleft = 0;
String _returntext = "";
String _day = "";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_d1 = mostCurrent._dateutils._unixtimetoticks(_ba,_cardexpirydate);
// The day count is one more than the period from now to expiry. A period of 0 days gives 1
// ("Expires in 1 day"), 4 gives 5, and -1 gives 0, which makes the result "Not Active".
_daysleft = mostCurrent._dateutils._periodbetweenindays(_ba,anywheresoftware.b4a.keywords.Common.DateTime.getNow(),_d1).Days+1;
// Only counts above 1 take the plural, so a count of exactly 1 reads "day".
if (_daysleft>1) { 
_day = "days";
 }else {
_day = "day";
 };
if (_daysleft>0) { 
// The count line, then _text, then _firsttext, each ends with a newline, so the result has three
// lines and a trailing line break.
_returntext = ""+"Expires in "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daysleft)+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_day)+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_text)+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_firsttext)+"\n";
 }else {
_returntext = "Not Active";
 };
return _returntext;
}
public static String  _getcurrentdate(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
return ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",_gettimestamp(_ba))+"";
}
public static String  _getcurrenttime(anywheresoftware.b4a.BA _ba) throws Exception{
// No format is set here, so the output follows whatever time format is currently in effect.
return ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",_gettimestamp(_ba))+"";
}
public static String  _getfileext(anywheresoftware.b4a.BA _ba,String _file) throws Exception{
if (_file.contains(".")==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// The extension is taken from the last dot and keeps the dot, so "photo.tar.gz" gives ".gz".
return _file.substring(_file.lastIndexOf("."));
}
public static String  _getmoney(anywheresoftware.b4a.BA _ba,int _money) throws Exception{
// The amount shows at least one integer digit, up to two fraction digits and no grouping; because
// the value is an int, 1500 renders as "1500".
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(8358))+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_money,1,2,0,false);
}
public static long  _gettimestamp(anywheresoftware.b4a.BA _ba) throws Exception{
return anywheresoftware.b4a.keywords.Common.DateTime.getNow();
}
public static String  _gettimestampstring(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
return ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",_gettimestamp(_ba))+"";
}
public static boolean  _has_active_bundle(anywheresoftware.b4a.BA _ba,long _cardexpirydate) throws Exception{
long _d1 = 0L;
int _daysleft = 0;
// A zero expiry returns false before any conversion is attempted.
if (_cardexpirydate==0) { 
return anywheresoftware.b4a.keywords.Common.False;};
_d1 = mostCurrent._dateutils._unixtimetoticks(_ba,_cardexpirydate);
_daysleft = mostCurrent._dateutils._periodbetweenindays(_ba,anywheresoftware.b4a.keywords.Common.DateTime.getNow(),_d1).Days+1;
// This uses the same plus-one rule as _getcardexpirydate, so an expiry later today still counts as
// active.
if (_daysleft>0) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static boolean  _has_suspend_bundle(anywheresoftware.b4a.BA _ba,int _issuspend) throws Exception{
// Any positive value means suspended. _useractivated below, by contrast, accepts only exactly 1.
if (_issuspend>0) { 
return anywheresoftware.b4a.keywords.Common.True;}
else {
return anywheresoftware.b4a.keywords.Common.False;}
}
public static boolean  _isemail(anywheresoftware.b4a.BA _ba,String _email) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matcher1 = null;
_matcher1 = anywheresoftware.b4a.keywords.Common.Regex.Matcher("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$",_email);
return _matcher1.Find();
}
public static boolean  _useractivated(anywheresoftware.b4a.BA _ba,int _isactive) throws Exception{
if (_isactive==1) { 
return anywheresoftware.b4a.keywords.Common.True;}
else {
return anywheresoftware.b4a.keywords.Common.False;}
}
public static String  _nairasign(anywheresoftware.b4a.BA _ba,double _amount) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// Fraction digits are dropped and grouping separators are kept, so 1234567 renders with thousands
// separators after the prefix character.
return BA.ObjectToString(_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(8358))).Append(" ").Append(anywheresoftware.b4a.keywords.Common.NumberFormat(_amount,0,0)));
}
public static String  _nulltoemptystring(anywheresoftware.b4a.BA _ba,String _txt) throws Exception{
if (_txt== null) { 
return "";};
// Literal "null" text in any letter case is treated like a real null.
if (_txt.toLowerCase().equals("null")) { 
return "";};
return _txt;
}
public static int  _setlabelcolor(anywheresoftware.b4a.BA _ba,String _colorname) throws Exception{
int _color = 0;
// The name is lower-cased first, so matching ignores case; a null name throws here.
switch (BA.switchObjectToInt(_colorname.toLowerCase(),"red","blue","green","yellow","orange","purple","pink","brown","gray","black","white")) {
case 0: {
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;
 break; }
case 1: {
_color = anywheresoftware.b4a.keywords.Common.Colors.Blue;
 break; }
case 2: {
_color = anywheresoftware.b4a.keywords.Common.Colors.Green;
 break; }
case 3: {
_color = anywheresoftware.b4a.keywords.Common.Colors.Yellow;
 break; }
case 4: {
// Names without a built-in constant get explicit RGB values.
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB(255,165,0);
 break; }
case 5: {
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB(128,0,128);
 break; }
case 6: {
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB(255,192,203);
 break; }
case 7: {
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB(165,42,42);
 break; }
case 8: {
_color = anywheresoftware.b4a.keywords.Common.Colors.Gray;
 break; }
case 9: {
_color = anywheresoftware.b4a.keywords.Common.Colors.Black;
 break; }
case 10: {
_color = anywheresoftware.b4a.keywords.Common.Colors.White;
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("266387994","Unknown color name: "+_colorname,0);
// unknown names fall back to yellow
_color = anywheresoftware.b4a.keywords.Common.Colors.Yellow;
 break; }
}
;
return _color;
}
public static String  _timestamptodate(anywheresoftware.b4a.BA _ba,String _strdate) throws Exception{
String _txt = "";
long _d = 0L;
_txt = _nulltoemptystring(_ba,_strdate);
if ((_txt).equals("")) { 
return "";};
// Slashes are turned into dashes, so either separator is accepted.
_txt = _txt.replace("/","-");
// The input must carry a time part matching this pattern; the output is day-month-year with no
// leading zero on the day.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd HH:mm:s");
_d = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_txt);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("d-MM-yyyy");
return anywheresoftware.b4a.keywords.Common.DateTime.Date(_d);
}
public static String  _tomysqldate(anywheresoftware.b4a.BA _ba,String _strdate) throws Exception{
String _txt = "";
long _d = 0L;
// Unlike the other date converters, there is no null or empty check here, so null input throws.
_txt = _strdate;
_txt = _txt.replace("/","-");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("d-MM-yyyy");
_d = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_txt);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
return anywheresoftware.b4a.keywords.Common.DateTime.Date(_d);
}
public static String  _tonigeriandate(anywheresoftware.b4a.BA _ba,String _strdate) throws Exception{
String _txt = "";
long _d = 0L;
_txt = _nulltoemptystring(_ba,_strdate);
if ((_txt).equals("")) { 
return "";};
_txt = _txt.replace("/","-");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_d = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_txt);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("d-MM-yyyy");
return anywheresoftware.b4a.keywords.Common.DateTime.Date(_d);
}
public static boolean  _verifypassword(anywheresoftware.b4a.BA _ba,String _password1,String _password2) throws Exception{
// The stored value in _password2 is decrypted and compared case-sensitively with the plain text in
// _password1.
if (_password1.equals(_decryptpassword(_ba,_password2)) == false) { 
return anywheresoftware.b4a.keywords.Common.False;}
else {
return anywheresoftware.b4a.keywords.Common.True;}
}
}
