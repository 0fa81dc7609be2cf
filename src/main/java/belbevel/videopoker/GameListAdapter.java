/*
 * Feeds a list of Game entries to an Android ListView, filling each row with the game's label and
 * two icons. It inflates one of two row layouts depending on whether the row is the list's checked
 * item, and scales each newly inflated row by a settable factor. getView records the ListView it
 * is called with so that getItemViewType can ask it for the checked position.
 */
package belbevel.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class GameListAdapter extends BaseAdapter {
	
	private Activity activity; //The activity that started the adapter
    private List<Game> data; //The list of games that we will display
    public Resources resources;
    private LayoutInflater inflater = null; //used to render a layout
    //The list view that we're attached to, needed to determine the views for the selected index
    private ListView parent; 
    //Scale factor applied to each newly inflated item view.
	private float ViewScale = 1f; 

    GameListAdapter(Activity activity, List<Game> values, Resources resLocal) {
    	this.activity = activity; 
    	this.data = values; 
    	this.resources = resLocal;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * notifyDataSetChanged makes the ListView re-query the count and rebuild its visible rows from
	 * the new list.
	 */
	public void setData(List<Game> values) {
		this.data = values;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Applied only when a row is inflated, so recycled rows keep the scale they were created with.
	 */
	public void setScale(float scalevalue) {
		ViewScale = scalevalue;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the Game at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View vWorking = convertView;
        this.parent = (ListView)parent;
        // A recycled convertView is reused without re-inflating; the ListView hands back a view of
        // the same type from getItemViewType, so checked rows keep the checked layout.
        if (convertView == null) {
        	switch (getItemViewType(position)) {
        	//0 is a normal item, 1 the checked one.
        	case 0:
        		vWorking = inflater.inflate(R.layout.gamelistitem, null);
        		break;
        	case 1:
        		vWorking = inflater.inflate(R.layout.selectedgamelistitem, null);
        		break;
	    	}
    		Scale.scaleViewAndChildren(vWorking, ViewScale, 0);
        }
		
        TextView DisplayString = (TextView)vWorking.findViewById(R.id.DisplayString);
        ImageView Icon1 = (ImageView)vWorking.findViewById(R.id.icon1);
        ImageView Icon2 = (ImageView)vWorking.findViewById(R.id.icon2);
		
		Icon1.setImageResource(data.get(position).Icon1);
		Icon2.setImageResource(data.get(position).Icon2);
		DisplayString.setText(data.get(position).DisplayStringID);

		  return vWorking;
	}
	
	@Override
	public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }
	@Override
    public int getItemViewType(int position) {
        // Until getView has run once, parent is null and every row reports type 0.
        if ((parent != null) && (parent.getCheckedItemPosition() == position)) {
            return 1;
        } else {
            return 0;
        }
    }	
}
