/*
 * Lists collectors' full names in a ListView and narrows them by a typed prefix. getView reads
 * studentlist, the caller's own list, while appreciationlist is a snapshot taken at construction.
 * Each filter clears studentlist, refills it from the snapshot and calls notifyDataSetChanged.
 * Rows alternate their background colour by position.
 */
package quatatra.com.easycoopay.Adapter.Admin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.CustomerListInfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_admin_collector_list extends BaseAdapter {
    private Context context;
    /**
     * The caller's list object itself, so filtering empties and refills that same ArrayList.
     */
    List<CustomerListInfo> studentlist = null;
    /**
     * Snapshot of the starting entries and the source of every refill; if it is empty, every
     * filter leaves the list empty.
     */
    private ArrayList<CustomerListInfo> appreciationlist = new ArrayList<CustomerListInfo>();

    public Adapter_admin_collector_list(ArrayList<CustomerListInfo> studentlist, Context context) {
        this.studentlist = studentlist;
        this.context = context;
        this.appreciationlist.addAll(studentlist);
    }

    @Override
    public int getCount() {
        return studentlist.size();
    }

    @Override
    public Object getItem(int i) {
        return studentlist.get(i);
    }

    /**
     * Keeps entries whose full name starts with charText, lower-cased under the default locale,
     * and an empty query restores every entry. For example, "jo" keeps "John" but not "Major".
     */
    public void filteracc(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is cleared before the snapshot check, so with an empty snapshot nothing is
        // shown afterwards.
        studentlist.clear();
        if(appreciationlist.size()!=0) {
            if (charText.length() == 0) {
                studentlist.addAll(appreciationlist);
            } else {
                for (CustomerListInfo wp : appreciationlist) {
                    if (wp.getFullname().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        studentlist.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps entries whose full name starts with the lower-cased query; an empty query restores all
     * entries.
     */
    public void filtername(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        studentlist.clear();
        if(appreciationlist.size()!=0) {
            if (charText.length() == 0) {
                studentlist.addAll(appreciationlist);
            } else {
                for (CustomerListInfo wp : appreciationlist) {
                    if (wp.getFullname().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        studentlist.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an entry's id changes whenever a filter drops rows before it.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in, and its holder is stored in
        // the tag for later reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_item_collector_list, null);

            viewHolder = new ViewHolder();

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // getting the view
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.view = (LinearLayout) view.findViewById(R.id.ly);

        // getting the data and setting it to the view
        CustomerListInfo studentListInfo = studentlist.get(position);

        viewHolder.name.setText(studentListInfo.getFullname());

        //setting the color of fields
        if (position % 2 == 0) {
            // Even positions get the first background and odd positions the second; for example,
            // position 3 gives 3 % 2 == 1 and takes the second. The text colour is the same either
            // way.
            viewHolder.view.setBackgroundColor(Color.parseColor("#F8F8FF"));
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
        } else {
            viewHolder.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
        }

        return view;
    }

    public static class ViewHolder {
        public TextView name;
        LinearLayout view;
    }
}
