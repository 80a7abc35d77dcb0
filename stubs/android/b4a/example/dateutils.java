// Stand-in for the DateUtils library: periods of time added to ticks and measured between them.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.util.Calendar;

public class dateutils {
	public static class _period {
		public boolean IsInitialized;
		public int Years, Months, Days, Hours, Minutes, Seconds;

		public void Initialize() {
			IsInitialized = true;
			Years = Months = Days = Hours = Minutes = Seconds = 0;
		}
	}

	public static long _addperiod(BA ba, long ticks, _period p) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		c.add(Calendar.YEAR, p.Years);
		c.add(Calendar.MONTH, p.Months);
		c.add(Calendar.DAY_OF_MONTH, p.Days);
		c.add(Calendar.HOUR_OF_DAY, p.Hours);
		c.add(Calendar.MINUTE, p.Minutes);
		c.add(Calendar.SECOND, p.Seconds);
		return c.getTimeInMillis();
	}

	/** The whole calendar days from start's date to end's date (with the time of day left out). */
	public static _period _periodbetweenindays(BA ba, long start, long end) {
		_period p = new _period();
		p.Initialize();
		p.Days = (int) Math.round((dayStart(end) - dayStart(start)) / 86400000.0);
		return p;
	}

	private static long dayStart(long ticks) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static long _tickstounixtime(BA ba, long ticks) {
		return ticks / 1000;
	}

	public static long _unixtimetoticks(BA ba, long unixTime) {
		return unixTime * 1000;
	}
}
