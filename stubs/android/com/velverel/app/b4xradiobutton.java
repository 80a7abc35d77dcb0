// Stand-in for the B4XRadioButton custom view: a RadioButton labelled with the designer text; one
// checked per parent; Checked is raised when the user checks it.
package com.velverel.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class b4xradiobutton extends LayoutBuilder.CustomView {
	private RadioButton rb;
	private boolean checked, byCode;

	@Override
	public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
		ViewGroup b = (ViewGroup) base;
		rb = new RadioButton(b.getContext());
		rb.setText(lbl.getText());
		rb.setTextColor(0xFFFFFFFF);
		rb.setTag(this);
		rb.setChecked(checked);
		rb.setOnCheckedChangeListener((v, isChecked) -> {
			checked = isChecked;
			v.jumpDrawablesToCurrentState();
			if (byCode || !isChecked)
				return;
			uncheckOthers();
			ba.raiseEvent(this, eventName + "_checked");
		});
		fill(b, rb);
	}

	/** Unchecks the radio buttons whose bases share this one's parent. */
	private void uncheckOthers() {
		ViewParent base = rb.getParent();
		if (base == null || !(base.getParent() instanceof ViewGroup))
			return;
		ViewGroup p = (ViewGroup) base.getParent();
		for (int i = 0; i < p.getChildCount(); i++) {
			View c = p.getChildAt(i);
			Object o = c instanceof ViewGroup && ((ViewGroup) c).getChildCount() > 0 ? ((ViewGroup) c).getChildAt(0).getTag() : null;
			if (o instanceof b4xradiobutton && o != this)
				((b4xradiobutton) o)._setchecked(false);
		}
	}

	/** Sets the state without raising Checked; checking it unchecks the others of its parent. */
	public void _setchecked(boolean value) {
		checked = value;
		if (rb == null)
			return;
		byCode = true;
		rb.setChecked(value);
		byCode = false;
		if (value)
			uncheckOthers();
	}

	public boolean _getchecked() {
		return checked;
	}
}
