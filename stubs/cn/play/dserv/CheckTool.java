/* Stand-in for the channel's more-games page: it logs the request. */
package cn.play.dserv;

import android.content.Context;
import android.util.Log;

public class CheckTool {
	public static void more(Context context) {
		Log.i("CheckTool", "more " + context);
	}
}
