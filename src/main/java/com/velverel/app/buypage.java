/*
 * Runs a ticket-purchase screen where the user picks a pay-as-you-go unit package or a bundle plan
 * with a route, sees its price and starts a payment-link request. The two radio buttons choose the
 * mode. Each mode starts a loader that queries the remote database through a new dbrequestmanager,
 * refills _packagemap keyed by package name and lists those names in _cbopackage. The selection
 * and pay handlers look the chosen name up in _packagemap and cast by _rbpayg, so the radio state
 * must match the loader that last ran. Async work runs in ResumableSub state machines whose resume
 * is re-entered with the awaited value after each Wait For.
 */
package com.velverel.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class buypage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * One pay-as-you-go package row, filled from the id, name, unit, amount and discount columns
	 * by the units loader; amount is both the displayed price and the payment amount.
	 */
	public static class _packageunit {
		public boolean IsInitialized;
		public int id;
		public String name;
		public int unit;
		public double amount;
		public double discount;

		/**
		 * Resets every field to its default and marks the record initialized; the loaders call it
		 * before copying column values in.
		 */
		public void Initialize() {
			IsInitialized = true;
			id = 0;
			name = "";
			unit = 0;
			amount = 0;
			discount = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * One bundle plan row from the bundle loader; cost is the displayed price and payment amount,
	 * and code is sent as the ticket code.
	 */
	public static class _packagebundle {
		public boolean IsInitialized;
		public int id;
		public String name;
		public double cost;
		public String code;

		public void Initialize() {
			IsInitialized = true;
			id = 0;
			name = "";
			cost = 0;
			code = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Static, so the sub table is loaded by reflection once, for the first instance, and reused by
	 * every later BA created in innerInitialize.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public customlistview _clvlistbuy = null;
	public LabelWrapper _lblpagetitle = null;
	public PanelWrapper _pnlpage = null;
	public ButtonWrapper _btnpay = null;
	public LabelWrapper _lblversion = null;
	public LabelWrapper _lblback = null;
	public b4xcombobox _cbopackage = null;
	public LabelWrapper _lblprice = null;
	/**
	 * Maps a package name to a _packageunit or a _packagebundle, depending on which loader filled
	 * it last; each loader reinitializes it, and a repeated name keeps only the last row.
	 */
	public Map _packagemap = null;
	/**
	 * Route name to main._routevalue, rebuilt by get_routes and read by the pay handler to turn
	 * the chosen route name into its id.
	 */
	public Map _routemap = null;
	public bctoast _toast = null;
	public b4xradiobutton _rbpayg = null;
	public b4xradiobutton _rbbundle = null;
	public PanelWrapper _pnlroute = null;
	public LabelWrapper _lblrouteheadline = null;
	public b4xcombobox _cboroute = null;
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
	 * Creates this instance's BA only once, so a second call skips the sub-table load but still
	 * resets the globals.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.velverel.app.buypage");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// in shell mode the globals are initialised via reflection, otherwise through the event system
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", buypage.class).invoke(this, new Object[] { null });
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	/**
	 * Gives each view, collection and helper field a new wrapper, so handlers that run before a
	 * layout or loader touches a field never meet null; the two maps are initialized later by the
	 * loaders that fill them.
	 */
	public String _class_globals() throws Exception {
		_root = new B4XViewWrapper();
		_xui = new B4XViewWrapper.XUI();
		_clvlistbuy = new customlistview();
		_lblpagetitle = new LabelWrapper();
		_pnlpage = new PanelWrapper();
		_btnpay = new ButtonWrapper();
		_lblversion = new LabelWrapper();
		_lblback = new LabelWrapper();
		_cbopackage = new b4xcombobox();
		_lblprice = new LabelWrapper();
		_packagemap = new Map();
		_routemap = new Map();
		_toast = new bctoast();
		_rbpayg = new b4xradiobutton();
		_rbbundle = new b4xradiobutton();
		_pnlroute = new PanelWrapper();
		_lblrouteheadline = new LabelWrapper();
		_cboroute = new b4xcombobox();
		return "";
	}

	/**
	 * Returns the page itself so the caller can keep and register the instance in one step.
	 */
	public Object _initialize(BA ba) throws Exception {
		innerInitialize(ba);
		return this;
	}

	/**
	 * Each time the page appears it is reset to pay-as-you-go: the BuyUnit layout is rebuilt
	 * first, so show_payg_page styles and fills the newly created combo boxes rather than ones
	 * just removed.
	 */
	public String _b4xpage_appear() throws Exception {
		_rbpayg._setchecked(true);
		_show_buy_unit();
		_show_payg_page();
		return "";
	}

	/**
	 * The toast must be initialized on the root here before any handler calls _toast._show;
	 * _show_buy_unit then puts the BuyUnit content into _pnlpage, which belongs to the Page layout
	 * loaded just before.
	 */
	public String _b4xpage_created(B4XViewWrapper _root) throws Exception {
		this._root = _root;
		_root.LoadLayout("Page", ba);
		_lblpagetitle.setText(BA.ObjectToCharSequence("Buy Unit"));
		_lblversion.setText(BA.ObjectToCharSequence(main._version));
		_toast._initialize(ba, _root);
		_show_buy_unit();
		return "";
	}

	/**
	 * Starts the click state machine; the call returns at its first Wait For and the rest runs
	 * when the awaited result arrives.
	 */
	public void _btnpay_click() throws Exception {
		ResumableSub_btnPay_Click rsub = new ResumableSub_btnPay_Click(this);
		rsub.resume(ba, null);
	}

	/**
	 * The combo item text is the _packagemap key. With 0 fraction digits the label holds a whole
	 * number, and this text is what the pay handler later checks for empty or zero.
	 */
	public String _cbopackage_selectedindexchanged(int index) throws Exception {
		String _name = "";
		_packagebundle _bundle;
		_packageunit _pack;
		_name = _cbopackage._getitem(index);
		if (_rbpayg._getchecked()) {
			_pack = (_packageunit) (_packagemap.Get(_name));
			_lblprice.setText(BA.ObjectToCharSequence(Common.NumberFormat(_pack.amount, 0, 0)));
		} else {
			_bundle = (_packagebundle) (_packagemap.Get(_name));
			_lblprice.setText(BA.ObjectToCharSequence(Common.NumberFormat(_bundle.cost, 0, 0)));
		}
		return "";
	}

	/**
	 * Parameters are only replaced when args is non-null; with null the command keeps whatever
	 * Initialize set.
	 */
	public main._dbcommand _createcommand(String _name, Object[] _args) throws Exception {
		main._dbcommand _c = new main._dbcommand();
		_c.Initialize();
		_c.Name = _name;
		if (_args != null) {
			_c.Parameters = _args;
		}
		return _c;
	}

	/**
	 * Each query gets its own manager, bound to this page as its event target and to
	 * main._rdclink.
	 */
	public dbrequestmanager _createrequest() throws Exception {
		dbrequestmanager _req = new dbrequestmanager();
		_req._initialize(ba, this, main._rdclink);
		return _req;
	}

	/**
	 * Styles both combo boxes the same way: a black drop-down list with white text, and black text
	 * on a white base with zero border width and radius.
	 */
	public String _format_cbo() throws Exception {
		b4xcombobox _c = null;
		List _mlist = null;
		int _i = 0;
		int limit3;
		_mlist = Common.ArrayToList(new Object[] { _cbopackage, _cboroute });
		limit3 = _mlist.getSize();
		for (_i = 0; _i < limit3; _i++) {
			_c = (b4xcombobox) _mlist.Get(_i);
			_c._cmbbox.setDropdownBackgroundColor(Common.Colors.Black);
			_c._cmbbox.setDropdownTextColor(Common.Colors.White);
			_c._cmbbox.setTextColor(Common.Colors.Black);
			_c._mbase.SetColorAndBorder(Common.Colors.White, 0, Common.Colors.White, 0);
		}
		return "";
	}

	/**
	 * Returns a wrapper around the running state machine so a caller can Wait For its complete
	 * event, which carries the filled _routemap.
	 */
	public Common.ResumableSubWrapper _get_routes() throws Exception {
		ResumableSub_get_routes rsub = new ResumableSub_get_routes(this);
		rsub.resume(ba, null);
		return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Same pattern as _get_routes; the complete event carries _packagemap filled with
	 * _packagebundle values.
	 */
	public Common.ResumableSubWrapper _get_ticket_packages_bundle() throws Exception {
		ResumableSub_get_ticket_packages_bundle rsub = new ResumableSub_get_ticket_packages_bundle(this);
		rsub.resume(ba, null);
		return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Same pattern; the complete event carries _packagemap filled with _packageunit values.
	 */
	public Common.ResumableSubWrapper _get_ticket_packages_units() throws Exception {
		ResumableSub_get_ticket_packages_units rsub = new ResumableSub_get_ticket_packages_units(this);
		rsub.resume(ba, null);
		return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * The complete event carries a dataaccess._user, with id "0" if the lookup failed.
	 */
	public Common.ResumableSubWrapper _get_user_details(String _email) throws Exception {
		ResumableSub_get_user_details rsub = new ResumableSub_get_user_details(this, _email);
		rsub.resume(ba, null);
		return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Closes this page through b4xpages.
	 */
	public String _lblback_click() throws Exception {
		b4xpages._closepage(ba, this);
		return "";
	}

	/**
	 * Switches _pnlpage to the listing layout.
	 */
	public String _lbllist_click() throws Exception {
		_show_listing_page();
		return "";
	}

	/**
	 * Run after every layout load and mode switch so views added by the latest layout also pass
	 * through starter._loc's processing of the whole root tree.
	 */
	public String _loadlayouts() throws Exception {
		starter._loc._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
				(ViewGroup) _root.getObject()));
		return "";
	}

	/**
	 * Fire and forget: the caller does not wait, and all outcomes end in a toast, a log line or a
	 * page change inside the state machine.
	 */
	public void _paystack_payment(double _amount, String _ticket_code, int _ticket_package_id, int _ticket_unit,
			int _route_id, boolean _is_bundle) throws Exception {
		ResumableSub_paystack_payment rsub = new ResumableSub_paystack_payment(this, _amount, _ticket_code,
				_ticket_package_id, _ticket_unit, _route_id, _is_bundle);
		rsub.resume(ba, null);
	}

	/**
	 * Fills the package combo with pay-as-you-go names; returns as soon as the loader starts
	 * waiting.
	 */
	public void _populate_combobox() throws Exception {
		ResumableSub_populate_combobox rsub = new ResumableSub_populate_combobox(this);
		rsub.resume(ba, null);
	}

	/**
	 * Fills the package combo with bundle names and then the route combo; returns at the first
	 * wait.
	 */
	public void _populate_combobox_bundles() throws Exception {
		ResumableSub_populate_combobox_bundles rsub = new ResumableSub_populate_combobox_bundles(this);
		rsub.resume(ba, null);
	}

	public String _rbbundle_checked() throws Exception {
		_show_bundle_page();
		return "";
	}

	public String _rbpayg_checked() throws Exception {
		_show_payg_page();
		return "";
	}

	public String _setallbuttontextcolor(ButtonWrapper _btn, int _itemcolor) throws Exception {
		return "";
	}

	/**
	 * Route controls are shown only in bundle mode because only bundle payments carry a route id;
	 * the async load keeps running after this method returns.
	 */
	public String _show_bundle_page() throws Exception {
		_lblpagetitle.setText(BA.ObjectToCharSequence("Bundle Plans"));
		_format_cbo();
		_populate_combobox_bundles();
		_lblrouteheadline.setVisible(true);
		_pnlroute.setVisible(true);
		_loadlayouts();
		return "";
	}

	/**
	 * RemoveAllViews comes first so a repeated call, as from appear after created, replaces the
	 * BuyUnit views instead of stacking a second copy.
	 */
	public String _show_buy_unit() throws Exception {
		_pnlpage.RemoveAllViews();
		_pnlpage.LoadLayout("BuyUnit", ba);
		_rbpayg._setchecked(true);
		_loadlayouts();
		return "";
	}

	/**
	 * Swaps the _pnlpage content for the BuyList layout under a Tickets title.
	 */
	public String _show_listing_page() throws Exception {
		_lblpagetitle.setText(BA.ObjectToCharSequence("Tickets"));
		_pnlpage.RemoveAllViews();
		_pnlpage.LoadLayout("BuyList", ba);
		_loadlayouts();
		return "";
	}

	/**
	 * Hides the route controls because pay-as-you-go payments send route id 0.
	 */
	public String _show_payg_page() throws Exception {
		_lblpagetitle.setText(BA.ObjectToCharSequence("Pay-As-You-Go"));
		_format_cbo();
		_populate_combobox();
		_lblrouteheadline.setVisible(false);
		_pnlroute.setVisible(false);
		_loadlayouts();
		return "";
	}

	/**
	 * The sender is stored before dispatch so the called sub can read it; only B4XPAGE_CREATED is
	 * dispatched here and any other name returns SubNotFound.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
			return _b4xpage_created((B4XViewWrapper) args[0]);
		}
		return BA.SubDelegator.SubNotFound;
	}

	// event targets for the Wait For calls below
	public void _complete(dataaccess._user _user) throws Exception {
	}

	public void _jobdone(httpjob _job) throws Exception {
	}

	public void _req_result(main._dbresult _result) throws Exception {
	}

	/**
	 * Flow: reject an empty or zero price label, take the selected package name, then either pay
	 * for the unit package at once or, in bundle mode, fetch fresh user details, refuse if a
	 * bundle is still active, and pay for the bundle with the chosen route.
	 */
	public static class ResumableSub_btnPay_Click extends BA.ResumableSub {
		public ResumableSub_btnPay_Click(buypage parent) {
			this.parent = parent;
		}

		buypage parent;
		String _name = "";
		_packageunit _pack = null;
		dataaccess._user _usr = null;
		dataaccess._user _userobj = null;
		boolean _bundle_active = false;
		_packagebundle _bundle = null;
		String _route_name = "";
		main._routevalue _route = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					break;
				case 1:
					this.state = 4;
					// Trim makes a label holding only spaces count as empty.
					if (parent._lblprice.getText().trim().length() == 0) {
						this.state = 3;
					}
					break;
				case 3:
					this.state = 4;
					parent._toast._show(utils._get_translation(ba, "Amount is Required."));
					// Returning with no Wait For pending ends the handler; the machine is never
					// resumed.
					return;
				case 4:
					this.state = 7;
					// Exact text compare with "0", the text the selection handler writes for a
					// zero price.
					if (parent._lblprice.getText().equals(BA.NumberToString(0))) {
						this.state = 6;
					}
					break;
				case 6:
					this.state = 7;
					parent._toast._show(utils._get_translation(ba, "Amount must be greater than zero."));
					return;
				case 7:
					this.state = 8;
					// The selected item text is the key into _packagemap.
					_name = parent._cbopackage._getitem(parent._cbopackage._getselectedindex());
					break;
				case 8:
					this.state = 17;
					if (parent._rbpayg._getchecked()) {
						this.state = 10;
					} else {
						this.state = 12;
					}
					break;
				case 10:
					this.state = 17;
					_pack = (_packageunit) (parent._packagemap.Get(_name));
					// Pay-as-you-go sends the package name as ticket code, its id and unit, route
					// id 0 and the bundle flag false.
					parent._paystack_payment(_pack.amount, _pack.name, _pack.id, _pack.unit, 0, false);
					break;
				case 12:
					this.state = 13;
					// The cached user supplies only the email; the active-bundle check uses
					// card_expiry from the fresh server copy loaded next.
					_usr = (dataaccess._user) dataaccess._data.Get("user");
					// The state is set to 18 right after Wait For, so the resume with the user
					// object lands in case 18 and then moves on to 13.
					Common.WaitFor("complete", ba, this, parent._get_user_details(_usr.email));
					this.state = 18;
					return;
				case 13:
					// a new bundle can only be bought when none is active
					this.state = 16;
					if (_bundle_active) {
						this.state = 15;
					}
					break;
				case 15:
					this.state = 16;
					parent._toast._show(utils._get_translation(ba, "You currently have an active Bundle Package"));
					return;
				case 16:
					this.state = 17;
					_bundle = (_packagebundle) (parent._packagemap.Get(_name));
					// The route name from _cboroute is the key into _routemap, which get_routes
					// filled during the bundle load.
					_route_name = parent._cboroute._getitem(parent._cboroute._getselectedindex());
					_route = (main._routevalue) (parent._routemap.Get(_route_name));
					// Bundle payments send cost as amount, code as ticket code, the bundle id as
					// both package id and unit, the route id and the bundle flag true.
					parent._paystack_payment(_bundle.cost, _bundle.code, _bundle.id, _bundle.id, _route.id, true);
					break;
				case 17:
					this.state = -1;
					break;
				case 18:
					this.state = 13;
					_userobj = (dataaccess._user) result[0];
					// result[0] is the user object from get_user_details; on a failed lookup it is
					// a default user with id "0".
					_bundle_active = utils._has_active_bundle(ba, _userobj.card_expiry);
					break;
				}
			}
		}
	}

	/**
	 * Flow: clear the route map, query get_route_list for the user's city, decode the job through
	 * the request manager, then turn each row into a main._routevalue keyed by name; on failure
	 * the map is returned empty.
	 */
	public static class ResumableSub_get_routes extends BA.ResumableSub {
		public ResumableSub_get_routes(buypage parent) {
			this.parent = parent;
		}

		buypage parent;
		dataaccess._user _usrobj = null;
		dbrequestmanager _req = null;
		main._dbcommand _cmd1 = null;
		httpjob _j = null;
		main._dbresult _res = null;
		int groupLen7;
		int index7;
		BA.IterableList group7;
		Object[] _row = null;
		main._routevalue _route = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;

				case 0:
					this.state = 1;
					// Initialize empties the map, so routes from an earlier load never mix with
					// this one.
					parent._routemap.Initialize();
					_usrobj = (dataaccess._user) dataaccess._data.Get("user");
					_req = parent._createrequest();
					_cmd1 = parent._createcommand("get_route_list", new Object[] { _usrobj.city });
					// The state is set after Wait For so the finished job arrives in case 11,
					// which stores it and moves on to case 1.
					Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
					this.state = 11;
					return;
				case 1:
					this.state = 10;
					if (_j._success) {
						this.state = 3;
					} else {
						this.state = 9;
					}
					break;
				case 3:
					this.state = 4;
					// The request manager decodes the job under the "req" prefix, and the decoded
					// main._dbresult comes back through the req_result wait on the next line.
					_req._handlejobasync(_j, "req");
					Common.WaitFor("req_result", ba, this, _req);
					this.state = 12;
					return;
				case 4:
					this.state = 7;
					group7 = _res.Rows;
					index7 = 0;
					groupLen7 = group7.getSize();
					this.state = 13;
					break;
				case 6:
					this.state = 14;
					_route = new main._routevalue();
					_route.Initialize();
					// Columns maps a column name to its index in each row array; if it maps name
					// to 2, the route name is _row[2].
					_route.name = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("name")))]);
					_route.number = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("number")))]);
					_route.colour = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("colour")))]);
					_route.id = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("id")))]));
					_route.no_stops = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("bus_stops")))]));
					_route.bus_count = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("bus_stops")))]));
					// Keyed by name, so two rows with the same name leave only the later one.
					parent._routemap.Put(_route.name, _route);
					break;
				case 7:
					this.state = 10;
					break;
				case 9:
					this.state = 10;
					Common.LogImpl("25767192", "ERROR: " + _j._errormessage, 0);
					break;
				case 10:
					this.state = -1;
					// The job is released on both the success and the error path before the map is
					// returned.
					_j._release();
					Common.ReturnFromResumableSub(this, parent._routemap);
					return;
				case 11:
					this.state = 1;
					_j = (httpjob) result[0];
					break;
				case 12:
					this.state = 4;
					_res = (main._dbresult) result[0];
					break;
				case 13:
					this.state = 7;
					if (index7 < groupLen7) {
						this.state = 6;
						_row = (Object[]) group7.Get(index7);
					}
					break;
				case 14:
					this.state = 13;
					index7++;
					break;
				}
			}
		}
	}

	/**
	 * Same flow as get_routes with the get_ticket_packages command; each row becomes a
	 * _packagebundle stored in _packagemap under its name.
	 */
	public static class ResumableSub_get_ticket_packages_bundle extends BA.ResumableSub {
		public ResumableSub_get_ticket_packages_bundle(buypage parent) {
			this.parent = parent;
		}

		buypage parent;
		dataaccess._user _usrobj = null;
		dbrequestmanager _req = null;
		main._dbcommand _cmd1 = null;
		httpjob _j = null;
		main._dbresult _res = null;
		int groupLen9;
		int index9;
		BA.IterableList group9;
		Object[] _row = null;
		_packagebundle _item = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;

				case 0:
					this.state = 1;
					// Clearing here drops any _packageunit entries, so only bundle values remain
					// for the casts in bundle mode.
					parent._packagemap.Initialize();
					_usrobj = (dataaccess._user) dataaccess._data.Get("user");
					_req = parent._createrequest();
					_cmd1 = parent._createcommand("get_ticket_packages", new Object[] { _usrobj.city });
					Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
					this.state = 11;
					return;
				case 1:
					this.state = 10;
					if (_j._success) {
						this.state = 3;
					} else {
						this.state = 9;
					}
					break;
				case 3:
					this.state = 4;
					_req._handlejobasync(_j, "req");
					Common.WaitFor("req_result", ba, this, _req);
					this.state = 12;
					return;
				case 4:
					this.state = 7;
					group9 = _res.Rows;
					index9 = 0;
					groupLen9 = group9.getSize();
					this.state = 13;
					break;
				case 6:
					this.state = 14;
					_item = new _packagebundle();
					_item.Initialize();
					_item.id = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("id")))]));
					_item.name = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("name")))]);
					_item.code = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("code")))]);
					_item.cost = BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("cost")))]);
					parent._packagemap.Put(_item.name, _item);
					break;
				case 7:
					this.state = 10;
					break;
				case 9:
					this.state = 10;
					Common.LogImpl("25701654", "ERROR: " + _j._errormessage, 0);
					break;
				case 10:
					this.state = -1;
					_j._release();
					// The map is returned even after an error, then empty, and the populate step
					// just lists no items.
					Common.ReturnFromResumableSub(this, parent._packagemap);
					return;
				case 11:
					this.state = 1;
					_j = (httpjob) result[0];
					break;
				case 12:
					this.state = 4;
					_res = (main._dbresult) result[0];
					break;
				case 13:
					this.state = 7;
					if (index9 < groupLen9) {
						this.state = 6;
						_row = (Object[]) group9.Get(index9);
					}
					break;
				case 14:
					this.state = 13;
					index9++;
					break;
				}
			}
		}
	}

	/**
	 * Same flow with get_units_packages; each row becomes a _packageunit in _packagemap keyed by
	 * name, replacing any bundle entries.
	 */
	public static class ResumableSub_get_ticket_packages_units extends BA.ResumableSub {
		public ResumableSub_get_ticket_packages_units(buypage parent) {
			this.parent = parent;
		}

		buypage parent;
		dataaccess._user _usrobj = null;
		dbrequestmanager _req = null;
		main._dbcommand _cmd1 = null;
		httpjob _j = null;
		main._dbresult _res = null;
		int groupLen8;
		int index8;
		BA.IterableList group8;
		Object[] _row = null;
		_packageunit _item = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;

				case 0:
					this.state = 1;
					parent._packagemap.Initialize();
					_usrobj = (dataaccess._user) dataaccess._data.Get("user");
					_req = parent._createrequest();
					_cmd1 = parent._createcommand("get_units_packages", new Object[] { _usrobj.city });
					Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
					this.state = 11;
					return;
				case 1:
					this.state = 10;
					if (_j._success) {
						this.state = 3;
					} else {
						this.state = 9;
					}
					break;
				case 3:
					this.state = 4;
					_req._handlejobasync(_j, "req");
					Common.WaitFor("req_result", ba, this, _req);
					this.state = 12;
					return;
				case 4:
					this.state = 7;
					group8 = _res.Rows;
					index8 = 0;
					groupLen8 = group8.getSize();
					this.state = 13;
					break;
				case 6:
					this.state = 14;
					_item = new _packageunit();
					_item.Initialize();
					_item.id = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("id")))]));
					_item.name = BA.ObjectToString(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("name")))]);
					_item.unit = (int) (BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("unit")))]));
					_item.amount = BA.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("amount")))]);
					_item.discount = BA
							.ObjectToNumber(_row[(int) (BA.ObjectToNumber(_res.Columns.Get("discount")))]);
					parent._packagemap.Put(_item.name, _item);
					break;
				case 7:
					this.state = 10;
					break;
				case 9:
					this.state = 10;
					Common.LogImpl("25636120", "ERROR: " + _j._errormessage, 0);
					break;
				case 10:
					this.state = -1;
					_j._release();
					Common.ReturnFromResumableSub(this, parent._packagemap);
					return;
				case 11:
					this.state = 1;
					_j = (httpjob) result[0];
					break;
				case 12:
					this.state = 4;
					_res = (main._dbresult) result[0];
					break;
				case 13:
					this.state = 7;
					if (index8 < groupLen8) {
						this.state = 6;
						_row = (Object[]) group8.Get(index8);
					}
					break;
				case 14:
					this.state = 13;
					index8++;
					break;
				}
			}
		}
	}

	/**
	 * Always completes with a user object: the default one with id "0" when the job fails, after a
	 * connection toast, or one filled from the result on success.
	 */
	public static class ResumableSub_get_user_details extends BA.ResumableSub {
		public ResumableSub_get_user_details(buypage parent, String _email) {
			this.parent = parent;
			this._email = _email;
		}

		buypage parent;
		String _email;
		dataaccess._user _userobject = null;
		dbrequestmanager _req = null;
		main._dbcommand _cmd1 = null;
		httpjob _j = null;
		main._dbresult _res = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;

				case 0:
					this.state = 1;
					_userobject = new dataaccess._user();
					_userobject.Initialize();
					// Id "0" marks the object as not loaded if the lookup fails.
					_userobject.id = BA.NumberToString(0);
					_req = parent._createrequest();
					_cmd1 = parent._createcommand("get_user_details_by_email", new Object[] { _email });
					Common.WaitFor("jobdone", ba, this, _req._executequery(_cmd1, 0, Common.Null));
					this.state = 7;
					return;
				case 1:
					this.state = 6;
					if (_j._success) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					_req._handlejobasync(_j, "req");
					Common.WaitFor("req_result", ba, this, _req);
					this.state = 8;
					return;
				case 5:
					this.state = 6;
					Common.LogImpl("25898253", "ERROR: " + _j._errormessage, 0);
					parent._toast._show(utils._get_translation(ba, "Cannot connect to E-Bus Service at the moment."));
					break;
				case 6:
					this.state = -1;
					_j._release();
					Common.ReturnFromResumableSub(this, _userobject);
					return;
				case 7:
					this.state = 1;
					_j = (httpjob) result[0];
					break;
				case 8:
					this.state = 6;
					_res = (main._dbresult) result[0];
					// Copies the decoded row into the object that case 6 returns.
					dataaccess._load_user_object(ba, _res, _userobject);
					break;
				}
			}
		}
	}

	/**
	 * Posts the purchase details as JSON to the API's paymentlink endpoint. On a reply with
	 * payment_url it opens the home page and passes the link to paymentpage; every other outcome
	 * ends in a toast or a log line, and the job is released in case 18.
	 */
	public static class ResumableSub_paystack_payment extends BA.ResumableSub {
		public ResumableSub_paystack_payment(buypage parent, double _amount, String _ticket_code,
				int _ticket_package_id, int _ticket_unit, int _route_id, boolean _is_bundle) {
			this.parent = parent;
			this._amount = _amount;
			this._ticket_code = _ticket_code;
			this._ticket_package_id = _ticket_package_id;
			this._ticket_unit = _ticket_unit;
			this._route_id = _route_id;
			this._is_bundle = _is_bundle;
		}

		buypage parent;
		double _amount;
		String _ticket_code;
		int _ticket_package_id;
		int _ticket_unit;
		int _route_id;
		boolean _is_bundle;
		httpjob _j = null;
		Map _datamap = null;
		JSONParser.JSONGenerator _jsgen = null;
		dataaccess._user _usrobj = null;
		String _url = "";
		JSONParser _parser = null;
		Map _data = null;
		String _payment_url = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				try {
					switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						_j = new httpjob();
						_datamap = new Map();
						_jsgen = new JSONParser.JSONGenerator();
						_usrobj = (dataaccess._user) dataaccess._data.Get("user");
						_datamap.Initialize();
						// Body keys are amount, email, user_id, ticket_package_id, ticket_code,
						// ticket_unit, route_id and is_bundle; the user fields come from the
						// cached user.
						_datamap.Put("amount", _amount);
						_datamap.Put("email", _usrobj.email);
						_datamap.Put("user_id", _usrobj.id);
						_datamap.Put("ticket_package_id", _ticket_package_id);
						_datamap.Put("ticket_code", _ticket_code);
						_datamap.Put("ticket_unit", _ticket_unit);
						_datamap.Put("route_id", _route_id);
						_datamap.Put("is_bundle", _is_bundle);
						_jsgen.Initialize(_datamap);
						_url = Common.SmartStringFormatter("", main._apiurl) + "/paymentlink";
						// The job reports to this page, and the Wait For on the job itself picks
						// up its jobdone event.
						_j._initialize(ba, "", parent);
						_j._poststring(_url, _jsgen.ToString());
						_j._getrequest().SetContentType("application/json");
						Common.WaitFor("jobdone", ba, this, _j);
						this.state = 19;
						return;
					case 1:
						this.state = 18;
						// From here until case 17 or 18, catchState 17 routes any exception to the
						// logging handler instead of out of resume.
						this.catchState = 17;
						this.state = 3;
						break;
					case 3:
						this.state = 4;
						this.catchState = 17;
						break;
					case 4:
						this.state = 15;
						// Needs both a successful job and a non-empty body; either failure leads
						// to the connectivity toast.
						if (_j._success && _j._getstring().length() > 0) {
							this.state = 6;
						} else {
							this.state = 14;
						}
						break;
					case 6:
						this.state = 7;
						_parser = new JSONParser();
						_parser.Initialize(_j._getstring());
						_data = _parser.NextObject();
						break;
					case 7:
						this.state = 12;
						// A reply without payment_url is treated as a refused payment.
						if (_data.ContainsKey("payment_url")) {
							this.state = 9;
						} else {
							this.state = 11;
						}
						break;
					case 9:
						this.state = 12;
						_payment_url = BA.ObjectToString(_data.Get("payment_url"));
						// Other pages are removed before the link is passed on, so after payment
						// the back stack starts at the home page.
						b4xpages._showpageandremovepreviouspages(ba, "pageHome");
						// The delayed call is queued rather than run now, and it gives paymentpage
						// the URL to load.
						Common.CallSubDelayed2(ba, paymentpage.getObject(), "LoadPaymentPage", _payment_url);
						Common.LogImpl("25832745", "Payment Link Loaded", Common.Colors.Green);
						break;
					case 11:
						this.state = 12;
						parent._toast._show(utils._get_translation(ba, "sorry, couldnot procees payment at the moment."));
						break;
					case 12:
						this.state = 15;
						break;
					case 14:
						this.state = 15;
						Common.LogImpl("25832751", _j._errormessage, Common.Colors.Green);
						parent._toast._show(utils._get_translation(ba, "Please check your connectivity."));
						break;
					case 15:
						this.state = 18;
						break;
					case 17:
						this.state = 18;
						this.catchState = 0;
						Common.LogImpl("25832755", BA.ObjectToString(Common.LastException(ba)), 0);
						break;
					case 18:
						this.state = -1;
						this.catchState = 0;
						_j._release();
						break;
					case 19:
						this.state = 1;
						_j = (httpjob) result[0];
						break;
					}
				} catch (Exception e) {
					// Outside the protected region catchState is 0 and the exception propagates;
					// inside it, resume continues at case 17 with the exception saved for
					// LastException.
					if (this.catchState == 0)
						throw e;
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}

	}

	/**
	 * Shows a progress dialog that cannot be cancelled, waits for the units loader, lists the map
	 * keys in map order, sets them as combo items, fills the price for the first one and hides the
	 * dialog.
	 */
	public static class ResumableSub_populate_combobox extends BA.ResumableSub {
		public ResumableSub_populate_combobox(buypage parent) {
			this.parent = parent;
		}

		buypage parent;
		String _content = "";
		String _message = "";
		Map _cbomap = null;
		List _mlist = null;
		int groupLen6;
		int index6;
		BA.IterableList group6;
		Object _item = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_content = "loading....";
					_message = utils._get_translation(ba, _content);
					Common.ProgressDialogShow2(ba, BA.ObjectToCharSequence(_message), false);
					Common.WaitFor("complete", ba, this, parent._get_ticket_packages_units());
					this.state = 5;
					return;
				case 1:
					this.state = 4;
					// The keys become the combo items, so each item text can be looked up in
					// _packagemap again.
					group6 = _cbomap.Keys();
					index6 = 0;
					groupLen6 = group6.getSize();
					this.state = 6;
					break;
				case 3:
					this.state = 7;
					_mlist.Add(_item);
					break;
				case 4:
					this.state = -1;
					parent._cbopackage._setitems(_mlist);
					// Selecting index 0 by hand fills the price label for the first item, if any,
					// because setting the items does not raise the event.
					if (_mlist.getSize() > 0)
						parent._cbopackage_selectedindexchanged(0);
					Common.ProgressDialogHide();
					break;
				case 5:
					this.state = 1;
					_cbomap = (Map) result[0];
					_mlist = new List();
					_mlist.Initialize();
					break;
				case 6:
					this.state = 4;
					if (index6 < groupLen6) {
						this.state = 3;
						_item = group6.Get(index6);
					}
					break;
				case 7:
					this.state = 6;
					index6++;
					break;
				}
			}
		}
	}

	/**
	 * Two loads in sequence: bundle packages fill _cbopackage, then routes fill _cboroute. _cbomap
	 * and _mlist are reused for the second phase, and the progress dialog stays up until both are
	 * done.
	 */
	public static class ResumableSub_populate_combobox_bundles extends BA.ResumableSub {
		public ResumableSub_populate_combobox_bundles(buypage parent) {
			this.parent = parent;
		}

		buypage parent;
		String _content = "";
		String _message = "";
		Map _cbomap = null;
		List _mlist = null;
		int groupLen3;
		int index3;
		BA.IterableList group3;
		Object _item = null;
		int groupLen7;
		int index7;
		BA.IterableList group7;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_content = "loading....";
					_message = utils._get_translation(ba, _content);
					Common.ProgressDialogShow2(ba, BA.ObjectToCharSequence(_message), false);
					Common.WaitFor("complete", ba, this, parent._get_ticket_packages_bundle());
					this.state = 9;
					return;
				case 1:
					this.state = 4;
					group3 = _cbomap.Keys();
					index3 = 0;
					groupLen3 = group3.getSize();
					this.state = 10;
					break;
				case 3:
					this.state = 11;
					_mlist.Add(_item);
					break;
				case 4:
					this.state = 5;
					parent._cbopackage._setitems(_mlist);
					if (_mlist.getSize() > 0)
						parent._cbopackage_selectedindexchanged(0);
					// Routes load only after the package items are set, so a failed route query
					// still leaves the bundle list usable.
					Common.WaitFor("complete", ba, this, parent._get_routes());
					this.state = 12;
					return;
				case 5:
					this.state = 8;
					group7 = _cbomap.Keys();
					index7 = 0;
					groupLen7 = group7.getSize();
					this.state = 13;
					break;
				case 7:
					this.state = 14;
					_mlist.Add(_item);
					break;
				case 8:
					this.state = -1;
					// The route combo raises no price update; its selection is read only when Pay
					// is pressed.
					parent._cboroute._setitems(_mlist);
					Common.ProgressDialogHide();
					break;
				case 9:
					this.state = 1;
					_cbomap = (Map) result[0];
					_mlist = new List();
					_mlist.Initialize();
					break;
				case 10:
					this.state = 4;
					if (index3 < groupLen3) {
						this.state = 3;
						_item = group3.Get(index3);
					}
					break;
				case 11:
					this.state = 10;
					index3++;
					break;
				case 12:
					this.state = 5;
					// The complete event from get_routes carries _routemap, whose keys replace the
					// package keys in _cbomap.
					_cbomap = (Map) result[0];
					_mlist = new List();
					_mlist.Initialize();
					break;
				case 13:
					this.state = 8;
					if (index7 < groupLen7) {
						this.state = 7;
						_item = group7.Get(index7);
					}
					break;
				case 14:
					this.state = 13;
					index7++;
					break;
				}
			}
		}
	}
}
