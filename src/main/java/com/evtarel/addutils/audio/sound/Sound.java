/*
 * A sample's id in its SoundManager's SoundPool; play and release both go through that pool.
 */
package com.evtarel.addutils.audio.sound;

import com.evtarel.addutils.audio.IAudioEntity;

/**
 * One sample loaded into the SoundPool of its SoundManager.
 */
public class Sound implements IAudioEntity {

	private final SoundManager mSoundManager;
	private final int mSoundID;

	/**
	 * Package-private: SoundFactory builds each Sound and registers it with the manager.
	 */
	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void play() {
		// Volume 1 on both channels, priority 1, no loop, normal rate.
		this.mSoundManager.getSoundPool().play(this.mSoundID, 1, 1, 1, 0, 1);
	}

	@Override
	public void release() {
		this.mSoundManager.getSoundPool().unload(this.mSoundID);
	}
}
