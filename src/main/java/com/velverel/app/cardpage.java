package com.velverel.app;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cardpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.velverel.app.cardpage");
			if (htSubs == null) {
			    this.ba.loadHtSubs(this.getClass());
			    htSubs = this.ba.htSubs;
			}
			
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			this.getClass().getMethod("_class_globals", cardpage.class).invoke(this, new Object[] {null});
		}
		else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
	}	}

public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
		return _b4xpage_created((B4XViewWrapper) args[0]);
	}
	return BA.SubDelegator.SubNotFound;
	
}
public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public LabelWrapper _lblpagetitle = null;
public B4XViewWrapper _imgticket = null;
public LabelWrapper _lblticketnumber = null;
public qrgenerator _generator = null;
public LabelWrapper _lblstatus = null;
public LabelWrapper _lblbalance = null;
public LabelWrapper _lblversion = null;
public PanelWrapper _pnlpage = null;
public LabelWrapper _lblexpiry = null;
public bctoast _toast = null;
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
public Common.ResumableSubWrapper  _activate_bundle_plan(dataaccess._user _usrobj) throws Exception{
ResumableSub_activate_bundle_plan rsub = new ResumableSub_activate_bundle_plan(this,_usrobj);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public String  _b4xpage_appear() throws Exception{
 // LoadLayouts
_loadlayouts();
return "";
}
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
 // Root = Root1
_root = _root1;
 // Root.LoadLayout("Page")
_root.LoadLayout("Page",ba);
 // lblVersion.Text = main.version
_lblversion.setText(BA.ObjectToCharSequence(main._version));
 // generator.Initialize(200dip)
_generator._initialize(ba,Common.DipToCurrent(200));
 // toast.Initialize(Root)
_toast._initialize(ba,_root);
 // toast.DefaultTextColor = xui.Color_Black
_toast._defaulttextcolor = Common.Colors.Black;
 // toast.pnl.Color = xui.Color_White
_toast._pnl.setColor(Common.Colors.White);
return "";
}
public String  _class_globals() throws Exception{
 // Private Root As B4XView
_root = new B4XViewWrapper();
 // Private xui As XUI
_xui = new B4XViewWrapper.XUI();
 // Private lblPageTitle As Label
_lblpagetitle = new LabelWrapper();
 // Private imgTicket As B4XView
_imgticket = new B4XViewWrapper();
 // Private lblTicketNumber As Label
_lblticketnumber = new LabelWrapper();
 // Private generator As QRGenerator
_generator = new qrgenerator();
 // Private lblStatus As Label
_lblstatus = new LabelWrapper();
 // Private lblBalance As Label
_lblbalance = new LabelWrapper();
 // Private lblVersion As Label
_lblversion = new LabelWrapper();
 // Private pnlPage As Panel
_pnlpage = new PanelWrapper();
 // Private lblExpiry As Label
_lblexpiry = new LabelWrapper();
 // Private toast As bcToast
_toast = new bctoast();
return "";
}
public main._dbcommand  _createcommand(String _name,Object[] _parameters) throws Exception{
main._dbcommand _cmd = null;
 // Dim cmd As DBCommand
_cmd = new main._dbcommand();
 // cmd.Initialize
_cmd.Initialize();
 // cmd.Name = Name
_cmd.Name = _name;
 // If parameters <> Null Then cmd.Parameters = parameters
if (_parameters!= null) { 
_cmd.Parameters = _parameters;};
 // Return cmd
if (true) return _cmd;
return null;
}
public dbrequestmanager  _createrequest() throws Exception{
dbrequestmanager _r = null;
 // Dim r As DBRequestManager
_r = new dbrequestmanager();
 // r.Initialize(Me, main.rdclink)
_r._initialize(ba,this,main._rdclink);
 // Return r
if (true) return _r;
return null;
}
public String  _display_card_info(final main._carddetail _cd) throws Exception{
 // If cd.number.Length > 0 Then
if (_cd.number.length()>0) { 
 // lblTicketNumber.Text = cd.number
_lblticketnumber.setText(BA.ObjectToCharSequence(_cd.number));
 // lblBalance.Text = NumberFormat(cd.unit_balance, 0, 0)
_lblbalance.setText(BA.ObjectToCharSequence(Common.NumberFormat(_cd.unit_balance,0,0)));
 // lblExpiry.Text = cd.expiry
_lblexpiry.setText(BA.ObjectToCharSequence(_cd.expiry));
 // lblExpiry.TextColor = cd.color
_lblexpiry.setTextColor(_cd.color);
 // If cd.valid = True Then
if (_cd.valid==Common.True) { 
 // lblStatus.Text = Chr(0xF00C)
_lblstatus.setText(BA.ObjectToCharSequence(Common.Chr(0xf00c)));
 // lblStatus.TextColor = xui.Color_ARGB(255,0,255,0)
_lblstatus.setTextColor(_xui.Color_ARGB(255,0,255,0));
 }else {
 // lblStatus.Text = Chr(0xF00D)
_lblstatus.setText(BA.ObjectToCharSequence(Common.Chr(0xf00d)));
 // lblStatus.TextColor = xui.Color_Red
_lblstatus.setTextColor(_xui.Color_Red);
 };
 };
return "";
}
public main._carddetail  _get_card_info(final dataaccess._user _usr) throws Exception{
main._carddetail _cd = null;
boolean _has_bundle = false;
 // Dim cd As carddetail
_cd = new main._carddetail();
 // cd.Initialize
_cd.Initialize();
 // Dim has_bundle As Boolean
_has_bundle = false;
 // If usr.id > 0 Then
if (Double.parseDouble(_usr.id)>0) { 
 // has_bundle = utils.has_active_bundle(usr.card_expiry)
_has_bundle = _utils._has_active_bundle(ba,_usr.card_expiry);
 // cd.number = usr.card_number
_cd.number = _usr.card_number;
 // cd.expiry = utils.getcardexpirydate(usr.card_expiry, usr.bundle, usr.route)
_cd.expiry = _utils._getcardexpirydate(ba,_usr.card_expiry,_usr.bundle,_usr.route);
 // cd.unit_balance = usr.unit_balance
_cd.unit_balance = _usr.unit_balance;
 // If (cd.unit_balance <= 0 And Not(has_bundle)) Then
if ((_cd.unit_balance<=0 && _has_bundle==Common.False)) { 
 // cd.valid = False
_cd.valid = Common.False;
 }else {
 // cd.valid = True
_cd.valid = Common.True;
 };
 };
 // Return cd
if (true) return _cd;
return null;
}
public Common.ResumableSubWrapper  _get_user_details(String _email1) throws Exception{
ResumableSub_get_user_details rsub = new ResumableSub_get_user_details(this,_email1);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public Object  _initialize(BA _ba) throws Exception{
 innerInitialize(_ba);
return this;
}
public String  _lblback_click() throws Exception{
 // B4XPages.ClosePage(Me)
b4xpages._closepage(ba,this);
return "";
}
public void  _lblexpiry_click() throws Exception{
ResumableSub_lblExpiry_Click rsub = new ResumableSub_lblExpiry_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_lblExpiry_Click extends BA.ResumableSub {
public ResumableSub_lblExpiry_Click(cardpage parent) {
this.parent = parent;
}
cardpage parent;
int _result = 0;
dataaccess._user _usr = null;
dataaccess._user _userobj = null;
boolean _status = false;
String _msgtext = "";
String _msgtitle = "";
Object _sf = null;
boolean _bundle_active = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
_msgtext = "";
_msgtitle = "";
 // Private usr As User = dataAccess.data.Get("user")
_usr = (dataaccess._user)(dataaccess._data.Get("user"));
 // Wait For (get_user_details(usr.email)) complete (userobj As User)
Common.WaitFor("complete", ba, this, parent._get_user_details(_usr.email));
this.state = 37;
return;
case 37:
this.state = 1;
_userobj = (dataaccess._user) result[0];
;
 // the request failed: the placeholder user (id 0) is no one to suspend or activate
if (_userobj.id.equals(BA.NumberToString(0))) return;
 // If userobj.paused > 0 Then
if (true) break;

case 1:
this.state = 6;
if (_userobj.paused>0) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_msgtext = parent._utils._get_translation(ba,"Are you want to activate your bundle plan?");
_msgtitle = parent._utils._get_translation(ba,"Activate Bundle Plan");
 if (true) break;

case 5:
this.state = 6;
_msgtext = parent._utils._get_translation(ba,"Are you want to suspend your bundle plan?");
_msgtitle = parent._utils._get_translation(ba,"Suspend Bundle Plan");
 if (true) break;

case 6:
this.state = 7;
 // Wait For (xui.Msgbox2Async(msgText, msgTitle, "Yes", "", "No", Null)) Msgbox_Result (Result As Int)
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_msgtext),BA.ObjectToCharSequence(_msgtitle),parent._utils._get_translation(ba,"Yes"),"",parent._utils._get_translation(ba,"No"),AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 38;
return;
case 38:
this.state = 7;
_result = (Integer) result[0];
;
 // If Result = xui.DialogResponse_Positive Then
if (true) break;

case 7:
this.state = 36;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
 // If userobj.paused > 0 Then
if (true) break;

case 10:
this.state = 35;
if (_userobj.paused>0) { 
this.state = 12;
}else {
this.state = 24;
}if (true) break;

case 12:
this.state = 13;
 // Wait For (activate_bundle_plan(userobj)) complete (status As Boolean)
Common.WaitFor("complete", ba, this, parent._activate_bundle_plan(_userobj));
this.state = 39;
return;
case 39:
this.state = 13;
_status = (Boolean) result[0];
;
 // If status Then
if (true) break;

case 13:
this.state = 22;
if (_status) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
 // Dim bundle_active As Boolean = utils.has_active_bundle(userobj.card_expiry)
_bundle_active = parent._utils._has_active_bundle(ba,_userobj.card_expiry);
 // lblExpiry.Text = utils.getcardexpirydate(userobj.card_expiry, userobj.bundle, userobj.route)
parent._lblexpiry.setText(BA.ObjectToCharSequence(parent._utils._getcardexpirydate(ba,_userobj.card_expiry,_userobj.bundle,_userobj.route)));
 // lblExpiry.TextColor = xui.Color_White
parent._lblexpiry.setTextColor(Common.Colors.White);
 // If userobj.unit_balance <= 0 And Not(bundle_active) Then
if (true) break;

case 16:
this.state = 21;
if (_userobj.unit_balance<=0 && Common.Not(_bundle_active)) { 
this.state = 20;
}else {
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
 // lblStatus.Text = Chr(0xF00C)
parent._lblstatus.setText(BA.ObjectToCharSequence(Common.Chr(0xf00c)));
 // lblStatus.TextColor = xui.Color_ARGB(255,0,255,0)
parent._lblstatus.setTextColor(parent._xui.Color_ARGB(255,0,255,0));
if (true) break;

case 20:
this.state = 21;
 // lblStatus.Text = Chr(0xF00D)
parent._lblstatus.setText(BA.ObjectToCharSequence(Common.Chr(0xf00d)));
 // lblStatus.TextColor = xui.Color_Red
parent._lblstatus.setTextColor(parent._xui.Color_Red);
 if (true) break;

case 21:
this.state = 22;
;
if (true) break;

case 22:
this.state = 35;
;
 if (true) break;

case 24:
this.state = 25;
 // Wait For (suspend_bundle_plan(userobj)) complete (status As Boolean)
Common.WaitFor("complete", ba, this, parent._suspend_bundle_plan(_userobj));
this.state = 40;
return;
case 40:
this.state = 25;
_status = (Boolean) result[0];
;
 // If status Then
if (true) break;

case 25:
this.state = 34;
if (_status) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
 // lblExpiry.Text = "Suspended"
parent._lblexpiry.setText(BA.ObjectToCharSequence("Suspended"));
 // lblExpiry.TextColor = xui.Color_Red
parent._lblexpiry.setTextColor(parent._xui.Color_Red);
 // If userobj.unit_balance > 0 Then
if (true) break;

case 28:
this.state = 33;
if (_userobj.unit_balance>0) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
 // lblStatus.Text = Chr(0xF00C)
parent._lblstatus.setText(BA.ObjectToCharSequence(Common.Chr(0xf00c)));
 // lblStatus.TextColor = xui.Color_ARGB(255,0,255,0)
parent._lblstatus.setTextColor(parent._xui.Color_ARGB(255,0,255,0));
if (true) break;

case 32:
this.state = 33;
 // lblStatus.Text = Chr(0xF00D)
parent._lblstatus.setText(BA.ObjectToCharSequence(Common.Chr(0xf00d)));
 // lblStatus.TextColor = xui.Color_Red
parent._lblstatus.setTextColor(parent._xui.Color_Red);
 if (true) break;

case 33:
this.state = 34;
;
if (true) break;

case 34:
this.state = 35;
;
if (true) break;

case 35:
this.state = 36;
;
if (true) break;

case 36:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
public String  _loadlayouts() throws Exception{
 // lblPageTitle.Text = "Ticket"
_lblpagetitle.setText(BA.ObjectToCharSequence("Ticket"));
 // loc.LocalizeLayout(Root)
_starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _root.getObject()));
return "";
}
public String  _setqrstring(String _str,main._carddetail _cd) throws Exception{
 // pnlPage.RemoveAllViews
_pnlpage.RemoveAllViews();
 // pnlPage.LoadLayout("CardPage")
_pnlpage.LoadLayout("CardPage",ba);
 // imgTicket.SetBitmap(generator.Create(str).Resize(imgTicket.Width, imgTicket.Height, True))
_imgticket.SetBitmap(_generator._create(_str).Resize(_imgticket.getWidth(),_imgticket.getHeight(),Common.True).getObject());
 // display_card_info(cd)
_display_card_info(_cd);
 // LoadLayouts
_loadlayouts();
return "";
}
public Common.ResumableSubWrapper  _suspend_bundle_plan(dataaccess._user _usrobj) throws Exception{
ResumableSub_suspend_bundle_plan rsub = new ResumableSub_suspend_bundle_plan(this,_usrobj);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

public void  _complete(dataaccess._user _user1) throws Exception{
}
public void  _jobdone(httpjob _job) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
public void  _req_result(main._dbresult _res) throws Exception{
}

public static class ResumableSub_activate_bundle_plan extends BA.ResumableSub {
public ResumableSub_activate_bundle_plan(cardpage parent,dataaccess._user _usrobj) {
this.parent = parent;
this._usrobj = _usrobj;
}
cardpage parent;
dataaccess._user _usrobj;
long _expiry_date = 0L;
dateutils._period _p = null;
main._dbcommand _cmd = null;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
                {
                this.state = 1;
                 // Private expiry_date As Long
_expiry_date = 0L;
 // Private p As Period : p.Initialize
_p = new dateutils._period();
_p.Initialize();
 // p.Days = usrobj.days_left
_p.Days = _usrobj.days_left;
 // expiry_date = dateUtils.TicksToUnixTime(dateUtils.AddPeriod(DateTime.Now, p))
_expiry_date = parent._dateutils._tickstounixtime(ba,parent._dateutils._addperiod(ba,DateTime.getNow(),_p));
 // usrobj.card_expiry = expiry_date
_usrobj.card_expiry = (int) (_expiry_date);
 // Dim cmd As DBCommand = CreateCommand("activate_bundle_plan", Array(expiry_date, usrobj.email))
_cmd = parent._createcommand("activate_bundle_plan",new Object[]{_expiry_date,_usrobj.email});
 // Dim req As DBRequestManager = CreateRequest
dbrequestmanager _req = parent._createrequest();
 // Wait For (req.ExecuteBatch(Array As DBCommand(cmd), Null)) JobDone (j As HttpJob)
_j = _req._executebatch(Common.ArrayToList(new Object[]{_cmd}),Common.Null);
Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
                }
case 7:
this.state = 1;
_j = (httpjob) result[0];
;
 // If j.Success Then
if (true) break;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 // Log("Update successfully!")
Common.LogImpl("26750222","Update successfully!",0);
 if (true) break;

case 5:
this.state = 6;
 // Log("ERROR: " & j.ErrorMessage)
Common.LogImpl("26750224","ERROR: "+_j._errormessage,0);
 if (true) break;

case 6:
this.state = -1;
 // j.Release
_j._release();
 // Return j.Success
Common.ReturnFromResumableSub(this, _j._success);
return;
            }
        }
    }
}
public static class ResumableSub_get_user_details extends BA.ResumableSub {
public ResumableSub_get_user_details(cardpage parent,String _email) {
this.parent = parent;
this._email = _email;
}
cardpage parent;
String _email;
dbrequestmanager _req = null;
main._dbresult _res = null;
dataaccess._user _user_object = null;
main._dbcommand _cmd = null;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
                this.state = 1;
                 // Private user_object As User : user_object.Initialize
_user_object = new dataaccess._user();
_user_object.Initialize();
 // user_object.id = 0
_user_object.id = BA.NumberToString(0);
 // Dim req As DBRequestManager = CreateRequest
_req = parent._createrequest();
 // Dim cmd As DBCommand = CreateCommand("get_user_details_by_email", Array(email))
_cmd = parent._createcommand("get_user_details_by_email",new Object[]{_email});
 // Wait For (req.ExecuteQuery(cmd, 0, Null)) JobDone (j As HttpJob)
Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd,0,Common.Null));
this.state = 7;
return;
case 7:
this.state = 1;
_j = (httpjob) result[0];
;
 // If j.Success Then
