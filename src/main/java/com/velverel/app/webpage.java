/*
 * Shows a page with a title label and an inner panel that holds a web view. Creation loads the
 * "Page" layout into the supplied root and shows the app version. Each entry method sets a fixed
 * title, puts the "WebPage" layout in the panel, loads the given URL and re-localizes every view
 * under the root. Initialize must run first, because it creates the BA context and the view
 * wrappers that the other methods use.
 */
package com.velverel.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class webpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static, so one sub lookup table serves every instance; the first instance fills it by
	 * reflection and later instances reuse it.
	 */
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is built only once per instance, so a repeated initialize call goes
        // straight to resetting the globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.velverel.app.webpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals method is invoked by reflection; otherwise it is raised as the
        // class_globals event. Either way, every view field gets a fresh wrapper.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.velverel.app.webpage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpagetitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblversion = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpage = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblback = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webconfirm = null;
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
public String  _b4xpage_appear() throws Exception{
_loadlayouts();
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
// The root is kept because _loadlayouts later casts it to a view group to localize its children.
_root = _root1;
_root.LoadLayout("Page",ba);
_lblversion.setText(BA.ObjectToCharSequence(main._version));
return "";
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lblpagetitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlpage = new anywheresoftware.b4a.objects.PanelWrapper();
_lblback = new anywheresoftware.b4a.objects.B4XViewWrapper();
_webconfirm = new anywheresoftware.b4a.objects.WebViewWrapper();
return "";
}
/**
 * Same steps as _paystack and _terms except for the title; _url is passed to the web view
 * unchanged.
 */
public String  _contactus(String _url) throws Exception{
_lblpagetitle.setText(BA.ObjectToCharSequence("Contact Us"));
// The web view field is bound by this layout, so it has to load before the page is loaded.
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("WebPage",ba);
_webconfirm.LoadUrl(_url);
// Runs after the new layout is loaded so the freshly added views are translated too.
_loadlayouts();
return "";
}
public com.velverel.app.main._dbcommand  _createcommand(String _name,Object[] _parameters) throws Exception{
com.velverel.app.main._dbcommand _command = null;
_command = new com.velverel.app.main._dbcommand();
_command.Initialize();
_command.Name = _name;
// With null, Parameters keeps whatever Initialize set; otherwise the given array reference is
// stored.
if (_parameters!= null) { 
_command.Parameters = _parameters;};
return _command;
}
public com.velverel.app.dbrequestmanager  _createrequest() throws Exception{
com.velverel.app.dbrequestmanager _req = null;
_req = new com.velverel.app.dbrequestmanager();
// The request uses this page as its owner and the link held in main._rdclink.
_req._initialize(ba,this,main._rdclink);
return _req;
}
public Object _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _lblback_click() throws Exception{
com.velverel.app.b4xpages._closepage(ba,this);
return "";
}
public String  _loadlayouts() throws Exception{
// Localizes the texts of all views under the page root
com.velverel.app.starter._loc._localizelayout(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_root.getObject())));
return "";
}
public String  _paystack(String _url) throws Exception{
_lblpagetitle.setText(BA.ObjectToCharSequence("Payment Gateway"));
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("WebPage",ba);
_webconfirm.LoadUrl(_url);
_loadlayouts();
return "";
}
public String  _terms(String _url) throws Exception{
_lblpagetitle.setText(BA.ObjectToCharSequence("Terms & Conditions"));
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("WebPage",ba);
_webconfirm.LoadUrl(_url);
_loadlayouts();
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
// Only B4XPAGE_CREATED is dispatched here, with its first argument cast to a view wrapper; any
// other name returns SubNotFound.
if (BA.fastSubCompare(_sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) _args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
