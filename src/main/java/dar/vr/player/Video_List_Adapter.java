/*
 * Feeds a ListView one video_row per video, pairing nameArray and thumbArray by index. Both lists
 * must therefore share one order, and thumbArray must hold at least as many entries as nameArray,
 * since getCount follows nameArray alone. getView inflates a row only when the list offers no
 * recycled view, and caches the row's two child views in a ViewHolder tag that later calls reuse.
 */
package dar.vr.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that lists an album's videos, showing each thumbnail and name in a video_row row.
 */
public class Video_List_Adapter extends BaseAdapter{
	
	Context context;
	ArrayList<String> nameArray;
	ArrayList<Bitmap> thumbArray;
	
	public Video_List_Adapter(Context context,ArrayList<String> nameArray,ArrayList<Bitmap> thumbArray) {
		this.context=context;
		this.nameArray=nameArray;
		this.thumbArray=thumbArray;
	}

	@Override
	public int getCount() {
		return nameArray.size();
	}

	@Override
	public Object getItem(int position) {
		return nameArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder, so findViewById runs only once per inflated
		// row.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.video_row, parent, false);
			holder = new ViewHolder();
			holder.thumb = view.findViewById(R.id.thumbImage);
			holder.name = view.findViewById(R.id.videoName);
			view.setTag(holder);
		}else
			holder=(ViewHolder)view.getTag();
		
		// A null thumbnail leaves the row's background colour showing.
		holder.thumb.setImageBitmap(thumbArray.get(position));
		holder.name.setText(nameArray.get(position));
		return view;
	}
	private class ViewHolder {
		ImageView thumb;
		TextView name;
	}

}
