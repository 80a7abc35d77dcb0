package com.velverel.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Code module: fills HTML templates.
 */
public class webutils {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** Each $key$ in the template becomes the map's value for that key. */
	public static String _replacemap(BA _ba, String _base, Map _replacements) throws Exception {
		StringBuilder sb = new StringBuilder(_base);
		for (int i = 0; i < _replacements.getSize(); i++) {
			String key = "$" + BA.ObjectToString(_replacements.GetKeyAt(i)) + "$";
			String value = BA.ObjectToString(_replacements.GetValueAt(i));
			for (int at = sb.indexOf(key); at >= 0; at = sb.indexOf(key, at + value.length()))
				sb.replace(at, at + key.length(), value);
		}
		return sb.toString();
	}
}
