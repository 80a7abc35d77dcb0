/*
 * Runs the app's first page: a login form that can switch to a registration form or a
 * password-reset form, and that sends a signed-in user on to the home page. Button and label
 * handlers start resumable subs, and each one waits on helper subs such as get_user_details,
 * check_email_registered, register_user_details, reset_user_password, send_otp or
 * get_settings_details. Those helpers send named commands through a dbrequestmanager or an HTTP
 * job and pass their result back on the complete event. The flags _createaccount and
 * _resetpassword are shared state: handlers set them and then call _show_init_pages, which clears
 * the panel and loads the layout chosen by those flags and by the local login state.
 * _b4xpage_created must run first, because it loads the root layout, registers the other pages,
 * opens the local database and builds the language menu that later handlers rely on.
 */
package com.velverel.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Extends the B4A class base and implements SubDelegator so that callSub can dispatch by name.
 * Each nested ResumableSub_ class holds one awaited handler's locals as fields, so they survive
 * between resume calls.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * Runs the login handler as a state machine. resume starts at state 0 and returns at each
	 * WaitFor. The awaited event then calls resume again with the event's arguments in result, and
	 * the saved state picks where to continue.
	 */
	public static class ResumableSub_btnLogin_Click extends BA.ResumableSub {
		public ResumableSub_btnLogin_Click(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		String _content = "";
		String _message = "";
		com.velverel.app.dataaccess._user _userobj = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

// The loop repeats until a case returns. Each case sets the next state before it breaks, so 'if
// (true) break' leaves the switch and the loop re-enters at that state.
while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
            state = 1;
            _content = "";
            _message = "";
            // Clearing both flags makes a later _show_init_pages call take the login or home
            // branch instead of a registration or reset form.
            parent._createaccount = parent.__c.False;
            parent._resetpassword = parent.__c.False;
 if (true) break;

        case 1:
            state = 4;
            // An e-mail or password that is blank or only spaces stops here with a translated
            // toast. The sub then ends by returning and is not resumed again.
            if (parent._isinputsempty()) { 
                this.state = 3;
        }
 if (true) break;

        case 3:
            state = 4;
            _content = "Email / Password is required.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 4:
            state = 5;
            // Looks up the remote account by the trimmed e-mail. State 17 is stored first, so the
            // complete event raised when get_user_details finishes resumes here with the user
            // object in result[0].
            parent.__c.WaitFor("complete", ba, this, parent._get_user_details(parent._txtemail.getText().trim()));
            this.state = 17;
            return;
        case 17:
            this.state = 5;
            _userobj = (com.velverel.app.dataaccess._user) result[0];
            if (true) break;

        case 5:
            state = 10;
            // get_user_details starts the id at "0", so an id that parses to 0 means no account
            // was loaded. For example, id "42" gives 42 > 0 and goes on, while "0" shows the
            // credentials toast.
            if ((Double.parseDouble(_userobj.id)>0)) { 
                this.state = 7;
        }else {
                this.state = 9;
        }
 if (true) break;

        case 7:
            state = 10;
 if (true) break;

        case 9:
            state = 10;
            _content = "Please provide the correct login credentials";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 10:
            state = 13;
            // A status of 0 blocks login even when the password is correct, because this check
            // runs before the password is verified.
            if ((_userobj.status==0)) { 
                this.state = 12;
        }if (true) break;

        case 12:
            state = 13;
            _content = "User is not Active";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 13:
            state = 16;
            // verifypassword compares the trimmed typed password with the password value held on
            // the remote record.
            if ((parent._utils._verifypassword(ba,parent._txtpassword.getText().trim() /*String*/ ,_userobj.password)==parent.__c.False)) { 
                this.state = 15;
        }if (true) break;

        case 15:
            state = 16;
            _content = "Please provide the correct login credentials";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 16:
            state = -1;
            // the account is stored only once the status and password checks have passed
            parent._dataaccess._create_local_user(ba,_userobj);
            // Once login is recorded, _show_init_pages finds a logged-in user and moves to
            // pageHome, as long as a local user row can be read back.
            parent._dataaccess._login(ba);
            parent._show_init_pages();
 if (true) break;
            }
        }
		}
		}
	/**
	 * Handles registration: it validates the form, handles an e-mail that is already registered,
	 * then inserts the account and stores it locally. The progress dialog shown in state 13 is
	 * hidden on every path that follows it, in state 19 or state 29.
	 */
	public static class ResumableSub_btnRegister_Click extends BA.ResumableSub {
		public ResumableSub_btnRegister_Click(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		String _content = "";
		String _message = "";
		String _name = "";
		String _email = "";
		String _password = "";
		int _gender = 0;
		int _category = 0;
		String _card_no = "";
		String _card_code = "";
		double _discount = 0;
		int _language_id = 0;
		int _city_id = 0;
		boolean _status = false;
		com.velverel.app.dataaccess._user _userobj = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
            state = 1;
            _content = "";
            _message = "";
 if (true) break;

        case 1:
            state = 4;
            // The checks run in a fixed order: all fields filled, password length, confirmation
            // match, then e-mail format. The first one that fails shows its toast and ends the
            // sub.
            if (parent._isactivationinputsempty()) { 
                this.state = 3;
        }
 if (true) break;

        case 3:
            state = 4;
            _content = "All Fields are required.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 4:
            state = 7;
            // _passwordlength counts untrimmed characters and needs at least 6.
            if ((parent._passwordlength()==parent.__c.False)) { 
                this.state = 6;
        }if (true) break;

        case 6:
            state = 7;
            _content = "Password Length is too short.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 7:
            state = 10;
            if ((parent._ispasswordvalidated()==parent.__c.False)) { 
                this.state = 9;
        }if (true) break;

        case 9:
            state = 10;
            _content = "Password verification failed";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 10:
            state = 13;
            // The e-mail format check uses the trimmed text, the same value that is later sent to
            // the server.
            if ((parent._utils._isemail(ba,parent._txtemail.getText().trim() /*String*/ )==parent.__c.False)) { 
                this.state = 12;
        }if (true) break;

        case 12:
            state = 13;
            _content = "Invalid Email Address.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 13:
            state = 14;
            _name = parent._txtname.getText().trim();
            _email = parent._txtemail.getText().trim();
            // Only the encrypted form of the trimmed password is kept and passed on to the insert.
            _password = parent._utils._encryptpassword(ba,parent._txtpassword.getText().trim());
            _gender = 0;
            _category = 0;
            // The card number and a 32-character card code are generated on the device before any
            // server call. Gender, category and discount start at 0, and language and city start
            // at 1.
            _card_no = parent._utils._generatecardnumber(ba);
            _card_code = parent._utils._generaterandomstring(ba,32);
            _discount = 0;
            _language_id = 1;
            _city_id = 1;
            _content = "Activating...";
            _message = parent._utils._get_translation(ba,_content);
            // Passing False as the cancelable argument keeps the dialog up until
            // ProgressDialogHide is called.
            Common.ProgressDialogShow2(ba,BA.ObjectToCharSequence(_message),parent.__c.False);
            // Checks whether the e-mail already has an account before anything is inserted.
            parent.__c.WaitFor("complete", ba, this, parent._check_email_registered(_email));
            this.state = 30;
            return;
        case 30:
            this.state = 14;
            _status = (Boolean) result[0];
            if (true) break;

        case 14:
            state = 21;
            // For an e-mail that is already registered, the details are fetched. If that fetch
            // returns id 0, the flow falls through state 20 to the insert in state 21, the same as
            // for a new e-mail.
            if ((_status)) { 
                this.state = 16;
        }if (true) break;

        case 16:
            state = 17;
            parent.__c.WaitFor("complete", ba, this, parent._get_user_details(_email));
            this.state = 31;
            return;
        case 31:
            this.state = 17;
            _userobj = (com.velverel.app.dataaccess._user) result[0];
            if (true) break;

        case 17:
            state = 20;
            if ((Double.parseDouble(_userobj.id)>0)) { 
                this.state = 19;
        }if (true) break;

        case 19:
            // the e-mail is already registered: store the account locally and go back to the login page
            state = 20;
            parent._createaccount = parent.__c.False;
            parent._resetpassword = parent.__c.False;
            parent._dataaccess._create_local_user(ba,_userobj);
            // Logout is called before _show_init_pages, so the next page is chosen from a
            // logged-out state.
            parent._dataaccess._logout(ba);
            parent._show_init_pages();
            parent.__c.ProgressDialogHide();
            return;

        case 20:
            state = 21;
 if (true) break;

        case 21:
            state = 22;
            // The insert runs as a batch of one command. The sub resumes at state 32 with the
            // job's success flag.
            parent.__c.WaitFor("complete", ba, this, parent._register_user_details(_name,_email,_password,_gender,_category,_card_no,_discount,_language_id,_city_id,_card_code));
            this.state = 32;
            return;
        case 32:
            this.state = 22;
            _status = (Boolean) result[0];
            if (true) break;

        case 22:
            state = 29;
            // When the insert fails, the flow goes straight to state 29, which only hides the
            // dialog, so no message is shown.
            if ((_status)) { 
                this.state = 24;
        }if (true) break;

        case 24:
            state = 25;
            // The new record is read back by e-mail, so the local copy matches what the server
            // stored.
            parent.__c.WaitFor("complete", ba, this, parent._get_user_details(_email));
            this.state = 33;
            return;
        case 33:
            this.state = 25;
            _userobj = (com.velverel.app.dataaccess._user) result[0];
            if (true) break;

        case 25:
            state = 28;
            if ((Double.parseDouble(_userobj.id)>0)) { 
                this.state = 27;
        }if (true) break;

        case 27:
            state = 28;
            // Both flags are cleared so that _show_init_pages leaves the registration form.
            parent._createaccount = parent.__c.False;
            parent._resetpassword = parent.__c.False;
            parent._dataaccess._create_local_user(ba,_userobj);
            _content = "Registration Successful.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            parent._show_init_pages();
 if (true) break;

        case 28:
            state = 29;
 if (true) break;

        case 29:
            state = -1;
            parent.__c.ProgressDialogHide();
 if (true) break;
            }
        }
		}
		}
	/**
	 * Resets the password of the user held in _dataaccess._data under "user". It checks that the
	 * account still exists remotely, validates the OTP and the new password, then updates the
	 * server and refreshes the local copy.
	 */
	public static class ResumableSub_btnReset_Click extends BA.ResumableSub {
		public ResumableSub_btnReset_Click(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		com.velverel.app.dataaccess._user _usr = null;
		com.velverel.app.dataaccess._user _userobj = null;
		String _content = "";
		String _message = "";
		String _email = "";
		String _password = "";
		String _user_otp = "";
		String _otp_code = "";
		boolean _status = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
            state = 1;
            parent._createaccount = parent.__c.False;
            // The e-mail comes from the user loaded into _data, which _show_init_pages fills
            // through _set_user_data when a local user row exists.
            _usr = (com.velverel.app.dataaccess._user)(parent._dataaccess._data.Get("user"));
            parent.__c.WaitFor("complete", ba, this, parent._get_user_details(_usr.email));
            this.state = 29;
            return;
        case 29:
            this.state = 1;
            _userobj = (com.velverel.app.dataaccess._user) result[0];
            if (true) break;

        case 1:
            state = 6;
            // An id equal to the string "0" means the remote lookup found nothing, and the sub
            // then ends without a toast. This lookup runs before the form is checked, so every tap
            // costs one server round trip.
            if ((_userobj.id.equals(BA.NumberToString(0)))) { 
                this.state = 3;
        }if (true) break;

        case 3:
            state = 6;
            return;

        case 6:
            state = 7;
            _content = "";
            _message = "";
 if (true) break;

        case 7:
            state = 10;
            // Whitespace-only input counts as empty for all three fields, because each is trimmed
            // first.
            if ((parent._txtotp.getText().trim().equals("") || parent._txtpassword.getText().trim().equals("") || parent._txtconfirmpassword.getText().trim().equals(""))) { 
                this.state = 9;
        }if (true) break;

        case 9:
            state = 10;
            _content = "All Fields are required.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 10:
            state = 13;
            if ((parent._passwordlength()==parent.__c.False)) { 
                this.state = 12;
        }if (true) break;

        case 12:
            state = 13;
            _content = "Password Length is too short.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 13:
            state = 16;
            if ((parent._ispasswordvalidated()==parent.__c.False)) { 
                this.state = 15;
        }if (true) break;

        case 15:
            state = 16;
            _content = "Password verification failed";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 16:
            state = 17;
            _email = _usr.email;
            _password = parent._utils._encryptpassword(ba,parent._txtpassword.getText().trim());
            // The OTP stored on the remote record is decrypted and compared as an exact string
            // with the trimmed input. For example, typed " 4821 " matches a stored "4821" after
            // trimming.
            _user_otp = parent._utils._decryptpassword(ba,_userobj.otp_code);
            _otp_code = parent._txtotp.getText().trim();
 if (true) break;

        case 17:
            state = 20;
            if ((_otp_code.equals(_user_otp)==parent.__c.False)) { 
                this.state = 19;
        }if (true) break;

        case 19:
            state = 20;
            _content = "OTP verification failed";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            return;

        case 20:
            state = 21;
            _content = "Reseting password...";
            _message = parent._utils._get_translation(ba,_content);
            Common.ProgressDialogShow2(ba,BA.ObjectToCharSequence(_message),parent.__c.False);
            // Sends the encrypted new password for the e-mail taken from _data.
            parent.__c.WaitFor("complete", ba, this, parent._reset_user_password(_email,_password));
            this.state = 30;
            return;
        case 30:
            this.state = 21;
            _status = (Boolean) result[0];
            if (true) break;

        case 21:
            state = 28;
            if ((_status)) { 
                this.state = 23;
        }if (true) break;

        case 23:
            state = 24;
            // Re-reads the record after the update so that the local user row holds the new
            // password value.
            parent.__c.WaitFor("complete", ba, this, parent._get_user_details(_email));
            this.state = 31;
            return;
        case 31:
            this.state = 24;
            _userobj = (com.velverel.app.dataaccess._user) result[0];
            if (true) break;

        case 24:
            state = 27;
            if ((Double.parseDouble(_userobj.id)>0)) { 
                this.state = 26;
        }if (true) break;

        case 26:
            state = 27;
            parent._dataaccess._create_local_user(ba,_userobj);
            _content = "Password Reset Successful.";
            _message = parent._utils._get_translation(ba,_content);
            parent._toast._show(_message);
            // Clearing _resetpassword lets _show_init_pages leave the PasswordPage layout.
            parent._resetpassword = parent.__c.False;
            parent._show_init_pages();
 if (true) break;

        case 27:
            state = 28;
 if (true) break;

        case 28:
            state = -1;
            // The dialog is hidden after both a successful and a failed reset. A failed reset
            // shows no message.
            parent.__c.ProgressDialogHide();
 if (true) break;
            }
        }
		}
		}
	/**
	 * Checks whether any row exists for an e-mail. It resolves to true only when the query job
	 * succeeds and returns at least one row, and to false after an error or an empty result.
	 */
	public static class ResumableSub_check_email_registered extends BA.ResumableSub {
		public ResumableSub_check_email_registered(com.velverel.app.b4xmainpage parent,String _email) {
			this.parent = parent;
			this._email = _email;
		}
		com.velverel.app.b4xmainpage parent;
		String _email;
		boolean _d_status = false;
		com.velverel.app.dbrequestmanager _req = null;
		com.velverel.app.main._dbcommand _cd = null;
		com.velverel.app.httpjob _j = null;
		com.velverel.app.main._dbresult _res = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            parent.__c.ReturnFromResumableSub(this, null);
            return;

        case 0:
            state = 1;
            _d_status = parent.__c.False;
            _req = parent._createrequest();
            _cd = parent._createcommand("is_email_registered",new Object[]{_email});
            // executequery sends the named command. The job's jobdone event resumes this sub at
            // state 13 with the finished job.
            parent.__c.WaitFor("jobdone", ba, this, _req._executequery(_cd,0,parent.__c.Null));
            this.state = 13;
            return;
        case 13:
            this.state = 1;
            _j = (com.velverel.app.httpjob) result[0];
            if (true) break;

        case 1:
            state = 12;
            if (_j._success) { 
                this.state = 3;
        }else {
                this.state = 11;
        }
 if (true) break;

        case 3:
            state = 4;
            // handlejobasync parses the response and raises req_result under the "req" prefix,
            // which the following WaitFor listens for with _req as sender.
            _req._handlejobasync(_j,"req");
            parent.__c.WaitFor("req_result", ba, this, _req);
            this.state = 14;
            return;
        case 14:
            this.state = 4;
            _res = (com.velverel.app.main._dbresult) result[0];
            if (true) break;

        case 4:
            state = 9;
            if ((_res.Rows.getSize()>0)) { 
                this.state = 6;
        }if (true) break;

        case 6:
            state = 9;
            _d_status = parent.__c.True;
 if (true) break;

        case 9:
            state = 12;
 if (true) break;

        case 11:
            state = 12;
            parent.__c.LogImpl("21441802","ERROR: " + _j._errormessage,0);
 if (true) break;

        case 12:
            state = -1;
            // The job is released on both the success path and the error path before the result is
            // returned.
            _j._release();
            // ReturnFromResumableSub raises complete for the caller that is waiting on this sub's
            // wrapper.
            parent.__c.ReturnFromResumableSub(this, _d_status);
            return;
            }
        }
		}
		}
	/**
	 * Loads the contact and terms URLs from the first row of the get_settings result into
	 * _contact_url and _terms_url. Its result is the job's success flag, so it is true even when
	 * the query returns no rows and the URLs keep their old values.
	 */
	public static class ResumableSub_get_settings_details extends BA.ResumableSub {
		public ResumableSub_get_settings_details(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		com.velverel.app.dbrequestmanager _req = null;
		com.velverel.app.main._dbcommand _cmd1 = null;
		com.velverel.app.httpjob _j = null;
		com.velverel.app.main._dbresult _res = null;
		Object[] _row = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            parent.__c.ReturnFromResumableSub(this, null);
            return;

        case 0:
            state = 1;
            _req = parent._createrequest();
            // Passing Null leaves the command's Parameters unassigned, because _createcommand
            // skips null arrays.
            _cmd1 = parent._createcommand("get_settings",(Object[])(parent.__c.Null));
            parent.__c.WaitFor("jobdone", ba, this, _req._executequery(_cmd1,0,parent.__c.Null));
            this.state = 11;
            return;
        case 11:
            this.state = 1;
            _j = (com.velverel.app.httpjob) result[0];
 if (true) break;

        case 1:
            state = 10;
            if (_j._success) { 
                this.state = 3;
        }else {
                this.state = 9;
        }
 if (true) break;

        case 3:
            state = 4;
            _req._handlejobasync(_j,"req");
            parent.__c.WaitFor("req_result", ba, this, _req);
            this.state = 12;
            return;
        case 12:
            this.state = 4;
            _res = (com.velverel.app.main._dbresult) result[0];
 if (true) break;

        case 4:
            state = 7;
            if ((_res.Rows.getSize()>0)) { 
                this.state = 6;
        }if (true) break;

        case 6:
            state = 7;
            _row = (Object[]) (_res.Rows.Get(0));
            // Columns maps a column name to its index in the row array. For example, if
            // contact_us_url maps to 2, the URL is read from row[2].
            parent._contact_url = BA.ObjectToString(_row[(int)(BA.ObjectToNumber(_res.Columns.Get("contact_us_url")))]);
            parent._terms_url = BA.ObjectToString(_row[(int)(BA.ObjectToNumber(_res.Columns.Get("terms_policy_url")))]);
 if (true) break;

        case 7:
            state = 10;
 if (true) break;

        case 9:
            state = 10;
            parent.__c.LogImpl("21769486","ERROR: " + _j._errormessage,0);
 if (true) break;

        case 10:
            state = -1;
            _j._release();
            parent.__c.ReturnFromResumableSub(this, _j._success);
            return;
            }
        }
		}
		}
	/**
	 * Resolves to a _user object in every case. Its id starts as "0" and only load_user_object can
	 * change it, so callers read id 0 as "no account", whether the lookup failed or found nothing.
	 */
	public static class ResumableSub_get_user_details extends BA.ResumableSub {
		public ResumableSub_get_user_details(com.velverel.app.b4xmainpage parent,String _email) {
			this.parent = parent;
			this._email = _email;
		}
		com.velverel.app.b4xmainpage parent;
		String _email;
		com.velverel.app.dataaccess._user _userobject = null;
		com.velverel.app.dbrequestmanager _req = null;
		com.velverel.app.main._dbcommand _cd = null;
		com.velverel.app.httpjob _j = null;
		com.velverel.app.main._dbresult _res = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            parent.__c.ReturnFromResumableSub(this, null);
            return;

        case 0:
            state = 1;
            _userobject = new com.velverel.app.dataaccess._user();
            _userobject.Initialize();
            _userobject.id = BA.NumberToString(0);
            _req = parent._createrequest();
            _cd = parent._createcommand("get_user_details_by_email",new Object[]{_email});
            parent.__c.WaitFor("jobdone", ba, this, _req._executequery(_cd,0,parent.__c.Null));
            this.state = 7;
            return;
        case 7:
            this.state = 1;
            _j = (com.velverel.app.httpjob) result[0];
            if (true) break;

        case 1:
            state = 6;
            if (_j._success) { 
                this.state = 3;
        }else {
                this.state = 5;
        }
 if (true) break;

        case 3:
            state = 6;
            _req._handlejobasync(_j,"req");
            parent.__c.WaitFor("req_result", ba, this, _req);
            this.state = 8;
            return;
        case 8:
            this.state = 6;
            _res = (com.velverel.app.main._dbresult) result[0];
            // Fills _userobject from the result set. On the error path this call is skipped and
            // the id stays "0".
            parent._dataaccess._load_user_object(ba,_res,_userobject);
 if (true) break;

        case 5:
            state = 6;
            parent.__c.LogImpl("21376269","ERROR: " + _j._errormessage,0);
 if (true) break;

        case 6:
            state = -1;
            _j._release();
            parent.__c.ReturnFromResumableSub(this, _userobject);
            return;
            }
        }
		}
		}
	/**
	 * Refreshes the settings on each tap, then opens webPage with the contact URL. webPage was
	 * added with _addpageandcreate in _b4xpage_created, so _getpage finds it already created.
	 */
	public static class ResumableSub_lblContactUs_Click extends BA.ResumableSub {
		public ResumableSub_lblContactUs_Click(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		boolean _result = false;
		com.velverel.app.webpage _web = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
            state = 1;
            parent.__c.WaitFor("complete", ba, this, parent._get_settings_details());
            this.state = 13;
            return;
        case 13:
            this.state = 1;
            _result = (Boolean) result[0];
            if (true) break;

        case 1:
            state = 12;
            if (_result) { 
                this.state = 3;
        }else {
                this.state = 11;
        }
 if (true) break;

        case 3:
            state = 4;
            _web = (com.velverel.app.webpage)(parent._b4xpages._getpage(ba,"webPage"));
 if (true) break;

        case 4:
            state = 9;
            // An empty URL from settings is replaced by a fixed fallback address. That address
            // stays in _contact_url until a later settings load brings back a row.
            if (parent._contact_url.equals("")) { 
                this.state = 6;
        }if (true) break;

        case 6:
            state = 9;
            parent._contact_url = "https://transit.example";
 if (true) break;

        case 9:
            state = 12;
            _web._contactus(parent._contact_url);
            parent._b4xpages._showpage(ba,"webPage");
 if (true) break;

        case 11:
            state = 12;
            // Only a failed settings job reaches this toast. An empty result still opens the page
            // with the fallback URL.
            parent._toast._show(parent._utils._get_translation(ba,"Cannot load Contact Us"));
 if (true) break;

        case 12:
            state = -1;
 if (true) break;
            }
        }
		}
		}
	/**
	 * Works like the contact handler but uses _terms_url, the terms fallback and _web._terms.
	 */
	public static class ResumableSub_lblPolicy_Click extends BA.ResumableSub {
		public ResumableSub_lblPolicy_Click(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		boolean _result = false;
		com.velverel.app.webpage _web = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
            state = 1;
            parent.__c.WaitFor("complete", ba, this, parent._get_settings_details());
            this.state = 13;
            return;
        case 13:
            this.state = 1;
            _result = (Boolean) result[0];
            if (true) break;

        case 1:
            state = 12;
            if (_result) { 
                this.state = 3;
        }else {
                this.state = 11;
        }
 if (true) break;

        case 3:
            state = 4;
            _web = (com.velverel.app.webpage)(parent._b4xpages._getpage(ba,"webPage"));
 if (true) break;

        case 4:
            state = 9;
            if (parent._terms_url.equals("")) { 
                this.state = 6;
        }if (true) break;

        case 6:
            state = 9;
            parent._terms_url = "https://transit.example";
 if (true) break;

        case 9:
            state = 12;
            _web._terms(parent._terms_url);
            parent._b4xpages._showpage(ba,"webPage");
 if (true) break;

        case 11:
            state = 12;
            parent._toast._show(parent._utils._get_translation(ba,"Cannot load Terms & Conditions"));
 if (true) break;

        case 12:
            state = -1;
 if (true) break;
            }
        }
		}
		}
	/**
	 * Also serves as the Create Account link. When _is_account_activated is false, it only sets
	 * _createaccount and shows the registration form. Otherwise it applies the rate limit, sends
	 * an OTP and, if that succeeds, switches to the password form.
	 */
	public static class ResumableSub_lblResetPassword_Click extends BA.ResumableSub {
		public ResumableSub_lblResetPassword_Click(com.velverel.app.b4xmainpage parent) {
			this.parent = parent;
		}
		com.velverel.app.b4xmainpage parent;
		String _content = "";
		String _message = "";
		com.velverel.app.dataaccess._user _userobj = null;
		boolean _status = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
            state = 1;
 if (true) break;

        case 1:
            state = 18;
            // The label text in _show_init_pages is chosen by this same check, so the link's
            // caption matches what it does.
            if ((parent._dataaccess._is_account_activated(ba)==parent.__c.False)) { 
                this.state = 3;
        }else {
                this.state = 5;
        }
 if (true) break;

        case 3:
            state = 18;
            parent._createaccount = parent.__c.True;
 if (true) break;

        case 5:
            state = 6;
            parent._createaccount = parent.__c.False;
 if (true) break;

        case 6:
            state = 11;
            // _allow_password_reset shows its own toast when it refuses. Returning here also skips
            // the _show_init_pages call in state 18.
            if ((parent._allow_password_reset()==parent.__c.False)) { 
                this.state = 8;
        }if (true) break;

        case 8:
            state = 11;
            return;

        case 11:
            state = 12;
            _content = "Reseting password...";
            _message = parent._utils._get_translation(ba,_content);
            Common.ProgressDialogShow2(ba,BA.ObjectToCharSequence(_message),parent.__c.False);
            // The OTP goes to the user loaded into _data by _show_init_pages, not to anything
            // typed on the form.
            _userobj = (com.velverel.app.dataaccess._user)(parent._dataaccess._data.Get("user"));
            parent.__c.WaitFor("complete", ba, this, parent._send_otp(_userobj));
            this.state = 19;
            return;
        case 19:
            this.state = 12;
            _status = (Boolean) result[0];
            if (true) break;

        case 12:
            state = 17;
            if ((_status)) { 
                this.state = 14;
        }else {
                this.state = 16;
        }
 if (true) break;

        case 14:
            state = 17;
            parent._toast._show(parent._utils._get_translation(ba,"OTP Sent Successfully."));
            // Only a successful send sets _resetpassword. After a failure, _show_init_pages
            // reloads the same login form.
            parent._resetpassword = parent.__c.True;
 if (true) break;

        case 16:
            state = 17;
            parent._toast._show(parent._utils._get_translation(ba,"Failed Sending OTP."));
 if (true) break;

        case 17:
            state = 18;
            parent.__c.ProgressDialogHide();
 if (true) break;

        case 18:
            state = -1;
            // Runs on both branches, so the registration form or the reset form appears once the
            // flags are set.
            parent._show_init_pages();
 if (true) break;
            }
        }
		}
		}
	/**
	 * Inserts one account with the register_user command and resolves to the job's success flag.
	 */
	public static class ResumableSub_register_user_details extends BA.ResumableSub {
		public ResumableSub_register_user_details(com.velverel.app.b4xmainpage parent,String _name,String _email,String _password,int _gender,int _category,String _card_no,double _discount,int _language_id,int _city_id,String _card_code) {
			this.parent = parent;
			this._name = _name;
			this._email = _email;
			this._password = _password;
			this._gender = _gender;
			this._category = _category;
			this._card_no = _card_no;
			this._discount = _discount;
			this._language_id = _language_id;
			this._city_id = _city_id;
			this._card_code = _card_code;
		}
		com.velverel.app.b4xmainpage parent;
		String _name;
		String _email;
		String _password;
		int _gender;
		int _category;
		String _card_no;
		double _discount;
		int _language_id;
		int _city_id;
		String _card_code;
		com.velverel.app.dbrequestmanager _req = null;
		com.velverel.app.main._dbcommand _cd = null;
		com.velverel.app.httpjob _j = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            parent.__c.ReturnFromResumableSub(this, null);
            return;

        case 0:
            state = 1;
            _req = parent._createrequest();
            // The values are positional: name, an empty string, e-mail, password, gender,
            // category, card number, discount, language, city and card code.
            _cd = parent._createcommand("register_user",new Object[]{_name,"",_email,_password,_gender,_category,_card_no,_discount,_language_id,_city_id,_card_code});
            // executebatch takes a list, so the single command is wrapped in a one-element list.
            parent.__c.WaitFor("jobdone", ba, this, _req._executebatch(parent.__c.ArrayToList(new Object[]{_cd}),parent.__c.Null));
            this.state = 7;
            return;
        case 7:
            this.state = 1;
            _j = (com.velverel.app.httpjob) result[0];
            if (true) break;

        case 1:
            state = 6;
            if (_j._success) { 
                this.state = 3;
        }else {
                this.state = 5;
        }
 if (true) break;

        case 3:
            state = 6;
            parent.__c.LogImpl("21310728","Inserted successfully!",0);
 if (true) break;

        case 5:
            state = 6;
            parent.__c.LogImpl("21310730","ERROR: " + _j._errormessage,0);
 if (true) break;

        case 6:
            state = -1;
            _j._release();
            parent.__c.ReturnFromResumableSub(this, _j._success);
            return;
            }
        }
		}
		}
	/**
	 * Updates the stored password with the reset_user_password command and resolves to the job's
	 * success flag.
	 */
	public static class ResumableSub_reset_user_password extends BA.ResumableSub {
		public ResumableSub_reset_user_password(com.velverel.app.b4xmainpage parent,String _email,String _password) {
			this.parent = parent;
			this._email = _email;
			this._password = _password;
		}
		com.velverel.app.b4xmainpage parent;
		String _email;
		String _password;
		com.velverel.app.dbrequestmanager _req = null;
		com.velverel.app.main._dbcommand _cd = null;
		com.velverel.app.httpjob _j = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            parent.__c.ReturnFromResumableSub(this, null);
            return;

        case 0:
            state = 1;
            _req = parent._createrequest();
            // The positional order here is the new password first, then the e-mail.
            _cd = parent._createcommand("reset_user_password",new Object[]{_password,_email});
            parent.__c.WaitFor("jobdone", ba, this, _req._executebatch(parent.__c.ArrayToList(new Object[]{_cd}),parent.__c.Null));
            this.state = 7;
            return;
        case 7:
            this.state = 1;
            _j = (com.velverel.app.httpjob) result[0];
            if (true) break;

        case 1:
            state = 6;
            if (_j._success) { 
                this.state = 3;
        }else {
                this.state = 5;
        }
 if (true) break;

        case 3:
            state = 6;
            parent.__c.LogImpl("22097158","Password reset successful",0);
 if (true) break;

        case 5:
            state = 6;
            parent.__c.LogImpl("22097160","ERROR: " + _j._errormessage,0);
 if (true) break;

        case 6:
            state = -1;
            _j._release();
            parent.__c.ReturnFromResumableSub(this, _j._success);
            return;
            }
        }
		}
		}
	/**
	 * Asks the API's sendotp endpoint to deliver an OTP for the given user. It resolves to true
	 * only when the HTTP job succeeds, and the response body is not read.
	 */
	public static class ResumableSub_send_otp extends BA.ResumableSub {
		public ResumableSub_send_otp(com.velverel.app.b4xmainpage parent,com.velverel.app.dataaccess._user _usrobj) {
			this.parent = parent;
			this._usrobj = _usrobj;
		}
		com.velverel.app.b4xmainpage parent;
		com.velverel.app.dataaccess._user _usrobj;
		boolean _sent = false;
		String _url = "";
		com.velverel.app.httpjob _j = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            parent.__c.ReturnFromResumableSub(this, null);
            return;

        case 0:
            state = 1;
            _sent = parent.__c.False;
            // SmartStringFormatter with an empty format turns each value into its string form.
            // URLEncoder with UTF-8 then escapes it, so spaces become + and & becomes %26; for
            // example, the name "Ada Obi" is sent as Ada+Obi. The code parameter carries the
            // user's card_code.
            _url = parent.__c.SmartStringFormatter("",parent._main._apiurl)+"/sendotp?phone="+URLEncoder.encode(parent.__c.SmartStringFormatter("",_usrobj.phone),"UTF-8")+"&email="+URLEncoder.encode(parent.__c.SmartStringFormatter("",_usrobj.email),"UTF-8")+"&name="+URLEncoder.encode(parent.__c.SmartStringFormatter("",_usrobj.name),"UTF-8")+"&code="+URLEncoder.encode(parent.__c.SmartStringFormatter("",_usrobj.card_code),"UTF-8");
            _j = new com.velverel.app.httpjob();
            // "J" is the job name and this page is the event target. The download's jobdone
            // reaches the WaitFor below, which uses _j as sender.
            _j._initialize(ba,"J",parent);
            _j._download(_url);
            parent.__c.WaitFor("jobdone", ba, this, _j);
            this.state = 5;
            return;
        case 5:
            this.state = 1;
            _j = (com.velverel.app.httpjob) result[0];
            if (true) break;

        case 1:
            state = 4;
            if (_j._success) { 
                this.state = 3;
        }if (true) break;

        case 3:
            state = 4;
            _sent = parent.__c.True;
 if (true) break;

        case 4:
            state = -1;
            _j._release();
            parent.__c.ReturnFromResumableSub(this, _sent);
            return;
            }
        }
		}
		}
	/**
	 * A static cache of this class's sub methods by name. innerInitialize fills it once, and all
	 * instances share it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public homepage _pagehome = null;
	public profilepage _pageprofile = null;
	public buypage _pagebuy = null;
	public routepage _pageroute = null;
	public agentpage _pageagent = null;
	public cardpage _pagecard = null;
	public ticketpage _pageticket = null;
	public stationpage _pagestation = null;
	public webpage _pageweb = null;
	public buspage _pagebus = null;
	public PanelWrapper _pnlpage = null;
	public B4XViewWrapper _txtname = null;
	public B4XViewWrapper _txtemail = null;
	public B4XViewWrapper _txtpassword = null;
	public B4XViewWrapper _txtconfirmpassword = null;
	public ButtonWrapper _btnlogin = null;
	public LabelWrapper _lblpagetitle = null;
	public LabelWrapper _lblversion = null;
	public bctoast _toast = null;
	public aspopupmenu _aspm_main = null;
	public B4XViewWrapper _pnllanguage = null;
	public B4XViewWrapper _lbllanguage = null;
	/**
	 * Hold the URLs from the last settings load, or the fallback address when that load returned
	 * an empty value.
	 */
	public String _contact_url = "";
	public String _terms_url = "";
	public LabelWrapper _lblpolicy = null;
	public LabelWrapper _lblcontactus = null;
	public B4XViewWrapper _txtotp = null;
	/**
	 * Set after an OTP is sent, and it makes _show_init_pages load PasswordPage. _createaccount
	 * takes priority over it.
	 */
	public boolean _resetpassword = false;
	/**
	 * Makes _show_init_pages load the registration form. It is checked before any other case.
	 */
	public boolean _createaccount = false;
	public B4XViewWrapper _lblresetpassword = null;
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
     * Creates the BA for this instance on the first call only. The reflection scan of subs runs
     * once per class because htSubs is static. Class globals are then set up either by a direct
     * reflective call in shell mode or by raising the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.velverel.app.b4xmainpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.velverel.app.b4xmainpage.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }
	
