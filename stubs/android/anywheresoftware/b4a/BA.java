// Stand-in for the B4A runtime: a module's event hub (subs by name, waiting resumable subs) and the
// conversions the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static Activity currentActivity;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
	private static Handler handler;
	/** Resumable subs waiting for an event: {ba, event, rsub, senderFilter}. */
	static final java.util.List<Object[]> waiting = new ArrayList<>();

	public final Object target;
	public HashMap<String, Method> htSubs;
	public Activity activity;
	private Exception lastException;

	public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
		this.target = target;
		this.htSubs = htSubs;
		if (parent != null)
			activity = parent.activity;
	}

	public static void init(Context context) {
		applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		packageName = context.getPackageName();
	}

	public static Handler handler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	public static void runLater(Runnable r) {
		handler().post(r);
	}

	public Activity activity() {
		return activity != null ? activity : currentActivity;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<>();
		for (Method m : cls.getMethods())
			if (m.getName().startsWith("_") && !Modifier.isStatic(m.getModifiers()))
				htSubs.put(m.getName().substring(1).toLowerCase(Locale.ROOT), m);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		// Always false in this stub; B4A's runtime answers true when the module runs in its
		// debugger's shell mode.
		return false;
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(Locale.ROOT));
	}

	static Object unwrap(Object o) {
		return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o;
	}

	public static void clearWaits() {
		synchronized (waiting) {
			waiting.clear();
		}
	}

	public static void registerWait(String event, BA ba, ResumableSub rsub, Object filter) {
		synchronized (waiting) {
			waiting.add(new Object[] {ba, event.toLowerCase(Locale.ROOT), rsub, unwrap(filter)});
		}
	}

	/** Removes and returns the resumable sub waiting on ba (any BA when ba is null) for this event from sender. */
	static Object[] takeWaiting(BA ba, String event, Object sender) {
		Object s = unwrap(sender);
		synchronized (waiting) {
			for (Object[] w : waiting)
				if ((ba == null || w[0] == ba) && w[1].equals(event) && (w[3] == null || w[3] == s)) {
					waiting.remove(w);
					return w;
				}
		}
		return null;
	}

	/** Resumes the sub that waits on any module for this event from this sender. */
	public static void resumeWaiting(String event, Object sender, Object... params) {
		Object[] w = takeWaiting(null, event, sender);
		if (w == null)
			return;
		senderHolder.set(sender);
		try {
			((ResumableSub) w[2]).resume((BA) w[0], params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissedEvent, Object... params) {
		String ev = event.toLowerCase(Locale.ROOT);
		try {
			Object[] w = takeWaiting(this, ev, sender);
			if (w != null) {
				senderHolder.set(sender);
				((ResumableSub) w[2]).resume((BA) w[0], params);
				return null;
			}
			if (target instanceof SubDelegator) {
				Object r = ((SubDelegator) target).callSub(ev.toUpperCase(Locale.ROOT), sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = htSubs == null ? null : htSubs.get(ev);
			// When the sub's parameter count differs from the event's, this stub skips the sub and
			// returns null. B4A's runtime instead raises an error that the sub's signature does
			// not match.
			if (m == null || m.getParameterCount() != (params == null ? 0 : params.length))
				return null;
			senderHolder.set(sender);
			return m.invoke(target, params);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	// ---- conversions used by the generated code ----
	public static String ObjectToString(Object o) {
		o = unwrap(o);
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		o = unwrap(o);
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		o = unwrap(o);
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Boolean)
			return (Boolean) o ? 1 : 0;
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		o = unwrap(o);
		if (o instanceof Number)
			return ((Number) o).longValue();
		return (long) Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		o = unwrap(o);
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		test = unwrap(test);
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number ? ((Number) test).doubleValue() == ((Number) v).doubleValue() : String.valueOf(v).equals(String.valueOf(test)))
				return i;
		}
		return -1;
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		for (java.lang.reflect.Field f : o.getClass().getFields()) {
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append('=').append(f.get(o));
			} catch (IllegalAccessException e) {
				sb.append(f.getName());
			}
		}
		return sb.append(']').toString();
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
