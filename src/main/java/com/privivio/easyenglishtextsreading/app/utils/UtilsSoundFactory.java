/*
 * Plays audio files by path and keeps a single process-wide instance reached through getInstance.
 * Each path gets one cached SoundDecorator, created through a shared SoundManager and stored in a
 * map keyed by path. The first request for a path only loads the sound, and the pool's
 * load-complete listener plays it once loading ends. Later requests replay the cached sound
 * directly, but only if its load succeeded.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import android.content.Context;
import android.media.SoundPool;

import com.evtarel.addutils.audio.sound.Sound;
import com.evtarel.addutils.audio.sound.SoundFactory;
import com.evtarel.addutils.audio.sound.SoundManager;
import com.privivio.easyenglishtextsreading.app.data.entities.WordListening;

import java.io.IOException;
import java.util.HashMap;

import tiny.lib.misc.ExFactory;

public class UtilsSoundFactory {

    private static volatile UtilsSoundFactory instance;

    /**
     * Double-checked locking: the volatile field is read once into a local and checked again under
     * the class lock, so only one instance is built. The Context of the first caller is the one
     * kept.
     */
    public static UtilsSoundFactory getInstance(Context context) {
        UtilsSoundFactory localInstance = instance;
        if (localInstance == null) {
            synchronized (UtilsSoundFactory.class) {
                localInstance = instance;
                if (localInstance == null)
                    localInstance = instance = new UtilsSoundFactory(context);
            }
        }
        return localInstance;
    }

    /**
     * One entry per path. Each get and put locks on the map itself.
     */
    private final HashMap<String, SoundDecorator> sounds = new HashMap<>();
    private final SoundManager soundManager = new SoundManager();
    private final Context context;


    private UtilsSoundFactory(Context context) {
        this.context = context;
    }

    public void playSound(final WordListening wordListening) {
        String uri = wordListening.getWordListeningPath();
        // Word audio is loaded from a file-system path, so the path loader is used, not the asset
        // loader.
        boolean isAsset = false;
        play(uri, isAsset);
    }

    private void play(String mediaSoundPath, boolean isFromAssets) {
        final SoundDecorator decorator;
        synchronized (sounds) {
            decorator = sounds.get(mediaSoundPath);
        }
        // A miss means the path was never requested. Loading it is what triggers playback, so no
        // play call is made in this branch.
        if (decorator == null) {
            final SoundDecorator newDecorator = new SoundDecorator(null, State.None);
            try {
                // plays each sound as soon as the pool has finished loading it; the pool has one
                // listener for all loads, so it plays the sample that has just loaded
                soundManager.getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                });
                newDecorator.sound = (isFromAssets) ?

                        SoundFactory.createSoundFromAsset(soundManager, ExFactory
                                .getContext(), mediaSoundPath)

                        : SoundFactory.createSoundFromPath(soundManager, mediaSoundPath);

                newDecorator.state = State.Success;

            } catch (IOException e) {
                newDecorator.state = State.Failed;
            }
            synchronized (sounds) {
                sounds.put(mediaSoundPath, newDecorator);
            }
        } else {
            // Only a sound whose load raised no IOException is replayed. A cached None or Failed
            // entry is skipped.
            if (decorator.state == State.Success
                    && decorator.sound != null) {
                decorator.sound.play();
            }
        }

    }

    /**
     * Pairs a cached sound with its load outcome. The sound stays null unless loading succeeded.
     */
    static class SoundDecorator {
        public Sound sound;
        public State state = State.None;

        public SoundDecorator(Sound sound, State state) {
            this.sound = sound;
            this.state = state;
        }

    }

    enum State {
        None, Success, Failed
    }

}
