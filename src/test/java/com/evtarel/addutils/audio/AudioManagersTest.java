/*
 * Checks under Robolectric that the sound and music managers free their platform resources. A
 * sound loaded from a file is played by the manager's SoundPool, then unloaded when the manager
 * releases everything, and the pool is released. A managed MediaPlayer reaches its end state. The
 * nested shadow replaces SoundPool's own so that unload and release leave records the test can
 * read.
 */
package com.evtarel.addutils.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.evtarel.addutils.audio.music.Music;
import com.evtarel.addutils.audio.music.MusicManager;
import com.evtarel.addutils.audio.sound.Sound;
import com.evtarel.addutils.audio.sound.SoundFactory;
import com.evtarel.addutils.audio.sound.SoundManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** A downloaded pronunciation is played through the manager's SoundPool, then released. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioManagersTest.ReleaseRecordingSoundPool.class)
public class AudioManagersTest {

  /** Robolectric's SoundPool shadow records loads and plays; this one records unloads and release too. */
  @Implements(SoundPool.class)
  public static class ReleaseRecordingSoundPool extends ShadowSoundPool {
    /**
     * Sound ids in the order unload was called.
     */
    final List<Integer> unloaded = new ArrayList<>();
    boolean released;

    /**
     * Records the id and reports success instead of running the platform unload.
     */
    @Implementation
    protected boolean unload(int soundID) {
      unloaded.add(soundID);
      return true;
    }

    @Implementation
    protected void release() {
      released = true;
    }
  }

  @Test
  public void soundFromAFileIsPlayedByThePoolAndReleasedWithIt() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "word.mp3");
    // The file only has to exist with some content; the assertions look only at the path and ids
    // the shadow pool records.
    Files.write(file.toPath(), new byte[] {'I', 'D', '3', 0});
    SoundManager manager = new SoundManager();
    // Shadow.extract returns this class's shadow because the Config annotation installs it for
    // SoundPool.
    ReleaseRecordingSoundPool pool = Shadow.extract(manager.getSoundPool());

    Sound sound = SoundFactory.createSoundFromPath(manager, file.getPath());
    sound.play();

    assertTrue(pool.wasPathPlayed(file.getPath()));
    // The id of the first playback of that path; the equality on the whole list then means
    // releaseAll unloaded exactly that id, once.
    int soundId = pool.getPathPlaybacks(file.getPath()).get(0).soundId;
    manager.releaseAll();
    assertEquals(List.of(soundId), pool.unloaded);
    assertTrue(pool.released);
  }

  @Test
  public void musicManagerReleasesItsPlayers() {
    MediaPlayer player = new MediaPlayer();
    MusicManager manager = new MusicManager();
    manager.add(new Music(player));

    manager.releaseAll();

    // END is the state after MediaPlayer.release, so this shows releaseAll released the player
    // rather than only stopping it.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
  }
}
