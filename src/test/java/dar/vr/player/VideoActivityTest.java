/*
 * Drives VideoActivity through its playback, permission gate, controls and volume bar, checking
 * that one file plays in two VideoViews at once. Every test starts it through start(), which
 * passes the "path" and "name" extras and keeps the controller so a test can later move it through
 * pause, stop and destroy. The main-looper clock is advanced with idleFor to run the activity's
 * once-a-second updates. MainThreadVideoView ignores a URI set off the main thread, so the URI
 * assertions hold only when the activity sets it on that thread.
 */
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
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoActivityTest.MainThreadVideoView.class)
public class VideoActivityTest {

	/** As on a phone, a video view heeds only the main thread. */
	@Implements(VideoView.class)
	public static class MainThreadVideoView extends ShadowVideoView {
		/**
		 * Only the main looper's thread passes the URI on; from any other thread getVideoURIString
		 * stays null.
		 */
		@Implementation
		protected void setVideoURI(Uri uri) {
			if (Looper.myLooper() == Looper.getMainLooper())
				super.setVideoURI(uri);
		}
	}

	static final String PATH = "/sdcard/Movies/clip.mp4";

	ActivityController<VideoActivity> controller;

	VideoActivity start() {
		Intent intent = new Intent().putExtra("path", PATH).putExtra("name", "clip.mp4");
		controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		return controller.get();
	}

	/**
	 * Sets the WRITE_SETTINGS app op for this app's uid and package, which the tests use to choose
	 * whether the activity first asks for the settings screen.
	 */
	static void allowWriteSettings(int mode) {
		AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), mode);
	}

	static int drawableId(ImageView view) {
		// Returns the resource id the shown drawable was made from, so icons are compared by id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsThePathInBothViewsUntilItCompletes() {
		VideoActivity activity = start();
		assertEquals(PATH, shadowOf(activity.videoView1).getVideoURIString());
		assertEquals(PATH, shadowOf(activity.videoView2).getVideoURIString());
		assertTrue(activity.videoView1.isPlaying() && activity.videoView2.isPlaying());
		assertEquals("clip.mp4", activity.vidName.getText().toString());

		// The prepared listener must mute the player and size the seek bar from videoView1's
		// duration, here 90000 ms.
		shadowOf(activity.videoView1).setDuration(90000);
		MediaPlayer player = new MediaPlayer();
		player.setVolume(1, 1);
		shadowOf(activity.videoView1).getOnPreparedListener().onPrepared(player);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(0f, shadowOf(player).getRightVolume(), 0);
		assertEquals(90000, activity.bar.getMax());

		shadowOf(activity.videoView1).getOnCompletionListener().onCompletion(player);
		assertTrue(activity.isFinishing());
		// Once destroyed, the activity's one-second updates stop.
		controller.pause().stop().destroy();
		// If the updates kept running after destroy, three idle seconds would change
		// controllerTimeOut.
		int timeOut = activity.controllerTimeOut;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(timeOut, activity.controllerTimeOut);
	}

	@Test
	public void writeSettingsGateAsksUntilGranted() {
		// With the op denied, start must request the settings screen with request code 0 and leave
		// playback unset.
		allowWriteSettings(AppOpsManager.MODE_ERRORED);
		VideoActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
		assertEquals(0, request.requestCode);
		assertNull(shadowOf(activity.videoView1).getVideoURIString());

		// A cancelled result shows a toast, requests WRITE_SETTINGS again and still plays nothing;
		// only a result received once the op is allowed starts both views.
		shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Allow permissions to continue", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[]{Manifest.permission.WRITE_SETTINGS}, shadow.getLastRequestedPermission().requestedPermissions);
		assertNull(shadowOf(activity.videoView1).getVideoURIString());

		allowWriteSettings(AppOpsManager.MODE_ALLOWED);
		shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(PATH, shadowOf(activity.videoView1).getVideoURIString());
		assertEquals(PATH, shadowOf(activity.videoView2).getVideoURIString());
		assertTrue(activity.videoView1.isPlaying() && activity.videoView2.isPlaying());
	}

	@Test
	public void controlsPauseSeekHideAndSwitchVr() {
		VideoActivity activity = start();
		activity.playButton.performClick();
		assertFalse(activity.videoView1.isPlaying() || activity.videoView2.isPlaying());
		assertEquals(R.drawable.ic_play, drawableId(activity.playButton));
		activity.playButton.performClick();
		assertTrue(activity.videoView1.isPlaying() && activity.videoView2.isPlaying());
		assertEquals(R.drawable.ic_pause, drawableId(activity.playButton));

		// A drag by the user seeks both views and sets the labels; a move by code seeks nothing.
		shadowOf(activity.videoView1).setDuration(4000000);
		activity.bar.setMax(4000000);
		// 3723000 ms is 1 h 2 min 3 s, shown as 01:02:03; the remaining 4000000 − 3723000 = 277000
		// ms is 4 min 37 s, shown negated as -00:04:37.
		shadowOf(activity.bar).getOnSeekBarChangeListener().onProgressChanged(activity.bar, 3723000, true);
		assertEquals(3723000, activity.videoView1.getCurrentPosition());
		assertEquals(3723000, activity.videoView2.getCurrentPosition());
		assertEquals("01:02:03", activity.complete.getText().toString());
		assertEquals("-00:04:37", activity.left.getText().toString());
		// A move by code reaches the listener with fromUser false and must leave both positions at
		// 3723000.
		activity.bar.setProgress(1000);
		assertEquals(3723000, activity.videoView1.getCurrentPosition());
		assertEquals(3723000, activity.videoView2.getCurrentPosition());

		// The labels follow the position each second; the controls hide on the sixth update (runs
		// drift a few milliseconds each, hence the half second).
		activity.videoView1.seekTo(61000);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 5.5 s covers five updates: the label shows 61000 ms as 00:01:01 and the bar holds 61000,
		// with the controls still visible.
		looper.idleFor(Duration.ofMillis(5500));
		assertEquals("00:01:01", activity.complete.getText().toString());
		assertEquals(61000, activity.bar.getProgress());
		assertEquals(View.VISIBLE, activity.controller.getVisibility());
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, activity.controller.getVisibility());
		// A tap on controllerParent must show the hidden controls again.
		activity.findViewById(R.id.controllerParent).performClick();
		assertEquals(View.VISIBLE, activity.controller.getVisibility());

		// Each vrButton click toggles vidLayout between GONE and VISIBLE.
		activity.vrButton.performClick();
		assertEquals(View.GONE, activity.vidLayout.getVisibility());
		activity.vrButton.performClick();
		assertEquals(View.VISIBLE, activity.vidLayout.getVisibility());
	}

	@Test
	public void volumeBarShowsAndSetsTheMusicVolume() {
		VideoActivity activity = start();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// The bar starts hidden; once volButton shows it, the bar reads the music stream's volume,
		// 3, and moving it to 7 sets that stream.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		assertEquals(View.INVISIBLE, activity.volumeSeekbar.getVisibility());
		activity.volButton.performClick();
		assertEquals(View.VISIBLE, activity.volumeSeekbar.getVisibility());
		assertEquals(3, activity.volumeSeekbar.getProgress());
		activity.volumeSeekbar.setProgress(7);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
