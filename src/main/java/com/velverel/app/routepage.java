/*
 * Drives a single page that moves through four views inside _pnlpage: the route list for the
 * user's city, the bus stops of one route, a map of the whole route, and a map of one stop. Each
 * show_ method clears _pnlpage, loads a layout, records the view in _current_section, then awaits
 * a resumable fetch or map setup. get_route_list and get_bus_stop_info send named commands through
 * a dbrequestmanager bound to this page and rebuild the list views row by row. State kept between
 * views (selected route id, name and colour, the loaded _busstoplist, and one search pattern per
 * list) lets the back, map and search labels rebuild an earlier view without asking the caller
 * again. _current_section decides what the back and search labels do.
 */
package com.velverel.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A B4A class instance that acts as a page; the framework calls _initialize first, then delivers
 * page and view events by name.
 */
public class routepage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance fills it through reflection
     * and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only once per instance, then runs _class_globals; shell mode calls it
     * by reflection, otherwise it is raised as an event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.velverel.app.routepage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.velverel.app.routepage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpagetitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpage = null;
public b4a.example3.customlistview _clvlistroute = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblversion = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnumber = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcolour = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbusstop = null;
public anywheresoftware.b4a.objects.collections.List _busstoplist = null;
public b4a.example3.customlistview _clvlistbusstop = null;
/**
 * Selected route, set by _clvlistroute_itemclick and reused by the back and map labels; id 0 and
 * an empty name mean no route has been chosen yet.
 */
public int _mrouteid = 0;
public String _mroutename = "";
/**
 * A colour already converted by utils._setlabelcolor, so it can go straight to labels and the
 * route polyline.
 */
public int _mroutecolor = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lblroute = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _txtsearch = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblsearch = null;
/**
 * Holds one of "routelist", "busstoplist", "busstoplistmap" or "busstopmap", as set by the show_
 * methods.
 */
public String _current_section = "";
/**
 * Search patterns are kept with their % wrappers; an empty string means no filter, and the show_
 * methods strip the % when putting the text back in the field.
 */
public String _routesearchtext = "";
public String _busstopsearchtext = "";
public anywheresoftware.b4a.objects.MapFragmentWrapper _mapfragment1 = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper _gmap = null;
/**
 * Result of the last _initializemap, written by both map views.
 */
public boolean _mapready = false;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel4 = null;
public b4a.example.dateutils _dateutils = null;
public com.velverel.app.main _main = null;
public com.velverel.app.config _config = null;
public com.velverel.app.dataaccess _dataaccess = null;
public com.velverel.app.paymentpage _paymentpage = null;
public com.velverel.app.starter _starter = null;
public com.velverel.app.utils _utils = null;
public com.velverel.app.webutils _webutils = null;
public com.velverel.app.b4xpages _b4xpages = null;
public com.velverel.app.b4xcollections _b4xcollections = null;
public com.velverel.app.dbutils _dbutils = null;
public com.velverel.app.httputils2service _httputils2service = null;
public com.velverel.app.xuiviewsutils _xuiviewsutils = null;

/**
 * Only B4XPAGE_CREATED is dispatched here; any other name returns the SubNotFound marker.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
 /**
  * Runs on every appearance, so the route list is fetched again and the section resets to
  * "routelist" even if the page was left on a stop view.
  */
 public String  _b4xpage_appear() throws Exception{
_show_listing_page();
return "";
}
/**
 * Loading "Page" binds _lblpagetitle, _lblversion and _pnlpage to the new views, which is why the
 * texts are set only after the load.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("Page",ba);
_lblpagetitle.setText(BA.ObjectToCharSequence("Routes Information"));
_lblversion.setText(BA.ObjectToCharSequence(com.velverel.app.main._version));
return "";
}
/**
 * Empty body; the permission result is picked up by the Wait For inside
 * ResumableSub_InitializeMap.
 */
