package dar.vr.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	static final String PATH = "/sdcard/Movies/clip.mp4";

	VideoActivity start() {
		Intent intent = new Intent().putExtra("path", PATH).putExtra("name", "clip.mp4");
		return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
	}

	/** The views are started from two plain threads: waits until both play. */
	static void waitPlaying(VideoActivity activity) throws InterruptedException {
		for (int i = 0; i < 200 && !(activity.videoView1.isPlaying() && activity.videoView2.isPlaying()); i++)
			Thread.sleep(10);
	}

	static void allowWriteSettings(int mode) {
		AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), mode);
	}

	static int drawableId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsThePathInBothViewsUntilItCompletes() throws Exception {
		VideoActivity activity = start();
		waitPlaying(activity);
		assertEquals(PATH, shadowOf(activity.videoView1).getVideoURIString());
		assertEquals(PATH, shadowOf(activity.videoView2).getVideoURIString());
		assertTrue(activity.videoView1.isPlaying() && activity.videoView2.isPlaying());
		assertEquals("clip.mp4", activity.vidName.getText().toString());

		shadowOf(activity.videoView1).setDuration(90000);
		MediaPlayer player = new MediaPlayer();
		player.setVolume(1, 1);
		shadowOf(activity.videoView1).getOnPreparedListener().onPrepared(player);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(0f, shadowOf(player).getRightVolume(), 0);
		assertEquals(90000, activity.bar.getMax());

		shadowOf(activity.videoView1).getOnCompletionListener().onCompletion(player);
		assertTrue(activity.isFinishing());
	}
}
