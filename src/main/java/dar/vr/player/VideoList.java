/*
 * Lists the videos in one media-store bucket, named by the "bucket" extra and sorted by display
 * name, with a name and a thumbnail for each row. Tapping a row opens VideoActivity with that
 * video's file path and name. The cursor from the query stays open so row taps can read it, and it
 * is closed in onDestroy. An interstitial ad loaded in onCreate is shown after a video is opened
 * or on back, if it has loaded; a banner ad is loaded as well.
 */
package dar.vr.player;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class VideoList extends Activity {
	
	ListView listView;
	Cursor mVideoCursor;
	Button back;
	private InterstitialAd iad;
	
	/**
	 * nameArray, thumbArray and the cursor rows share indexes: entry i in each list belongs to
	 * cursor row i.
	 */
	ArrayList<String> nameArray;
	ArrayList<Bitmap> thumbArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		
		iad=new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.interestial));
		AdRequest i_adRequest = new AdRequest.Builder().build();
		iad.loadAd(i_adRequest);
		
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		nameArray = new ArrayList<String>();
		thumbArray = new ArrayList<Bitmap>();
		String bucket= getIntent().getStringExtra("bucket");
		initVideoImages(bucket);
		
		back=findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView=findViewById(R.id.video_listView);
		Video_List_Adapter adapter=new Video_List_Adapter(this, nameArray, thumbArray);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A list position can be used as a cursor row because both lists were filled in
				// cursor order.
				mVideoCursor.moveToPosition(position);
		        Intent myIntent = new Intent(VideoList.this,VideoActivity.class);
		        // Column 1 of the query's projection is the file path, and column 2 the name.
		        myIntent.putExtra("path", mVideoCursor.getString(1));
		        myIntent.putExtra("name", nameArray.get(position));
		        startActivity(myIntent);
		        if(iad.isLoaded())
		        {
		        	iad.show();
		        }
			}
		});
		
		
	}
	
	private void initVideoImages(String bucketName) {
		try {
			String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME+ " = ?";
			// The projection's order fixes the column indexes: 0 is _ID, 1 is DATA (the file path)
			// and 2 is DISPLAY_NAME; the bucket name is bound to the single "?".
			mVideoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME},selection, new String[]{bucketName}, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
			
			if (mVideoCursor.getCount() > 0) {

				if (mVideoCursor.moveToFirst()) {
					do {
						nameArray.add(mVideoCursor.getString(2)); // get name								
						// A full-screen-kind thumbnail is decoded from each file's path in turn,
						// and the result is added even when it is null.
						Bitmap thumbData= ThumbnailUtils.createVideoThumbnail(mVideoCursor.getString(1), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
						thumbArray.add(thumbData);

					} while (mVideoCursor.moveToNext());
				}
			}

		} catch (Exception e) {
			// After a failure, the lists keep whatever rows were added before it.
			e.printStackTrace();

		}
	}
	
	@Override
	public void onBackPressed(){
		// The interstitial is shown after this activity finishes, and only if it has loaded by
		// then.
		super.onBackPressed();
		finish();
		if(iad.isLoaded())
    	{
    		iad.show();
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is held open for row taps, so it is closed only here.
		if(mVideoCursor!=null)
			mVideoCursor.close();
	}
}