public void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
public String  _backroutelist() throws Exception{
_show_listing_page();
return "";
}
/**
 * Rebuilds the stop list from the stored route fields, not from arguments, so it shows whatever
 * route was last clicked.
 */
public String  _backtobusstoplist() throws Exception{
_show_bus_stop_listing_page(_mrouteid,_mroutename,_mroutecolor);
return "";
}
/**
 * Replaces every field with a fresh wrapper and resets ids, names, search texts and the map flag;
 * it runs from innerInitialize before any layout is loaded.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lblpagetitle = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlpage = new anywheresoftware.b4a.objects.PanelWrapper();
_clvlistroute = new b4a.example3.customlistview();
_lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmap = new anywheresoftware.b4a.objects.LabelWrapper();
_lblback = new anywheresoftware.b4a.objects.LabelWrapper();
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnumber = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcolour = new anywheresoftware.b4a.objects.LabelWrapper();
_lblbusstop = new anywheresoftware.b4a.objects.LabelWrapper();
_lblpagetitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
_busstoplist = new anywheresoftware.b4a.objects.collections.List();
_clvlistbusstop = new b4a.example3.customlistview();
_mrouteid = 0;
_mroutename = "";
_mroutecolor = 0;
_lblroute = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_txtsearch = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblsearch = new anywheresoftware.b4a.objects.B4XViewWrapper();
_current_section = "";
_routesearchtext = "";
_busstopsearchtext = "";
_mapfragment1 = new anywheresoftware.b4a.objects.MapFragmentWrapper();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_gmap = new anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper();
_mapready = false;
_panel4 = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * The bus stop arrives as the item value that get_bus_stop_info attached with _add, so its
 * coordinates come from the query row.
 */
public String  _clvlistbusstop_itemclick(int _position,com.velverel.app.main._busstopvalue _busstop) throws Exception{
_show_bus_stop_map_page(_busstop.lat,_busstop.lng,_busstop.name);
return "";
}
/**
 * Clears the stop search before switching so a filter typed for the previous route does not narrow
 * the new route's stops.
 */
public String  _clvlistroute_itemclick(int _position,com.velverel.app.main._routevalue _route) throws Exception{
// The colour text is converted once here and reused for the stop list and the route polyline.
_mroutecolor = com.velverel.app.utils._setlabelcolor(ba,_route.colour);
_mrouteid = _route.id;
_mroutename = _route.name;
_txtsearch.setVisible(false);
_txtsearch.setText(BA.ObjectToCharSequence(""));
_busstopsearchtext = "";
_show_bus_stop_listing_page(_mrouteid,_mroutename,_mroutecolor);
return "";
}
/**
 * Builds one list row: a panel the full width of the screen and 100dip tall. LoadLayout rebinds
 * _lblname, _lblnumber and _lblroute to this row's labels, so the text must be set after it and
 * before the next row is created.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper  _createbusstopitem(com.velverel.app.main._busstopvalue _busstop) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_p = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,ba),anywheresoftware.b4a.keywords.Common.DipToCurrent(100));
_p.LoadLayout("BusStopItem",ba);
_lblname.setText(BA.ObjectToCharSequence(_busstop.name));
_lblnumber.setText(BA.ObjectToCharSequence(_busstop.number));
// Each stop shows the name of the currently selected route
_lblroute.setText(BA.ObjectToCharSequence(_mroutename));
return _p;
}
/**
 * Wraps a command name and its parameters; with null parameters the field keeps whatever
 * Initialize gave it.
 */
public com.velverel.app.main._dbcommand  _createcommand(String _name,Object[] _parameters) throws Exception{
com.velverel.app.main._dbcommand _cmd = null;
_cmd = new com.velverel.app.main._dbcommand();
_cmd.Initialize();
_cmd.Name = _name;
if (_parameters!= null) { 
_cmd.Parameters = _parameters;};
return _cmd;
}
/**
 * A new request manager for each query, with this page as its event target, so "jobdone" and
 * "req_result" for the Wait Fors are raised here.
 */
