/*
 * Checks the album and video lists against three videos that fillMediaStore puts into a
 * MediaStoreProvider registered under the "media" authority before each test: two in Trips and one
 * in Camera. Each test builds its activity through setup and reads row text after draining the
 * main looper. It then clicks a row and checks the intent the next screen receives.
 */
package dar.vr.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

	@Before
	public void fillMediaStore() {
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Trips' videos are inserted b before a, so the name-sorted order asserted later cannot
		// come from insertion order.
		String[][] videos = {{"/dcim/Trips/b.mp4", "b.mp4", "Trips"}, {"/dcim/Camera/c.mp4", "c.mp4", "Camera"}, {"/dcim/Trips/a.mp4", "a.mp4", "Trips"}};
		for (String[] video : videos) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DATA, video[0]);
			values.put(MediaStore.Video.Media.DISPLAY_NAME, video[1]);
			values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, video[2]);
			media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	static String rowText(ListView list, int position, int id) {
		// Idling the main looper runs pending work, such as layout, before a row is looked up by
		// its child index.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void listsEachAlbumWithItsCountAndOpensIt() {
		AlbumList activity = Robolectric.buildActivity(AlbumList.class).setup().get();
		ListView list = activity.findViewById(R.id.album_listView);
		// Three videos in two buckets give two rows: Camera sorts before Trips, and Trips counts
		// 2.
		assertEquals(2, list.getCount());
		assertEquals("Camera", rowText(list, 0, R.id.nameText));
		assertEquals("1 video", rowText(list, 0, R.id.countText));
		assertEquals("Trips", rowText(list, 1, R.id.nameText));
		assertEquals("2 videos", rowText(list, 1, R.id.countText));

		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoList.class.getName(), next.getComponent().getClassName());
		assertEquals("Trips", next.getStringExtra("bucket"));
	}

	@Test
	public void listsAnAlbumsVideosByNameAndPlaysOne() {
		Intent intent = new Intent().putExtra("bucket", "Trips");
		VideoList activity = Robolectric.buildActivity(VideoList.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.video_listView);
		assertEquals(2, list.getCount());
		assertEquals("a.mp4", rowText(list, 0, R.id.videoName));
		assertEquals("b.mp4", rowText(list, 1, R.id.videoName));

		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
		// Clicking position 1 must carry b.mp4's stored path and name as the "path" and "name"
		// extras.
		assertEquals("/dcim/Trips/b.mp4", next.getStringExtra("path"));
		assertEquals("b.mp4", next.getStringExtra("name"));

		activity.findViewById(R.id.backButton).performClick();
		// The back button is expected to finish the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anAlbumWithNoVideosListsNothing() {
		// No stored video has bucket "Empty", so the list must come up with zero rows.
		Intent intent = new Intent().putExtra("bucket", "Empty");
		VideoList activity = Robolectric.buildActivity(VideoList.class, intent).setup().get();
		assertEquals(0, ((ListView) activity.findViewById(R.id.video_listView)).getCount());
	}
}
