/*
 * Shows the device's video buckets and opens the tapped one. onCreate fills albumArray through
 * initAlbums before the list view gets its adapter, so every row is present when the list first
 * draws. A tap then starts VideoList with that row's bucket name as the "bucket" extra.
 */
package dar.vr.player;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start screen: lists every media bucket that holds videos and opens the selected one in
 * VideoList.
 */
public class AlbumList extends Activity {
	
	ListView listView;
	ArrayList<album_modal> albumArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_list);
		
		albumArray = new ArrayList<album_modal>();
		initAlbums();
		
		listView=findViewById(R.id.album_listView);
		listView.setAdapter(new AlbumAdapter(this, albumArray));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent myIntent = new Intent(AlbumList.this,VideoList.class);
				// With Camera and Trips listed, tapping position 1 sends "Trips".
				myIntent.putExtra("bucket", albumArray.get(position).getBucketName());
				startActivity(myIntent);
			}
		});
	}
	
	/**
	 * Counts the videos of each bucket, in bucket name order.
	 */
	private void initAlbums() {
		String bucket = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
		// Sorting by bucket name puts equal names next to each other and in name order, and the
		// insertion-ordered map below keeps that order.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{bucket}, null, null, bucket + " ASC");
		Map<String,Integer> counts = new LinkedHashMap<String,Integer>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			// The first time a name appears it stores 1, and each repeat adds one, so Trips
			// followed by Trips gives 2.
			counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
		}
		cursor.close();
		for (Map.Entry<String,Integer> entry : counts.entrySet())
			albumArray.add(new album_modal(entry.getKey(), entry.getValue()));
	}
}