public com.velverel.app.dbrequestmanager  _createrequest() throws Exception{
com.velverel.app.dbrequestmanager _req = null;
_req = new com.velverel.app.dbrequestmanager();
_req._initialize(ba,this,com.velverel.app.main._rdclink);
return _req;
}
/**
 * Same row pattern as _createbusstopitem; the stop count is boxed with Integer.valueOf so it can
 * be shown as label text.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper  _createrouteitem(com.velverel.app.main._routevalue _route) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_p = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,ba),anywheresoftware.b4a.keywords.Common.DipToCurrent(100));
_p.LoadLayout("RouteItem",ba);
_lblname.setText(BA.ObjectToCharSequence(_route.name));
_lblnumber.setText(BA.ObjectToCharSequence(_route.number));
_lblcolour.setColor(com.velverel.app.utils._setlabelcolor(ba,_route.colour));
_lblbusstop.setText(BA.ObjectToCharSequence(Integer.valueOf(_route.no_stops)));
return _p;
}
/**
 * Empty body; the Wait Fors on "complete" take the value that a resumable sub passes to
 * ReturnFromResumableSub.
 */
public void  _complete(boolean _status) throws Exception{
}
/**
 * Runs the state machine at once until its first Wait For, then returns a wrapper that callers
 * await with "complete", receiving the job's success flag.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _get_bus_stop_info(int _route_id,int _route_color) throws Exception{
ResumableSub_get_bus_stop_info rsub = new ResumableSub_get_bus_stop_info(this,_route_id,_route_color);
rsub.resume(ba, null);
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * A state machine: each case sets the next state, and a return after a Wait For suspends it until
 * the awaited event calls resume with its arguments.
 */
public static class ResumableSub_get_bus_stop_info extends BA.ResumableSub {
public ResumableSub_get_bus_stop_info(com.velverel.app.routepage parent,int _route_id,int _route_color) {
this.parent = parent;
this._route_id = _route_id;
this._route_color = _route_color;
}
com.velverel.app.routepage parent;
int _route_id;
int _route_color;
com.velverel.app.dbrequestmanager _req = null;
com.velverel.app.main._dbcommand _cmd = null;
com.velverel.app.httpjob _j = null;
com.velverel.app.main._dbresult _res = null;
Object[] _row = null;
com.velverel.app.main._busstopvalue _bus_stop = null;
BA.IterableList group5;
int groupLen5;
int index5;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
state = 1;
// The stored stop list and the list view are emptied before the query, so a failed request leaves
// both empty and _lblmap_click will do nothing.
parent._busstoplist.Initialize();
parent._clvlistbusstop._clear();
_req = parent._createrequest();
break;

case 1:
state = 6;
// An empty pattern asks for every stop of the route; otherwise the search command gets the route
// id and the %-wrapped pattern.
if ((parent._busstopsearchtext).equals("")) { 
state = 3;
}else {
state = 5;
}
break;

case 3:
state = 6;
_cmd = parent._createcommand("get_route_bus_stop_info",new Object[]{_route_id});
break;

case 5:
state = 6;
_cmd = parent._createcommand("search_route_bus_stop_info",new Object[]{_route_id,parent._busstopsearchtext});
break;

case 6:
state = 7;
// The Wait For is registered first and state is then set to 17, so the resume that carries the
// finished job reads it there.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd,0,anywheresoftware.b4a.keywords.Common.Null));
state = 17;
return;

case 17:
state = 7;
_j = (com.velverel.app.httpjob) result[0];
break;

case 7:
state = 16;
// On failure the rows are skipped, the error is logged, and the job is still released in state 16.
if (_j._success) { 
state = 9;
}else {
state = 15;
}
break;

case 9:
state = 10;
// Parses the job's response and raises "req_result" carrying the decoded result with its Columns
// and Rows.
_req._handlejobasync(_j,"req");
anywheresoftware.b4a.keywords.Common.WaitFor("req_result", ba, this, _req);
state = 18;
return;

case 18:
state = 10;
_res = (com.velverel.app.main._dbresult) result[0];
break;

case 10:
state = 13;
// Loop over result rows; state 19 tests the index, 12 handles one row, and 20 advances it.
group5 = _res.Rows;
index5 = 0;
groupLen5 = group5.getSize();
state = 19;
break;

case 19:
state = 13;
if (index5 < groupLen5) {
state = 12;
_row = (Object[]) group5.Get(index5);
}
break;

case 20:
state = 19;
index5++;
break;

case 12:
state = 20;
_bus_stop = new com.velverel.app.main._busstopvalue();
_bus_stop.Initialize();
// Columns maps each column name to its position in the row array; for example, if Columns holds
// "id" at 0 and "name" at 2, row[0] becomes the id and row[2] the name.
_bus_stop.id = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("id")))]));
_bus_stop.name = BA.ObjectToString(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("name")))]);
_bus_stop.number = BA.ObjectToString(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("number")))]);
_bus_stop.lat = (float) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("lat")))]));
_bus_stop.lng = (float) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("lng")))]));
_bus_stop.route_id = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("route_id")))]));
_bus_stop.order_index = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("order_index")))]));
// The colour comes from the caller, not from the row, so every stop carries the selected route's
// colour.
_bus_stop.route_color = _route_color;
parent._busstoplist.Add(_bus_stop);
// The stop is both saved in _busstoplist, which the route map reads in query order, and set as the
// row's item value.
parent._clvlistbusstop._add(parent._createbusstopitem(_bus_stop),_bus_stop);
break;

