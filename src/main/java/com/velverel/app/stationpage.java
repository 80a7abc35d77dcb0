/*
 * Runs a page that lists charging stations for the user's city, filters them by a search pattern
 * and shows them on a map inside the page's panel. When the page is created, the "Page" layout is
 * loaded into the root. Each time the page appears, the listing layout is loaded into _pnlpage and
 * a query is awaited; its rows become _stationvalue records, which feed the list. A list tap or
 * the map label swaps the panel to the map layout, waits for the map and the location permission,
 * then places the camera and markers. The resumable subs are switch-based state machines that
 * return at each wait and resume at a numbered case; they share _searchtext, _clvliststation,
 * _gmap and _mapready with the page.
 */
package com.velverel.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the framework can hand event calls to callSub by name before it looks
 * elsewhere.
 */
public class stationpage extends B4AClass.ImplB4AClass  implements BA.SubDelegator{

    /**
     * Shared by every instance: the first instance fills it through loadHtSubs, and later
     * instances pass the filled map to the BA constructor.
     */
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA ba) throws Exception {
        // A BA context is created only once per instance, so calling _initialize again reuses it,
        // but class globals are still reset below.
        if (this.ba == null) {
               this.ba = new BA(ba, this, htSubs, "com.velverel.app.stationpage");
               if (htSubs == null) {
                   this.ba.loadHtSubs(this.getClass());
                   htSubs = this.ba.htSubs;
               }
          
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
			 this.getClass().getMethod("_class_globals", com.velverel.app.stationpage.class).invoke(this, new Object[] {null});
		} else {
            // Outside shell mode, class_globals is raised as an event by name, which runs
            // _class_globals and gives each field a fresh empty wrapper.
            this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Stored before dispatch so code inside the called sub can read its sender.
		BA.senderHolder.set(sender);
        // Only B4XPAGE_CREATED is routed directly; any other name yields SubNotFound.
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
			return _b4xpage_created((B4XViewWrapper) args[0]);
		return BA.SubDelegator.SubNotFound;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Page root, assigned in _b4xpage_created; _loadlayouts localizes every view under it.
 */
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpagetitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblversion = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpage = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
public b4a.example3.customlistview _clvliststation = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbladdress = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblemail = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblphone = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblenergy = null;
public B4XViewWrapper _txtsearch = null;
public B4XViewWrapper _lblsearch = null;
/**
 * Either "" for the unfiltered city list, or the typed text wrapped in percent signs, e.g.
 * "%ion%".
 */
public String _searchtext = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.MapFragmentWrapper _mapfragment1 = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper _gmap = null;
/**
 * Holds the boolean returned by InitializeMap on the last map display.
 */
public boolean _mapready = false;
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
 * Record for one station, filled from a query row; it is rendered into a list item and also stored
 * as that item's value, which itemclick and show_map_page read back.
 */
public static class _stationvalue{
public boolean IsInitialized;
public int id;
public String name;
public String address;
public String email;
public String phone;
public String energy;
public float lat;
public float lng;

/**
 * Sets IsInitialized and resets every field to zero or empty; get_station_list calls it on each
 * new record before writing row values.
 */
public void Initialize() {
IsInitialized = true;
id = 0;
name = "";
address = "";
email = "";
phone = "";
energy = "";
lat = 0f;
lng = 0f;
}
@Override
		public String toString() {
			// Gives the readable form written to the log on an item click.
			return BA.TypeToString(this, false);
		}}
/**
 * Runs on every appearance, so the list layout is rebuilt and the query is re-run with the current
 * _searchtext each time.
 */
public String  _b4xpage_appear() throws Exception{
_show_listing_page();
return "";
}
/**
 * Loading "Page" binds the layout's views to the matching fields, so the title and version labels
 * can only be set after it.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("Page",ba);
_lblpagetitle.setText(BA.ObjectToCharSequence("Charge Stations"));
_lblversion.setText(BA.ObjectToCharSequence(com.velverel.app.main._version));
_loadlayouts();
return "";
}
/**
 * Gives every view field an empty wrapper; later layout loads replace these with the real views.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_lblpagetitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlpage = new anywheresoftware.b4a.objects.PanelWrapper();
_lblmap = new anywheresoftware.b4a.objects.LabelWrapper();
_lblback = new anywheresoftware.b4a.objects.LabelWrapper();
_clvliststation = new b4a.example3.customlistview();
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
_lbladdress = new anywheresoftware.b4a.objects.LabelWrapper();
_lblemail = new anywheresoftware.b4a.objects.LabelWrapper();
_lblphone = new anywheresoftware.b4a.objects.LabelWrapper();
_lblenergy = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlpage = new anywheresoftware.b4a.objects.PanelWrapper();
_txtsearch = new B4XViewWrapper();
_lblsearch = new B4XViewWrapper();
_searchtext = "";
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_mapfragment1 = new anywheresoftware.b4a.objects.MapFragmentWrapper();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_gmap = new anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper();
_mapready = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * _value is the _stationvalue stored with the item at add time. show_map_page runs on its own only
 * up to its first wait, so its map layout is already in the panel when _loadlayouts localizes it.
 */
public String  _clvliststation_itemclick(int _index,com.velverel.app.stationpage._stationvalue _value) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("263766529",BA.ObjectToString(_value),0);
_show_map_page(_value.lat,_value.lng,_value.name);
_loadlayouts();
return "";
}
/**
 * Each call builds a full-width panel 150dip tall and loads "StationItem", which rebinds the five
 * label fields to this panel's labels. The setText calls therefore fill this item, and afterwards
 * the fields point at the most recent item.
 */
public B4XViewWrapper  _createstationitem(com.velverel.app.stationpage._stationvalue _item) throws Exception{
B4XViewWrapper _pnllayout = null;
_pnllayout = B4XViewWrapper.XUI.CreatePanel(ba,"");
_pnllayout.SetLayoutAnimated(0,0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,ba),anywheresoftware.b4a.keywords.Common.DipToCurrent(150));
_pnllayout.LoadLayout("StationItem",ba);
_lblname.setText(BA.ObjectToCharSequence(_item.name));
_lbladdress.setText(BA.ObjectToCharSequence(_item.address));
_lblemail.setText(BA.ObjectToCharSequence(_item.email));
_lblphone.setText(BA.ObjectToCharSequence(_item.phone));
_lblenergy.setText(BA.ObjectToCharSequence(_item.energy));
return _pnllayout;
}
/**
 * With null args, Parameters keeps whatever Initialize gave it.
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
/**
 * A new manager per query, with this page as its event target, so its jobdone and req_result
 * events return to this page.
 */
