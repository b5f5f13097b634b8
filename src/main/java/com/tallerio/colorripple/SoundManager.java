/*
 * Process-wide singleton for looping background music and short sound effects. getInstance returns
 * null until initInstance has run. Later initInstance calls keep the existing player and only
 * update the music and sound flags. Music volume is set once from the music stream level divided
 * by its maximum. Effects read that ratio again on each play and use half of it.
 */
package com.tallerio.colorripple;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundManager {

	private static SoundManager instance;
	private Context context;
	private MediaPlayer mp;
	private SoundPool soundPool;
	private int clickSound;
	private boolean musicOn = false;
	private boolean soundsOn;
	private Random random = new Random();
	private List<Integer> sounds = new ArrayList<Integer>();

	private SoundManager(Context context) {
		// Holds the application context, which outlives any single activity.
		this.context = context.getApplicationContext();

		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		mp = MediaPlayer.create(context, com.tallerio.colorripple.lib.R.raw.soundtrack_alex_blu_02);

		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		float streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mp.setVolume(streamVolume, streamVolume);

		mp.setLooping(true);
	}

	public static void initInstance(Context context, boolean musicOn, boolean soundsOn){
		if(instance == null)
			instance = new SoundManager(context);
		// The flags are overwritten even when the instance already exists.
		instance.musicOn = musicOn;
		instance.soundsOn = soundsOn;
	}

	public static SoundManager getInstance(){
		return instance;
	}

	public void setSoundsOn(boolean soundsOn){
		this.soundsOn = soundsOn;
	}

	/**
	 * Unlike playMusic, this stores the flag and also pauses playback when it is false.
	 */
	public void setMusicOn(boolean musicOn){
		this.musicOn = musicOn;
		if(musicOn){
			if(!mp.isPlaying()){
				mp.start();
			}
		}else if(mp.isPlaying())
			mp.pause();
	}

	public void playMusic(){
		if(musicOn && !mp.isPlaying()){
			mp.start();
		}
	}

	public void stopMusic() {
		if(mp.isPlaying()) {
			mp.pause();
		}
	}

	public void clickSound(){
		if(soundsOn)
			play(clickSound);
	}

	public void playSound(){
		if(soundsOn)
			play(sounds.get(random.nextInt(sounds.size())));
	}

	private void play(Integer soundId) {
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Priority 1, loop count 0 meaning play once, and normal rate 1.
		soundPool.play(soundId, streamVolume / 2, streamVolume / 2, 1, 0, 1f);
	}

}