case 13:
state = 16;
break;

case 15:
state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("262652446","ERROR: " + _j._errormessage,0);
break;

// Releases the job on both success and failure, then hands its success flag to the waiting caller.
case 16:
state = -1;
_j._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _j._success);
return;

default:
break;
}
}
}
}

public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _get_route_list() throws Exception{
ResumableSub_get_route_list rsub = new ResumableSub_get_route_list(this);
rsub.resume(ba, null);
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_get_route_list extends BA.ResumableSub {
public ResumableSub_get_route_list(com.velverel.app.routepage parent) {
this.parent = parent;
}
com.velverel.app.routepage parent;
com.velverel.app.dataaccess._user _usr = null;
com.velverel.app.dbrequestmanager _req = null;
com.velverel.app.main._dbcommand _cmd = null;
com.velverel.app.httpjob _j = null;
com.velverel.app.main._dbresult _res = null;
Object[] _row = null;
com.velverel.app.main._routevalue _route = null;
BA.IterableList group5;
int groupLen5;
int index5;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
state = 1;
// The user record under "user" in dataaccess._data supplies the city for both route commands.
_usr = (com.velverel.app.dataaccess._user)(com.velverel.app.dataaccess._data.Get("user"));
parent._clvlistroute._clear();
_req = parent._createrequest();
break;

case 1:
state = 6;
// An empty pattern lists every route of the city; otherwise the search command gets the city
// followed by the same pattern twice.
if ((parent._routesearchtext).equals("")) { 
state = 3;
}else {
state = 5;
}
break;

case 3:
state = 6;
_cmd = parent._createcommand("get_route_list",new Object[]{_usr.city});
break;

case 5:
state = 6;
_cmd = parent._createcommand("search_route_list",new Object[]{_usr.city,parent._routesearchtext,parent._routesearchtext});
break;

case 6:
state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd,0,anywheresoftware.b4a.keywords.Common.Null));
state = 17;
return;

case 17:
state = 7;
_j = (com.velverel.app.httpjob) result[0];
break;

case 7:
state = 16;
if (_j._success) { 
state = 9;
}else {
state = 15;
}
break;

