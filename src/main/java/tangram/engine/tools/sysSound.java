/*
 * Plays game audio in two modes chosen per sound id: type 0 effects are preloaded into a SoundPool
 * of up to five streams, while type 1 tracks are streamed one at a time from assets through a
 * single MediaPlayer. Ids index 500-slot arrays filled by initSound, so an id must be 0 to 499 and
 * registered before play or stop use it. A looping type 1 track is remembered in thisSoundId so
 * stopThisSound and startThisSound can drop and rebuild it around other work such as payments. The
 * volume methods move the system music stream by one step and cache the level for SoundPool
 * playback.
 */
package tangram.engine.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.gds.lahy.egame.YayoGameMidlet;

import java.io.FileDescriptor;
import java.util.HashMap;

public class sysSound {

	private SoundPool soundPool;
	int streamVolume;
	private HashMap<Integer, Integer> soundPoolMap;
	private int[] soundStreamID;
	/**
	 * Upper bound on SoundPool streams playing at once.
	 */
	private final int maxSoundNum = 5;
	private int[] soundType;
	private int[] soundRaw;
	private String[] soundName;
	/**
	 * -1 means no looping track is remembered.
	 */
	private int thisSoundId = -1;

	private Context context;
	public MediaPlayer player;

	public sysSound(Context context) {
		soundStreamID = new int[500];
		soundType = new int[500];
		soundRaw = new int[500];
		soundName = new String[500];
		this.context = context;
		initSounds();
	}

	/**
	 * Type 0 sounds are decoded into the pool immediately; for any other type only the asset name
	 * is stored and the file is opened at play time.
	 */
	public void initSound(String soundname, byte type, short id) {
		soundType[id] = type;
		soundName[id] = soundname;
		if (type == 0) {
			loadSfx(id);
		}
	}

	@SuppressWarnings("deprecation")
	public void initSounds() {
		soundPool = new SoundPool(maxSoundNum, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void addVolume() {
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Clamps at the stream maximum, so calling this at full volume leaves it unchanged.
		if (streamVolume < mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
			streamVolume++;
		}
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
	}

	public void decVolume() {
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (streamVolume > 0) {
			streamVolume--;
		}
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
	}

	public void loadSfx(int ID) {
		try {
			// Failures, such as a missing asset, are only printed, leaving no pool entry for this
			// id.
			soundPoolMap.put(ID, soundPool.load(YayoGameMidlet.ygm.getResources().getAssets().openFd(soundName[ID]), 1));
			// A stream id of 0 means never played, which makes play start a fresh stream instead
			// of resuming.
			soundStreamID[ID] = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	public void play(int sound, int uLoop) {

		if (soundType[sound] == 1) {
			// A different track replaces the current one; asking again for the remembered looping
			// track while it exists leaves it playing rather than restarting it.
			if (player != null && thisSoundId != sound) {
				player.stop();
				player.release();
				player = null;
			}
			try {
				if (player == null) {
					player = new MediaPlayer();
					AssetManager am = YayoGameMidlet.ygm.getAssets();
					AssetFileDescriptor afd = am.openFd(soundName[sound]);
					FileDescriptor fd = afd.getFileDescriptor();
					player.setDataSource(fd, afd.getStartOffset(),
							afd.getLength());
					afd.close();
					player.prepare();
					// Only looping tracks are remembered; a one-shot track leaves thisSoundId at
					// its previous value.
					if (uLoop == -1) {
						player.setLooping(true);
						thisSoundId = sound;
					} else {
						player.setLooping(false);
					}
					player.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A sound paused by stop is resumed when uLoop is non-zero and it has played before;
			// uLoop 0 always starts a new stream, for example stop(id) then play(id, -1) continues
			// the paused effect.
			if (soundStreamID[sound] > 0 && uLoop != 0)
				soundPool.resume(soundStreamID[sound]);
			else
				soundStreamID[sound] = soundPool.play(soundPoolMap.get(sound),
						streamVolume, streamVolume, 1, uLoop, 1);
		}
	}
		 
	public void stopThisSound(){
		 // -1 means no remembered track.
		 if (thisSoundId >= 0) {
			 if(player!=null){
			 player.stop();
			 player.release();
			 player = null;
			 }
		 }
	 }
	 public void startThisSound(){
		 // The rebuilt track always loops and starts from the beginning.
		 if (thisSoundId >= 0) {
			 if (soundType[thisSoundId] == 1){
			 if(player==null){
				 try {
					player = new MediaPlayer();
					AssetManager am = YayoGameMidlet.ygm.getAssets();
					AssetFileDescriptor afd = am.openFd(soundName[thisSoundId]);
					FileDescriptor fd = afd.getFileDescriptor();
					player.setDataSource(fd, afd.getStartOffset(),afd.getLength());
					afd.close();
					player.prepare();
					player.setLooping(true);
					 player.start();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			 }
			 }
		 }
	 }
	/**
	 * For a track this also forgets thisSoundId, so startThisSound will not bring it back; an
	 * effect is only paused and keeps its stream id for a later resume.
	 */
	public void stop(int sound) {
		if (soundType[sound] == 1) {
			if(player!=null){
			player.stop();
			player.release();
			player = null;
			thisSoundId = -1;
			}
		} else
			soundPool.pause(soundStreamID[sound]);
	}

	public void release() {
		// Unregistered slots default to type 0 with stream id 0, so they are included in this
		// sweep.
		for (int i = 0; i < 500; i++) {
			if (soundType[i] == 0)
				soundPool.stop(soundStreamID[i]);
		}
		soundPool.release();
		if(player!=null){
		player.stop();
		player.release();
		player = null;
		}
	}
}
