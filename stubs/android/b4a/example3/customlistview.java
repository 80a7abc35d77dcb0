// Stand-in for the CustomListView library (xCustomListView): a vertical scrolling list of panels.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class customlistview extends LayoutBuilder.CustomView {
	private AbsoluteLayout items;
	private final ArrayList<View> panels = new ArrayList<>();
	private final ArrayList<Object> values = new ArrayList<>();

	/** Builds the list inside the designer's placeholder: a ScrollView over a panel that holds the items. */
	@Override
	public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
		ViewGroup b = (ViewGroup) base;
		ScrollView sv = new ScrollView(b.getContext());
		items = new AbsoluteLayout(b.getContext());
		sv.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fill(b, sv);
	}

	/** Adds the panel below the last item, at its own size; tapping it raises ItemClick(index, value). */
	public void _add(B4XViewWrapper panel, Object value) {
		View v = (View) panel.getObject();
		int top = 0;
		for (View p : panels)
			top += ViewWrapper.params(p).height;
		AbsoluteLayout.LayoutParams lp = ViewWrapper.params(v);
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
		items.addView(v, new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, top));
		panels.add(v);
		values.add(value);
		v.setOnClickListener(x -> {
			int i = panels.indexOf(x);
			if (i >= 0)
				ba.raiseEvent(this, eventName + "_itemclick", i, values.get(i));
		});
	}

	public void _clear() {
		if (items != null)
			items.removeAllViews();
		panels.clear();
		values.clear();
	}

	public int _getsize() {
		return values.size();
	}

	public Object _getvalue(int index) {
		return values.get(index);
	}
}
