/*
 * Holds the engine's process-wide static handles; each construction with an activity refills all
 * of them, replacing earlier ones. Loading the class first loads "tangram".
 */
package tangram.engine.tools;

import android.app.Activity;

/** The engine's Java side: YayoPay, systoolsex and the native game reach the activity, its sound and its folder here. */
public class systools {
	public static systools sstl;
	public static Activity tt_activity;
	public static sysSound tt_sound;
	/** The game's writable folder, ending in "/". */
	public static String tt_tfPath;

	static {
		System.loadLibrary("tangram");
	}

	public systools(Activity activity) {
		sstl = this;
		tt_activity = activity;
		tt_sound = new sysSound(activity);
		tt_tfPath = activity.getFilesDir().getAbsolutePath() + "/";
	}

	/** 1 paid, 0 not. */
	public native void yayoCallback(int result);
}
