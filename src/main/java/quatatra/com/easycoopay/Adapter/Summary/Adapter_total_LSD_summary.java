/*
 * Fills a ListView with one row per SummaryInfo, showing its title and its amount after an "Rs "
 * prefix. Rows are recycled through a ViewHolder kept in each view's tag, and item ids are simply
 * list positions.
 */
package quatatra.com.easycoopay.Adapter.Summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Adapter_total_LSD_summary extends BaseAdapter {
    private ArrayList<SummaryInfo> appreciationlist;
    private Context context;


    public Adapter_total_LSD_summary(ArrayList<SummaryInfo> appreciationlist, Context context) {
        this.appreciationlist = appreciationlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, and its size is the row count.
        return appreciationlist.size();
    }

    @Override
    public Object getItem(int position) {
        return appreciationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position rather than the item if the list
        // is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when none is offered for reuse. Its holder is stored as
        // the tag so a recycled view can get it back; either way the row is filled below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_total_tsd_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.acnum);
            holder.amt = (TextView) convertView.findViewById(R.id.type);
            holder.view = (RelativeLayout) convertView.findViewById(R.id.view);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are filled on every call, whether reused or new, so a recycled view never keeps the
        // previous item's text.
        SummaryInfo appreciation = appreciationlist.get(position);

        holder.title.setText(appreciation.getTitle());
        holder.amt.setText("Rs "+appreciation.getAmt());

        return convertView;
    }


    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on each
     * getView call.
     */
    public static class ViewHolder {
        RelativeLayout view;
        public TextView title,amt;


    }
}
