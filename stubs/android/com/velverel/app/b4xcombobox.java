// Stand-in for the B4XComboBox library: a custom view holding a Spinner; SelectedIndexChanged(index)
// is raised when the user picks an item, not when the code sets the items or the index.
package com.velverel.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class b4xcombobox extends LayoutBuilder.CustomView {
	public SpinnerWrapper _cmbbox = new SpinnerWrapper();
	public B4XViewWrapper _mbase = new B4XViewWrapper();
	/** The index last set by code (or last reported): the Spinner's later callback for it is not the user's pick. */
	private int known = -1;

	@Override
	public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
		ViewGroup b = (ViewGroup) base;
		_mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), b);
		_cmbbox.Initialize(b.getContext());
		fill(b, _cmbbox.getObject());
		_cmbbox.getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == known)
					return;
				known = position;
				ba.raiseEvent(b4xcombobox.this, eventName + "_selectedindexchanged", position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void _setitems(List items) {
		_cmbbox.SetItems(items.getObject());
		known = _cmbbox.getSelectedIndex();
	}

	public String _getitem(int index) {
		return _cmbbox.GetItem(index);
	}

	public int _getselectedindex() {
		return _cmbbox.getSelectedIndex();
	}

	/** Selects the item; an index outside the items leaves the selection as it is. */
	public void _setselectedindex(int index) {
		if (index < 0 || index >= _cmbbox.getSize())
			return;
		known = index;
		_cmbbox.setSelectedIndex(index);
	}

	public int _indexof(String item) {
		return _cmbbox.IndexOf(item);
	}
}
