/*
 * Binds a list of PurchaseItem rows to a ListView, showing each item's title and formatted price
 * with a Buy button. getView inflates or reuses a row, fills it from data at that position, and
 * routes the button's click to the ListView's own OnItemClickListener with the row position. That
 * way a single item-click handler serves both row taps and Buy taps. setData swaps the whole list
 * and asks the list to redraw, and setScale sets the size factor used for rows inflated
 * afterwards.
 */
package belbevel.videopoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class PurchaseListAdapter extends BaseAdapter {

        private Activity activity;
        private List<PurchaseItem> data;
        public Resources resources;
        private LayoutInflater inflater=null;
        private ListView parent;

    /**
     * Applied only when a row is first inflated, so setScale affects only rows created after the
     * call.
     */
    private float ViewScale = 1F;

    PurchaseListAdapter(Activity activity, List<PurchaseItem> data, Resources resources) {
        this.activity = activity;
        this.data = data;
        this.resources = resources;

        // Inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setData(List<PurchaseItem> data) { this.data = data;
        this.notifyDataSetChanged();
    }

        public void setScale(float scale) {this.ViewScale = scale;}

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself, not the PurchaseItem, so callers must index data
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public int getItemViewType(int position) {
            return 0;
        }


    public View getView(final int position, View convertView, final ViewGroup parent) {

        View vi = convertView;

        // Cast requires the adapter to be attached to a ListView; any other parent type throws
        // ClassCastException.
        this.parent = (ListView) parent;

        // A recycled row may have shown another position, so text and the click listener below are
        // rebound on every call.
        if(convertView==null) {

            vi = inflater.inflate(R.layout.purchaselistitem, null);
            Scale.scaleViewAndChildren(vi, ViewScale, 0);
        }

           TextView Title = (TextView) vi.findViewById(R.id.Title);
            TextView Price = (TextView) vi.findViewById(R.id.Price);
            Button BuyButton = (Button) vi.findViewById(R.id.Buy);

            Title.setText(data.get(position).Title);
            Price.setText(data.get(position).Price);

           // Copied into a final local so the anonymous listener captures this row's list.
           final ListView parentList = this.parent;


            // Forward buy button clicks to the list's item click listener
            BuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   AdapterView.OnItemClickListener listener = parentList.getOnItemClickListener();
                    // Passes 0 as the id rather than getItemId's value.
                    listener.onItemClick(parentList, v, position, 0);
                }
            });

        return vi;
    }  // end of PurchaseListAdapter.getView method


} // end of PurchaseListAdapter class
