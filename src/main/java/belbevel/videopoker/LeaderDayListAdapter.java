/*
 * Feeds a ListView with a daily leaderboard and highlights the current player's row with its own
 * layout. setData swaps in the rows and player id; getView reuses or inflates and scales a row
 * view, then shows rank, signed points, name, locale and only the hour and minute of the
 * achievement.
 */
package belbevel.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class LeaderDayListAdapter extends BaseAdapter {

	private Activity activity;
	private List<Leader> data;
	public Resources resources;
	private LayoutInflater inflater = null;
	private float ViewScale = 1f;
	private String playerId;
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");

	LeaderDayListAdapter(Activity activity, List<Leader> data, Resources resources) {
		this.activity = activity;
		this.data = data;
		this.resources = resources;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the rows and the id of the player whose row is highlighted.
	 */
	public void setData(List<Leader> data, String playerId) {
		this.data = data;
		this.notifyDataSetChanged();
		this.playerId = playerId;
	}

	public void setScale(float scale) {
		this.ViewScale = scale;
	}

	/**
	 * Two view types keep highlighted and plain rows in separate recycle pools, so a reused view
	 * never needs its layout swapped.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns 1 only for a row whose PlayerID equals the current player's id; with no data, no
	 * player id or a position past the end it returns 0.
	 */
	@Override
	public int getItemViewType(int position) {
		return (data != null && position < data.size() && playerId != null && data.get(position).PlayerID.equals(playerId)) ? 1 : 0;
	}

	@Override
	public int getCount() {
		return (data != null) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			switch (getItemViewType(position)) {
			case 0:
				vi = inflater.inflate(R.layout.dayleaderlistitem, null);
				break;
			case 1:
				vi = inflater.inflate(R.layout.selecteddayleaderlistitem, null);
				break;
			}
			// Scaling happens once, on inflation; a scale set later only affects newly inflated
			// rows.
			Scale.scaleViewAndChildren(vi, ViewScale, 0);
		}

		TextView Rank = (TextView) vi.findViewById(R.id.Rank);
		TextView Points = (TextView) vi.findViewById(R.id.Points);
		TextView Name = (TextView) vi.findViewById(R.id.Name);
		TextView Locale = (TextView) vi.findViewById(R.id.Locale);
		TextView DateAchieved = (TextView) vi.findViewById(R.id.DateAchieved);

		Leader leader = data.get(position);

		Rank.setText(Integer.toString(leader.Rank));
		// Example: 250 shows "+250", 0 shows "0", and -40 shows "-40" because toString supplies
		// the minus.
		Points.setText(((leader.Points > 0) ? "+" : "") + Integer.toString(leader.Points));
		Name.setText(leader.Name);
		Locale.setText(leader.Locale);
		// HH:mm is a 24-hour clock in the default time zone; the date part is dropped.
		DateAchieved.setText(dateFormatter.format(leader.DateAchieved));

		return vi;
	}
}
