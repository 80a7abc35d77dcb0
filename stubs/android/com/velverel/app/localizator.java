// Stand-in for the Localizator library: translations from a tab-separated file (header: language
// codes, first column English) applied to texts and to every view of a layout.
package com.velverel.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.HashMap;
import java.util.WeakHashMap;

public class localizator {
	private final HashMap<String, String[]> rows = new HashMap<>();
	private String[] languages = {"en"};
	private int column;
	/** For each localized view: {English text, text set, English hint, hint set}. */
	private final WeakHashMap<TextView, CharSequence[]> english = new WeakHashMap<>();

	public String _initialize(BA ba, String dir, String file) throws Exception {
		String[] lines = Common.File.ReadString(dir, file).split("\r?\n");
		languages = lines[0].split("\t");
		for (int i = 1; i < lines.length; i++) {
			String[] cells = lines[i].split("\t");
			if (cells.length > 0 && cells[0].length() > 0)
				rows.put(cells[0], cells);
		}
		return "";
	}

	public String _forcelocale(String code) {
		column = 0;
		for (int i = 0; i < languages.length; i++)
			if (languages[i].trim().equalsIgnoreCase(code))
				column = i;
		return "";
	}

	public String _localize(String text) {
		String[] row = rows.get(text);
		if (row == null || column >= row.length || row[column].trim().isEmpty())
			return text;
		return row[column];
	}

	private CharSequence translate(CharSequence now, CharSequence[] e, int i) {
		if (now == null)
			return null;
		if (e[i + 1] == null || !now.toString().equals(e[i + 1].toString()))
			e[i] = now;
		e[i + 1] = _localize(e[i].toString());
		return e[i + 1];
	}

	public String _localizelayout(PanelWrapper panel) {
		localize(panel.getObject());
		return "";
	}

	private void localize(View v) {
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence[] e = english.computeIfAbsent(t, k -> new CharSequence[4]);
			if (t.getText().length() > 0)
				t.setText(translate(t.getText(), e, 0));
			if (t.getHint() != null)
				t.setHint(translate(t.getHint(), e, 2));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				localize(((ViewGroup) v).getChildAt(i));
	}
}