public com.velverel.app.dbrequestmanager  _createrequest() throws Exception{
com.velverel.app.dbrequestmanager _manager = null;
_manager = new com.velverel.app.dbrequestmanager();
_manager._initialize(ba,stationpage.this,com.velverel.app.main._rdclink);
return _manager;
}
/**
 * Body is empty; the gmap_ready event is taken by the wait in ResumableSub_InitializeMap.
 */
public void  _gmap_ready() throws Exception{
}
/**
 * Starts the query and returns at its first wait; callers wait for "complete" and receive the
 * success flag.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _get_station_list() throws Exception{
ResumableSub_get_station_list rsub = new ResumableSub_get_station_list(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Locals are kept as fields so they survive between resume calls.
 */
public static class ResumableSub_get_station_list extends BA.ResumableSub {
public ResumableSub_get_station_list(com.velverel.app.stationpage parent) {
this.parent = parent;
}
com.velverel.app.stationpage parent;
com.velverel.app.dataaccess._user _usr = null;
com.velverel.app.dbrequestmanager _req = null;
com.velverel.app.main._dbcommand _cmd = null;
com.velverel.app.httpjob _j = null;
com.velverel.app.main._dbresult _res = null;
Object[] _row = null;
com.velverel.app.stationpage._stationvalue _station = null;
BA.IterableList group11;
int groupLen11;
int index11;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks to re-enter the switch; a return after a wait
    // suspends it until resume is called with the event's result array.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// The stored user's city scopes both the full and the search query.
_usr = (com.velverel.app.dataaccess._user)(com.velverel.app.dataaccess._data.Get("user"));
// Cleared before querying, so a failed query leaves the list empty instead of stale.
parent._clvliststation._clear();
_req = parent._createrequest();
if (true) break;

case 1:
this.state = 6;
// An empty _searchtext picks the unfiltered command; anything else picks the search command.
if ((parent._searchtext).equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_cmd = parent._createcommand("get_station_list",new Object[]{_usr.city});
 if (true) break;

case 5:
this.state = 6;
// The search text is matched against two columns
_cmd = parent._createcommand("search_station_list",new Object[]{_usr.city,parent._searchtext,parent._searchtext});
 if (true) break;

case 6:
this.state = 7;
// Case 17 resumes when jobdone fires, with the HttpJob in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd,0,anywheresoftware.b4a.keywords.Common.Null));
this.state = 17;
return;
case 17:
this.state = 7;
_j = (com.velverel.app.httpjob) result[0];
if (true) break;

case 7:
this.state = 16;
// A successful job is parsed into rows; a failed one only logs its error message.
if (_j._success) { 
this.state = 9;
}else {
this.state = 15;
}if (true) break;

case 9:
this.state = 10;
// With the "req" prefix, the manager raises req_result, which is awaited with _req as sender; case
// 18 receives the parsed result.
_req._handlejobasync(_j,"req");
anywheresoftware.b4a.keywords.Common.WaitFor("req_result", ba, this, _req);
this.state = 18;
return;
case 18:
this.state = 10;
_res = (com.velverel.app.main._dbresult) result[0];
if (true) break;

case 10:
this.state = 13;
// States 19, 12 and 20 form an index loop over the rows, from 0 to size-1.
group11 = _res.Rows;
index11 = 0;
groupLen11 = group11.getSize();
this.state = 19;
if (true) break;

case 19:
this.state = 13;
if (index11 < groupLen11) {
this.state = 12;
_row = (Object[])(group11.Get(index11));
}
if (true) break;

case 20:
this.state = 19;
index11++;
if (true) break;

case 12:
this.state = 20;
_station = new com.velverel.app.stationpage._stationvalue();
_station.Initialize();
// Columns maps a column name to its position in each row array; for example, if "name" maps to 1,
// row[1] holds the station name. The lookup is repeated for every field of every row.
_station.name = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("name")))]);
_station.address = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("address")))]);
_station.email = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("email")))]);
_station.id = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("id")))]));
_station.phone = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("phone")))]);
_station.energy = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("energy")))]);
_station.lat = (float) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("lat")))]));
_station.lng = (float) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("lng")))]));
// The station is stored as the item's value, so itemclick and show_map_page get it back.
parent._clvliststation._add(parent._createstationitem(_station),_station);
 if (true) break;

