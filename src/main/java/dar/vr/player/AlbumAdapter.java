/*
 * Supplies the rows of a list of video folders, one row per album_modal, showing its bucket name
 * and its video count. getCount follows the list size, and getView fills a folder_custom row from
 * the entry at that position. A ViewHolder stored in each row's tag lets recycled rows skip the
 * view lookups.
 */
package dar.vr.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<album_modal> arrayList;
	private static LayoutInflater inflater;
	
	public AlbumAdapter(Context context,ArrayList<album_modal> arrayList) {
		this.context=context;
		this.arrayList=arrayList;
		inflater =(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		
		return arrayList.size();
		
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	/**
	 * A new row is inflated only when no recycled view is passed in; otherwise the ViewHolder
	 * saved in its tag is reused, so each row has findViewById run on it just once.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		
		if (view == null) {
	        view = inflater.inflate(R.layout.folder_custom, parent,
	                false);
	        holder = new ViewHolder();
	        
	        holder.name = view.findViewById(R.id.nameText);
	        holder.countText = view.findViewById(R.id.countText);
	        
	        
	        view.setTag(holder);
		}else 
	        holder=(ViewHolder)view.getTag();
		
		String album = arrayList.get(position).getBucketName();
		holder.name.setText(album);
		// Picks the singular word for a count of exactly 1, e.g. "1 video", and the plural for any
		// other count, e.g. "0 videos" or "3 videos".
		if(arrayList.get(position).getTotalCount()==1)
			holder.countText.setText(arrayList.get(position).getTotalCount()+" video");
		else
			holder.countText.setText(arrayList.get(position).getTotalCount()+" videos");
		
		
		return view;
	}
	private class ViewHolder {
        TextView name;
        TextView countText;	
	}

}
