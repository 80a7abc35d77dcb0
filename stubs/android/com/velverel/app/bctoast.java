// Stand-in for the BCToast library: a message shown in a panel over the page root for a few seconds.
package com.velverel.app;

import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

@SuppressWarnings("deprecation")
public class bctoast {
	public int _defaulttextcolor = 0xFFFFFFFF;
	public B4XViewWrapper _pnl;
	public TextView _lbl;
	private B4XViewWrapper root;
	private final Runnable hide = () -> _pnl.setVisible(false);

	public String _initialize(BA ba, B4XViewWrapper root) {
		this.root = root;
		AbsoluteLayout panel = new AbsoluteLayout(BA.applicationContext);
		_pnl = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), panel);
		_pnl.setColor(0xFF333333);
		_lbl = new TextView(BA.applicationContext);
		_lbl.setGravity(Gravity.CENTER);
		panel.addView(_lbl, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		_pnl.setVisible(false);
		return "";
	}

	/** Shows the text near the bottom of the page root; it hides itself after three seconds. */
	public String _show(String text) {
		_lbl.setText(text);
		_lbl.setTextColor(_defaulttextcolor);
		_pnl.RemoveViewFromParent();
		int w = root.getWidth(), h = Common.DipToCurrent(48);
		root.AddView((android.view.View) _pnl.getObject(), Common.DipToCurrent(16), root.getHeight() - h - Common.DipToCurrent(24), w - Common.DipToCurrent(32), h);
		_pnl.setVisible(true);
		BA.handler().removeCallbacks(hide);
		BA.handler().postDelayed(hide, 3000);
		return "";
	}
}
