/*
 * Robolectric tests of the activity's start-up and of how it reaches payment, the exit prompt, the
 * more-games page and analytics. Effects are checked through log lines from EgamePay, EgameAgent
 * and CheckTool and through a Mockito spy on systools.
 */
package com.gds.lahy.egame;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import tangram.engine.tools.YayoPay;
import tangram.engine.tools.systools;
import tangram.engine.tools.systoolsex;

@RunWith(RobolectricTestRunner.class)
public class YayoGameMidletTest {
	/**
	 * Each test builds and fully starts a fresh activity, which refills the static engine handles
	 * first.
	 */
	private final ActivityController<YayoGameMidlet> game = Robolectric.buildActivity(YayoGameMidlet.class).setup();

	@After
	public void unpaid() {
		// paid is static, so it is reset after each test to keep later purchases unpaid.
		EgamePay.paid = false;
	}

	/**
	 * True when any line logged under tag equals msg exactly; the log lines name the activity by
	 * its toString.
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(msg))
				return true;
		return false;
	}

	@Test
	public void startSetsUpTheEngine() {
		YayoGameMidlet a = game.get();
		assertSame(a, YayoGameMidlet.ygm);
		assertSame(a, systools.tt_activity);
		assertNotNull(systools.sstl);
		assertNotNull(systools.tt_sound);
		assertEquals(a.getFilesDir().getAbsolutePath() + "/", systools.tt_tfPath);
		assertNotNull(systoolsex.sstl_ex);
		assertTrue(logged("EgamePay", "init " + a));
	}

	@Test
	public void buyingAsksForTheToolAndTellsTheGame() {
		// Putting the spy into sstl makes the callback that reaches systools.sstl land on the spy,
		// where it can be verified.
		systools engine = spy(systools.sstl);
		systools.sstl = engine;
		// The alias asked for is TOOL followed by the index plus one: Paying(2) asks for TOOL3,
		// Paying(7) for TOOL8.
		YayoPay.Paying(2);
		// Runs whatever Paying queued on the main looper before the log and callback are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("EgamePay", "pay TOOL3"));
		verify(engine).yayoCallback(0);
		EgamePay.paid = true;
		YayoPay.Paying(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("EgamePay", "pay TOOL8"));
		verify(engine).yayoCallback(1);
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		YayoGameMidlet a = game.get();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Cancel in the exit dialog must leave the activity running; Exit below must finish it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreGamesOpensForTheActivity() {
		// GAME_inMoregame takes no activity, so it has to reach the one the controller built.
		systoolsex.GAME_inMoregame();
		assertTrue(logged("CheckTool", "more " + game.get()));
	}

	@Test
	public void pauseAndResumeReachTheAnalytics() {
		YayoGameMidlet a = game.get();
		game.pause();
		assertTrue(logged("EgameAgent", "onPause " + a));
		ShadowLog.clear();
		game.resume();
		assertTrue(logged("EgameAgent", "onResume " + a));
	}
}
