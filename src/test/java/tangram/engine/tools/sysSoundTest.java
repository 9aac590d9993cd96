/*
 * Robolectric tests of the sysSound that the started activity creates. Type 1 sounds play through
 * the MediaPlayer in player and type 0 sounds through a SoundPool, and a second play argument of
 * -1 loops. The tests cover replacing and stopping music, descriptor leaks on repeated switches,
 * the music pause around a purchase, resuming effects, volume limits and release.
 */
package tangram.engine.tools;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.gds.lahy.egame.YayoGameMidlet;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class sysSoundTest {
	private sysSound sound;

	@Before
	public void start() {
		Robolectric.buildActivity(YayoGameMidlet.class).setup();
		sound = systools.tt_sound;
		// Every medium is reported as 100 ms long with no preparation delay, so the shadow player
		// can prepare and play at once.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
	}

	/**
	 * Reads sysSound's private soundPool and counts the plays ShadowSoundPool recorded; both field
	 * names must match the classes they read.
	 */
	private int effectsPlayed() {
		SoundPool pool = ReflectionHelpers.getField(sound, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		return played.size();
	}

	// Robolectric's asset manager keeps one descriptor of its own per openFd; a track that is
	// never closed leaves a second.
	private int openDescriptors() {
		// Counts this process's open file descriptors through /proc, which exists only on systems
		// such as Linux.
		return new java.io.File("/proc/self/fd").list().length;
	}

	@Test
	public void musicLoopsIsReplacedAndStops() {
		sound.initSound("music.ogg", (byte) 1, (short) 3);
		sound.initSound("music.ogg", (byte) 1, (short) 4);
		sound.play(3, -1);
		MediaPlayer first = sound.player;
		assertTrue(first.isPlaying());
		assertTrue(first.isLooping());
		sound.play(4, 0);
		assertNotSame(first, sound.player);
		assertFalse(sound.player.isLooping());
		// Twenty switches: the asset manager keeps one descriptor per openFd, which makes 20, and
		// leaving each replaced track open would add 20 more, reaching the limit of 30.
		int descriptors = openDescriptors();
		for (int i = 0; i < 10; i++) {
			sound.play(3, -1);
			sound.play(4, -1);
		}
		assertTrue(openDescriptors() - descriptors < 30);
		sound.stop(4);
		assertNull(sound.player);
	}

	@Test
	public void loopingMusicWithIdZeroPausesForAPurchase() {
		sound.initSound("music.ogg", (byte) 1, (short) 0);
		sound.play(0, -1);
		// Looping music with id 0 is dropped at once by a purchase, and a new looping player
		// appears only after the main looper runs.
		YayoPay.Paying(0);
		assertNull(sound.player);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sound.player.isPlaying());
		assertTrue(sound.player.isLooping());
		int descriptors = openDescriptors();
		for (int i = 0; i < 10; i++) {
			YayoPay.Paying(0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Ten purchases leave ten asset descriptors, under 15; a track leaked on each purchase
		// would make 20.
		assertTrue(openDescriptors() - descriptors < 15);
	}

	@Test
	public void effectStopIsResumedNotRestarted() {
		sound.initSound("music.ogg", (byte) 0, (short) 5);
		sound.play(5, 0);
		assertEquals(1, effectsPlayed());
		sound.stop(5);
		// A play after stop must not be recorded as a new SoundPool play: the stopped effect is
		// expected to resume.
		sound.play(5, -1);
		assertEquals(1, effectsPlayed());
	}

	@Test
	public void volumeStepsWithinItsRange() {
		AudioManager am = (AudioManager) systools.tt_activity.getSystemService(AudioManager.class);
		int max = am.getStreamMaxVolume(STREAM_MUSIC);
		// Starting one below the maximum, two increases must stop at the maximum; starting at 1,
		// two decreases must stop at 0.
		am.setStreamVolume(STREAM_MUSIC, max - 1, 0);
		sound.addVolume();
		sound.addVolume();
		assertEquals(max, am.getStreamVolume(STREAM_MUSIC));
		am.setStreamVolume(STREAM_MUSIC, 1, 0);
		sound.decVolume();
		sound.decVolume();
		assertEquals(0, am.getStreamVolume(STREAM_MUSIC));
	}

	@Test
	public void releaseStopsAndFreesThePlayer() {
		sound.initSound("music.ogg", (byte) 1, (short) 3);
		sound.play(3, -1);
		MediaPlayer player = sound.player;
		sound.release();
		assertNull(sound.player);
		// END is the state a MediaPlayer reaches after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
