/*
 * Shows ticket agents for the signed-in user's city as a searchable list and on a map. When the
 * page is created it loads the "Page" layout. Each time it appears, show_listing_page swaps the
 * AgentList layout into pnlpage and runs get_agent_list, which sends a named database command
 * through a request manager, waits for the HTTP job and then its decoded result, and adds one list
 * item per row. Clicking an item or the map label swaps in the AgentMap layout, waits for the map
 * and the location permission, then moves the camera and places markers. current_section records
 * which view is showing, so the back label can tell whether to return to the list or close the
 * page.
 */
package com.velverel.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MapFragmentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class agentpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so every instance shares one sub table; the first innerInitialize fills it and later
	 * instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;

/**
 * One agent row. Initialize resets it to empty strings and 0,0 coordinates. The same object is
 * stored as the value of each list item, so the map code later reads coordinates back from the
 * list rather than from the server.
 */
public static class _agentvalue{
	public boolean IsInitialized;
	public int id;
	public String name;
	public String address;
	public String email;
	public String phone;
	public float lat;
	public float lng;
	public void Initialize() {
		IsInitialized = true;
		id = 0;
		name = "";
		address = "";
		email = "";
		phone = "";
		lat = 0f;
		lng = 0f;
	}
	@Override
	public String toString() {
		return BA.TypeToString(this, false);
	}}
	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public LabelWrapper _lblpagetitle = null;
	public LabelWrapper _lblversion = null;
	public customlistview _clvlistagent = null;
	public LabelWrapper _lblname = null;
	public LabelWrapper _lbladdress = null;
	public LabelWrapper _lblemail = null;
	public LabelWrapper _lblphone = null;
	public PanelWrapper _pnlpage = null;
	public B4XViewWrapper _txtsearch = null;
	public B4XViewWrapper _lblsearch = null;
	/**
	 * Empty means no filter. Otherwise it holds the typed text wrapped in % signs, so typing park
	 * stores "%park%".
	 */
	public String _searchtext = "";
	public LabelWrapper _lbltitle = null;
	/**
	 * Holds "agentlist", "agentmap", "agentlistmap", or empty before any view has been shown;
	 * lblback_click branches on it.
	 */
	public String _current_section = "";
	public MapFragmentWrapper _mapfragment1 = null;
	public RuntimePermissions _rp = null;
	public MapFragmentWrapper.GoogleMapWrapper _gmap = null;
	/**
	 * Set from InitializeMap's result each time the map view is opened.
	 */
	public boolean _mapready = false;
	public dateutils _dateutils = null;
	public main _main = null;
	public config _config = null;
	public dataaccess _dataaccess = null;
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
	 * The BA object is created only once per instance. class_globals then runs either by
	 * reflection in shell mode or as an event, and either way it replaces every view field with a
	 * new wrapper and clears searchtext and current_section.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.velverel.app.agentpage");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", agentpage.class).invoke(this, new Object [] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

/**
 * Only B4XPAGE_CREATED is dispatched here; any other name returns SubNotFound. The sender is
 * stored first so the called sub can read it.
 */
@Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
/**
 * Rebuilds the list view and queries the server again on every appearance, keeping the current
 * search filter.
 */
public String  _b4xpage_appear() throws Exception{
_show_listing_page();
return "";
}
/**
 * The labels are set only after LoadLayout, because until then they hold the empty wrappers from
 * class_globals.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("Page",ba);
_lblpagetitle.setText(BA.ObjectToCharSequence("Ticket Agents"));
_lblversion.setText(BA.ObjectToCharSequence(main._version));
_loadlayouts();
return "";
}
public String  _backtoagentlist() throws Exception{
_show_listing_page();
return "";
}
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_lblpagetitle = new LabelWrapper();
_lblversion = new LabelWrapper();
_clvlistagent = new customlistview();
_lblname = new LabelWrapper();
_lbladdress = new LabelWrapper();
_lblemail = new LabelWrapper();
_lblphone = new LabelWrapper();
_pnlpage = new PanelWrapper();
_txtsearch = new B4XViewWrapper();
_lblsearch = new B4XViewWrapper();
_searchtext = "";
_lbltitle = new LabelWrapper();
_current_section = "";
_mapfragment1 = new MapFragmentWrapper();
_rp = new RuntimePermissions();
_gmap = new MapFragmentWrapper.GoogleMapWrapper();
_mapready = false;
return "";
}
/**
 * value is the _agentvalue passed to _add when the item was built, so no lookup by index is
 * needed.
 */
public String  _clvlistagent_itemclick(int _index,_agentvalue _value) throws Exception{
_show_map_page(_value.lat,_value.lng,_value.name);
return "";
}
/**
 * Builds a panel 100% of the screen wide and 120dip tall, then loads AgentItem into it. That
 * layout rebinds lblname, lbladdress, lblemail and lblphone, so after each call these fields point
 * at the labels of the newest item.
 */
public B4XViewWrapper  _createagentitem(_agentvalue _value) throws Exception{
B4XViewWrapper _pnllayout = null;
_pnllayout = B4XViewWrapper.XUI.CreatePanel(ba,"");
_pnllayout.SetLayoutAnimated(0,0,0,Common.PerXToCurrent(100,ba),Common.DipToCurrent(120));
_pnllayout.LoadLayout("AgentItem",ba);
_lblname.setText(BA.ObjectToCharSequence(_value.name));
_lbladdress.setText(BA.ObjectToCharSequence(_value.address));
_lblemail.setText(BA.ObjectToCharSequence(_value.email));
_lblphone.setText(BA.ObjectToCharSequence(_value.phone));
return _pnllayout;
}
/**
 * When args is null, Parameters is left as Initialize set it, so a command can be sent with no
 * parameters.
 */
public main._dbcommand  _createcommand(String _name,Object[] _args) throws Exception{
main._dbcommand _cmd = null;
_cmd = new main._dbcommand();
_cmd.Initialize();
_cmd.Name = _name;
if (_args!= null) { 
_cmd.Parameters = _args;};
return _cmd;
}
/**
 * A new manager is made for each request, with this page as its event target and main._rdclink as
 * its address.
 */
public dbrequestmanager  _createrequest() throws Exception{
dbrequestmanager _req = null;
_req = new dbrequestmanager();
_req._initialize(ba,this,main._rdclink);
return _req;
}
public void  _complete(boolean _status) throws Exception{
}
/**
 * Starts the query at once and returns a handle. Callers wait on "complete" and receive the HTTP
 * job's success flag.
 */
public Common.ResumableSubWrapper _get_agent_list() throws Exception{
ResumableSub_get_agent_list rsub = new ResumableSub_get_agent_list(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_get_agent_list extends BA.ResumableSub {
public ResumableSub_get_agent_list(agentpage parent) {
this.parent = parent;
}
agentpage parent;
dataaccess._user _usr = null;
dbrequestmanager _req = null;
main._dbcommand _cmd1 = null;
httpjob _j = null;
main._dbresult _res = null;
Object[] _row = null;
_agentvalue _agent = null;
BA.IterableList group13;
int index13;
int groupLen13;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case names the next state. A return after WaitFor suspends the sub until the awaited
    // event resumes it with that event's arguments in result.
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// The list is cleared before the request, so when the job fails the list is left empty rather than
// stale.
_usr = (dataaccess._user)(dataaccess._data.Get("user"));
parent._clvlistagent._clear();
_req = parent._createrequest();
if (true) break;

case 1:
this.state = 6;
// With no filter only the user's city is sent. With a filter, the city plus the pattern is sent.
if ((parent._searchtext).equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_cmd1 = parent._createcommand("get_agent_list",new Object[]{_usr.city});
 if (true) break;

case 5:
this.state = 6;
// the search text fills both the name and the address pattern
_cmd1 = parent._createcommand("search_agent_list",new Object[]{_usr.city,parent._searchtext,parent._searchtext});
 if (true) break;

case 6:
this.state = 7;
// On resume, state 17 reads result[0] as the finished httpjob.
Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1,0,Common.Null));
this.state = 17;
return;
case 17:
this.state = 7;
_j = (httpjob) result[0];
if (true) break;

case 7:
this.state = 16;
if (_j._success) { 
this.state = 9;
}else {
this.state = 15;
}if (true) break;

case 9:
this.state = 10;
// Decoding is asynchronous too. The sub waits for req_result raised by this manager, and result[0]
// is then the decoded table.
_req._handlejobasync(_j,"req");
Common.WaitFor("req_result", ba, this, _req);
this.state = 18;
return;
case 18:
this.state = 10;
_res = (main._dbresult) result[0];
if (true) break;

case 10:
this.state = 13;
group13 = _res.Rows;
index13 = 0;
groupLen13 = group13.getSize();
this.state = 19;
if (true) break;

case 19:
this.state = 13;
if (index13 < groupLen13) {
this.state = 12;
_row = (Object[])(group13.Get(index13));}
if (true) break;

case 20:
this.state = 19;
index13++;
if (true) break;

case 12:
this.state = 20;
_agent = new _agentvalue();
_agent.Initialize();
// Columns maps a column name to its position in each row array. For example, if "name" maps to 1,
// the name is read from _row[1]. Numeric fields are converted through ObjectToNumber.
_agent.name /*String*/  = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("name")))]);
_agent.address /*String*/  = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("address")))]);
_agent.email /*String*/  = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("email")))]);
_agent.id /*int*/  = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("id")))]));
_agent.phone /*String*/  = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("phone")))]);
_agent.lat /*float*/  = (float) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("lat")))]));
_agent.lng /*float*/  = (float) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("lng")))]));
// The item view and its _agentvalue are added together, which is what later lets the item click
// and the map read them back.
parent._clvlistagent._add(parent._createagentitem(_agent),_agent);
 if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 15:
