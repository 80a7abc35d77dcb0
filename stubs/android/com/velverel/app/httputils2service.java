// Stands in for the HttpUtils2 library's service: the background threads HTTP jobs and the
// database connector's decoding run on, and the hand-back of their events to the main looper.
package com.velverel.app;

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
}
