// Stand-in for the B4A runtime: loads a designer layout (res/layout/<name>.xml, children of a
// <merge> root) into a panel, binds the views to the module's fields, wires their click events and
// runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<View> vw = new ViewWrapper<>();

		ViewWrapperAndAnchor(View v) {
			vw.setObject(v);
		}
	}

	/** A custom view that a layout builds on its placeholder: the loader calls _initialize, then _designercreateview. */
	public abstract static class CustomView {
		protected BA ba;
		protected String eventName;

		public String _initialize(BA ba, Object callback, String eventName) {
			this.ba = ba;
			this.eventName = eventName;
			return "";
		}

		public abstract void _designercreateview(Object base, LabelWrapper lbl, Map props);

		/** Adds the view to the placeholder, filling it. */
		protected static void fill(ViewGroup base, View view) {
			base.addView(view, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales each view's left, top, width and height by 1 + rate * (d / d0 - 1), d the screen's diagonal in dip, d0 that of 320 x 480. */
	public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
		android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double d = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
		double f = 1 + scaleRate * (d / Math.hypot(320, 480) - 1);
		for (ViewWrapperAndAnchor a : views.values()) {
			AbsoluteLayout.LayoutParams lp = ViewWrapper.params(a.vw.getObject());
			lp.x = (int) Math.round(lp.x * f);
			lp.y = (int) Math.round(lp.y * f);
			if (lp.width > 0)
				lp.width = (int) Math.round(lp.width * f);
			if (lp.height > 0)
				lp.height = (int) Math.round(lp.height * f);
			a.vw.getObject().setLayoutParams(lp);
		}
	}

	public static String nameOf(View v) {
		if (v.getId() <= 0)
			return null;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (android.content.res.Resources.NotFoundException e) {
			return null;
		}
	}

	private static void collect(View v, java.util.List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * The layout comes from an Android XML resource here, whereas the B4A runtime loads the
	 * designer's .bal layout file from the assets.
	 */
	public static void loadLayout(ViewGroup parent, String layout, BA ba) throws Exception {
		Context ctx = parent.getContext();
		String lower = layout.toLowerCase(Locale.ROOT);
		int id = ctx.getResources().getIdentifier(lower, "layout", ctx.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + layout);
		int before = parent.getChildCount();
		LayoutInflater.from(ctx).inflate(id, parent, true);
		java.util.List<View> added = new ArrayList<>();
		for (int i = before; i < parent.getChildCount(); i++)
			collect(parent.getChildAt(i), added);
		HashMap<String, ViewWrapperAndAnchor> views = new HashMap<>();
		for (View v : added) {
			String name = nameOf(v);
			if (name == null)
				continue;
			String key = name.toLowerCase(Locale.ROOT);
			views.put(key, new ViewWrapperAndAnchor(v));
			// A String tag stands in for the event name here, while in the B4A designer the event
			// name is its own property and the tag is separate.
			String prefix = (v.getTag() instanceof String ? (String) v.getTag() : name).toLowerCase(Locale.ROOT);
			bind(ba, key, prefix, v);
			// Only the Click event is wired here, while the B4A runtime raises each view's events
			// under its event name.
			if (ba.subExists(prefix + "_click"))
				v.setOnClickListener(x -> ba.raiseEvent(x, prefix + "_click"));
		}
		try {
			Class<?> script = Class.forName(ba.target.getClass().getPackage().getName() + ".designerscripts.LS_" + lower);
			Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, java.util.Map.class, java.util.Map.class,
					int.class, int.class, float.class);
			LayoutValues lv = new LayoutValues();
			lv.Width = ViewWrapper.width(parent);
			lv.Height = ViewWrapper.height(parent);
			lv.Scale = Common.density();
			m.invoke(null, ba, parent, lv, new HashMap<String, Object>(), views, lv.Width, lv.Height, lv.Scale);
		} catch (ClassNotFoundException e) {
			// this layout has no designer script
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** Sets the module's field for the view: a wrapper around it, or a custom view built on it as its base. */
	@SuppressWarnings("unchecked")
	private static void bind(BA ba, String key, String prefix, View v) throws Exception {
		Field f;
		try {
			f = ba.target.getClass().getField("_" + key);
		} catch (NoSuchFieldException e) {
			return;
		}
		Class<?> type = f.getType();
		if (CustomView.class.isAssignableFrom(type)) {
			CustomView custom = (CustomView) type.getDeclaredConstructor().newInstance();
			custom._initialize(ba, ba.target, prefix);
			LabelWrapper lbl = new LabelWrapper();
			lbl.setObject(new android.widget.TextView(v.getContext()));
			CharSequence text = v.getContentDescription();
			lbl.setText(text == null ? "" : text);
			// The properties map stays empty here, while the B4A runtime fills it with the custom
			// view's designer properties.
			Map props = new Map();
			props.Initialize();
			custom._designercreateview(v, lbl, props);
			f.set(ba.target, custom);
		} else if (ObjectWrapper.class.isAssignableFrom(type)) {
			AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) type.getDeclaredConstructor().newInstance();
			w.setObject(v);
			f.set(ba.target, w);
		}
	}
}