this.state = 16;
// On failure only the job's error message is logged, and the list stays cleared.
Common.LogImpl("23014685","ERROR: "+_j._errormessage,0);
 if (true) break;

case 16:
this.state = -1;
// The job is released on both paths before its success flag is returned to the waiting caller.
_j._release();
Common.ReturnFromResumableSub(this, _j._success);
return;

            }
        }
    }
}
/**
 * Only logs the pressed position.
 */
public String  _gmap_longclick(MapFragmentWrapper.LatLngWrapper _latlong) throws Exception{
Common.LogImpl("22359297",BA.ObjectToString(_latlong),0);
return "";
}
public Object _initialize(BA ba) throws Exception{
innerInitialize(ba);
return this;
}
/**
 * Waits for gmap_ready before reading the map. The permission is requested only when the map is
 * initialized, and the my-location layer is turned on only when the permission is granted. The
 * returned value is whether the map is initialized, whatever the permission outcome.
 */
public Common.ResumableSubWrapper _initializemap() throws Exception{
ResumableSub_InitializeMap rsub = new ResumableSub_InitializeMap(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_InitializeMap extends BA.ResumableSub {
public ResumableSub_InitializeMap(agentpage parent) {
this.parent = parent;
}
agentpage parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.WaitFor("gmap_ready", ba, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
parent._gmap = parent._mapfragment1.GetMap();
if (true) break;

case 1:
this.state = 8;
if (parent._gmap.IsInitialized()) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
parent._rp.CheckAndRequest(ba,RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION);
Common.WaitFor("b4xpage_permissionresult", ba, this, null);
this.state = 10;
return;
case 10:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 4:
this.state = 7;
if (_result) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._gmap.setMyLocationEnabled(true);
 if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = -1;
// A denied permission still returns true as long as the map itself is usable.
Common.ReturnFromResumableSub(this, parent._gmap.IsInitialized());
return;

            }
        }
    }
}
public void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
public void  _gmap_ready() throws Exception{
}
public void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Both map views lead back to the list. The list view, and any unknown section, closes the page.
 */
