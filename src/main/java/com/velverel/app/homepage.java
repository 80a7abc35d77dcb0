package com.velverel.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class homepage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built only on the first call for an instance. Class globals run on every call, so
        // calling Initialize again replaces all view wrappers and resets both URLs to "".
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.velverel.app.homepage");
            // htSubs is static and shared by all instances. It is filled by reflection from the
            // first instance and then reused.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked through reflection. Otherwise it is raised as
        // the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", homepage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblversion = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblprofile = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcard = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpolicy = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcontactus = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpage = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpagetitle = null;
public com.velverel.app.bctoast _toast = null;
public String _contact_url = "";
public String _terms_url = "";
public com.velverel.app.aspopupmenu _aspm_main = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnllanguage = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbllanguage = null;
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
 * Value is the code given to AddMenuItem, such as "ar", and Position follows the order items were
 * added (0 is Arabic). The locale is forced and the label updated before the code and title are
 * saved, and then LoadLayouts reapplies everything.
 */
public String  _aspm_main_itemclicked(int _position,Object _value) throws Exception{
 //BA.debugLine="Sub aspm_main_ItemClicked (Position As Int, Value";
 //BA.debugLine="loc.ForceLocale(Value)";
_starter._loc._forcelocale(BA.ObjectToString(_value));
 //BA.debugLine="lblLanguage.Text = aspm_main.GetMenuItemAt(Posit";
_lbllanguage.setText(BA.ObjectToCharSequence(_aspm_main._getmenuitemat_label(_position).getText()));
 //BA.debugLine="config.SetLanguage(Value, lblLanguage.Text)";
_config._setlanguage(ba,BA.ObjectToString(_value),_lbllanguage.getText());
 //BA.debugLine="LoadLayouts";
_loadlayouts();
 //BA.debugLine="End Sub";
return "";
}
public String  _b4xpage_appear() throws Exception{
 //BA.debugLine="Private Sub B4XPage_Appear";
 //BA.debugLine="LoadLayouts";
_loadlayouts();
 //BA.debugLine="End Sub";
return "";
}
/**
 * root must be assigned before LoadLayout("Page"), which binds the views declared in class
 * globals. The toast and the menu are attached to root only after that. Item labels use black at
 * alpha 152 of 255, about 60% opaque.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
 //BA.debugLine="Private Sub B4XPage_Created (Root1 As B4XView)";
 //BA.debugLine="root = Root1";
_root = _root1;
 //BA.debugLine="root.LoadLayout(\"Page\")";
_root.LoadLayout("Page",ba);
 //BA.debugLine="pnlLanguage.Visible = True";
_pnllanguage.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="lblVersion.Text = Version";
_lblversion.setText(BA.ObjectToCharSequence(_main._version /*String*/ ));
 //BA.debugLine="toast.Initialize(root)";
_toast._initialize(ba,_root);
 //BA.debugLine="toast.defaultTextColor = Colors.Black";
_toast._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
 //BA.debugLine="toast.pnl.Color = Colors.White";
_toast._pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 //BA.debugLine="aspm_main.Initialize(root, Me, \"aspm_main\")";
_aspm_main._initialize(ba,_root,homepage.this,"aspm_main");
 //BA.debugLine="aspm_main.SetActivityHasActionBar(True)";
