package com.evtarel.addutils.audio;

import java.util.ArrayList;

/**
 * Keeps the entries it is given and releases them all at once.
 */
public abstract class BaseAudioManager<T extends IAudioEntity> {

	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();

	public void add(final T pAudioEntity) {
		this.mAudioEntities.add(pAudioEntity);
	}

	public void releaseAll() {
		for (final T audioEntity : this.mAudioEntities) {
			audioEntity.release();
		}
		this.mAudioEntities.clear();
	}
}
