/*
 * Backs a B4XPages page that shows a ticket screen and links to other pages. _initialize must run
 * first, because it builds the BA context that every layout load and page call here receives.
 * _b4xpage_created keeps the root view, loads the "Page" layout into it and writes main._version
 * into the version label. Each _b4xpage_appear then rebuilds the "TicketPage" layout inside
 * _pnlpage, sets the title and localizes the whole root. Click handlers hand control to b4xpages,
 * which opens "agentPage" or "buyPage" or closes this page.
 */
package com.velverel.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ticketpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;

public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public LabelWrapper _lblpagetitle = null;
public LabelWrapper _lblversion = null;
public PanelWrapper _pnlpage = null;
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
	 * The BA is created only on the first call, so repeated calls keep the same context, but
	 * class_globals still runs every time and replaces the view wrappers with fresh ones. In shell
	 * mode class_globals is invoked directly by reflection; otherwise it is raised as an event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(_ba, this, htSubs, "com.velverel.app.ticketpage");
			// the sub table is shared by all instances and loaded once
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", ticketpage.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public String  _b4xpage_appear() throws Exception{
_loadlayouts();
return "";
}
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
// Loading the layout binds the designer views to the label and panel fields, so the version text
// can only be set after this call.
_root.LoadLayout("Page",ba);
_lblversion.setText(BA.ObjectToCharSequence(main._version));
return "";
}
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_lblpagetitle = new LabelWrapper();
_lblversion = new LabelWrapper();
_pnlpage = new PanelWrapper();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _lblback_click() throws Exception{
b4xpages._closepage(ba,this);
return "";
}
public String  _loadlayouts() throws Exception{
_lblpagetitle.setText(BA.ObjectToCharSequence("Ticket"));
// Clearing first means each appearance shows one copy of the layout instead of stacking a new copy
// on top of the last.
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("TicketPage",ba);
// localize every view under the page root
starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _root.getObject()));
return "";
}
public String  _pnlagents_click() throws Exception{
b4xpages._showpage(ba,"agentPage");
return "";
}
public String  _pnlticket_click() throws Exception{
b4xpages._showpage(ba,"buyPage");
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is recorded before dispatch; only the created event is routed here by name.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
	return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
