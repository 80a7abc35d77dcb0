// Stand-in for the B4A runtime: the language's keywords (Wait For, Return from a resumable sub,
// dialogs, files, formatting) as the generated code calls them.
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final Colors Colors = null;
	public static final DateTime DateTime = null;
	public static final File File = null;
	public static final Regex Regex = null;
	private static ProgressDialog progressDialog;
	private static final java.util.Random random = new java.util.Random();

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object senderFilter) {
		BA.registerWait(event, ba, rsub, senderFilter);
	}

	/** Raises Complete with the value to whoever waits on this sub, later on the main looper. */
	public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
		BA.runLater(() -> BA.resumeWaiting("complete", rsub, value));
	}

	public static void LogImpl(String id, String text, int color) {
		Log.i("B4A", text);
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * density());
	}

	public static float density() {
		return BA.applicationContext == null ? 1 : BA.applicationContext.getResources().getDisplayMetrics().density;
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (BA.applicationContext.getResources().getDisplayMetrics().widthPixels * percent / 100);
	}

	/**
	 * Only date, time and datetime are handled here, and any other format gives the plain string.
	 * B4A's smart strings also format numbers from patterns such as 1.2 and escape text with xml.
	 */
	public static String SmartStringFormatter(String format, Object o) {
		format = format.toLowerCase(java.util.Locale.ROOT);
		if (format.equals("date"))
			return DateTime.Date(BA.ObjectToLongNumber(o));
		if (format.equals("time"))
			return DateTime.Time(BA.ObjectToLongNumber(o));
		if (format.equals("datetime"))
			return DateTime.Date(BA.ObjectToLongNumber(o)) + " " + DateTime.Time(BA.ObjectToLongNumber(o));
		return BA.ObjectToString(o);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static Map createMap(Object[] keysAndValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
		return new String(data, start, length, charset.equalsIgnoreCase("utf8") ? "UTF-8" : charset);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance(java.util.Locale.US);
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		return f.format(number);
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progressDialog = new ProgressDialog(ba.activity());
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	public static Object LastException(BA ba) {
		return ba.getLastException();
	}

	/** Calls the sub later; an activity module given as its class is started first and called once it runs. */
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object... args) {
		if (component instanceof Class) {
			Class<?> cls = (Class<?>) component;
			java.util.List<Object[]> calls = B4AActivity.pendingCalls.computeIfAbsent(cls, k -> new java.util.ArrayList<>());
			calls.add(new Object[] {sub, args == null ? new Object[0] : args});
			android.content.Intent i = new android.content.Intent(BA.applicationContext, cls);
			i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			BA.applicationContext.startActivity(i);
		} else
			BA.runLater(() -> ((B4AClass) component).getBA().raiseEvent(null, sub, args == null ? new Object[0] : args));
	}

	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		private static InputStream open(String dir, String name) throws java.io.IOException {
			if (dir.equals(getDirAssets()))
				return BA.applicationContext.getAssets().open(name);
			return new java.io.FileInputStream(new java.io.File(dir, name));
		}

		public static boolean Exists(String dir, String name) {
			if (dir.equals(getDirAssets())) {
				try (InputStream in = open(dir, name)) {
					return true;
				} catch (java.io.IOException e) {
					return false;
				}
			}
			return new java.io.File(dir, name).exists();
		}

		public static byte[] ReadBytes(String dir, String name) throws java.io.IOException {
			try (InputStream in = open(dir, name)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return out.toByteArray();
			}
		}

		public static String ReadString(String dir, String name) throws java.io.IOException {
			return new String(ReadBytes(dir, name), StandardCharsets.UTF_8);
		}

		public static void WriteBytes(String dir, String name, byte[] data) throws java.io.IOException {
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
				out.write(data);
			}
		}
	}
}
