// Stand-in for the B4XPages library: pages added by id, created on first show, shown one at a
// time in the activity, with a stack for closing back to the page below.
package com.velverel.app;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class b4xpages {
	public static class _b4xpagesmanager {
		/**
		 * The stub stores _logevents and _transitionanimationduration but never reads them,
		 * whereas the B4XPages manager uses them to log page events and to animate changes between
		 * pages.
		 */
		public boolean _logevents;
		public int _transitionanimationduration;
	}

	static class Page {
		B4AClass page;
		B4XViewWrapper root;
	}

	static _b4xpagesmanager manager;
	static final LinkedHashMap<String, Page> pages = new LinkedHashMap<>();
	static final ArrayList<Page> stack = new ArrayList<>();
	static Activity activity;
	static AbsoluteLayout content;

	public static void _process_globals() {
		manager = new _b4xpagesmanager();
		pages.clear();
		stack.clear();
	}

	public static _b4xpagesmanager _getmanager(BA ba) {
		return manager;
	}

	/** Called by main: the activity's content holds the top page's root; b4xmainpage is the first page. */
	public static void _showmainpage(BA activityBA, Activity act) throws Exception {
		activity = act;
		content = new AbsoluteLayout(act);
		act.setContentView(content);
		RuntimePermissions.resultHandler = (permission, granted) -> {
			if (!stack.isEmpty())
				top().page.getBA().raiseEvent(null, "b4xpage_permissionresult", permission, granted);
		};
		if (pages.isEmpty()) {
			b4xmainpage mp = new b4xmainpage();
			mp._initialize(activityBA);
			_addpage(activityBA, "MainPage", mp);
			_showpage(activityBA, "MainPage");
		} else
			display(top());
	}

	static Page top() {
		return stack.get(stack.size() - 1);
	}

	public static void _addpage(BA ba, String id, B4AClass page) {
		Page p = new Page();
		p.page = page;
		pages.put(id.toLowerCase(Locale.ROOT), p);
	}

	public static void _addpageandcreate(BA ba, String id, B4AClass page) {
		_addpage(ba, id, page);
		create(pages.get(id.toLowerCase(Locale.ROOT)));
	}

	static void create(Page p) {
		if (p.root != null)
			return;
		android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		AbsoluteLayout root = new AbsoluteLayout(activity);
		root.setLayoutParams(new AbsoluteLayout.LayoutParams(dm.widthPixels, dm.heightPixels - Common.DipToCurrent(80), 0, 0));
		p.root = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), root);
		p.page.getBA().raiseEvent(null, "b4xpage_created", p.root);
	}

	static Page find(String id) {
		Page p = pages.get(id.toLowerCase(Locale.ROOT));
		if (p == null)
			throw new RuntimeException("Page not found: " + id);
		return p;
	}

	public static Object _getpage(BA ba, String id) {
		return find(id).page;
	}

	public static void _showpage(BA ba, String id) {
		Page p = find(id);
		Page previous = stack.isEmpty() ? null : top();
		stack.remove(p);
		stack.add(p);
		if (previous != null && previous != p)
			previous.page.getBA().raiseEvent(null, "b4xpage_disappear");
		display(p);
	}

	public static void _showpageandremovepreviouspages(BA ba, String id) {
		Page p = find(id);
		ArrayList<Page> old = new ArrayList<>(stack);
		stack.clear();
		stack.add(p);
		for (Page o : old)
			if (o != p)
				o.page.getBA().raiseEvent(null, "b4xpage_disappear");
		display(p);
	}

	public static void _closepage(BA ba, B4AClass page) {
		for (Page p : stack)
			if (p.page == page) {
				stack.remove(p);
				p.page.getBA().raiseEvent(null, "b4xpage_disappear");
				break;
			}
		if (stack.isEmpty())
			activity.finish();
		else
			display(top());
	}

	/** Back: closes the top page when a page lies below it. */
	public static boolean _closetoppage() {
		// Back closes the top page at once here, while B4XPages first raises B4XPage_CloseRequest
		// so the page can refuse to close; this stub never raises that event.
		if (stack.size() < 2)
			return false;
		_closepage(null, top().page);
		return true;
	}

	static void display(Page p) {
		create(p);
		android.view.View root = (android.view.View) p.root.getObject();
		if (root.getParent() != content) {
			content.removeAllViews();
			if (root.getParent() instanceof ViewGroup)
				((ViewGroup) root.getParent()).removeView(root);
			content.addView(root);
		}
		p.page.getBA().raiseEvent(null, "b4xpage_appear");
	}

}
