/*
 * Loads sounds into a SoundPool of up to four streams and plays them by a caller-chosen index.
 * initSounds must run before addSound or playSound, because both use the pool and map it creates.
 */
package com.callano.gaoyipinapp.ui.member;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 摇一摇音效：SoundPool 按编号加载、播放。
 */
public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;

	public void initSounds(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
	}

	public void addSound(int index, int soundId) {
		// Maps the index to the sample id returned by load. A repeated index replaces the earlier
		// mapping.
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
	}

	public void playSound(int index) {
		Integer soundId = mSoundPoolMap.get(index);
		// An index that was never added plays nothing.
		if (soundId != null) {
			mSoundPool.play(soundId, 1, 1, 1, 0, 1f);
		}
	}
}
