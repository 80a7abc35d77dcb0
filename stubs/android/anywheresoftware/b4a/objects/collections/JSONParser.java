// Stand-in for the B4A runtime: JSON text to Maps and Lists, and back (over org.json).
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only top-level objects can be read here; the library's parser also reads a top-level array with
 * NextArray.
 */
public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	public Map NextObject() throws org.json.JSONException {
		Map m = new Map();
		m.setObject(toMap(new JSONObject(new JSONTokener(text))));
		return m;
	}

	private static Object convert(Object o) throws org.json.JSONException {
		if (o instanceof JSONObject)
			return toMap((JSONObject) o);
		if (o instanceof JSONArray) {
			java.util.List<Object> l = new java.util.ArrayList<>();
			for (int i = 0; i < ((JSONArray) o).length(); i++)
				l.add(convert(((JSONArray) o).get(i)));
			return l;
		}
		return o == JSONObject.NULL ? null : o;
	}

	private static java.util.Map<Object, Object> toMap(JSONObject j) throws org.json.JSONException {
		java.util.Map<Object, Object> m = new java.util.LinkedHashMap<>();
		for (java.util.Iterator<String> it = j.keys(); it.hasNext();) {
			String k = it.next();
			m.put(k, convert(j.get(k)));
		}
		return m;
	}

	public static class JSONGenerator {
		private JSONObject json;

		public void Initialize(Map map) {
			json = new JSONObject(map.getObject());
		}

		public String ToString() {
			return json.toString();
		}
	}
}
