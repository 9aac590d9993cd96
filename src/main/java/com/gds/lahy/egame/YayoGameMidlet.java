/*
 * Android activity that starts the engine: onCreate builds systools with this activity, then
 * systoolsex, stores the manifest's "qudao" meta-data in systoolsex.qudaoname and initialises
 * payment. Later lifecycle calls and the back key go to YayoPay, and a restart raises a flag in
 * systoolsex.
 */
package com.gds.lahy.egame;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import tangram.engine.tools.YayoPay;
import tangram.engine.tools.systools;
import tangram.engine.tools.systoolsex;

/** The start. It has no view of its own: the native game draws. */
public class YayoGameMidlet extends Activity {
	public static YayoGameMidlet ygm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ygm = this;
		// Creating systools also loads the native library "tangram" through its static block.
		new systools(this);
		new systoolsex();
		try {
			// If the package is not found, only the trace is printed and qudaoname keeps its
			// previous value.
			systoolsex.qudaoname = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("qudao");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		YayoPay.initPay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YayoPay.sdkResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YayoPay.sdkPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a restart from stopped sets this flag; systoolsexTest shows
		// GAME_isBackstageToRece_ex then reports true once.
		systoolsex.isbackToRepc = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never reaches super, so the activity does not finish by itself;
		// whether it ends is left to YayoPay.sdkExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			YayoPay.sdkExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		systools.tt_sound.release();
		super.onDestroy();
	}
}