if (true) break;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 // req.HandleJobAsync(j, "req")
_req._handlejobasync(_j,"req");
 // Wait For (req) req_Result (res As DBResult)
Common.WaitFor("req_result", ba, this, _req);
this.state = 8;
return;
case 8:
this.state = 6;
_res = (main._dbresult) result[0];
 // dataAccess.load_user_object(res, user_object)
parent._dataaccess._load_user_object(ba,_res,_user_object);
 if (true) break;

case 5:
this.state = 6;
 // Log("ERROR: " & j.ErrorMessage)
Common.LogImpl("26881293","ERROR: "+_j._errormessage,0);
 // toast.Show(utils.get_translation("Cannot connect to E-Bus Service at the moment."))
parent._toast._show(parent._utils._get_translation(ba,"Cannot connect to E-Bus Service at the moment."));
 if (true) break;

case 6:
this.state = -1;
 // j.Release
_j._release();
 // Return user_object
Common.ReturnFromResumableSub(this, _user_object);
return;
            }
        }
    }
}
public static class ResumableSub_suspend_bundle_plan extends BA.ResumableSub {
public ResumableSub_suspend_bundle_plan(cardpage parent,dataaccess._user _usrobj) {
this.parent = parent;
this._usrobj = _usrobj;
}
cardpage parent;
dataaccess._user _usrobj;
int _daysleft = 0;
long _expiry_date = 0L;
main._dbcommand _cmd = null;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
                {
                this.state = 1;
                 // Dim daysleft As Int = 0
_daysleft = 0;
 // Dim expiry_date As Long = dateUtils.UnixTimeToTicks(usrobj.card_expiry)
_expiry_date = parent._dateutils._unixtimetoticks(ba,_usrobj.card_expiry);
 // daysleft = dateUtils.PeriodBetweenInDays(DateTime.Now, expiry_date).Days + 1
_daysleft = parent._dateutils._periodbetweenindays(ba,DateTime.getNow(),_expiry_date).Days+1;
 // Dim cmd As DBCommand = CreateCommand("suspend_bundle_plan", Array(daysleft, usrobj.email))
_cmd = parent._createcommand("suspend_bundle_plan",new Object[]{_daysleft,_usrobj.email});
 // Dim req As DBRequestManager = CreateRequest
dbrequestmanager _req = parent._createrequest();
 // Wait For (req.ExecuteBatch(Array As DBCommand(cmd), Null)) JobDone (j As HttpJob)
_j = _req._executebatch(Common.ArrayToList(new Object[]{_cmd}),Common.Null);
Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
                }
case 7:
this.state = 1;
_j = (httpjob) result[0];
;
 // If j.Success Then
if (true) break;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 // Log("Update successfully!")
Common.LogImpl("26684681","Update successfully!",0);
 if (true) break;

case 5:
this.state = 6;
 // Log("ERROR: " & j.ErrorMessage)
Common.LogImpl("26684683","ERROR: "+_j._errormessage,0);
 if (true) break;

case 6:
this.state = -1;
 // j.Release
_j._release();
 // Return j.Success
Common.ReturnFromResumableSub(this, _j._success);
return;
            }
        }
    }
}
}
