/*
 * Drives a bus-tracking page that swaps a route list, a trip detail view and a map view inside one
 * panel. Once the page is created, the list layout is shown. Tapping a list row opens the detail
 * view, the map button opens the map view, and the close button returns to the list. The detail
 * and map views both load the BusInfo layout and give its web view HTML built from an asset
 * template filled with a fixed set of trip values. Helpers also build database commands and a
 * request manager tied to the link held in main.
 */
package com.velverel.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class buspage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so it is shared by every instance: the first instance loads the sub lookup table and
     * later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only on the first call, so repeated initialize calls keep the same
        // context.
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "com.velverel.app.buspage");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Both branches run _class_globals to create fresh view wrappers. Shell mode calls it by
        // reflection; otherwise it is raised as an event.
        if (BA.isShellModeRuntimeCheck(this.ba))
            this.getClass().getMethod("_class_globals",
                buspage.class).invoke(this, new Object[] {null});
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public String _b4xpage_created (anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
// The root is kept in a field, and the title is set before the list layout is loaded into the
// panel rather than the root.
_root = _root1;
_root.LoadLayout("Page",ba);
_lblpagetitle.setText(BA.ObjectToCharSequence("Bus Tracking"));
_show_listing_page();
return "";
}
public String  _btnclose_click() throws Exception{
_show_listing_page();
return "";
}
public String  _btnmap_click() throws Exception{
_show_map_page();
return "";
}
public String  _bus_info_page() throws Exception{
// The filled HTML is returned rather than loaded, so the caller chooses which web view shows it.
String _html = Common.File.ReadString(Common.File.getDirAssets(),"bus.html");
Map _map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
_map.Put("date","some data");
_map.Put("time","12:30am");
_map.Put("route","Abuja");
_map.Put("bus","BUS 2391");
_map.Put("pickup","Maitama Junction");
_map.Put("seat","24A");
// Fill the template placeholders with the trip values
return webutils._replacemap(ba,_html,_map);
}
public String  _bus_map_page() throws Exception{
// Uses the same six keys and values as _bus_info_page; only the template file, map.html, differs.
String _html = Common.File.ReadString(Common.File.getDirAssets(),"map.html");
Map _map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
_map.Put("date","some data");
_map.Put("time","12:30am");
_map.Put("route","Abuja");
_map.Put("bus","BUS 2391");
_map.Put("pickup","Maitama Junction");
_map.Put("seat","24A");
return webutils._replacemap(ba,_html,_map);
}

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lblpagetitle = new LabelWrapper();
_pnlpage = new PanelWrapper();
_btnclose = new ButtonWrapper();
_webconfirm = new WebViewWrapper();
_btnmap = new ButtonWrapper();
_clvlistroute = new customlistview();
return "";
}

public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched here, and args[0] must be the root view wrapper; any other
// name returns SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}

public Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpagetitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpage = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclose = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webconfirm = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmap = null;
public b4a.example3.customlistview _clvlistroute = null;
public dateutils _dateutils = null;
public com.velverel.app.main _main = null;
public com.velverel.app.config _config = null;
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
 * Index and value are ignored, so every row opens the same detail view.
 */
public String  _clvlistroute_itemclick(int _index,Object _value) throws Exception{
_show_info_page();
return "";
}

/**
 * Wraps a named command for the request manager. With null args, for example _createcommand("x",
 * null), Parameters keeps whatever Initialize set.
 */
public com.velverel.app.main._dbcommand  _createcommand(String _name,Object[] _args) throws Exception{
com.velverel.app.main._dbcommand _command = null;
_command = new com.velverel.app.main._dbcommand();
_command.Initialize();
_command.Name = _name;
if (_args!= null) { 
_command.Parameters = _args;};
return _command;
}

public dbrequestmanager  _createrequest() throws Exception{
// Request manager bound to this page and the app's RDC link
dbrequestmanager _request = new dbrequestmanager();
// Passes this page as the target and main's static _rdclink as the link.
_request._initialize(ba,this,main._rdclink);
return _request;
}

public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _show_info_page() throws Exception{
// Clearing first stops views from the previous layout from stacking under the new one.
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("BusInfo",ba);
// LoadHtml runs after LoadLayout, so it acts on the web view that the BusInfo layout has just
// loaded.
_webconfirm.LoadHtml(_bus_info_page());
return "";
}
public String  _show_listing_page() throws Exception{
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("BusList",ba);
return "";
}
public String  _show_map_page() throws Exception{
_pnlpage.RemoveAllViews();
// Reuses the BusInfo layout; only the HTML differs from the detail view.
_pnlpage.LoadLayout("BusInfo",ba);
_webconfirm.LoadHtml(_bus_map_page());
return "";
}
}