public String  _lblback_click() throws Exception{
switch (BA.switchObjectToInt(_current_section,"agentmap","agentlistmap","agentlist")) {
case 0: case 1:
_backtoagentlist();
 break;
case 2:
b4xpages._closepage(ba,this);
 break;
default:
b4xpages._closepage(ba,this);
 break;
}
return "";
}
/**
 * With an empty list nothing is shown. Otherwise the name "Agents" at 0,0 asks show_map_page to
 * plot every listed agent.
 */
public String  _lblmap_click() throws Exception{
_current_section = "agentlistmap";
if (_clvlistagent._getsize()==0) { 
return "";}
_show_map_page(0,0,"Agents");
return "";
}
/**
 * While the search box is hidden, a click only reveals and focuses it without querying. Later
 * clicks take the typed text as the filter and reload the list.
 */
public void  _lblsearch_click() throws Exception{
ResumableSub_lblSearch_Click rsub = new ResumableSub_lblSearch_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lblSearch_Click extends BA.ResumableSub {
public ResumableSub_lblSearch_Click(agentpage parent) {
this.parent = parent;
}
agentpage parent;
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
this.state = 14;
if (!parent._txtsearch.getVisible()) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
// first click only reveals the search box
this.state = 14;
parent._txtsearch.SetVisibleAnimated(1000,true);
parent._txtsearch.RequestFocus();
if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 13;
if (parent._txtsearch.getText().equals("")) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 8:
this.state = 13;
// An empty box clears the filter, so the next query is the unfiltered city list.
parent._searchtext = "";
 if (true) break;

case 10:
this.state = 13;
// wrapped in % for a LIKE match
parent._searchtext = "%"+Common.SmartStringFormatter("",parent._txtsearch.getText())+"%";
 if (true) break;

case 13:
this.state = 14;
// The reload runs here directly, without changing the layout or current_section.
Common.WaitFor("complete", ba, this, parent._get_agent_list());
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
 * Localizes every view under root. It is called again after each layout swap so that newly loaded
 * views are translated too.
 */
public String  _loadlayouts() throws Exception{
starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _root.getObject()));
return "";
}
/**
 * Sets current_section to "agentlist" and reloads the AgentList layout before querying, so every
 * entry rebuilds the views.
 */