case 13:
this.state = 16;
if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("264028700","ERROR: "+_j._errormessage,0);
 if (true) break;

case 16:
this.state = -1;
// Reached on both the success and the failure path, so the job is always released, and success or
// failure is passed on to the waiting caller.
_j._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_j._success);
return;

            }
        }
    }
}
public Object  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
return this;
}
/**
 * Resolves to whether the map was obtained, whether or not location permission is granted.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _initializemap() throws Exception{
ResumableSub_InitializeMap rsub = new ResumableSub_InitializeMap(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_InitializeMap extends BA.ResumableSub {
public ResumableSub_InitializeMap(com.velverel.app.stationpage parent) {
this.parent = parent;
}
com.velverel.app.stationpage parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// A null sender means any gmap_ready event raised on this page resumes the wait.
anywheresoftware.b4a.keywords.Common.WaitFor("gmap_ready", ba, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
parent._gmap = parent._mapfragment1.GetMap();
if (true) break;

case 1:
this.state = 8;
// If no map was obtained, the permission request is skipped and the sub resolves false.
if (parent._gmap.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The outcome arrives as b4xpage_permissionresult on the page; case 10 reads the permission name
// and granted flag from result.
parent._rp.CheckAndRequest(ba,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("b4xpage_permissionresult", ba, this, null);
this.state = 10;
return;
case 10:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 4:
this.state = 7;
// The my-location layer is enabled only when the permission is granted.
if (_result) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._gmap.setMyLocationEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent._gmap.IsInitialized());
return;

            }
        }
    }
}
/**
 * Closes this page through B4XPages and returns to the previous page.
 */
