// Stand-in for the B4A runtime: an activity module; activityBA carries its events and holds the activity.
package anywheresoftware.b4a;

import android.app.Activity;
import android.os.Bundle;

public class B4AActivity extends Activity {
	public BA activityBA;
	/** Subs queued with CallSubDelayed for an activity class that was not running yet. */
	public static final java.util.Map<Class<?>, java.util.List<Object[]>> pendingCalls = new java.util.HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BA.init(getApplicationContext());
		activityBA = new BA(null, this, null, getClass().getName());
		activityBA.loadHtSubs(getClass());
		activityBA.activity = this;
		BA.currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		BA.currentActivity = this;
		java.util.List<Object[]> calls = pendingCalls.remove(getClass());
		if (calls != null)
			for (Object[] c : calls)
				BA.handler().post(() -> activityBA.raiseEvent(null, (String) c[0], (Object[]) c[1]));
	}
}