case 9:
state = 10;
_req._handlejobasync(_j,"req");
anywheresoftware.b4a.keywords.Common.WaitFor("req_result", ba, this, _req);
state = 18;
return;

case 18:
state = 10;
_res = (com.velverel.app.main._dbresult) result[0];
break;

case 10:
state = 13;
group5 = _res.Rows;
index5 = 0;
groupLen5 = group5.getSize();
state = 19;
break;

case 19:
state = 13;
if (index5 < groupLen5) {
state = 12;
_row = (Object[]) group5.Get(index5);
}
break;

case 20:
state = 19;
index5++;
break;

case 12:
state = 20;
_route = new com.velverel.app.main._routevalue();
_route.Initialize();
_route.name = BA.ObjectToString(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("name")))]);
_route.number = BA.ObjectToString(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("number")))]);
_route.colour = BA.ObjectToString(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("colour")))]);
_route.id = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("id")))]));
// The stop count shown on each row comes from the "bus_stops" column.
_route.no_stops = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("bus_stops")))]));
_route.bus_count = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_row[(int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Columns.Get("bus_stops")))]));
parent._clvlistroute._add(parent._createrouteitem(_route),_route);
break;

case 13:
state = 16;
break;

case 15:
state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("262586908","ERROR: " + _j._errormessage,0);
break;

case 16:
state = -1;
_j._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _j._success);
return;

default:
break;
}
}
}
}

/**
 * Must be called before any other sub, since every other sub relies on the BA context set up here.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Resolves to whether the map is initialized; a denied location permission does not change that
 * result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _initializemap() throws Exception{
ResumableSub_InitializeMap rsub = new ResumableSub_InitializeMap(this);
rsub.resume(ba, null);
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_InitializeMap extends BA.ResumableSub {
public ResumableSub_InitializeMap(com.velverel.app.routepage parent) {
this.parent = parent;
}
com.velverel.app.routepage parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
state = 1;
// Waits for the map fragment's "gmap_ready" event before asking for the map object.
anywheresoftware.b4a.keywords.Common.WaitFor("gmap_ready", ba, this, null);
state = 9;
return;

case 9:
state = 1;
parent._gmap = parent._mapfragment1.GetMap();
break;

case 1:
state = 8;
// When the map is not initialized, the permission request is skipped and the result is false.
if (parent._gmap.IsInitialized()) { 
state = 3;
}
break;

case 3:
state = 4;
// Asks for fine location and waits for the page's permission result; only a grant turns on the
// my-location layer.
parent._rp.CheckAndRequest(ba,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("b4xpage_permissionresult", ba, this, null);
state = 10;
return;

case 10:
state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 4:
state = 7;
if (_result) { 
state = 6;
}
break;

case 6:
state = 7;
parent._gmap.setMyLocationEnabled(true);
break;

case 7:
state = 8;
break;

case 8:
state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, parent._gmap.IsInitialized());
return;

default:
break;
}
}
}
}
public void  _gmap_ready() throws Exception{
}
public void  _jobdone(com.velverel.app.httpjob _j) throws Exception{
}
/**
 * First click reveals the search field; a later click, while the field is visible, applies its
 * text to the list that matches _current_section.
 */
