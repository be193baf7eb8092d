/*
 * Stores and clears one string under the key sn_rvk in a private SharedPreferences file, through a
 * lazily created shared instance; SafetyNetAttestor reads the same file and key.
 */
package app.attest;

import android.content.Context;
import android.content.SharedPreferences;

public class MetricsTracker {
	private static final String FILE_NAME = "com_vdocipher_aegis";

	public static MetricsTracker instance;
	/**
	 * Synchronized so that two threads making the first call at the same time do not each
	 * construct an instance.
	 */
	public static synchronized MetricsTracker getInstance() {
		if (instance == null) {
			instance = new MetricsTracker();
		}

		return instance;
	}

	public void clearRevocation(Context context) {
		SharedPreferences.Editor editor =
				context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();

		editor.remove("sn_rvk");
		editor.apply();
	}

	public void saveRevocation(Context context, String revocation) {
		SharedPreferences.Editor editor =
				context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();

		editor.putString("sn_rvk", revocation);
		editor.apply();
	}
}
