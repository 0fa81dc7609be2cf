/*
 * Binds pay table rows to a ListView and draws the list's checked row with a highlighted layout.
 * The adapter learns its ListView from the parent passed to getView and asks it which position is
 * checked when choosing a row's layout; each row shows a display name and a payout.
 */
package belbevel.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class PayListAdapter extends BaseAdapter {

	private Activity activity;
	private List<PayRow> data;
	public Resources resources;
	private LayoutInflater inflater = null;
	private float ViewScale = 1f;
	private ListView parent;

	PayListAdapter(Activity activity, List<PayRow> data, Resources resources) {
		this.activity = activity;
		this.data = data;
		this.resources = resources;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<PayRow> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public void setScale(float scale) {
		this.ViewScale = scale;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The ListView is known only after the first getView call, so until then every row is type
		// 0; getCheckedItemPosition returns -1 when nothing is checked, which matches no row.
		return (this.parent != null && this.parent.getCheckedItemPosition() == position) ? 1 : 0;
	}

	@Override
	public int getCount() {
		return data.size();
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
		// Kept for getItemViewType, which gets no parent argument; the cast assumes the adapter is
		// always attached to a ListView.
		this.parent = (ListView) parent;
		View vi = convertView;
		if (vi == null) {
			switch (getItemViewType(position)) {
			case 0:
				vi = inflater.inflate(R.layout.paylistitem, null);
				break;
			case 1:
				vi = inflater.inflate(R.layout.selectedpaylistitem, null);
				break;
			}
			// Scaling happens once, on inflation; recycled views are already scaled.
			Scale.scaleViewAndChildren(vi, ViewScale, 0);
		}
		TextView DisplayName = (TextView) vi.findViewById(R.id.DisplayName);
		TextView Payout = (TextView) vi.findViewById(R.id.Payout);
		DisplayName.setText(data.get(position).DisplayNameID);
		Payout.setText(Integer.toString(data.get(position).Payout));
		return vi;
	}
}
