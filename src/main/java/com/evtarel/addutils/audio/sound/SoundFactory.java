package com.evtarel.addutils.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Loads a sample into the manager's SoundPool and hands the manager the Sound for it. Loading is
 * asynchronous: the pool's OnLoadCompleteListener tells when the sample can be heard.
 */
public class SoundFactory {

	public static Sound createSoundFromPath(final SoundManager pSoundManager, final String pPath) throws IOException {
		// SoundPool answers 0 when it cannot open the file.
		return create(pSoundManager, pSoundManager.getSoundPool().load(pPath, 1), pPath);
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath);
		try {
			// the pool keeps its own copy of the descriptor
			return create(pSoundManager, pSoundManager.getSoundPool().load(assetFileDescriptor, 1), pAssetPath);
		} finally {
			assetFileDescriptor.close();
		}
	}

	private static Sound create(final SoundManager pSoundManager, final int pSoundID, final String pName) throws IOException {
		if (pSoundID == 0) {
			throw new IOException("Could not load sound: " + pName);
		}
		final Sound sound = new Sound(pSoundManager, pSoundID);
		pSoundManager.add(sound);
		return sound;
	}
}
