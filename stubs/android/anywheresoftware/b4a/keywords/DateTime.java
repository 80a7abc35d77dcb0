// Stand-in for the B4A runtime: ticks (milliseconds) and the date format the code sets.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTime {
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setDateFormat(String format) {
		dateFormat = format;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat, Locale.US).format(new java.util.Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat, Locale.US).format(new java.util.Date(ticks));
	}

	public static long DateParse(String date) throws java.text.ParseException {
		return new SimpleDateFormat(dateFormat, Locale.US).parse(date).getTime();
	}
}