/**
 * Gives each view and helper field a fresh empty wrapper, so none is null before _b4xpage_created
 * loads the layout into them. The flags start false and the URLs start empty.
 */
public String _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_pagehome = new com.velverel.app.homepage();
_pageprofile = new com.velverel.app.profilepage();
_pagebuy = new com.velverel.app.buypage();
_pageroute = new com.velverel.app.routepage();
_pageagent = new com.velverel.app.agentpage();
_pagecard = new com.velverel.app.cardpage();
_pageticket = new com.velverel.app.ticketpage();
_pagestation = new com.velverel.app.stationpage();
_pageweb = new com.velverel.app.webpage();
_pagebus = new com.velverel.app.buspage();
_pnlpage = new PanelWrapper();
_txtname = new B4XViewWrapper();
_txtemail = new B4XViewWrapper();
_txtpassword = new B4XViewWrapper();
_txtconfirmpassword = new B4XViewWrapper();
_btnlogin = new ButtonWrapper();
_lblpagetitle = new LabelWrapper();
_lblversion = new LabelWrapper();
_toast = new com.velverel.app.bctoast();
_aspm_main = new com.velverel.app.aspopupmenu();
_pnllanguage = new B4XViewWrapper();
_lbllanguage = new B4XViewWrapper();
_contact_url = "";
_terms_url = "";
_lblpolicy = new LabelWrapper();
_lblcontactus = new LabelWrapper();
_txtotp = new B4XViewWrapper();
_resetpassword = false;
_createaccount = false;
_lblresetpassword = new B4XViewWrapper();
return "";
}
// A password reset is allowed at most once every 15 minutes.
public boolean  _allow_password_reset() throws Exception{
// The stored value is the earliest time the next reset may start. For example, with 10:00 stored,
// a request at 10:05 passes and the value becomes 10:20; a request at 10:10 then sees 10:20 >
// 10:10 and is refused. The window is recorded before the OTP is sent, so a failed send still
// blocks further requests for 15 minutes.
long _delay = config._getpasswordresetdelay(ba);
if (_delay <= DateTime.getNow()) { 
dateutils._period _period = new dateutils._period();
_period.Initialize();
_period.Minutes = 15;
config._setpasswordresetdelay(ba, dateutils._addperiod(ba, DateTime.getNow(), _period));
return true;
}
// The refusal toast is shown here, so callers only need to stop.
_toast._show(utils._get_translation(ba, "Cannot reset password at the moment. try again later"));
return false;
}
/**
 * Runs once when the page is created. The layout must load first, because the version label, the
 * language panel and the toast use its views. The pages are initialized and then registered under
 * the names that _showpage and _getpage use. Profile, card and web are added with
 * _addpageandcreate and are created at once, while the others are added with _addpage. The SQL
 * database opens in the default folder before the tables are created, and the language menu is
 * built before _localizepage sets the language label.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("Page",ba);
_lblversion.setText(BA.ObjectToCharSequence(_main._version));
_pnllanguage.setVisible(anywheresoftware.b4a.keywords.Common.True);
_toast._initialize(ba,_root);
_toast._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_toast._pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_pagehome._initialize(ba);
_pageprofile._initialize(ba);
_pagebuy._initialize(ba);
_pageroute._initialize(ba);
_pageagent._initialize(ba);
_pagecard._initialize(ba);
_pageticket._initialize(ba);
_pagestation._initialize(ba);
_pageweb._initialize(ba);
_pagebus._initialize(ba);
_b4xpages._addpage(ba,"pageHome",_pagehome);
_b4xpages._addpageandcreate(ba,"profilepage",_pageprofile);
_b4xpages._addpage(ba,"buyPage",_pagebuy);
_b4xpages._addpage(ba,"routePage",_pageroute);
_b4xpages._addpage(ba,"agentPage",_pageagent);
_b4xpages._addpageandcreate(ba,"cardPage",_pagecard);
_b4xpages._addpage(ba,"ticketPage",_pageticket);
_b4xpages._addpage(ba,"stationPage",_pagestation);
_b4xpages._addpageandcreate(ba,"webPage",_pageweb);
_b4xpages._addpage(ba,"busPage",_pagebus);
_main._sqlconnection.Initialize(B4XViewWrapper.XUI.getDefaultFolder(),_main._dbname,anywheresoftware.b4a.keywords.Common.True);
_dataaccess._data.Initialize();
_dataaccess._create_tables(ba);
_create_popup_menu();
_localizepage();
return "";
}
/**
 * _value is the locale code given to _addmenuitem, for example "fr", and the label shows its name,
 * "French". Both are saved through _config before _show_init_pages runs, because its _localizepage
 * reads the language back from _config.
 */