public void  _lblsearch_click() throws Exception{
ResumableSub_lblSearch_Click rsub = new ResumableSub_lblSearch_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lblSearch_Click extends BA.ResumableSub {
public ResumableSub_lblSearch_Click(com.velverel.app.routepage parent) {
this.parent = parent;
}
com.velverel.app.routepage parent;
boolean _status = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 28;
if (anywheresoftware.b4a.keywords.Common.Not(parent._txtsearch.getVisible())) { 
state = 3;
}else {
state = 5;
}
break;

case 3:
state = 28;
// The field fades in over 1000 ms and takes focus; no query runs on this click.
parent._txtsearch.SetVisibleAnimated(1000,true);
parent._txtsearch.RequestFocus();
break;

case 5:
state = 6;
break;

case 6:
state = 27;
// switchObjectToInt returns 0 on a match, so only "busstoplist" takes the bus stop branch, and
// every other section value runs the route search.
if (BA.switchObjectToInt(parent._current_section,"busstoplist") != 0) {
state = 18;
}else {
state = 8;
}
break;

case 8:
state = 9;
break;

case 9:
state = 16;
// Empty text clears the filter so the full list is fetched; other text is wrapped, for example
// "Main" becomes "%Main%".
if ((parent._txtsearch.getText()).equals("")) { 
state = 11;
}else {
state = 13;
}
break;

case 11:
state = 16;
parent._busstopsearchtext = "";
break;

case 13:
state = 16;
// Wrapped in % so the query matches the text anywhere
parent._busstopsearchtext = "%"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._txtsearch.getText())+"%";
break;

case 16:
state = 27;
// Fetches the stops again for the stored route with the new pattern.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_bus_stop_info(parent._mrouteid,parent._mroutecolor));
state = 29;
return;

case 29:
state = 27;
_status = (Boolean) result[0];
break;

case 18:
state = 19;
break;

case 19:
state = 26;
if ((parent._txtsearch.getText()).equals("")) { 
state = 21;
}else {
state = 23;
}
break;

case 21:
state = 26;
parent._routesearchtext = "";
break;

case 23:
state = 26;
// Same %-wrapping as the stop search, stored for the route list.
parent._routesearchtext = "%"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._txtsearch.getText())+"%";
break;

case 26:
state = 27;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_route_list());
state = 30;
return;

case 30:
state = 27;
_status = (Boolean) result[0];
break;

case 27:
state = 28;
break;

case 28:
state = -1;
break;

default:
break;
}
}
}
}
/**
 * From either map view the button goes back to the stop list of the stored route, from the stop
 * list to the route list, and from the route list or any other value it closes the page.
 */
public String  _lblback_click() throws Exception{
switch (BA.switchObjectToInt(_current_section,"busstopmap","busstoplistmap","busstoplist")) {
case 0: case 1: {
_backtobusstoplist();
 break; }
case 2: {
_backroutelist();
 break; }
default: {
com.velverel.app.b4xpages._closepage(ba,this);
 break; }
}
;
return "";
}
/**
 * Only opens the route map when stops have been loaded, since that map is drawn entirely from
 * _busstoplist.
 */
public String  _lblmap_click() throws Exception{
if (_busstoplist.getSize()>0) { 
_show_map_page(_mrouteid,_mroutename,_mroutecolor);
 };
return "";
}
/**
 * Hands the whole root view tree, not only _pnlpage, to starter._loc._localizelayout, so each
 * show_ method calls it after loading a new layout.
 */
public String  _loadlayouts() throws Exception{
com.velverel.app.starter._loc._localizelayout(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_root.getObject())));
return "";
}
public void  _req_result(com.velverel.app.main._dbresult _res) throws Exception{
}
/**
 * Starts the stop-list view for the given route; the caller does not wait for the fetch to finish.
 */
