/*
 * Runs a profile screen where the signed-in user can edit their name, gender, category, city and
 * language, delete the account, or log out. On each appearance the page reloads its layout, styles
 * the combo boxes and labels, then fetches the four lookup lists one after another from the remote
 * database through dbrequestmanager and preselects the user's stored ids. The lookup results live
 * in paired maps, name to id and id to name, which the update and preselect paths both depend on.
 * Each asynchronous action is a resumable state machine that suspends on Wait For and continues
 * when the matching event arrives.
 */
package com.velverel.app;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class profilepage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by every instance: the first instance fills it through loadHtSubs, and later
     * instances pass it into their BA instead of loading it again.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xcombobox _cbocategory = null;
    public b4xcombobox _cbogender = null;
    public ButtonWrapper _btnupdate = null;
    /**
     * Maps a category's display name to its numeric id. get_category fills it, the combo box shows
     * its keys, and btnUpdate_Click turns the selected text back into the id stored for the user.
     */
    public Map _categorymap = null;
    public Map _gendermap = null;
    /**
     * Reverse of _categorymap, from id to display name. load_details uses it to turn the user's
     * stored category id into the text to select in the combo box.
     */
    public Map _categorynamemap = null;
    public Map _gendernamemap = null;
    public LabelWrapper _lblpagetitle = null;
    public LabelWrapper _lblversion = null;
    public PanelWrapper _pnlpage = null;
    public bctoast _toast = null;
    public b4xcombobox _cbocity = null;
    public b4xcombobox _cbolanguage = null;
    /**
     * Same name-to-id and id-to-name pairing as category and gender: _citymap and _languagemap
     * give ids from names, and _citynamemap and _languagenamemap give names from ids. Both maps of
     * a pair are filled from the same query rows.
     */
    public Map _citymap = null;
    public Map _languagemap = null;
    public Map _citynamemap = null;
    public Map _languagenamemap = null;
    public B4XViewWrapper _lblemail = null;
    public B4XViewWrapper _lblname = null;
    public B4XViewWrapper _lbldelete = null;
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
     * Creates the BA once per instance, so a second call does not replace it. It then sets up the
     * fields through class_globals, either by calling _class_globals directly or by raising that
     * event. It must run before any other member, because every later call goes through this.ba.
     */
    private void innerInitialize(BA parentBA) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(parentBA, this, htSubs, "com.velverel.app.profilepage");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the globals method is found by reflection and called with a single null
        // argument. This matches the one-parameter signature looked up with profilepage.class,
        // although the method itself ignores it.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", profilepage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Runs on every appearance, so the inner layout, the styling and all four lookup queries are
     * redone each time the user returns to this page.
     */
    public String _b4xpage_appear() throws Exception {
        _loadlayouts();
        return "";
    }

    /**
     * Must run before _b4xpage_appear, because _loadlayouts casts _root to a ViewGroup and uses
     * views from the "Page" layout loaded here. The toast is bound to the same root so its
     * messages show over this page.
     */
    public String _b4xpage_created(B4XViewWrapper root1) throws Exception {
        _root = root1;
        root1.LoadLayout("Page", ba);
        _lblversion.setText(BA.ObjectToCharSequence(main._version));
        _toast._initialize(ba, _root);
        return "";
    }

    /**
     * Starts the update state machine and returns straight away. The rest of the work continues
     * later, when the server reply arrives.
     */
    public void _btnupdate_click() throws Exception {
        new ResumableSub_btnUpdate_Click(this).resume(ba, null);
    }

    /**
     * Gives every view and map field a fresh, uninitialized wrapper. The maps still need
     * Initialize before use, which each get_* sub does before filling its pair.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _cbocategory = new b4xcombobox();
        _cbogender = new b4xcombobox();
        _btnupdate = new ButtonWrapper();
        _categorymap = new Map();
        _gendermap = new Map();
        _categorynamemap = new Map();
        _gendernamemap = new Map();
        _lblpagetitle = new LabelWrapper();
        _lblversion = new LabelWrapper();
        _pnlpage = new PanelWrapper();
        _toast = new bctoast();
        _cbocity = new b4xcombobox();
        _cbolanguage = new b4xcombobox();
        _citymap = new Map();
        _languagemap = new Map();
        _citynamemap = new Map();
        _languagenamemap = new Map();
        _lblemail = new B4XViewWrapper();
        _lblname = new B4XViewWrapper();
        _lbldelete = new B4XViewWrapper();
        return "";
    }

    /**
     * Builds a named server command. When parameters is null, cmd.Parameters keeps whatever
     * Initialize gave it, so lookup queries pass Common.Null here and get no arguments.
     */
    public main._dbcommand _createcommand(String name, Object[] parameters) throws Exception {
        main._dbcommand cmd = new main._dbcommand();
        cmd.Initialize();
        cmd.Name = name;
        if (parameters != null) {
            cmd.Parameters = parameters;
        }
        return cmd;
    }

    /**
     * Makes a new request manager on each call, pointed at main._rdclink, with this page passed as
     * the object that receives its events. Each query or batch therefore gets its own manager.
     */
    public dbrequestmanager _createrequest() throws Exception {
        dbrequestmanager request = new dbrequestmanager();
        request._initialize(ba, this, main._rdclink);
        return request;
    }

    /**
     * Starts the delete state machine and hands back its wrapper. A caller can Wait For "complete"
     * on it and receive the boolean success of the server job.
     */
    public Common.ResumableSubWrapper _delete_rider_details(String email) throws Exception {
        ResumableSub_delete_rider_details rsub = new ResumableSub_delete_rider_details(this, email);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Copies each map's keys, the display names, into a fresh list in the order the map's Keys
     * returns them, and gives that list to the matching combo box. An empty or failed lookup
     * leaves its combo with no items. Because the ids stay only in the maps, the combos show text
     * and the maps must remain unchanged until the selection is read back.
     */
    public String _fetch_combo_list_items() throws Exception {
        List categoryList = new List();
        categoryList.Initialize();
        BA.IterableList categoryKeys = _categorymap.Keys();
        int categoryCount = categoryKeys.getSize();
        for (int index = 0; index < categoryCount; index++) {
            categoryList.Add(categoryKeys.Get(index));
        }
        _cbocategory._setitems(categoryList);

        List genderList = new List();
        genderList.Initialize();
        BA.IterableList genderKeys = _gendermap.Keys();
        int genderCount = genderKeys.getSize();
        for (int index = 0; index < genderCount; index++) {
            genderList.Add(genderKeys.Get(index));
        }
        _cbogender._setitems(genderList);

        List cityList = new List();
        cityList.Initialize();
        BA.IterableList cityKeys = _citymap.Keys();
        int cityCount = cityKeys.getSize();
        for (int index = 0; index < cityCount; index++) {
            cityList.Add(cityKeys.Get(index));
        }
        _cbocity._setitems(cityList);

        List languageList = new List();
        languageList.Initialize();
        BA.IterableList languageKeys = _languagemap.Keys();
        int languageCount = languageKeys.getSize();
        for (int index = 0; index < languageCount; index++) {
            languageList.Add(languageKeys.Get(index));
        }
        _cbolanguage._setitems(languageList);
        return "";
    }

    /**
     * Each of the four get_* methods starts its fetch state machine and returns a wrapper whose
     * "complete" result is the job's success flag. populate_combobox waits on each in turn.
     */
    public Common.ResumableSubWrapper _get_category() throws Exception {
        ResumableSub_get_category rsub = new ResumableSub_get_category(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _get_cities() throws Exception {
        ResumableSub_get_cities rsub = new ResumableSub_get_cities(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _get_gender() throws Exception {
        ResumableSub_get_gender rsub = new ResumableSub_get_gender(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _get_languages() throws Exception {
        ResumableSub_get_languages rsub = new ResumableSub_get_languages(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Entry point used by the page system. It returns this so the call can be used directly where
     * the page object is expected.
     */
    public Object _initialize(BA parentBA) throws Exception {
        innerInitialize(parentBA);
        return this;
    }

    /**
     * Closes only this page through b4xpages and leaves the rest of the page stack as it is.
     */
    public String _lblback_click() throws Exception {
        b4xpages._closepage(ba, this);
        return "";
    }

    /**
     * Starts the confirm-then-delete flow. Nothing happens until the user answers the dialog.
     */
    public void _lbldelete_click() throws Exception {
        new ResumableSub_lblDelete_Click(this).resume(ba, null);
    }

    public void _lbllogout_click() throws Exception {
        new ResumableSub_lblLogOut_Click(this).resume(ba, null);
    }

    /**
     * Fire-and-forget: _loadlayouts does not wait for it, so the combos are styled and filled some
     * time after the layout is shown.
     */
    public void _load_details() throws Exception {
        new ResumableSub_load_details(this).resume(ba, null);
    }

    /**
     * Sets the translated title, rebuilds the inner panel, localizes the whole root, then starts
     * load_details.
     */
    public String _loadlayouts() throws Exception {
        _lblpagetitle.setText(BA.ObjectToCharSequence(utils._get_translation(ba, "Profile")));
        // Clearing the panel first keeps a second appearance from stacking another copy of the
        // "ProfilePage" layout on top of the first.
        _pnlpage.RemoveAllViews();
        _pnlpage.LoadLayout("ProfilePage", ba);
        // Localizes from _root, not from _pnlpage, so text loaded by both the outer and the inner
        // layout gets translated.
        starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) _root.getObject()));
        _load_details();
        return "";
    }

    /**
     * Runs the four lookups strictly in sequence and then fills the combo boxes. Its "complete"
     * result is the value passed to ReturnFromResumableSub in its final state.
     */
    public Common.ResumableSubWrapper _populate_combobox() throws Exception {
        ResumableSub_populate_combobox rsub = new ResumableSub_populate_combobox(this);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Sends the edited profile to the server. email is passed separately from the other values and
     * goes last in the command parameters.
     */
    public Common.ResumableSubWrapper _update_rider_details(int gender, int category, int city, int language,
            String email, String name) throws Exception {
        ResumableSub_update_rider_details rsub = new ResumableSub_update_rider_details(this, gender, category, city,
                language, email, name);
        rsub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Handles direct dispatch by name. It sets the sender first so Sender is available inside the
     * called method. Only B4XPAGE_CREATED is handled here, with args[0] as the root view; any
     * other name gets the SubNotFound marker.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    // Event signatures used by Wait For; the bodies are intentionally empty.
    public void _complete(boolean status) throws Exception {}

    public void _jobdone(httpjob job) throws Exception {}

    public void _msgbox_result(int result) throws Exception {}

    public void _req_result(main._dbresult res) throws Exception {}

    public String _setallbuttontextcolor(ButtonWrapper button, int color) throws Exception {
        return "";
    }

    /**
     * Saves the edited profile. It reads the selections, writes the local tbl_user row, pushes the
     * same values to the server, and on success reloads the stored user and shows a toast.
     */
    public static class ResumableSub_btnUpdate_Click extends BA.ResumableSub {
        dataaccess._user _user = null;
        String _name = "";
        int _gender = 0;
        int _category = 0;
        int _city = 0;
        int _language = 0;
        Map _where = null;
        Map _rec = null;
        boolean _status = false;
        SQL.ResultSetWrapper _rst = null;
        profilepage parent;

        public ResumableSub_btnUpdate_Click(profilepage parent) {
            this.parent = parent;
        }

        /**
         * Like every resumable sub here, it loops on state. A case either moves to another state
         * and breaks, or calls Wait For, sets the state to resume at, and returns. The next resume
         * call carries the event arguments in result, and state -1 ends the loop.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _user = (dataaccess._user) dataaccess._data.Get("user");
                        _name = parent._lblname.getText().trim();
                        // Turns each combo selection into an id: selected index, then item text,
                        // then map lookup. For example, index 1 whose item text is a gender name
                        // gives the id that get_gender stored for that name, through
                        // _gendermap.Get.
                        _gender = (int) BA.ObjectToNumber(parent._gendermap.Get(parent._cbogender._getitem(parent._cbogender._getselectedindex())));
                        _category = (int) BA.ObjectToNumber(parent._categorymap.Get(parent._cbocategory._getitem(parent._cbocategory._getselectedindex())));
                        _city = (int) BA.ObjectToNumber(parent._citymap.Get(parent._cbocity._getitem(parent._cbocity._getselectedindex())));
                        _language = (int) BA.ObjectToNumber(parent._languagemap.Get(parent._cbolanguage._getitem(parent._cbolanguage._getselectedindex())));
                        _where = new Map();
                        _where.Initialize();
                        // The local row is matched on the stored user's id, while the server
                        // update below is keyed by the user's email.
                        _where.Put("id", _user.id);
                        _rec = new Map();
                        _rec.Initialize();
                        _rec.Put("name", _name);
                        _rec.Put("gender", _gender);
                        _rec.Put("category", _category);
                        _rec.Put("city", _city);
                        _rec.Put("language", _language);
                        // Save locally first, then push the same values to the server.
                        dbutils._updaterecord2(ba, dataaccess._connection(ba), "tbl_user", _rec, _where);
                        // The local tbl_user write has already happened before this wait. If the
                        // server reports failure, the local row keeps the new values, and only the
                        // reload and the toast are skipped.
                        Common.WaitFor("complete", ba, this,
                                parent._update_rider_details(_gender, _category, _city, _language, _user.email, _name));
                        // Suspends here. State 9 resumes with result[0] holding the boolean passed
                        // to ReturnFromResumableSub in the update state machine.
                        state = 9;
                        return;
                    case 9:
                        state = 1;
                        _status = (Boolean) result[0];
                        break;
                    case 1:
                        state = 8;
                        // A false status jumps straight to state 8 and ends with no message to the
                        // user.
                        if (_status) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        // Reads the user back from local storage so the shared user object matches
                        // the row just written.
                        _rst = dataaccess._get_user(ba);
                        break;
                    case 4:
                        state = 7;
                        // If no row comes back, state 7 still closes the result set and shows the
                        // success toast. Only _set_user_data is skipped.
                        if (_rst.NextRow()) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        dataaccess._set_user_data(ba, _rst);
                        break;
                    case 7:
                        state = 8;
                        _rst.Close();
                        parent._toast._show(utils._get_translation(ba, "Profile Updated Successful."));
                        break;
                    case 8:
                        state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Asks the server to delete the profile for one email. It logs the outcome, releases the job
     * and returns its success flag to whoever waits on "complete".
     */
    public static class ResumableSub_delete_rider_details extends BA.ResumableSub {
        main._dbcommand _cmd1 = null;
        httpjob _j = null;
        profilepage parent;
        String _email;

        public ResumableSub_delete_rider_details(profilepage parent, String email) {
            this.parent = parent;
            _email = email;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The email is the only parameter, so the server command identifies the
                        // account by email alone.
                        _cmd1 = parent._createcommand("delete_profile_info", new Object[]{_email});
                        dbrequestmanager request = parent._createrequest();
                        // Sends a one-item batch and waits on the returned job. State 7 resumes
                        // with result[0] as the finished job and stores it back into _j.
                        _j = request._executebatch(Common.ArrayToList(new Object[]{_cmd1}), Common.Null);
                        Common.WaitFor("jobdone", ba, this, _j);
                        state = 7;
                        return;
                    case 7:
                        state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        // Both branches meet at state 6, so the job is released and a result is
                        // returned whether the call succeeded or not.
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.LogImpl("212976133", "Deleted successfully!", 0);
                        break;
                    case 5:
                        state = 6;
                        Common.LogImpl("212976135", "ERROR: " + _j._errormessage, 0);
                        break;
                    case 6:
                        state = -1;
                        // The success flag is read after _release. This works only because
                        // _success is a plain field read from the job object.
                        _j._release();
                        Common.ReturnFromResumableSub(this, _j._success);
                        return;
                }
            }
        }
    }

    /**
     * Fetches all categories and rebuilds both category maps. The other three fetch classes follow
     * the same states and differ only in command name and target maps.
     */
    public static class ResumableSub_get_category extends BA.ResumableSub {
        BA.IterableList rows;
        int rowCount;
        int rowIndex;
        dbrequestmanager _req = null;
        main._dbcommand _cmd1 = null;
        httpjob _j = null;
        main._dbresult _res = null;
        Object[] _row = null;
        String _name = "";
        int _id = 0;
        profilepage parent;

        public ResumableSub_get_category(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // Re-initializing clears entries left by an earlier appearance, so a
                        // category removed on the server does not linger in the combo box.
                        parent._categorymap.Initialize();
                        parent._categorynamemap.Initialize();
                        _req = parent._createrequest();
                        _cmd1 = parent._createcommand("get_category", (Object[]) Common.Null);
                        // Suspends on the query job. State 11 stores it and state 1 branches on
                        // its success. A failed job goes to state 9 and skips the row loop, so the
                        // maps stay empty.
                        Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
                        state = 11;
                        return;
                    case 11:
                        state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 9;
                        }
                        break;
                    case 3:
                        state = 4;
                        // Decoding the reply is also asynchronous, through the request manager.
                        // Its result arrives as the "req_result" event, and state 12 receives the
                        // decoded main._dbresult.
                        _req._handlejobasync(_j, "req");
                        Common.WaitFor("req_result", ba, this, _req);
                        state = 12;
                        return;
                    case 12:
                        state = 4;
                        _res = (main._dbresult) result[0];
                        break;
                    case 4:
                        // States 13, 6 and 14 together form a for loop over the rows: 13 tests the
                        // index, 6 handles one row, and 14 increments. With zero rows, state 13
                        // goes straight to 7 and then to 10.
                        rows = _res.Rows;
                        rowIndex = 0;
                        rowCount = rows.getSize();
                        state = 13;
                        break;
                    case 13:
                        state = 7;
                        if (rowIndex < rowCount) {
                            state = 6;
                            _row = (Object[]) rows.Get(rowIndex);
                        }
                        break;
                    case 6:
                        state = 14;
                        // Columns maps each column name to its position in a row. If Columns gives
                        // "id" at 0 and "name" at 1, the row {5, "Name"} puts "Name"→5 into
                        // _categorymap and 5→"Name" into _categorynamemap.
                        _name = BA.ObjectToString(_row[(int) BA.ObjectToNumber(_res.Columns.Get("name"))]);
                        _id = (int) BA.ObjectToNumber(_row[(int) BA.ObjectToNumber(_res.Columns.Get("id"))]);
                        // When two rows share a name, the later id overwrites the earlier one in
                        // the name-to-id map, but both ids keep an entry in the id-to-name map.
                        parent._categorymap.Put(_name, _id);
                        parent._categorynamemap.Put(_id, _name);
                        break;
                    case 14:
                        state = 13;
                        rowIndex++;
                        break;
                    case 7:
                        state = 10;
                        break;
                    case 9:
                        state = 10;
                        Common.LogImpl("212386321", "ERROR: " + _j._errormessage, 0);
                        break;
                    case 10:
                        state = -1;
                        _j._release();
                        // The success flag is the job's, not a count of rows, so an empty but
                        // successful reply still returns true.
                        Common.ReturnFromResumableSub(this, _j._success);
                        return;
                }
            }
        }
    }

    /**
     * Same flow as the category fetch, using the "get_cities" command to fill _citymap and
     * _citynamemap.
     */
    public static class ResumableSub_get_cities extends BA.ResumableSub {
        BA.IterableList rows;
        int rowCount;
        int rowIndex;
        dbrequestmanager _req = null;
        main._dbcommand _cmd1 = null;
        httpjob _j = null;
        main._dbresult _res = null;
        Object[] _row = null;
        String _name = "";
        int _id = 0;
        profilepage parent;

        public ResumableSub_get_cities(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // Clears both city maps before the query so stale entries from the
                        // previous appearance are gone even if the request fails.
                        parent._citymap.Initialize();
                        parent._citynamemap.Initialize();
                        _req = parent._createrequest();
                        _cmd1 = parent._createcommand("get_cities", (Object[]) Common.Null);
                        Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
                        state = 11;
                        return;
                    case 11:
                        state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 9;
                        }
                        break;
                    case 3:
                        state = 4;
                        _req._handlejobasync(_j, "req");
                        Common.WaitFor("req_result", ba, this, _req);
                        state = 12;
                        return;
                    case 12:
                        state = 4;
                        _res = (main._dbresult) result[0];
                        break;
                    case 4:
                        rows = _res.Rows;
                        rowIndex = 0;
                        rowCount = rows.getSize();
                        state = 13;
                        break;
                    case 13:
                        state = 7;
                        if (rowIndex < rowCount) {
                            state = 6;
                            _row = (Object[]) rows.Get(rowIndex);
                        }
                        break;
                    case 6:
                        state = 14;
                        _name = BA.ObjectToString(_row[(int) BA.ObjectToNumber(_res.Columns.Get("name"))]);
                        _id = (int) BA.ObjectToNumber(_row[(int) BA.ObjectToNumber(_res.Columns.Get("id"))]);
                        parent._citymap.Put(_name, _id);
                        parent._citynamemap.Put(_id, _name);
                        break;
                    case 14:
                        state = 13;
                        rowIndex++;
                        break;
                    case 7:
                        state = 10;
                        break;
                    case 9:
                        state = 10;
                        Common.LogImpl("212517393", "ERROR: " + _j._errormessage, 0);
                        break;
                    case 10:
                        state = -1;
                        _j._release();
                        Common.ReturnFromResumableSub(this, _j._success);
                        return;
                }
            }
        }
    }

    /**
     * Same flow as the category fetch, using the "get_gender" command to fill _gendermap and
     * _gendernamemap.
     */
    public static class ResumableSub_get_gender extends BA.ResumableSub {
        BA.IterableList rows;
        int rowCount;
        int rowIndex;
        dbrequestmanager _req = null;
        main._dbcommand _cmd1 = null;
        httpjob _j = null;
        main._dbresult _res = null;
        Object[] _row = null;
        String _name = "";
        int _id = 0;
        profilepage parent;

        public ResumableSub_get_gender(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._gendermap.Initialize();
                        parent._gendernamemap.Initialize();
                        _req = parent._createrequest();
                        _cmd1 = parent._createcommand("get_gender", (Object[]) Common.Null);
                        Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
                        state = 11;
                        return;
                    case 11:
                        state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 9;
                        }
                        break;
                    case 3:
                        state = 4;
                        _req._handlejobasync(_j, "req");
                        Common.WaitFor("req_result", ba, this, _req);
                        state = 12;
                        return;
                    case 12:
                        state = 4;
                        _res = (main._dbresult) result[0];
                        break;
                    case 4:
                        rows = _res.Rows;
                        rowIndex = 0;
                        rowCount = rows.getSize();
                        state = 13;
                        break;
                    case 13:
                        state = 7;
                        if (rowIndex < rowCount) {
                            state = 6;
                            _row = (Object[]) rows.Get(rowIndex);
                        }
                        break;
                    case 6:
                        state = 14;
                        _name = BA.ObjectToString(_row[(int) BA.ObjectToNumber(_res.Columns.Get("name"))]);
                        _id = (int) BA.ObjectToNumber(_row[(int) BA.ObjectToNumber(_res.Columns.Get("id"))]);
                        parent._gendermap.Put(_name, _id);
                        parent._gendernamemap.Put(_id, _name);
                        break;
                    case 14:
                        state = 13;
                        rowIndex++;
                        break;
                    case 7:
                        state = 10;
                        break;
                    case 9:
                        state = 10;
                        Common.LogImpl("212451857", "ERROR: " + _j._errormessage, 0);
                        break;
                    case 10:
                        state = -1;
                        _j._release();
                        Common.ReturnFromResumableSub(this, _j._success);
                        return;
                }
            }
        }
    }

    /**
     * Same flow as the category fetch, using the "get_languages" command to fill _languagemap and
     * _languagenamemap.
     */
    public static class ResumableSub_get_languages extends BA.ResumableSub {
        BA.IterableList rows;
        int rowCount;
        int rowIndex;
        dbrequestmanager _req = null;
        main._dbcommand _cmd1 = null;
        httpjob _j = null;
        main._dbresult _res = null;
        Object[] _row = null;
        String _name = "";
        int _id = 0;
        profilepage parent;

        public ResumableSub_get_languages(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._languagemap.Initialize();
                        parent._languagenamemap.Initialize();
                        _req = parent._createrequest();
                        _cmd1 = parent._createcommand("get_languages", (Object[]) Common.Null);
                        Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
                        state = 11;
                        return;
                    case 11:
                        state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 9;
                        }
                        break;
                    case 3:
                        state = 4;
                        _req._handlejobasync(_j, "req");
                        Common.WaitFor("req_result", ba, this, _req);
                        state = 12;
                        return;
                    case 12:
                        state = 4;
                        _res = (main._dbresult) result[0];
                        break;
                    case 4:
                        rows = _res.Rows;
                        rowIndex = 0;
                        rowCount = rows.getSize();
                        state = 13;
                        break;
                    case 13:
                        state = 7;
                        if (rowIndex < rowCount) {
                            state = 6;
                            _row = (Object[]) rows.Get(rowIndex);
                        }
                        break;
                    case 6:
                        state = 14;
                        _name = BA.ObjectToString(_row[(int) BA.ObjectToNumber(_res.Columns.Get("name"))]);
                        _id = (int) BA.ObjectToNumber(_row[(int) BA.ObjectToNumber(_res.Columns.Get("id"))]);
                        parent._languagemap.Put(_name, _id);
                        parent._languagenamemap.Put(_id, _name);
                        break;
                    case 14:
                        state = 13;
                        rowIndex++;
                        break;
                    case 7:
                        state = 10;
                        break;
                    case 9:
                        state = 10;
                        Common.LogImpl("212582929", "ERROR: " + _j._errormessage, 0);
                        break;
                    case 10:
                        state = -1;
                        _j._release();
                        Common.ReturnFromResumableSub(this, _j._success);
                        return;
                }
            }
        }
    }

    /**
     * Asks for confirmation, deletes the account on the server, and only on success removes local
     * account data and returns to MainPage.
     */
    public static class ResumableSub_lblDelete_Click extends BA.ResumableSub {
        dataaccess._user _user = null;
        Object _sf = null;
        int _result = 0;
        boolean _status = false;
        profilepage parent;

        public ResumableSub_lblDelete_Click(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _user = (dataaccess._user) dataaccess._data.Get("user");
                        // Shows a translated Yes/No dialog, where the positive text is "Yes", the
                        // negative is "No" and no icon is given. State 9 resumes with the chosen
                        // response as an Integer in result[0].
                        _sf = parent._xui.Msgbox2Async(ba,
                                BA.ObjectToCharSequence(utils._get_translation(ba,
                                        "Are you sure you want to delete your account? This action cannot be undone.")),
                                BA.ObjectToCharSequence(utils._get_translation(ba, "Delete Account")),
                                utils._get_translation(ba, "Yes"), "", utils._get_translation(ba, "No"),
                                AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 9;
                        return;
                    case 9:
                        state = 1;
                        _result = (Integer) result[0];
                        break;
                    case 1:
                        state = 8;
                        // Any answer other than the positive one jumps to state 8 and ends without
                        // changes.
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        // Suspends on the delete state machine. State 10 receives its boolean
                        // success in result[0].
                        Common.WaitFor("complete", ba, this, parent._delete_rider_details(_user.email));
                        state = 10;
                        return;
                    case 10:
                        state = 4;
                        _status = (Boolean) result[0];
                        break;
                    case 4:
                        state = 7;
                        // On server failure the local account is kept and the page stays open; the
                        // failure is only logged by the delete sub.
                        if (_status) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        // Local data is cleared before navigation, and showing MainPage removes
                        // earlier pages so back navigation cannot return to this profile.
                        dataaccess._delete_account(ba);
                        b4xpages._showpageandremovepreviouspages(ba, "MainPage");
                        break;
                    case 7:
                        state = 8;
                        break;
                    case 8:
                        state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Confirms logout, then clears the session and returns to MainPage.
     */
    public static class ResumableSub_lblLogOut_Click extends BA.ResumableSub {
        Object _sf = null;
        int _result = 0;
        profilepage parent;

        public ResumableSub_lblLogOut_Click(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _sf = parent._xui.Msgbox2Async(ba,
                                BA.ObjectToCharSequence(utils._get_translation(ba, "Are you sure you want to Logout?")),
                                BA.ObjectToCharSequence(utils._get_translation(ba, "Logout")),
                                utils._get_translation(ba, "Yes"), "", utils._get_translation(ba, "No"),
                                AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 5;
                        return;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        break;
                    case 1:
                        state = 4;
                        // Only the positive dialog response logs out; any other answer goes to
                        // state 4 and ends.
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        // Logs out before switching pages; MainPage is shown with all earlier
                        // pages removed from the stack.
                        dataaccess._logout(ba);
                        b4xpages._showpageandremovepreviouspages(ba, "MainPage");
                        break;
                    case 4:
                        state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Styles the four combo boxes and the name and email labels, waits until every lookup is
     * loaded, then shows the user's name and email and preselects their stored choices.
     */
    public static class ResumableSub_load_details extends BA.ResumableSub {
        BA.IterableList combos;
        BA.IterableList labels;
        int comboCount;
        int labelCount;
        int comboIndex;
        int labelIndex;
        List _cbo = null;
        b4xcombobox _cmb = null;
        List _txts = null;
        B4XViewWrapper _txt = null;
        boolean _status = false;
        dataaccess._user _usr = null;
        profilepage parent;

        public ResumableSub_load_details(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // States 1, 22, 3 and 23 loop over these four combos. States 5, 24, 7 and
                        // 25 then loop over the two labels in the same test, body and increment
                        // pattern.
                        _cbo = Common.ArrayToList(new Object[]{parent._cbogender, parent._cbocategory, parent._cbocity,
                                parent._cbolanguage});
                        break;
                    case 1:
                        combos = _cbo;
                        comboIndex = 0;
                        comboCount = combos.getSize();
                        state = 22;
                        break;
                    case 22:
                        state = 4;
                        if (comboIndex < comboCount) {
                            state = 3;
                            _cmb = (b4xcombobox) combos.Get(comboIndex);
                        }
                        break;
                    case 3:
                        state = 23;
                        // Dropdown items show black on white, while the closed box shows white
                        // text on the black base set just below. The base gets no border and no
                        // corner radius.
                        _cmb._cmbbox.setDropdownBackgroundColor(Colors.White);
                        _cmb._cmbbox.setDropdownTextColor(Colors.Black);
                        _cmb._cmbbox.setTextColor(Colors.White);
                        _cmb._mbase.SetColorAndBorder(Colors.Black, 0, Colors.Black, 0);
                        break;
                    case 23:
                        state = 22;
                        comboIndex++;
                        break;
                    case 4:
                        state = 5;
                        _txts = Common.ArrayToList(new Object[]{parent._lblname.getObject(),
                                parent._lblemail.getObject()});
                        break;
                    case 5:
                        labels = _txts;
                        labelIndex = 0;
                        labelCount = labels.getSize();
                        state = 24;
                        break;
                    case 24:
                        state = 8;
                        if (labelIndex < labelCount) {
                            state = 7;
                            _txt = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    labels.Get(labelIndex));
                        }
                        break;
                    case 7:
                        state = 25;
                        // Gives each label a black background with a zero-width white border and a
                        // 3dip corner radius.
                        _txt.SetColorAndBorder(Colors.Black, Common.DipToCurrent(0), Colors.White,
                                Common.DipToCurrent(3));
                        break;
                    case 25:
                        state = 24;
                        labelIndex++;
                        break;
                    case 8:
                        state = 9;
                        // The lookups must finish first, because the preselect steps below read
                        // the id-to-name maps and the combo items that populate_combobox fills.
                        Common.WaitFor("complete", ba, this, parent._populate_combobox());
                        state = 26;
                        return;
                    case 26:
                        state = 9;
                        _status = (Boolean) result[0];
                        _usr = (dataaccess._user) dataaccess._data.Get("user");
                        parent._lblname.setText(BA.ObjectToCharSequence(_usr.name));
                        parent._lblemail.setText(BA.ObjectToCharSequence(_usr.email));
                        break;
                    case 9:
                        state = 12;
                        // An id of zero or less counts as not set, and the category combo keeps
                        // its default selection. The same check guards gender, city and language.
                        if (_usr.category > 0) {
                            state = 11;
                        }
                        break;
                    case 11:
                        state = 12;
                        // Maps the stored id back to a selection. If the user's category is 3,
                        // _categorynamemap.Get(3) gives that category's name, _indexof finds its
                        // position among the combo items, and that position becomes the selected
                        // index.
                        parent._cbocategory._setselectedindex(parent._cbocategory._indexof(BA.ObjectToString(parent._categorynamemap.Get(_usr.category))));
                        break;
                    case 12:
                        state = 15;
                        if (_usr.gender > 0) {
                            state = 14;
                        }
                        break;
                    case 14:
                        state = 15;
                        parent._cbogender._setselectedindex(parent._cbogender._indexof(BA.ObjectToString(parent._gendernamemap.Get(_usr.gender))));
                        break;
                    case 15:
                        state = 18;
                        if (_usr.city > 0) {
                            state = 17;
                        }
                        break;
                    case 17:
                        state = 18;
                        parent._cbocity._setselectedindex(parent._cbocity._indexof(BA.ObjectToString(parent._citynamemap.Get(_usr.city))));
                        break;
                    case 18:
                        state = 21;
                        if (_usr.language > 0) {
                            state = 20;
                        }
                        break;
                    case 20:
                        state = 21;
                        parent._cbolanguage._setselectedindex(parent._cbolanguage._indexof(BA.ObjectToString(parent._languagenamemap.Get(_usr.language))));
                        break;
                    case 21:
                        state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Awaits the category, gender, city and language fetches one after another, then copies their
     * names into the combo boxes. The final result is true whatever the four fetches returned.
     */
    public static class ResumableSub_populate_combobox extends BA.ResumableSub {
        boolean _status = false;
        profilepage parent;

        public ResumableSub_populate_combobox(profilepage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this, null);
                    return;
                case 0:
                    // Each case starts one fetch and suspends. The next resume reads that fetch's
                    // result and starts the following one, so no two queries run at once.
                    Common.WaitFor("complete", ba, this, parent._get_category());
                    state = 1;
                    return;
                case 1:
                    _status = (Boolean) result[0];
                    Common.WaitFor("complete", ba, this, parent._get_gender());
                    state = 2;
                    return;
                case 2:
                    _status = (Boolean) result[0];
                    Common.WaitFor("complete", ba, this, parent._get_cities());
                    state = 3;
                    return;
                case 3:
                    _status = (Boolean) result[0];
                    Common.WaitFor("complete", ba, this, parent._get_languages());
                    state = 4;
                    return;
                case 4:
                    state = -1;
                    _status = (Boolean) result[0];
                    parent._fetch_combo_list_items();
                    // The combos are filled before "complete" is raised, which is what
                    // load_details relies on when it preselects items.
                    Common.ReturnFromResumableSub(this, true);
                    return;
                default:
                    // Unknown states spin, as the generated state machine does.
                    while (true) {
                    }
            }
        }
    }

    /**
     * Sends one "update_profile_info" command carrying the new values, logs the outcome, releases
     * the job, and returns its success flag.
     */
    public static class ResumableSub_update_rider_details extends BA.ResumableSub {
        main._dbcommand _cmd1 = null;
        httpjob _j = null;
        profilepage parent;
        int _gender;
        int _category;
        int _city;
        int _language;
        String _email;
        String _name;

        public ResumableSub_update_rider_details(profilepage parent, int gender, int category, int city,
                int language, String email, String name) {
            this.parent = parent;
            _gender = gender;
            _category = category;
            _city = city;
            _language = language;
            _email = email;
            _name = name;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The command takes its parameters by position: name, gender, category,
                        // city, language, then email as the key of the row to update. Reordering
                        // them changes which column gets which value.
                        _cmd1 = parent._createcommand("update_profile_info",
                                new Object[]{_name, _gender, _category, _city, _language, _email});
                        dbrequestmanager request = parent._createrequest();
                        _j = request._executebatch(Common.ArrayToList(new Object[]{_cmd1}), Common.Null);
                        Common.WaitFor("jobdone", ba, this, _j);
                        state = 7;
                        return;
                    case 7:
                        state = 1;
                        _j = (httpjob) result[0];
                        break;
                    case 1:
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.LogImpl("212713989", "Update successfully!", 0);
                        break;
                    case 5:
                        state = 6;
                        Common.LogImpl("212713991", "ERROR: " + _j._errormessage, 0);
                        break;
                    case 6:
                        state = -1;
                        // The job is released on both the success and the failure path before its
                        // success flag is handed to the waiting caller.
                        _j._release();
                        Common.ReturnFromResumableSub(this, _j._success);
                        return;
                }
            }
        }
    }
}
