/*
 * Plays one video from the intent's "path" extra in two VideoViews at once, seeking, pausing and
 * starting both together. The first view is muted once prepared, so the sound comes from the
 * second. On API 23 and later, playback starts only when Settings.System.canWrite is true.
 * Otherwise the system write-settings screen is opened, and playback begins from onActivityResult.
 * A Handler runnable ticks once a second to move the seek bar and time labels and to hide the
 * controls after a countdown. Tapping the screen shows the controls again.
 */
package dar.vr.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

public class VideoActivity extends Activity implements OnSeekBarChangeListener,OnCompletionListener,android.media.MediaPlayer.OnPreparedListener {
	
	
	VideoView videoView1,videoView2;
	AudioManager audioManager;
	SeekBar bar,volumeSeekbar;
	TextView complete,left,detailText,vidName;
	ImageView playButton;
	RelativeLayout controller,vidLayout;
	/**
	 * Set true once playback has been started, and false while the write-settings permission is
	 * still awaited.
	 */
	static boolean granted;
	Button backBut,vrButton,volButton;
	/**
	 * Counts the update ticks, one per second, left before the controller is hidden; it is reset
	 * to 5 whenever the controller is shown.
	 */
	int controllerTimeOut=5;
	long duration;
	Handler handler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_activity);
		// Views are needed below even when playback waits for the permission
		initializeView();
		// Below API 23 there is no runtime check for writing settings, so playback starts at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			playVideo();
			granted=true;
		}else {
			if (Settings.System.canWrite(this))
			{
				playVideo();
				granted=true;
			}
			else
			{
				requestPermission();
				granted=false;
			}
				
		}
		volumeSeekbar.setVisibility(View.INVISIBLE);
		audioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The bar's range matches the music stream's volume steps, so a progress value can be
        // passed straight to setStreamVolume.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        
        backBut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the first view's state is checked, and both views are switched together so
				// they stay in step.
				if(videoView1.isPlaying()){
					videoView1.pause();
					videoView2.pause();
					playButton.setImageResource(R.drawable.ic_play);
				}
				else
				{
					videoView1.start();
					videoView2.start();
					playButton.setImageResource(R.drawable.ic_pause);
				}				
			}
		});
        
        findViewById(R.id.controllerParent).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the controller is shown, the countdown restarts at 5, so update hides it
				// again after about five seconds without a tap.
				if(controller.getVisibility()==View.VISIBLE)
				{
					controller.setVisibility(View.INVISIBLE);
					volumeSeekbar.setVisibility(View.INVISIBLE);
				}
				else
				{
					controller.setVisibility(View.VISIBLE);
					controllerTimeOut=5;
				}
				
			}
		});
        
        vrButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Switches vidLayout between VISIBLE and GONE, so while hidden it takes no space
				// in the layout.
				if(vidLayout.getVisibility()==View.VISIBLE)
					vidLayout.setVisibility(View.GONE);
				else
					vidLayout.setVisibility(View.VISIBLE);
			}
		});
        
        volButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				volumeSeekbar.setVisibility(View.VISIBLE);
				// Reads the current volume again, since it may have changed through other means
				// while the bar was hidden.
				volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				
			}
		});
	}
	float pdiff=0,ndiff=0;
	float pvy,pby,nvy,nby;
	
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermission() {
	        // Opens the system screen for this package's write-settings access; request code 0 is
	        // the one onRequestPermissionsResult checks.
	        Intent intent = new Intent(
	                Settings.ACTION_MANAGE_WRITE_SETTINGS,
	                Uri.parse("package:" + getPackageName())
	        );
	        startActivityForResult(intent, 0);
	}

	// The write-settings screen answers here; its result is checked like a permission result.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Empty arrays are enough here, because the handler looks only at requestCode and at
		// Settings.System.canWrite.
		onRequestPermissionsResult(requestCode, new String[0], new int[0]);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    if (requestCode == 0) {
	        if(Settings.System.canWrite(this))
	        {
	            playVideo();
	            granted=true;
	        }
	        else
	        {
	            // If access is still missing, the user gets a toast and a WRITE_SETTINGS
	            // permission request with the same code 0.
	            Toast.makeText(this,"Allow permissions to continue"
	                   , Toast.LENGTH_SHORT).show();
	            ActivityCompat.requestPermissions(this,
	                    new String[]{Manifest.permission.WRITE_SETTINGS},
	                    0);
	        }
	    }
	}
	/**
	 * View1Starter and View2Starter only call setVideoURI and start, on the main thread as views
	 * need; the listeners are attached after them.
	 */
	private void playVideo() {
		// Looks the views up again, then attaches the volume listener before the video starts.
		initializeView();
		initControls();
		audioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		handler=new Handler();
		Intent intent=getIntent();
		String path=intent.getStringExtra("path");
		String name=intent.getStringExtra("name");
		vidName.setText(name);
		// Defaults to 0 when the extra is absent; VideoList puts only "path" and "name".
		duration=intent.getLongExtra("duration", 0);
		Uri uri=Uri.parse(path);
		View1Starter view1Starter=new View1Starter(uri);
		View2Starter view2Starter=new View2Starter(uri);
		// Called from the main thread, runOnUiThread runs each starter at once, so both views get
		// the URI before the listeners below are set.
		runOnUiThread(view1Starter);
		runOnUiThread(view2Starter);
		
		// The first tick runs one second from now; each later tick is scheduled by update itself.
		handler.postDelayed(update, 1000);
		videoView1.setOnPreparedListener(this);
		videoView1.setOnCompletionListener(this);
		bar.setOnSeekBarChangeListener(this);
	}
	Runnable update=new Runnable() {
		
		@Override
		public void run() {
			// The position labels stay untouched until the first view reports a positive duration,
			// which it does only after it has been prepared.
			if(videoView1.getDuration()>0)
			{
				bar.setProgress(videoView1.getCurrentPosition());
				complete.setText(duration(videoView1.getCurrentPosition()));
				left.setText("-"+duration(videoView1.getDuration()-videoView1.getCurrentPosition()));
			}
			if(controllerTimeOut>0)
			{
				controllerTimeOut=controllerTimeOut-1;
			}
			else
			{
				controller.setVisibility(View.INVISIBLE);
				volumeSeekbar.setVisibility(View.INVISIBLE);
			}
				
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Formats milliseconds as hh:mm:ss; for example, 3725000 gives 3725 s, so 5 seconds, 62 % 60 =
	 * 2 minutes and 1 hour, which prints "01:02:05".
	 */
	String duration(long millis)
	{
		String s;
		int seconds,minutes,hours;

		seconds=(int) (millis/1000);
		seconds=seconds%60;

		minutes=(int) ((millis/1000)/60);
		minutes=minutes%60;

		hours=(int) (((millis/1000)/60)/60);
		// Hours wrap at 24, so 25 hours prints as "01".
		hours=hours%24;

		s=String.format("%02d", hours)+":"+String.format("%02d", minutes)+":"+String.format("%02d", seconds);

		return s;
	}
	
	public void initializeView()
	{
		videoView1=findViewById(R.id.videoView1);
		videoView2=findViewById(R.id.videoView2);
		bar=findViewById(R.id.seekBar);
		complete=findViewById(R.id.complete);
		left=findViewById(R.id.left);
		playButton=findViewById(R.id.playButton);
		controller=findViewById(R.id.controller);
		// vidLayout is bound to R.id.volume, the layout that the VR button toggles.
		vidLayout=findViewById(R.id.volume);
		vrButton=findViewById(R.id.VRBut);
		volButton=findViewById(R.id.volBut);
		backBut=findViewById(R.id.backBut);
		vidName=findViewById(R.id.vidName);
		volumeSeekbar=findViewById(R.id.seekBar1);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek the video; without this check, each setProgress from update
		// would seek both views every second.
		if(fromUser)
		{
			// Both views seek to the same millisecond position so they stay aligned.
			videoView1.seekTo(progress);
			videoView2.seekTo(progress);
			complete.setText(duration(videoView1.getCurrentPosition()));
			left.setText("-"+duration(videoView1.getDuration()-videoView1.getCurrentPosition()));
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Mute the first view so the sound comes from the second one only
		mp.setVolume(0, 0);
		// The seek bar's range is the first view's duration in milliseconds, so its progress
		// values are playback positions.
		bar.setMax(videoView1.getDuration());
		
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the first view has this listener, so the activity closes when that view's playback
		// ends.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// update reschedules itself, so it is stopped with the activity
		if(handler!=null)
			handler.removeCallbacks(update);
	}
	
	static int length=0;
	/**
	 * Hooks the volume bar to the music stream; any exception while attaching it is only printed.
	 */
	private void initControls()
    {
        try
        {
        	
            volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                		boolean fromUser) {
                    // Sets the stream to the chosen step, then shows the volume the AudioManager
                    // actually applied on the bar.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Holds the URI for the first view and starts it when run; View2Starter does the same for the
	 * second view.
	 */
	class View1Starter implements Runnable
	{
		Uri uri;
		
		View1Starter(Uri uri)
		{
			this.uri=uri;
		}
		
		@Override
		public void run() {
			videoView1.setVideoURI(uri);
			videoView1.start();
			
		}
		
	}
	
	class View2Starter implements Runnable
	{
		Uri uri;
		
		View2Starter(Uri uri)
		{
			this.uri=uri;
		}
		
		@Override
		public void run() {
			videoView2.setVideoURI(uri);
			videoView2.start();
			
		}
		
	}
}
