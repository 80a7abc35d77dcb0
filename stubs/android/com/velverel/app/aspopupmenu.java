// Stand-in for the ASPopupMenu library: a menu of labelled items (with an optional title) opened on
// the page root under a view; tapping an item closes it and raises ItemClicked(index, value).
package com.velverel.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class aspopupmenu {
	/** Looks of the title, the items or the triangle that points at the anchor. */
	public static class Properties {
		public int BackgroundColor, TextColor;
		public float Left, Width, Height;

		Properties(int background, int text, float width, float height) {
			BackgroundColor = background;
			TextColor = text;
			Width = width;
			Height = height;
		}
	}

	private BA ba;
	private ViewGroup root;
	private String eventName;
	private final Properties itemProps = new Properties(0xFF303030, 0xFFFFFFFF, 0, Common.DipToCurrent(40));
	private final Properties titleProps = new Properties(0xFFFFFFFF, 0xFF000000, 0, 0);
	private final Properties triangleProps = new Properties(0xFFFFFFFF, 0, Common.DipToCurrent(16), Common.DipToCurrent(8));
	private final ArrayList<TextView> labels = new ArrayList<>();
	private final ArrayList<Object> values = new ArrayList<>();
	private TextView title;
	private String orientation = "BOTTOM";
	private boolean dividerEnabled, showTriangle, activityHasActionBar;
	private int dividerHeight, dividerColor, cornerRadius;
	private float gap;
	private AbsoluteLayout backdrop;

	/**
	 * The callback argument is ignored in this stub: events are raised through ba rather than on
	 * the callback object, which is where the library raises them.
	 */
	public String _initialize(BA ba, B4XViewWrapper root, Object callback, String eventName) {
		this.ba = ba;
		this.root = (ViewGroup) root.getObject();
		this.eventName = eventName;
		return "";
	}

	private TextView label(String text) {
		TextView t = new TextView(root.getContext());
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	public void _addtitle(String text, int height) {
		title = label(text);
		titleProps.Height = height;
	}

	public void _addmenuitem(String text, Object value) {
		TextView t = label(text);
		t.setOnClickListener(v -> {
			int i = labels.indexOf(v);
			close();
			ba.raiseEvent(this, eventName + "_itemclicked", i, values.get(i));
		});
		labels.add(t);
		values.add(value);
	}

	public B4XViewWrapper _getmenuitemat_label(int index) {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), labels.get(index));
	}

	public Properties _getitemlabelproperties() {
		return itemProps;
	}

	public Properties _gettitlelabelproperties() {
		return titleProps;
	}

	public Properties _gettriangleproperties() {
		return triangleProps;
	}

	public String _getorientationvertical_bottom() {
		return "BOTTOM";
	}

	public void _setorientationvertical(String value) {
		orientation = value;
	}

	public void _setactivityhasactionbar(boolean value) {
		activityHasActionBar = value;
	}

	public void _setdividerenabled(boolean value) {
		dividerEnabled = value;
	}

	public void _setdividerheight(int value) {
		dividerHeight = value;
	}

	public void _setdividercolor(int value) {
		dividerColor = value;
	}

	public void _setmenucornerradius(int value) {
		cornerRadius = value;
	}

	public void _setmenuviewgap(float value) {
		gap = value;
	}

	public void _setshowtriangle(boolean value) {
		showTriangle = value;
	}

	private static void place(ViewGroup parent, View v, float x, float y, float w, float h) {
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
		parent.addView(v, new AbsoluteLayout.LayoutParams((int) w, (int) h, (int) x, (int) y));
	}

	/** Opens the menu, width wide, below the anchor (above it for another orientation), over a backdrop that closes it. */
	public void _openmenu(B4XViewWrapper anchor, int width) {
		close();
		Context ctx = root.getContext();
		View a = (View) anchor.getObject();
		int ax = 0, ay = 0;
		for (View v = a; v != null && v != root; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			ax += lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).x : v.getLeft();
			ay += lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).y : v.getTop();
		}
		int divider = dividerEnabled ? dividerHeight : 0;
		float h = (title == null ? 0 : titleProps.Height + divider) + labels.size() * (itemProps.Height + divider) - divider;
		float x = Math.max(0, Math.min(ax, ViewWrapper.width(root) - width));
		boolean below = "BOTTOM".equals(orientation);
		float y = below ? ay + ViewWrapper.height(a) + gap : ay - gap - h;
		backdrop = new AbsoluteLayout(ctx);
		backdrop.setOnClickListener(v -> close());
		root.addView(backdrop, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		if (showTriangle) {
			Properties tp = triangleProps;
			View tri = new View(ctx) {
				@Override
				protected void onDraw(Canvas c) {
					Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setColor(tp.BackgroundColor);
					Path path = new Path();
					path.moveTo(0, below ? tp.Height : 0);
					path.lineTo(tp.Width / 2, below ? 0 : tp.Height);
					path.lineTo(tp.Width, below ? tp.Height : 0);
					path.close();
					c.drawPath(path, p);
				}
			};
			place(backdrop, tri, ax + tp.Left, below ? y - tp.Height : y + h, tp.Width, tp.Height);
		}
		AbsoluteLayout menu = new AbsoluteLayout(ctx);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(dividerEnabled ? dividerColor : 0);
		bg.setCornerRadius(cornerRadius);
		menu.setBackground(bg);
		menu.setClipToOutline(true);
		menu.setClickable(true);
		place(backdrop, menu, x, y, width, h);
		float top = 0;
		if (title != null) {
			title.setBackgroundColor(titleProps.BackgroundColor);
			title.setTextColor(titleProps.TextColor);
			place(menu, title, 0, 0, width, titleProps.Height);
			top = titleProps.Height + divider;
		}
		for (TextView t : labels) {
			t.setBackgroundColor(itemProps.BackgroundColor);
			t.setTextColor(itemProps.TextColor);
			place(menu, t, 0, top, width, itemProps.Height);
			top += itemProps.Height + divider;
		}
	}

	private void close() {
		if (backdrop != null && backdrop.getParent() instanceof ViewGroup)
			((ViewGroup) backdrop.getParent()).removeView(backdrop);
		backdrop = null;
	}
}