public void  _show_listing_page() throws Exception{
ResumableSub_show_listing_page rsub = new ResumableSub_show_listing_page(this);
rsub.resume(ba, null);
}
public static class ResumableSub_show_listing_page extends BA.ResumableSub {
public ResumableSub_show_listing_page(agentpage parent) {
this.parent = parent;
}
agentpage parent;
boolean _status = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._current_section = "agentlist";
parent._lblpagetitle.setText(BA.ObjectToCharSequence("Ticket Agents"));
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("AgentList",ba);
parent._loadlayouts();
// Strips the % signs so the box shows what the user typed. For example, "%park%" is shown as park.
parent._txtsearch.setText(BA.ObjectToCharSequence((parent._searchtext).replace("%","")));
// The box stays visible only while a filter is active, so an empty filter starts hidden and the
// first search click just reveals it.
parent._txtsearch.setVisible(BA.ObjectToBoolean((parent._searchtext).length()>0 ? true : false));
Common.WaitFor("complete", ba, this, parent._get_agent_list());
this.state = 1;
return;
case 1:
this.state = -1;
_status = (Boolean) result[0];
if (true) break;

            }
        }
    }
}
/**
 * Swaps in the AgentMap layout and waits for InitializeMap before moving the camera or adding
 * markers.
 */
public void  _show_map_page(float _lat,float _lng,String _name) throws Exception{
ResumableSub_show_map_page rsub = new ResumableSub_show_map_page(this,_lat,_lng,_name);
rsub.resume(ba, null);
}
public static class ResumableSub_show_map_page extends BA.ResumableSub {
public ResumableSub_show_map_page(agentpage parent,float _lat,float _lng,String _name) {
this.parent = parent;
this._lat = _lat;
this._lng = _lng;
this._name = _name;
}
agentpage parent;
float _lat;
float _lng;
String _name;
boolean _success = false;
MapFragmentWrapper.CameraPositionWrapper _cp = null;
_agentvalue _val = null;
int _i = 0;
int step16;
int limit16;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._current_section = "agentmap";
parent._lblpagetitle.setText(BA.ObjectToCharSequence("Ticket Agents"));
parent._pnlpage.RemoveAllViews();
parent._pnlpage.LoadLayout("AgentMap",ba);
Common.WaitFor("complete", ba, this, parent._initializemap());
this.state = 15;
return;
case 15:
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
Common.LogImpl("23145739","map ready",0);
if (true) break;

case 4:
this.state = 5;
// One camera position is reused by both branches, always at zoom 12.
_cp = new MapFragmentWrapper.CameraPositionWrapper();
if (true) break;

case 5:
// "Agents" at 0,0 means show every listed agent
this.state = 14;
if ((_name).equals("Agents") && _lat==0 && _lng==0) { 
this.state = 7;
}else {
this.state = 13;
}if (true) break;

case 7:
this.state = 8;
parent._lbltitle.setText(BA.ObjectToCharSequence("Ticket Agents"));
// Centres on the first listed agent, then the loop below adds one marker per list item, from index
// 0 to size-1.
_val = (_agentvalue)(parent._clvlistagent._getvalue(0));
_cp.Initialize(_val.lat /*float*/ ,_val.lng /*float*/ ,12);
parent._gmap.MoveCamera(_cp.getObject());
if (true) break;

case 8:
this.state = 11;
step16 = 1;
// With 3 agents, limit16 is 2 and markers are added for indexes 0, 1 and 2.
limit16 = parent._clvlistagent._getsize()-1;
_i = 0 ;
this.state = 16;
if (true) break;

case 16:
this.state = 11;
if ((step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16)) this.state = 10;
if (true) break;

case 17:
this.state = 16;
_i = ((int)(0 + _i + step16)) ;
if (true) break;

case 10:
this.state = 17;
_val = (_agentvalue)(parent._clvlistagent._getvalue(_i));
parent._gmap.AddMarker(_val.lat /*float*/ ,_val.lng /*float*/ ,_val.name /*String*/ );
 if (true) break;

case 11:
this.state = 14;
 if (true) break;

case 13:
this.state = 14;
// Single-agent case: the title shows the agent's name, and the camera and one marker are placed on
// the clicked coordinates.
parent._lbltitle.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("",_name)));
_cp.Initialize(_lat,_lng,12);
parent._gmap.MoveCamera(_cp.getObject());
parent._gmap.AddMarker(_lat,_lng,_name);
 if (true) break;

case 14:
this.state = -1;
// Localization runs last, after the title text has been set.
parent._loadlayouts();
if (true) break;

            }
        }
    }
}
public void  _req_result(main._dbresult _res) throws Exception{
}
}
