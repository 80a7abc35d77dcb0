// Stand-in for the B4A runtime: runtime permissions. The answer reaches the top page as
// B4XPage_PermissionResult, later on the main looper (main forwards the activity's answer).
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
	/** Where an answer goes: the top page's permission result. */
	public static java.util.function.BiConsumer<String, Boolean> resultHandler;

	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void CheckAndRequest(BA ba, String permission) {
		if (Check(permission) || ba.activity() == null)
			BA.runLater(() -> deliver(permission, Check(permission)));
		else
			ba.activity().requestPermissions(new String[] {permission}, 1);
	}

	static void deliver(String permission, boolean granted) {
		if (resultHandler != null)
			resultHandler.accept(permission, granted);
	}

	public static void onResult(String[] permissions, int[] results) {
		for (int i = 0; i < permissions.length; i++) {
			String p = permissions[i];
			boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
			BA.runLater(() -> deliver(p, granted));
		}
	}
}
