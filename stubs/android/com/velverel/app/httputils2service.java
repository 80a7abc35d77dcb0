// Stands in for the HttpUtils2 library's service: the background threads HTTP jobs and the
// database connector's decoding run on, and the hand-back of their events to the main looper.
package com.velverel.app;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class httputils2service {
	private static ExecutorService executor;

	public static synchronized void _process_globals() {
		if (executor == null)
			executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "httputils2service");
				t.setDaemon(true);
				return t;
			});
	}

	static void submit(Runnable work) {
		_process_globals();
		executor.execute(work);
	}

	static void post(Runnable work) {
		new Handler(Looper.getMainLooper()).post(work);
	}

	/** Raises the event on the target's BA (call on the main looper); an exception in the sub propagates. */
	static void raise(Object target, Object sender, String event, Object arg) {
		try {
			((anywheresoftware.b4a.B4AClass) target).getBA().raiseEvent(sender, event, arg);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
