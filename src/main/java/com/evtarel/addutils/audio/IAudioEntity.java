package com.evtarel.addutils.audio;

/**
 * What a BaseAudioManager manages: an entry it can release.
 */
public interface IAudioEntity {

	void release();
}