public String  _lblback_click() throws Exception{
com.velverel.app.b4xpages._closepage(ba,stationpage.this);
return "";
}
/**
 * Rebuilds the listing layout and re-runs the query with the current _searchtext.
 */
public String  _lblbacktolist_click() throws Exception{
_show_listing_page();
return "";
}
public String  _lbllist_click() throws Exception{
_show_listing_page();
return "";
}
/**
 * Returns early on an empty list because the overview reads item 0 of the list.
 */
public String  _lblmap_click() throws Exception{
if (_clvliststation._getsize()==0) { 
if (true) return "";};
// Name "Stations" with 0/0 coordinates selects the overview branch of show_map_page.
_show_map_page(0,0,"Stations");
_loadlayouts();
return "";
}
public void  _lblsearch_click() throws Exception{
ResumableSub_lblSearch_Click rsub = new ResumableSub_lblSearch_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lblSearch_Click extends BA.ResumableSub {
public ResumableSub_lblSearch_Click(com.velverel.app.stationpage parent) {
this.parent = parent;
}
com.velverel.app.stationpage parent;
boolean _status = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
// A hidden search box is only revealed; a visible one runs the search
this.state = 14;
if (parent._txtsearch.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 14;
// Only reveals the box with a one-second animation and focuses it; no query runs on this click.
parent._txtsearch.SetVisibleAnimated(1000,anywheresoftware.b4a.keywords.Common.True);
parent._txtsearch.RequestFocus();
 if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 13;
if ((parent._txtsearch.getText()).equals("")) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 8:
this.state = 13;
// Clearing the box removes the filter, so the whole city list is loaded.
parent._searchtext = "";
 if (true) break;

case 10:
this.state = 13;
// For example, typed "ion" becomes "%ion%"; show_listing_page strips the percent signs again for
// display.
parent._searchtext = "%"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._txtsearch.getText())+"%";
 if (true) break;

case 13:
this.state = 14;
// The list is rebuilt in place; the returned success flag is not acted on here.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_station_list());
this.state = 15;
return;
case 15:
this.state = 14;
_status = (Boolean) result[0];
if (true) break;

case 14:
this.state = -1;
 if (true) break;
}
    }
}
}
/**
 * Run after each layout load so the views it added get localized texts.
 */
public String  _loadlayouts() throws Exception{
com.velverel.app.starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _root.getObject()));
return "";
}
public void  _req_result(com.velverel.app.main._dbresult _res) throws Exception{
}
public void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
public void  _complete(boolean _status) throws Exception{
}
public void  _jobdone(com.velverel.app.httpjob _j) throws Exception{
}
/**
 * The title is reset, the panel cleared and "StationList" loaded, which rebinds the list, search
 * box and search label before the query fills them.
 */
public void  _show_listing_page() throws Exception{
ResumableSub_show_listing_page rsub = new ResumableSub_show_listing_page(this);
rsub.resume(ba, null);
}
public static class ResumableSub_show_listing_page extends BA.ResumableSub {
public ResumableSub_show_listing_page(com.velverel.app.stationpage parent) {
this.parent = parent;
}
com.velverel.app.stationpage parent;
boolean _status = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lblpagetitle.setText(BA.ObjectToCharSequence("Charge Stations"));
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("StationList",ba);
parent._loadlayouts();
// The stored pattern is shown without wildcards, e.g. "%ion%" shows as "ion", and the box is
// visible only while a filter is active.
parent._txtsearch.setText(BA.ObjectToCharSequence(parent._searchtext.replace("%","")));
parent._txtsearch.setVisible(BA.ObjectToBoolean(parent._searchtext.length()>0?anywheresoftware.b4a.keywords.Common.True:anywheresoftware.b4a.keywords.Common.False));
// Runs after the layout load, so the rows go into the freshly bound list.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_station_list());
this.state = 2;
return;
case 2:
this.state = -1;
_status = (Boolean) result[0];
if (true) break;

            }
        }
    }
}
/**
 * Lat, lng and name pick either a single-station view or the all-stations overview.
 */