public void  _show_bus_stop_listing_page(int _route_id,String _route_name,int _route_color) throws Exception{
ResumableSub_show_bus_stop_listing_page rsub = new ResumableSub_show_bus_stop_listing_page(this,_route_id,_route_name,_route_color);
rsub.resume(ba, null);
}
public static class ResumableSub_show_bus_stop_listing_page extends BA.ResumableSub {
public ResumableSub_show_bus_stop_listing_page(com.velverel.app.routepage parent,int _route_id,String _route_name,int _route_color) {
this.parent = parent;
this._route_id = _route_id;
this._route_name = _route_name;
this._route_color = _route_color;
}
com.velverel.app.routepage parent;
int _route_id;
String _route_name;
int _route_color;
boolean _status = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
// State is set to -1 before the Wait For and then changed to 1, so the resume after "complete"
// ends the machine.
this.state = -1;
parent._current_section = "busstoplist";
parent._lblpagetitle.setText(BA.ObjectToCharSequence("Bus Stop Information"));
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("BusStopList",ba);
parent._loadlayouts();
// Puts back the pattern without its wrappers, for example "%Main%" shows as "Main", and shows the
// field only when a filter is active.
parent._txtsearch.setText(BA.ObjectToCharSequence(parent._busstopsearchtext.replace("%","")));
parent._txtsearch.setVisible(BA.ObjectToBoolean((parent._busstopsearchtext.length()>0 ? true : false)));
// _panel4 is hidden while the search field holds text and shown when it is empty.
parent._panel4.setVisible(BA.ObjectToBoolean((parent._txtsearch.getText().length()>0 ? false : true)));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_bus_stop_info(_route_id,_route_color));
this.state = 1;
return;

case 1:
this.state = -1;
_status = (Boolean) result[0];
break;

default:
break;
}
}
}
}
/**
 * Opens a map of a single stop using the coordinates and name from the clicked row.
 */
public void  _show_bus_stop_map_page(float _lat,float _lng,String _name) throws Exception{
ResumableSub_show_bus_stop_map_page rsub = new ResumableSub_show_bus_stop_map_page(this,_lat,_lng,_name);
rsub.resume(ba, null);
}
public static class ResumableSub_show_bus_stop_map_page extends BA.ResumableSub {
public ResumableSub_show_bus_stop_map_page(com.velverel.app.routepage parent,float _lat,float _lng,String _name) {
this.parent = parent;
this._lat = _lat;
this._lng = _lng;
this._name = _name;
}
com.velverel.app.routepage parent;
float _lat;
float _lng;
String _name;
boolean _success = false;
anywheresoftware.b4a.objects.MapFragmentWrapper.CameraPositionWrapper _cp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
parent._current_section = "busstopmap";
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("BusStopMap",ba);
// The title is set before _loadlayouts so the stop name is in place when localization runs over
// the new views.
parent._lbltitle.setText(BA.ObjectToCharSequence(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_name)));
parent._loadlayouts();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._initializemap());
state = 5;
return;

case 5:
state = 1;
_success = (Boolean) result[0];
// The map flag is stored on the page before the camera and marker steps that follow.
parent._mapready = _success;
break;

case 1:
state = 4;
if (parent._mapready) { 
state = 3;
}
break;

case 3:
state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("261800457","map ready",0);
break;

case 4:
state = -1;
_cp = new anywheresoftware.b4a.objects.MapFragmentWrapper.CameraPositionWrapper();
// Zoom 15 frames a single stop; the marker uses hue 120 and the stop name as its title.
_cp.Initialize(_lat,_lng,15);
parent._gmap.MoveCamera(_cp.getObject());
parent._gmap.AddMarker2(_lat,_lng,_name,120);
break;

default:
break;
}
}
}
}
/**
 * Starts the route-list view; used on page appearance and when going back from the stop list.
 */
public void  _show_listing_page() throws Exception{
ResumableSub_show_listing_page rsub = new ResumableSub_show_listing_page(this);
rsub.resume(ba, null);
}
public static class ResumableSub_show_listing_page extends BA.ResumableSub {
public ResumableSub_show_listing_page(com.velverel.app.routepage parent) {
this.parent = parent;
}
com.velverel.app.routepage parent;
boolean _status = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = -1;
parent._current_section = "routelist";
parent._lblpagetitle.setText(BA.ObjectToCharSequence("Routes Information"));
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("RouteList",ba);
parent._loadlayouts();
// Restores the route search in the field without its % wrappers and hides the field when no filter
// is set.
parent._txtsearch.setText(BA.ObjectToCharSequence(parent._routesearchtext.replace("%","")));
parent._txtsearch.setVisible(BA.ObjectToBoolean((parent._routesearchtext.length()>0 ? true : false)));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_route_list());
this.state = 1;
return;