public String  _aspm_main_itemclicked(int _index,Object _value) throws Exception{
_starter._loc._forcelocale(BA.ObjectToString(_value));
_lbllanguage.setText(BA.ObjectToCharSequence(_aspm_main._getmenuitemat_label(_index).getText()));
_config._setlanguage(ba,BA.ObjectToString(_value),_lbllanguage.getText());
_show_init_pages();
return "";
}
/**
 * Rebuilds the form each time the page appears, so coming back from another page reflects the
 * current flags and login state.
 */
public String  _b4xpage_appear() throws Exception{
_show_init_pages();
return "";
}
/**
 * These click handlers only create a resumable sub and run it up to its first wait. The handler
 * returns while the sub is still waiting.
 */
public void  _btnlogin_click() throws Exception{
ResumableSub_btnLogin_Click rsub = new ResumableSub_btnLogin_Click(this);
rsub.resume(ba, null);
}
public void  _btnregister_click() throws Exception{
ResumableSub_btnRegister_Click rsub = new ResumableSub_btnRegister_Click(this);
rsub.resume(ba, null);
}
public void  _btnreset_click() throws Exception{
ResumableSub_btnReset_Click rsub = new ResumableSub_btnReset_Click(this);
rsub.resume(ba, null);
}
/**
 * Returns a wrapper around the running sub. Callers WaitFor its complete event to receive the
 * Boolean, and the same pattern serves the other helpers that return ResumableSubWrapper.
 */