public void  _show_map_page(float _lat,float _lng,String _name) throws Exception{
ResumableSub_show_map_page rsub = new ResumableSub_show_map_page(this,_lat,_lng,_name);
rsub.resume(ba, null);
}
public static class ResumableSub_show_map_page extends BA.ResumableSub {
public ResumableSub_show_map_page(com.velverel.app.stationpage parent,float _lat,float _lng,String _name) {
this.parent = parent;
this._lat = _lat;
this._lng = _lng;
this._name = _name;
}
com.velverel.app.stationpage parent;
float _lat;
float _lng;
String _name;
boolean _success = false;
anywheresoftware.b4a.objects.MapFragmentWrapper.CameraPositionWrapper _cp = null;
com.velverel.app.stationpage._stationvalue _val = null;
int _i = 0;
int step10;
int limit10;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lblpagetitle.setText(BA.ObjectToCharSequence("Charge Stations"));
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("StationMap",ba);
// Called on each display because the map comes from the layout loaded just above.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._initializemap());
this.state = 21;
return;
case 21:
this.state = 1;
_success = (Boolean) result[0];
parent._mapready = _success;
if (true) break;

case 1:
this.state = 4;
if (parent._mapready) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Logged only when InitializeMap resolved true.
anywheresoftware.b4a.keywords.Common.LogImpl("263569928","map ready",0);
 if (true) break;

case 4:
this.state = 5;
_cp = new anywheresoftware.b4a.objects.MapFragmentWrapper.CameraPositionWrapper();
if (true) break;

case 5:
// "Stations" at 0/0 means the overview of all listed stations
this.state = 20;
if ((_name).equals("Stations") && _lat==0 && _lng==0) { 
this.state = 7;
}else {
this.state = 19;
}if (true) break;

case 7:
this.state = 8;
parent._lbltitle.setText(BA.ObjectToCharSequence("Charge Stations"));
// Item 0 always exists here, because lblmap_click returns early on an empty list.
_val = (com.velverel.app.stationpage._stationvalue)(parent._clvliststation._getvalue(0));
// The overview camera is placed on the first listed station at zoom 12, as the agents' overview is.
// A single station uses zoom 15.
_cp.Initialize(_val.lat,_val.lng,12);
parent._gmap.MoveCamera(_cp.getObject());
if (true) break;

case 8:
// Loop bounds are indices 0 to size-1 in steps of 1; for three stations the limit is 2 and _i
// takes 0, 1 and 2. States 22, 10, 11 and 23 test, fetch, choose a hue and increment.
this.state = 17;
step10 = 1;
limit10 = parent._clvliststation._getsize()-1;
_i = 0 ;
this.state = 22;
if (true) break;

case 10:
this.state = 11;
_val = (com.velverel.app.stationpage._stationvalue)(parent._clvliststation._getvalue(_i));
if (true) break;

case 11:
// Marker hue 120 for pure EV stations, 240 for the others
this.state = 16;
if ((_val.energy).equals("Pure EV")) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
parent._gmap.AddMarker2(_val.lat,_val.lng,_val.name,120);
 if (true) break;

case 15:
this.state = 16;
parent._gmap.AddMarker2(_val.lat,_val.lng,_val.name,240);
 if (true) break;

case 16:
this.state = 23;
 if (true) break;

case 17:
this.state = 20;
if (true) break;

case 19:
this.state = 20;
// A single station titles the map with its name and gets one marker with hue 120, whatever its
// energy type.
parent._lbltitle.setText(BA.ObjectToCharSequence(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_name)));
_cp.Initialize(_lat,_lng,15);
parent._gmap.MoveCamera(_cp.getObject());
parent._gmap.AddMarker2(_lat,_lng,_name,120);
 if (true) break;

case 20:
this.state = -1;
if (true) break;

case 22:
this.state = 17;
// The loop test covers both step directions; here the step is always 1.
if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) this.state = 10;
if (true) break;

case 23:
this.state = 22;
_i = ((int)(0 + _i + step10)) ;
if (true) break;
}
    }
}
}
}