case 1:
this.state = -1;
_status = (Boolean) result[0];
break;

default:
break;
}
}
}
}
/**
 * Draws the whole route from _busstoplist as it was last loaded, so the stops come out in query
 * order.
 */
public void  _show_map_page(int _route_id,String _route_name,int _route_color) throws Exception{
ResumableSub_show_map_page rsub = new ResumableSub_show_map_page(this,_route_id,_route_name,_route_color);
rsub.resume(ba, null);
}
public static class ResumableSub_show_map_page extends BA.ResumableSub {
public ResumableSub_show_map_page(com.velverel.app.routepage parent,int _route_id,String _route_name,int _route_color) {
this.parent = parent;
this._route_id = _route_id;
this._route_name = _route_name;
this._route_color = _route_color;
}
com.velverel.app.routepage parent;
int _route_id;
String _route_name;
int _route_color;
boolean _success = false;
anywheresoftware.b4a.objects.MapFragmentWrapper.CameraPositionWrapper _cp = null;
anywheresoftware.b4a.objects.MapFragmentWrapper.LatLngWrapper _llpoint = null;
anywheresoftware.b4a.objects.collections.List _points = null;
com.velverel.app.main._busstopvalue _val = null;
int _i = 0;
anywheresoftware.b4a.objects.MapFragmentWrapper.PolylineWrapper _pl = null;
int step13;
int limit13;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
parent._current_section = "busstoplistmap";
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("RouteMap",ba);
parent._lbltitle.setText(BA.ObjectToCharSequence(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_route_name)));
parent._loadlayouts();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._initializemap());
state = 12;
return;

case 12:
state = 1;
_success = (Boolean) result[0];
parent._mapready = _success;
break;

case 1:
state = 4;
if (parent._mapready) { 
state = 3;
}
break;

case 3:
state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("261669385","map ready",0);
break;

case 4:
state = 5;
// The points list collects one LatLng per stop for the polyline drawn after the loop.
_cp = new anywheresoftware.b4a.objects.MapFragmentWrapper.CameraPositionWrapper();
_llpoint = new anywheresoftware.b4a.objects.MapFragmentWrapper.LatLngWrapper();
_points = new anywheresoftware.b4a.objects.collections.List();
_points.Initialize();
break;

case 5:
state = 8;
if (parent._busstoplist.getSize()>0) { 
state = 7;
}
break;

case 7:
// Center the camera on the first stop of the route
state = 8;
_val = (com.velverel.app.main._busstopvalue)(parent._busstoplist.Get(0));
// Zoom 12 is wider than the single-stop view so more of the route fits on screen.
_cp.Initialize(_val.lat,_val.lng,12);
parent._gmap.MoveCamera(_cp.getObject());
break;

// A loop from 0 to size-1 with step 1; with 3 stops it visits 0, 1 and 2, and with an empty list
// the limit is -1, so it adds nothing.
case 8:
state = 11;
step13 = 1;
limit13 = parent._busstoplist.getSize()-1;
_i = 0 ;
state = 13;
break;

case 13:
state = 11;
if ((step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13)) state = 10;
break;

case 14:
state = 13;
_i = _i + step13 ;
break;

case 10:
state = 14;
_val = (com.velverel.app.main._busstopvalue)(parent._busstoplist.Get(_i));
parent._gmap.AddMarker2(_val.lat,_val.lng,_val.name,120);
// The same LatLng wrapper is initialized with each stop's position, and its current object is
// added to the points list.
_llpoint.Initialize(_val.lat,_val.lng);
_points.Add(_llpoint.getObject());
break;

case 11:
state = -1;
// The polyline joins the stops in list order and takes the route colour passed in from the stored
// selection.
_pl = parent._gmap.AddPolyline();
_pl.setPoints(_points);
_pl.setColor(_route_color);
break;

default:
break;
}
}
}
}
}
