package com.evtarel.addutils.audio.music;

import android.media.MediaPlayer;

import com.evtarel.addutils.audio.IAudioEntity;

/**
 * A piece of music played by its own MediaPlayer; a MusicManager releases it.
 */
public class Music implements IAudioEntity {

	private final MediaPlayer mMediaPlayer;

	public Music(final MediaPlayer pMediaPlayer) {
		this.mMediaPlayer = pMediaPlayer;
	}

	@Override
	public void release() {
		this.mMediaPlayer.release();
	}
}
