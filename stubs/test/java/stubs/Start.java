// The start under Robolectric, standing in for a phone: puts each file of -Dvideos=DIR's
// sub-folders into the media store stand-in, starts the album list, prints its rows as the
// screen shows them and, with -Dscreenshot=FILE, saves a PNG of the screen.
// Run: mvn -q test -Dtest=Start -Dvideos=DIR [-Dscreenshot=FILE]
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dar.vr.player.AlbumList;
import dar.vr.player.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		for (File album : new File(System.getProperty("videos")).listFiles(File::isDirectory)) {
			// Only files one level down are added; a phone's media store would also index deeper
			// folders as their own buckets.
			for (File video : album.listFiles(File::isFile)) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
				values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
				values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, album.getName());
				media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		AlbumList activity = Robolectric.buildActivity(AlbumList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup list = activity.findViewById(R.id.album_listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.nameText)).getText() + " | " + ((TextView) row.findViewById(R.id.countText)).getText());
		}
		String screenshot = System.getProperty("screenshot");
		if (screenshot != null) {
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(screenshot)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
