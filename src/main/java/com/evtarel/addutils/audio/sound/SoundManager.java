/*
 * Audio manager for Sound objects that owns a single SoundPool, built from a stream limit and a
 * stream type. It releases the pool together with the managed sounds.
 */
package com.evtarel.addutils.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import com.evtarel.addutils.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {

	private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;

	private final SoundPool soundPool;

	public SoundManager() {
		// By default, the constructor chain allows 5 concurrent streams on STREAM_MUSIC.
		this(MAX_SIMULTANEOUS_STREAMS_DEFAULT);
	}

	public SoundManager(int pMaxSimultaneousStreams) {
		this(pMaxSimultaneousStreams, AudioManager.STREAM_MUSIC);
	}

	public SoundManager(int pMaxSimultaneousStreams, int streamType) {
		this.soundPool = new SoundPool(pMaxSimultaneousStreams, streamType, 0);
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	@Override
	public void releaseAll() {
		super.releaseAll();
		// The managed sounds are released first, then the pool itself, which cannot be used after
		// release.
		soundPool.release();
	}
}
