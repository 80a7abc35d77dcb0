// Stand-in for the B4A runtime: Spinner, a drop-down list of strings with its text colours.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	private int textColor = 0xFF000000, dropdownTextColor = 0xFF000000;
	private ArrayAdapter<String> adapter;

	/**
	 * No event name is taken, so no ItemClick event is raised when an item is picked, unlike the
	 * B4A Spinner.
	 */
	public void Initialize(Context context) {
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView t = (TextView) super.getView(position, convertView, parent);
				t.setTextColor(textColor);
				return t;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				TextView t = (TextView) super.getDropDownView(position, convertView, parent);
				t.setTextColor(dropdownTextColor);
				return t;
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner s = new Spinner(context);
		s.setAdapter(adapter);
		setObject(s);
	}

	/** Replaces the items; the first one (if any) becomes selected. */
	public void SetItems(java.util.List<?> items) {
		adapter.clear();
		for (Object o : items)
			adapter.add(String.valueOf(o));
		getObject().setAdapter(adapter);
	}

	public String GetItem(int index) {
		return adapter.getItem(index);
	}

	public int IndexOf(String item) {
		return adapter.getPosition(item);
	}

	public int getSize() {
		return adapter.getCount();
	}

	public int getSelectedIndex() {
		return getObject().getSelectedItemPosition();
	}

	public void setSelectedIndex(int index) {
		getObject().setSelection(index);
	}

	public void setTextColor(int color) {
		textColor = color;
		adapter.notifyDataSetChanged();
	}

	public void setDropdownTextColor(int color) {
		dropdownTextColor = color;
		adapter.notifyDataSetChanged();
	}

	public void setDropdownBackgroundColor(int color) {
		getObject().setPopupBackgroundDrawable(new ColorDrawable(color));
	}
}