_aspm_main._setactivityhasactionbar(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="aspm_main.OrientationVertical = aspm_main.OrientV";
_aspm_main._setorientationvertical(_aspm_main._getorientationvertical_bottom());
 //BA.debugLine="aspm_main.ItemLabelProperties.BackgroundColor = X";
_aspm_main._getitemlabelproperties().BackgroundColor = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.Color_ARGB(152,0,0,0);
 //BA.debugLine="aspm_main.DividerEnabled = True";
_aspm_main._setdividerenabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="aspm_main.DividerHeight = DipToCurrent(2)";
_aspm_main._setdividerheight(anywheresoftware.b4a.keywords.Common.DipToCurrent(2));
 //BA.debugLine="aspm_main.DividerColor = Colors.White";
_aspm_main._setdividercolor(anywheresoftware.b4a.keywords.Common.Colors.White);
 //BA.debugLine="aspm_main.TitleLabelProperties.BackgroundColor =";
_aspm_main._gettitlelabelproperties().BackgroundColor = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLine="aspm_main.TitleLabelProperties.TextColor = Color";
_aspm_main._gettitlelabelproperties().TextColor = anywheresoftware.b4a.keywords.Common.Colors.Black;
 //BA.debugLine="aspm_main.AddTitle(\"Languages\", DipToCurrent(60))";
_aspm_main._addtitle("Languages",anywheresoftware.b4a.keywords.Common.DipToCurrent(60));
 //BA.debugLine="aspm_main.MenuCornerRadius = DipToCurrent(10)";
_aspm_main._setmenucornerradius(anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
 //BA.debugLine="aspm_main.AddMenuItem(\"Arabic\", \"ar\")";
_aspm_main._addmenuitem("Arabic","ar");
 //BA.debugLine="aspm_main.AddMenuItem(\"Chinese\", \"zh\")";
_aspm_main._addmenuitem("Chinese","zh");
 //BA.debugLine="aspm_main.AddMenuItem(\"English\", \"en\")";
_aspm_main._addmenuitem("English","en");
 //BA.debugLine="aspm_main.AddMenuItem(\"French\", \"fr\")";
_aspm_main._addmenuitem("French","fr");
 //BA.debugLine="aspm_main.AddMenuItem(\"Hausa\", \"ha\")";
_aspm_main._addmenuitem("Hausa","ha");
 //BA.debugLine="aspm_main.AddMenuItem(\"Igbo\", \"ig\")";
_aspm_main._addmenuitem("Igbo","ig");
 //BA.debugLine="aspm_main.AddMenuItem(\"Portuguese\", \"pt\")";
_aspm_main._addmenuitem("Portuguese","pt");
 //BA.debugLine="aspm_main.AddMenuItem(\"Yoruba\", \"yo\")";
_aspm_main._addmenuitem("Yoruba","yo");
 //BA.debugLine="End Sub";
return "";
}
/**
 * This creates fresh wrappers for every view and empties both URLs. The views are only usable
 * after B4XPage_Created loads the layout.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private root As B4XView";
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Private xui As XUI";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 //BA.debugLine="Private lblVersion As Label";
_lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblName As Label";
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblProfile As Label";
_lblprofile = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblCard As Label";
_lblcard = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblPolicy As Label";
_lblpolicy = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblContactUs As Label";
_lblcontactus = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private pnlPage As Panel";
_pnlpage = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private lblPageTitle As Label";
_lblpagetitle = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private toast As BCToast";
_toast = new com.velverel.app.bctoast();
 //BA.debugLine="Private contact_url As String = \"\"";
_contact_url = "";
 //BA.debugLine="Private terms_url As String = \"\"";
_terms_url = "";
 //BA.debugLine="Private aspm_main As ASPopupMenu";
_aspm_main = new com.velverel.app.aspopupmenu();
 //BA.debugLine="Private pnlLanguage As B4XView";
_pnllanguage = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Private lblLanguage As B4XView";
_lbllanguage = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="End Sub";
return "";
}
/**
 * When Args is Null, Parameters keeps whatever Initialize gave it. Otherwise the array is used as
 * given, in order.
 */
public com.velverel.app.main._dbcommand  _createcommand(String _name,Object[] _args) throws Exception{
com.velverel.app.main._dbcommand _cmd = null;
 //BA.debugLine="Private Sub CreateCommand(Name As String, Args() A";
 //BA.debugLine="Dim cmd As DBCommand";
_cmd = new com.velverel.app.main._dbcommand();
 //BA.debugLine="cmd.Initialize";
_cmd.Initialize();
 //BA.debugLine="cmd.Name = Name";
_cmd.Name = _name;
 //BA.debugLine="If Args <> Null Then cmd.Parameters = Args";
if (_args!= null) { 
_cmd.Parameters = _args;};
 //BA.debugLine="Return cmd";
if (true) return _cmd;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Each call builds a new request manager whose events are raised on this page, using main.rdclink.
 */
public com.velverel.app.dbrequestmanager  _createrequest() throws Exception{
com.velverel.app.dbrequestmanager _req = null;
 //BA.debugLine="Private Sub CreateRequest As DBRequestManager";
 //BA.debugLine="Dim req As DBRequestManager";
_req = new com.velverel.app.dbrequestmanager();
 //BA.debugLine="req.Initialize(Me, main.rdclink)";
_req._initialize(ba,homepage.this,_main._rdclink /*String*/ );
 //BA.debugLine="Return req";
if (true) return _req;
 //BA.debugLine="End Sub";
return null;
}
/**
 * The sub runs at once up to its first wait, and the wrapper lets callers Wait For its Complete.
 * The result is True only when the settings request succeeded.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _get_settings_details() throws Exception{
ResumableSub_get_settings_details rsub = new ResumableSub_get_settings_details(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * The fields keep the sub's locals across suspensions, and state selects where resume continues.
 */
public static class ResumableSub_get_settings_details extends BA.ResumableSub {
public ResumableSub_get_settings_details(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
com.velverel.app.dbrequestmanager _req = null;
com.velverel.app.main._dbcommand _cmd1 = null;
com.velverel.app.httpjob _j = null;
com.velverel.app.main._dbresult _res = null;
Object[] _row = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// This completes the sub with null if it is resumed after it has already ended. Normal completion
// returns earlier, from state 10.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
 //BA.debugLine="Dim req As DBRequestManager = CreateRequest";
_req = parent._createrequest();
 //BA.debugLine="Dim cmd1 As DBCommand = CreateCommand(\"get_settin";
_cmd1 = parent._createcommand("get_settings",(Object[]) (anywheresoftware.b4a.keywords.Common.Null));
 //BA.debugLine="Dim j As HttpJob = req.ExecuteQuery(cmd1, 0, Nul";
_j = _req._executequery(_cmd1,0,anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLine="Wait For(j) Jobdone(j As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
// Returning here suspends the sub. resume is called again with state 11 once JobDone fires for
// this job.
this.state = 11;
return;
case 11:
this.state = 1;
// JobDone passes the finished job back in result[0]. It replaces the local so the branches below
// read the completed job.
_j = (com.velverel.app.httpjob) result[0];
;
 //BA.debugLine="If j.Success Then";
if (true) break;

case 1:
this.state = 10;
if (_j._success /*boolean*/ ) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="req.HandleJobAsync(j, \"req\")";
_req._handlejobasync(_j,"req");
 //BA.debugLine="Wait For req_result(res As DBResult)";
anywheresoftware.b4a.keywords.Common.WaitFor("req_result", ba, this, _req);
// HandleJobAsync with the "req" prefix raises req_result on this page. The wait is keyed on this
// request manager, so only its own result resumes this sub.
this.state = 12;
return;
case 12:
this.state = 4;
_res = (com.velverel.app.main._dbresult) result[0];
;
 //BA.debugLine="If res.Rows.Size > 0 Then";
if (true) break;

case 4:
this.state = 7;
// With no rows, both URLs keep whatever they held before, yet the sub still returns j.Success, so
// callers see True.
if (_res.Rows.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="row = res.Rows.Get(0)";
_row = (Object[])(_res.Rows.Get(0));
 //BA.debugLine="contact_url = row(res.Columns.Get(\"contact_us_u";
parent._contact_url = BA.ObjectToString(_row[(int)(BA.ObjectToNumber(_res.Columns.Get("contact_us_url")))]);
 //BA.debugLine="terms_url = row(res.Columns.Get(\"terms_policy_u";
parent._terms_url = BA.ObjectToString(_row[(int)(BA.ObjectToNumber(_res.Columns.Get("terms_policy_url")))]);
 if (true) break;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
this.state = 10;
 //BA.debugLine="Log(\"ERROR: \" & j.ErrorMessage)";
anywheresoftware.b4a.keywords.Common.LogImpl("210354702","ERROR: "+_j._errormessage /*String*/ ,0);
 if (true) break;

// The success and failure branches both end here, so the job is released on every path before
// Success is returned. Success is still readable after Release.
case 10:
this.state = -1;
;
 //BA.debugLine="j.Release";
_j._release /*void*/ ();
 //BA.debugLine="Return j.Success";
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_j._success /*boolean*/ );return;};
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * On failure this logs the error, shows a toast, and returns the user with id "0". On success the
 * result is filled by load_user_object.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _get_user_details(String _email) throws Exception{
ResumableSub_get_user_details rsub = new ResumableSub_get_user_details(this,_email);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_get_user_details extends BA.ResumableSub {
public ResumableSub_get_user_details(com.velverel.app.homepage parent,String _email) {
this.parent = parent;
this._email = _email;
}
com.velverel.app.homepage parent;
String _email;
com.velverel.app.dataaccess._user _userobject = null;
com.velverel.app.dbrequestmanager _req = null;
com.velverel.app.main._dbcommand _cmd1 = null;
com.velverel.app.httpjob _j = null;
com.velverel.app.main._dbresult _res = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
 //BA.debugLine="Private Sub get_user_details (email As String) As";
 //BA.debugLine="Dim userobject As User";
_userobject = new com.velverel.app.dataaccess._user();
 //BA.debugLine="userobject.Initialize";
_userobject.Initialize();
 //BA.debugLine="userobject.id = 0";
_userobject.id /*String*/  = BA.NumberToString(0);
 //BA.debugLine="Dim req As DBRequestManager = CreateRequest";
_req = parent._createrequest();
 //BA.debugLine="Dim cmd1 As DBCommand = CreateCommand(\"get_user_d";
_cmd1 = parent._createcommand("get_user_details_by_email",new Object[]{_email});
 //BA.debugLine="Dim j As HttpJob = req.ExecuteQuery(cmd1, 0, Nul";
_j = _req._executequery(_cmd1,0,anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLine="Wait For(j) Jobdone(j As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
case 7:
this.state = 1;
_j = (com.velverel.app.httpjob) result[0];
;
 //BA.debugLine="If j.Success Then";
if (true) break;

case 1:
this.state = 6;
if (_j._success /*boolean*/ ) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 //BA.debugLine="req.HandleJobAsync(j, \"req\")";
_req._handlejobasync(_j,"req");
 //BA.debugLine="Wait For req_result(res As DBResult)";
anywheresoftware.b4a.keywords.Common.WaitFor("req_result", ba, this, _req);
this.state = 8;
return;
case 8:
this.state = 6;
_res = (com.velverel.app.main._dbresult) result[0];
;
 //BA.debugLine="dataaccess.load_user_object(res, userobject)";
parent._dataaccess._load_user_object(ba,_res,_userobject);
 if (true) break;

case 5:
this.state = 6;
 //BA.debugLine="Log(\"ERROR: \" & j.ErrorMessage)";
anywheresoftware.b4a.keywords.Common.LogImpl("210158112","ERROR: "+_j._errormessage /*String*/ ,0);
 //BA.debugLine="toast.Show(utils.get_translation(\"Cannot connec";
parent._toast._show /*String*/ (parent._utils._get_translation /*String*/ (ba,"Cannot connect to E-Bus Service at the moment."));
 if (true) break;

case 6:
this.state = -1;
;
 //BA.debugLine="j.Release";
_j._release /*void*/ ();
 //BA.debugLine="Return userobject";
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_userobject);return;};
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * This returns the instance itself, after the runtime and class globals are set up.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize";
 //BA.debugLine="End Sub";
return this;
}
/**
 * The click handlers are resumable but return nothing, so no caller can wait for them to finish.
 */
public void  _lblcard_click() throws Exception{
ResumableSub_lblCard_Click rsub = new ResumableSub_lblCard_Click(this);
rsub.resume(ba, null);
}
/**
 * This looks up the current user again by email so the card state is fresh, and opens cardPage
 * only for a user whose id is above 0.
 */
public static class ResumableSub_lblCard_Click extends BA.ResumableSub {
public ResumableSub_lblCard_Click(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
com.velverel.app.dataaccess._user _usr = null;
com.velverel.app.dataaccess._user _userobj = null;
com.velverel.app.cardpage _card = null;
boolean _status = false;
boolean _bundle_active = false;
String _code = "";
String _url = "";
com.velverel.app.main._carddetail _cd = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            // A finished click sub simply stops; it has no result to return.
            case -1: return;
            case 0:

this.state = 1;
 //BA.debugLine="Private Sub lblCard_Click";
 //BA.debugLine="Dim usr As User = dataaccess.data.Get(\"user\")";
_usr = (com.velverel.app.dataaccess._user)(parent._dataaccess._data /*anywheresoftware.b4a.objects.collections.Map*/ .Get("user"));
 //BA.debugLine="Wait For (get_user_details (usr.email)) Complete";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_user_details(_usr.email /*String*/ ));
this.state = 27;
return;
case 27:
this.state = 1;
_userobj = (com.velverel.app.dataaccess._user) result[0];
;
 //BA.debugLine="If userobj.id > 0 Then";
if (true) break;

case 1:
this.state = 26;
// The id is held as a string and must parse as a number here. The "0" preset in get_user_details
// survives at least when the request fails, so that case skips the card page with no message.
if (Double.parseDouble(_userobj.id /*String*/ )>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="Dim card As CardPage = B4XPages.GetPage(\"cardPag";
_card = (com.velverel.app.cardpage)(parent._b4xpages._getpage /*Object*/ (ba,"cardPage"));
 //BA.debugLine="If userobj.card_code.Length = 0 Then";
if (true) break;

case 4:
this.state = 7;
// A user without a card code gets a new 32-character random one. The flow waits for
// update_card_code before building the QR, and the QR uses this code whatever that call returns.
if (_userobj.card_code /*String*/ .length()==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="userobj.card_code = utils.generaterandomstring(";
_userobj.card_code /*String*/  = parent._utils._generaterandomstring /*String*/ (ba,32);
 //BA.debugLine="Wait For (update_card_code (userobj.card_code,";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._update_card_code(_userobj.card_code /*String*/ ,_userobj.email /*String*/ ));
this.state = 28;
return;
case 28:
this.state = 7;
_status = (Boolean) result[0];
;
 if (true) break;

// Both the existing-code and new-code paths reach this point. With apiurl A and code C the QR text
// is A/greencard?code=C. valid starts False and is only raised by the rules below.
case 7:
this.state = 8;
 //BA.debugLine="Dim bundle_active As Boolean = utils.has_active_b";
_bundle_active = parent._utils._has_active_bundle /*boolean*/ (ba,_userobj.card_expiry /*int*/ );
 //BA.debugLine="Dim code As String = userobj.card_code";
_code = _userobj.card_code /*String*/ ;
 //BA.debugLine="Dim url As String = main.apiurl &  \"/greencard?c";
_url = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._main._apiurl /*String*/ )+"/greencard?code="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_code);
 //BA.debugLine="Dim cd As CardDetail";
_cd = new com.velverel.app.main._carddetail();
 //BA.debugLine="cd.Initialize";
_cd.Initialize();
 //BA.debugLine="cd.number = userobj.card_number";
_cd.number /*String*/  = _userobj.card_number /*String*/ ;
 //BA.debugLine="cd.unit_balance = userobj.unit_balance";
_cd.unit_balance /*int*/  = _userobj.unit_balance /*int*/ ;
 //BA.debugLine="cd.valid = False";
_cd.valid /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="If userobj.paused > 0 Then";
if (true) break;

case 8:
this.state = 25;
// A suspended card shows "Suspended" in red and counts as valid only on its unit balance. An
// active bundle is ignored here: paused 1, unit_balance 0 with an active bundle gives valid False.
if (_userobj.paused /*int*/ >0) { 
this.state = 10;
}else {
this.state = 18;
}if (true) break;

case 10:
this.state = 11;
 //BA.debugLine="cd.expiry = \"Suspended\"";
_cd.expiry /*String*/  = "Suspended";
 //BA.debugLine="cd.color = Colors.Red";
_cd.color /*int*/  = anywheresoftware.b4a.keywords.Common.Colors.Red;
 //BA.debugLine="If cd.unit_balance > 0  Then";
if (true) break;

case 11:
this.state = 16;
if (_cd.unit_balance /*int*/ >0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 16;
 //BA.debugLine="cd.valid = True";
_cd.valid /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 16:
this.state = 25;
;
 if (true) break;

case 18:
this.state = 19;
 //BA.debugLine="cd.expiry = utils.getcardexpirydate(userobj.card";
_cd.expiry /*String*/  = parent._utils._getcardexpirydate /*String*/ (ba,_userobj.card_expiry /*int*/ ,_userobj.bundle /*String*/ ,_userobj.route /*String*/ );
 //BA.debugLine="cd.color = Colors.White";
_cd.color /*int*/  = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLine="If cd.unit_balance > 0 Or bundle_active Then";
if (true) break;

case 19:
this.state = 24;
// An unsuspended card is valid on either units or an active bundle. For example, unit_balance 0
// with bundle_active True gives valid True, and unit_balance 3 with no bundle also gives True.
if (_cd.unit_balance /*int*/ >0 || _bundle_active) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
 //BA.debugLine="cd.valid = True";
_cd.valid /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 24:
this.state = 25;
;
 if (true) break;

// Both suspension branches join here. The QR data is set before ShowPage so cardPage already holds
// it when it appears, even for an invalid card.
case 25:
this.state = 26;
;
 //BA.debugLine="card.SetQRString(url, cd)";
_card._setqrstring /*String*/ (_url,_cd);
 //BA.debugLine="B4XPages.ShowPage(\"cardPage\")";
parent._b4xpages._showpage /*void*/ (ba,"cardPage");
 if (true) break;

case 26:
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _lblcontactus_click() throws Exception{
ResumableSub_lblContactUs_Click rsub = new ResumableSub_lblContactUs_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lblContactUs_Click extends BA.ResumableSub {
public ResumableSub_lblContactUs_Click(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
boolean _result = false;
com.velverel.app.webpage _web = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: return;
            case 0:

this.state = 1;
 //BA.debugLine="Private Sub lblContactUs_Click";
 //BA.debugLine="Wait For (get_settings_details) Complete(result A";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_settings_details());
this.state = 13;
return;
case 13:
this.state = 1;
_result = (Boolean) result[0];
;
 //BA.debugLine="If result Then";
if (true) break;

case 1:
this.state = 12;
// A failed settings request shows a toast and never opens webPage. A successful fetch with no rows
// still reaches the page, using the stored or fallback URL.
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="Dim web As WebPage = B4XPages.GetPage(\"webPage";
_web = (com.velverel.app.webpage)(parent._b4xpages._getpage /*Object*/ (ba,"webPage"));
 //BA.debugLine="If contact_url = \"\" Then";
if (true) break;

case 4:
this.state = 9;
// The fallback is written into the field, so it stays until a later settings fetch returns a row.
// The page is only shown after a successful fetch.
if ((parent._contact_url).equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
 // no URL configured: fall back to the default site
parent._contact_url = "https://transit-portal.example";
 if (true) break;

case 9:
this.state = 12;
;
 //BA.debugLine="web.ContactUs(contact_url)";
_web._contactus /*String*/ (parent._contact_url);
 //BA.debugLine="B4XPages.ShowPage(\"webPage\")";
parent._b4xpages._showpage /*void*/ (ba,"webPage");
 if (true) break;

case 11:
this.state = 12;
 //BA.debugLine="toast.Show(utils.get_translation(\"Cannot load C";
parent._toast._show /*String*/ (parent._utils._get_translation /*String*/ (ba,"Cannot load Contact Us"));
 if (true) break;

case 12:
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _lblpolicy_click() throws Exception{
ResumableSub_lblPolicy_Click rsub = new ResumableSub_lblPolicy_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lblPolicy_Click extends BA.ResumableSub {
public ResumableSub_lblPolicy_Click(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
boolean _result = false;
com.velverel.app.webpage _web = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: return;
            case 0:

this.state = 1;
 //BA.debugLine="Private Sub lblPolicy_Click";
 //BA.debugLine="Wait For (get_settings_details) Complete(result A";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._get_settings_details());
this.state = 13;
return;
case 13:
this.state = 1;
_result = (Boolean) result[0];
;
 //BA.debugLine="If result Then";
if (true) break;

case 1:
this.state = 12;
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="Dim web As WebPage = B4XPages.GetPage(\"webPage";
_web = (com.velverel.app.webpage)(parent._b4xpages._getpage /*Object*/ (ba,"webPage"));
 //BA.debugLine="If terms_url = \"\" Then";
if (true) break;

case 4:
this.state = 9;
// This works the same way as Contact Us: an empty terms_url is replaced in the field itself, so
// the fallback is kept for later clicks.
if ((parent._terms_url).equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
 // no URL configured: fall back to the default site
parent._terms_url = "https://transit-portal.example";
 if (true) break;

case 9:
this.state = 12;
;
 //BA.debugLine="web.Terms(terms_url)";
_web._terms /*String*/ (parent._terms_url);
 //BA.debugLine="B4XPages.ShowPage(\"webPage\")";
parent._b4xpages._showpage /*void*/ (ba,"webPage");
 if (true) break;

case 11:
this.state = 12;
 //BA.debugLine="toast.Show(utils.get_translation(\"Cannot load T";
parent._toast._show /*String*/ (parent._utils._get_translation /*String*/ (ba,"Cannot load Terms & Conditions"));
 if (true) break;

case 12:
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public String  _pnlbus_click() throws Exception{
 //BA.debugLine="Private Sub pnlBus_Click";
 //BA.debugLine="B4XPages.ShowPage(\"busPage\")";
_b4xpages._showpage /*void*/ (ba,"busPage");
 //BA.debugLine="End Sub";
return "";
}
/**
 * Unlike the route, station and ticket panels, this opens its page without a permission check.
 */
public String  _lblprofile_click() throws Exception{
 //BA.debugLine="Private Sub lblProfile_Click";
 //BA.debugLine="B4XPages.ShowPage(\"profilepage\")";
_b4xpages._showpage /*void*/ (ba,"profilepage");
 //BA.debugLine="End Sub";
return "";
}
/**
 * This runs on every appear and after each language change, so MainPage is reloaded into pnlPage
 * each time. ForceLocale must come before LocalizeLayout so the layout text uses the stored
 * language.
 */
public String  _loadlayouts() throws Exception{
 //BA.debugLine="Private Sub LoadLayouts";
 //BA.debugLine="lblPageTitle.Text = utils.get_translation(\"Home\")";
_lblpagetitle.setText(BA.ObjectToCharSequence(_utils._get_translation /*String*/ (ba,"Home")));
 //BA.debugLine="pnlPage.LoadLayout(\"MainPage\")";
_pnlpage.RemoveAllViews();
_pnlpage.LoadLayout("MainPage",ba);
 //BA.debugLine="loc.ForceLocale(config.GetLanguage)";
_starter._loc._forcelocale(_config._getlanguage /*String*/ (ba));
 //BA.debugLine="loc.LocalizeLayout(root)";
_starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup) _root.getObject()));
 //BA.debugLine="lblLanguage.Text = config.GetLanguageTitle";
_lbllanguage.setText(BA.ObjectToCharSequence(_config._getlanguagetitle /*String*/ (ba)));
 //BA.debugLine="Dim user As User = dataaccess.data.Get(\"user\")";
com.velverel.app.dataaccess._user _user = null;
// This requires dataaccess.data to hold a User under "user", because its name is read below.
_user = (com.velverel.app.dataaccess._user)(_dataaccess._data /*anywheresoftware.b4a.objects.collections.Map*/ .Get("user"));
 //BA.debugLine="Dim translatedText As String = utils.get_transla";
String _translatedtext = "";
_translatedtext = _utils._get_translation /*String*/ (ba,"Welcome");
 //BA.debugLine="lblName.Text = $"${translatedText}, ${user.name}"$";
_lblname.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_translatedtext)+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_user.name /*String*/ )));
 //BA.debugLine="End Sub";
return "";
}
/**
 * The gap is the triangle height plus 2dip. The triangle is centred on a 100dip span: at density 1
 * with a 20 px wide triangle, Left is 50 - 10 = 40. The menu opens 150dip wide under pnlLanguage.
 */
public String  _pnllanguage_click() throws Exception{
 //BA.debugLine="Private Sub pnlLanguage_Click";
 //BA.debugLine="aspm_main.MenuViewGap = aspm_main.TriangleProper";
_aspm_main._setmenuviewgap(_aspm_main._gettriangleproperties().Height+anywheresoftware.b4a.keywords.Common.DipToCurrent(2));
 //BA.debugLine="aspm_main.ShowTriangle = True";
_aspm_main._setshowtriangle(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="aspm_main.TriangleProperties.Left = 100dip / 2 -";
_aspm_main._gettriangleproperties().Left = (float) ((double)(anywheresoftware.b4a.keywords.Common.DipToCurrent(100))/(double)2-_aspm_main._gettriangleproperties().Width/(double)2);
 //BA.debugLine="aspm_main.OpenMenu(pnlLanguage, DipToCurrent(150";
_aspm_main._openmenu(_pnllanguage,anywheresoftware.b4a.keywords.Common.DipToCurrent(150));
 //BA.debugLine="End Sub";
return "";
}
public void  _pnlroute_click() throws Exception{
ResumableSub_pnlRoute_Click rsub = new ResumableSub_pnlRoute_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_pnlRoute_Click extends BA.ResumableSub {
public ResumableSub_pnlRoute_Click(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: return;
            case 0:

this.state = 1;
 //BA.debugLine="Private Sub pnlRoute_Click";
 //BA.debugLine="Dim rp As RuntimePermissions";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
 //BA.debugLine="rp.CheckAndRequest(rp.PERMISSION_ACCESS_FINE_LOC";
_rp.CheckAndRequest(ba,_rp.PERMISSION_ACCESS_FINE_LOCATION);
 //BA.debugLine="Wait For B4XPage_PermissionResult (Permission As";
anywheresoftware.b4a.keywords.Common.WaitFor("b4xpage_permissionresult", ba, this, null);
// The wait has no sender, so the next B4XPage_PermissionResult raised on this page resumes here.
// Result is False when fine location was refused.
this.state = 5;
return;
case 5:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
 //BA.debugLine="If Result = False Then";
if (true) break;

case 1:
this.state = 4;
// On refusal the toast is shown and the sub ends without opening routePage.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="toast.Show(utils.get_translation(\"No GPS Permiss";
parent._toast._show /*String*/ (parent._utils._get_translation /*String*/ (ba,"No GPS Permission"));
 //BA.debugLine="Return";
if (true) return;
 if (true) break;

case 4:
this.state = -1;
;
 //BA.debugLine="B4XPages.ShowPage(\"routePage\")";
parent._b4xpages._showpage /*void*/ (ba,"routePage");
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _pnlstation_click() throws Exception{
ResumableSub_pnlStation_Click rsub = new ResumableSub_pnlStation_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_pnlStation_Click extends BA.ResumableSub {
public ResumableSub_pnlStation_Click(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: return;
            case 0:

this.state = 1;
 //BA.debugLine="Private Sub pnlStation_Click";
 //BA.debugLine="Dim rp As RuntimePermissions";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
 //BA.debugLine="rp.CheckAndRequest(rp.PERMISSION_ACCESS_FINE_LOC";
_rp.CheckAndRequest(ba,_rp.PERMISSION_ACCESS_FINE_LOCATION);
 //BA.debugLine="Wait For B4XPage_PermissionResult (Permission As";
anywheresoftware.b4a.keywords.Common.WaitFor("b4xpage_permissionresult", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
 //BA.debugLine="If Result = False Then";
if (true) break;

case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="toast.Show(utils.get_translation(\"No GPS Permiss";
parent._toast._show /*String*/ (parent._utils._get_translation /*String*/ (ba,"No GPS Permission"));
 //BA.debugLine="Return";
if (true) return;
 if (true) break;

case 4:
this.state = -1;
;
 //BA.debugLine="B4XPages.ShowPage(\"stationPage\")";
parent._b4xpages._showpage /*void*/ (ba,"stationPage");
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _pnlticket_click() throws Exception{
ResumableSub_pnlTicket_Click rsub = new ResumableSub_pnlTicket_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_pnlTicket_Click extends BA.ResumableSub {
public ResumableSub_pnlTicket_Click(com.velverel.app.homepage parent) {
this.parent = parent;
}
com.velverel.app.homepage parent;
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1: return;
            case 0:

this.state = 1;
 //BA.debugLine="Private Sub pnlTicket_Click";
 //BA.debugLine="Dim rp As RuntimePermissions";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
 //BA.debugLine="rp.CheckAndRequest(rp.PERMISSION_ACCESS_FINE_LOC";
_rp.CheckAndRequest(ba,_rp.PERMISSION_ACCESS_FINE_LOCATION);
 //BA.debugLine="Wait For B4XPage_PermissionResult (Permission As";
anywheresoftware.b4a.keywords.Common.WaitFor("b4xpage_permissionresult", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
 //BA.debugLine="If Result = False Then";
if (true) break;

case 1:
this.state = 4;
// This is the same rule as the route panel: a refused location permission shows a toast and
// ticketPage is not opened.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="toast.Show(utils.get_translation(\"No GPS Permiss";
parent._toast._show /*String*/ (parent._utils._get_translation /*String*/ (ba,"No GPS Permission"));
 //BA.debugLine="Return";
if (true) return;
 if (true) break;

case 4:
this.state = -1;
;
 //BA.debugLine="B4XPages.ShowPage(\"ticketPage\")";
parent._b4xpages._showpage /*void*/ (ba,"ticketPage");
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * A single command is sent as a batch, with parameters in the order card code, then email. The
 * result is j.Success, and the job is released on both paths.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _update_card_code(String _card_code,String _email) throws Exception{
ResumableSub_update_card_code rsub = new ResumableSub_update_card_code(this,_card_code,_email);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_update_card_code extends BA.ResumableSub {
public ResumableSub_update_card_code(com.velverel.app.homepage parent,String _card_code,String _email) {
this.parent = parent;
this._card_code = _card_code;
this._email = _email;
}
com.velverel.app.homepage parent;
String _card_code;
String _email;
com.velverel.app.main._dbcommand _cmd1 = null;
com.velverel.app.httpjob _j = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
 //BA.debugLine="Private Sub update_card_code (card_code As String";
 //BA.debugLine="Dim cmd1 As DBCommand = CreateCommand(\"update_car";
_cmd1 = parent._createcommand("update_card_code",new Object[]{_card_code,_email});
 //BA.debugLine="Dim req As DBRequestManager = CreateRequest";
com.velverel.app.dbrequestmanager _req = parent._createrequest();
 //BA.debugLine="Dim j As HttpJob = req.ExecuteBatch(Array(cmd1),";
_j = _req._executebatch(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_cmd1}),anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLine="Wait For(j) Jobdone(j As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
case 7:
this.state = 1;
_j = (com.velverel.app.httpjob) result[0];
;
 //BA.debugLine="If j.Success Then";
if (true) break;

case 1:
this.state = 6;
// Both outcomes are only logged here; the caller decides what to do with the returned Success.
if (_j._success /*boolean*/ ) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 //BA.debugLine="Log(\"Update successfully!\")";
anywheresoftware.b4a.keywords.Common.LogImpl("210092549","Update successfully!",0);
 if (true) break;

case 5:
this.state = 6;
 //BA.debugLine="Log(\"ERROR: \" & j.ErrorMessage)";
anywheresoftware.b4a.keywords.Common.LogImpl("210092551","ERROR: "+_j._errormessage /*String*/ ,0);
 if (true) break;

case 6:
this.state = -1;
;
 //BA.debugLine="j.Release";
_j._release /*void*/ ();
 //BA.debugLine="Return j.Success";
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_j._success /*boolean*/ );return;};
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
// Event signatures used as Wait For targets
public void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
public void  _complete(com.velverel.app.dataaccess._user _userobj) throws Exception{
}
public void  _jobdone(com.velverel.app.httpjob _j) throws Exception{
}
public void  _req_result(com.velverel.app.main._dbresult _res) throws Exception{
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it as Sender.
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched directly here. Every other name returns the SubNotFound
// marker.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