public Common.ResumableSubWrapper  _check_email_registered(String _email) throws Exception{
ResumableSub_check_email_registered rsub = new ResumableSub_check_email_registered(this,_email);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Builds the language menu as a vertical list anchored at the bottom, with a title row and eight
 * items. Each item's value is the locale code that _aspm_main_itemclicked forces, and the
 * "aspm_main" event prefix routes clicks to that handler. The item background, ARGB(152,0,0,0), is
 * black at alpha 152 out of 255.
 */
public String  _create_popup_menu() throws Exception{
_aspm_main._initialize(ba,_root,this,"aspm_main");
_aspm_main._setactivityhasactionbar(anywheresoftware.b4a.keywords.Common.True);
_aspm_main._setorientationvertical(_aspm_main._getorientationvertical_bottom());
_aspm_main._getitemlabelproperties().BackgroundColor = B4XViewWrapper.XUI.Color_ARGB(152,0,0,0);
_aspm_main._setdividerenabled(anywheresoftware.b4a.keywords.Common.True);
_aspm_main._setdividerheight(anywheresoftware.b4a.keywords.Common.DipToCurrent(2));
_aspm_main._setdividercolor(anywheresoftware.b4a.keywords.Common.Colors.White);
_aspm_main._gettitlelabelproperties().BackgroundColor = anywheresoftware.b4a.keywords.Common.Colors.White;
_aspm_main._gettitlelabelproperties().TextColor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_aspm_main._addtitle("Languages",anywheresoftware.b4a.keywords.Common.DipToCurrent(60));
_aspm_main._setmenucornerradius(anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
_aspm_main._addmenuitem("Arabic","ar");
_aspm_main._addmenuitem("Chinese","zh");
_aspm_main._addmenuitem("English","en");
_aspm_main._addmenuitem("French","fr");
_aspm_main._addmenuitem("Hausa","ha");
_aspm_main._addmenuitem("Igbo","ig");
_aspm_main._addmenuitem("Portuguese","pt");
_aspm_main._addmenuitem("Yoruba","yo");
return "";
}
/**
 * Builds a named command for the request manager. A null params array leaves Parameters at its
 * initialized value.
 */
public main._dbcommand  _createcommand(String _name1,Object[] _params) throws Exception{
main._dbcommand _cmd = null;
_cmd = new main._dbcommand();
_cmd.Initialize();
_cmd.Name = _name1;
if (_params!= null) { 
_cmd.Parameters = _params;};
if (true) return _cmd;
return null;
}
/**
 * Makes a fresh manager on each call, pointed at _main._rdclink with this page as the callback
 * target, so concurrent subs do not share one.
 */
public dbrequestmanager  _createrequest() throws Exception{
dbrequestmanager _req = new dbrequestmanager();
_req._initialize(ba,this,_main._rdclink);
return _req;
}
public Common.ResumableSubWrapper  _get_settings_details() throws Exception {
ResumableSub_get_settings_details rsub = new ResumableSub_get_settings_details(this);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public Common.ResumableSubWrapper  _get_user_details(String _email) throws Exception {
ResumableSub_get_user_details rsub = new ResumableSub_get_user_details(this,_email);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Turns event logging on and sets the transition duration to 0, so page switches happen without
 * animation.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_b4xpages._getmanager(ba)._logevents = anywheresoftware.b4a.keywords.Common.True;
_b4xpages._getmanager(ba)._transitionanimationduration = 0;
return "";
}
/**
 * True when any of the four registration fields is empty after trimming, so a field of only spaces
 * counts as empty.
 */
public boolean  _isactivationinputsempty() throws Exception{
if (_txtname.getText().trim().equals("") || _txtemail.getText().trim().equals("") || _txtpassword.getText().trim().equals("") || _txtconfirmpassword.getText().trim().equals("")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * The login check looks at only the e-mail and password fields, with the same trimming rule.
 */
public boolean  _isinputsempty() throws Exception{
if (_txtemail.getText().trim().equals("") || _txtpassword.getText().trim().equals("")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Compares the trimmed password with the confirmation exactly as typed. For example, "abc123"
 * against "abc123 " gives false, because only the password side is trimmed.
 */
public boolean  _ispasswordvalidated() throws Exception{
if ((_txtpassword.getText().trim()).equals(_txtconfirmpassword.getText()) == false) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Clearing both flags sends _show_init_pages back to the login form, or to the home page for a
 * logged-in user.
 */
public String  _lblcancel_click() throws Exception{
_resetpassword = anywheresoftware.b4a.keywords.Common.False;
_createaccount = anywheresoftware.b4a.keywords.Common.False;
_show_init_pages();
return "";
}
public void  _lblcontactus_click() throws Exception{
ResumableSub_lblContactUs_Click rsub = new ResumableSub_lblContactUs_Click(this);
rsub.resume(ba, null);
}
public void  _lblpolicy_click() throws Exception{
ResumableSub_lblPolicy_Click rsub = new ResumableSub_lblPolicy_Click(this);
rsub.resume(ba, null);
}
public void  _lblresetpassword_click() throws Exception{
ResumableSub_lblResetPassword_Click rsub = new ResumableSub_lblResetPassword_Click(this);
rsub.resume(ba, null);
}
/**
 * Forces the locale saved in _config, then localizes every view under the root panel. It therefore
 * has to run after a layout loads for the new views to be translated. Finally, the language label
 * shows the saved title.
 */
public String  _localizepage() throws Exception{
_starter._loc._forcelocale(_config._getlanguage(ba));
_starter._loc._localizelayout(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup)(_root.getObject())));
_lbllanguage.setText(BA.ObjectToCharSequence(_config._getlanguagetitle(ba)));
return "";
}
/**
 * Counts raw characters, spaces included: "abcde" (5) fails and "abcdef" (6) passes.
 */
public boolean  _passwordlength() throws Exception{
if (_txtpassword.getText().length()>=6) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Opens the language menu from the panel with a pointer triangle. The gap is the triangle's height
 * plus 2dip, so the menu body clears the triangle.
 */
public String  _pnllanguage_click() throws Exception{
_aspm_main._setmenuviewgap(_aspm_main._gettriangleproperties().Height+anywheresoftware.b4a.keywords.Common.DipToCurrent(2));
_aspm_main._setshowtriangle(anywheresoftware.b4a.keywords.Common.True);
// Centres the triangle on a 100dip span: left is 50dip minus half the triangle's width. For
// example, a 20-pixel triangle at scale 1 gives 50 − 10 = 40.
_aspm_main._gettriangleproperties().Left = (float) ((anywheresoftware.b4a.keywords.Common.DipToCurrent(100)/(double)2)-_aspm_main._gettriangleproperties().Width/(double)2);
// The menu opens 150dip wide, anchored to _pnllanguage.
_aspm_main._openmenu(_pnllanguage,anywheresoftware.b4a.keywords.Common.DipToCurrent(150));
return "";
}
public Common.ResumableSubWrapper  _register_user_details(String _name,String _email,String _password,int _gender,int _category,String _card_no,double _discount,int _language_id,int _city_id,String _card_code) throws Exception {
ResumableSub_register_user_details rsub = new ResumableSub_register_user_details(this,_name,_email,_password,_gender,_category,_card_no,_discount,_language_id,_city_id,_card_code);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public Common.ResumableSubWrapper  _reset_user_password(String _email,String _password) throws Exception {
ResumableSub_reset_user_password rsub = new ResumableSub_reset_user_password(this,_email,_password);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public Common.ResumableSubWrapper  _send_otp(com.velverel.app.dataaccess._user _usrobj) throws Exception {
ResumableSub_send_otp rsub = new ResumableSub_send_otp(this,_usrobj);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Picks one form for _pnlpage in priority order: registration when _createaccount is set, password
 * reset when _resetpassword is set, login when no user is logged in, and otherwise the home page.
 * The panel is cleared first so that layouts never stack.
 */
public String  _show_init_pages() throws Exception{
_pnlpage.RemoveAllViews();
if (_createaccount) { 
_lblpagetitle.setText(BA.ObjectToCharSequence("Registration"));
// LoadLayout ties the layout's views to the fields with matching names, so the text fields now
// refer to this form's inputs.
_pnlpage.LoadLayout("ActivationPage",ba);
_localizepage();
{
// Each input gets a black fill, a 1dip white border and 3dip rounded corners.
final anywheresoftware.b4a.BA.IterableList group12 = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_txtname.getObject(),_txtemail.getObject(),_txtpassword.getObject(),_txtconfirmpassword.getObject()});
final int groupLen12 = group12.getSize()
;int index12 = 0;
;
for (; index12 < groupLen12;index12++){
B4XViewWrapper _txtinput = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group12.Get(index12));
_txtinput.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.DipToCurrent(1),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
 }
};
// Returning here means the _localizepage call at the end is reached only by the login and home
// branches.
return "";
 }else 
{ if (_resetpassword) { 
_lblpagetitle.setText(BA.ObjectToCharSequence("Reset Password"));
_pnlpage.LoadLayout("PasswordPage",ba);
_localizepage();
{
// Applies the same styling to the three reset fields: OTP, new password and confirmation.
final anywheresoftware.b4a.BA.IterableList group24 = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_txtotp.getObject(),_txtpassword.getObject(),_txtconfirmpassword.getObject()});
final int groupLen24 = group24.getSize()
;int index24 = 0;
;
for (; index24 < groupLen24;index24++){
B4XViewWrapper _txtinput = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group24.Get(index24));
_txtinput.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.DipToCurrent(1),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
 }
};
return "";
 }else if(_dataaccess._is_logged_in(ba)==anywheresoftware.b4a.keywords.Common.False) { 
// On the login form, both fields are cleared and the e-mail field is enabled again before a stored
// local user, if there is one, fills and locks it.
_lblpagetitle.setText(BA.ObjectToCharSequence(""));
_pnlpage.LoadLayout("Login",ba);
_txtemail.setText(BA.ObjectToCharSequence(""));
_txtpassword.setText(BA.ObjectToCharSequence(""));
_txtemail.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Reads the local user row. set_user_data also puts the user into _data, where the reset handlers
// look for it.
SQL.ResultSetWrapper _res = _dataaccess._get_user(ba);
if (_res.NextRow()) { 
_dataaccess._set_user_data(ba,_res);
// a stored local user fixes the e-mail field
com.velverel.app.dataaccess._user _user = (com.velverel.app.dataaccess._user)(_dataaccess._data.Get("user"));
_txtemail.setText(BA.ObjectToCharSequence(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_user.email)));
_txtemail.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// The result set is closed whether or not a row was found.
_res.Close();
_txtemail.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.DipToCurrent(1),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
_txtpassword.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.DipToCurrent(1),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
// The label text follows the same activation check that _lblresetpassword_click uses to choose
// between registration and the OTP reset.
if (_dataaccess._is_account_activated(ba)==anywheresoftware.b4a.keywords.Common.False) { 
_lblresetpassword.setText(BA.ObjectToCharSequence("Create Account"));
 }else {
_lblresetpassword.setText(BA.ObjectToCharSequence("Forgot Password"));
 };
 }else {
// For a logged-in user, the stored row is loaded into _data and the app moves to pageHome,
// removing earlier pages. When there is no stored row, the cleared panel stays empty.
SQL.ResultSetWrapper _res = _dataaccess._get_user(ba);
if (_res.NextRow()) { 
_dataaccess._set_user_data(ba,_res);
_b4xpages._showpageandremovepreviouspages(ba,"pageHome");
 };
_res.Close();
 };
 };
_localizepage();
return "";
}

  /**
   * Only B4XPAGE_CREATED is dispatched directly here, and any other name returns SubNotFound. The
   * sender is stored first, so the dispatched sub sees it.
   */
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
      return _b4xpage_created((B4XViewWrapper) args[0]);
    return BA.SubDelegator.SubNotFound;
  }

// Event targets for the resumable subs above.
public void _complete(com.velverel.app.dataaccess._user _user1) throws Exception{}
public void _jobdone(com.velverel.app.httpjob _job) throws Exception{}
public void _req_result(com.velverel.app.main._dbresult _result) throws Exception{}
}
