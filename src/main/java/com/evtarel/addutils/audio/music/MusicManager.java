/*
 * Audio manager for Music objects that uses BaseAudioManager's behaviour unchanged.
 */
package com.evtarel.addutils.audio.music;

import com.evtarel.addutils.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager<Music> {

}
