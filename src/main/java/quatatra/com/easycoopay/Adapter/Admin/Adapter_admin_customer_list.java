/*
 * Lists customers with full name, account number and balance in a ListView, and narrows them by a
 * prefix on either the account number or the name. getView reads studentlist, the caller's own
 * list, and appreciationlist keeps a snapshot taken at construction. Each filter refills
 * studentlist from that snapshot and then calls notifyDataSetChanged. Rows alternate their
 * background colour by position.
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

public class Adapter_admin_customer_list extends BaseAdapter {
    private Context context;
    /**
     * The caller's list object itself, which the filters clear and refill in place.
     */
    List<CustomerListInfo> studentlist = null;

    /**
     * Snapshot of the starting entries that every filter rebuilds from; if it is empty, filters
     * always leave the list empty.
     */
    private ArrayList<CustomerListInfo> appreciationlist = new ArrayList<CustomerListInfo>();

    public Adapter_admin_customer_list(ArrayList<CustomerListInfo> studentlist, Context context) {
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
     * Keeps entries whose account number starts with charText, lower-cased under the default
     * locale, and an empty query restores all entries. For example, "10" keeps "1045" but not
     * "2100".
     */
    public void filteracc(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared before the snapshot check, so with an empty snapshot the adapter shows no rows
        // afterwards.
        studentlist.clear();
        if(appreciationlist.size()!=0) {
            if (charText.length() == 0) {
                studentlist.addAll(appreciationlist);
            } else {
                for (CustomerListInfo wp : appreciationlist) {
                    if (wp.getAcnum().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        studentlist.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same steps as filteracc, but the prefix is tested against the full name.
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
        // Ids are positions, so they shift whenever a filter removes rows.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in, and its holder is kept in the
        // tag for reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_item_admin_customer_list, null);

            viewHolder = new ViewHolder();

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // getting the view
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.id = (TextView) view.findViewById(R.id.acnum);
        viewHolder.balance = (TextView) view.findViewById(R.id.type);
        viewHolder.view = (LinearLayout) view.findViewById(R.id.ly);

        // getting the data and setting it to the view
        CustomerListInfo studentListInfo = studentlist.get(position);

        // The balance is shown exactly as getBalance returns it, in the view whose id is type.
        viewHolder.name.setText(studentListInfo.getFullname());
        viewHolder.id.setText(studentListInfo.getAcnum());
        viewHolder.balance.setText(studentListInfo.getBalance());

        //setting the color of fields
        if (position % 2 == 0) {
            // Even positions take the first background and odd positions the second; all three
            // text fields keep the same colour in both cases.
            viewHolder.view.setBackgroundColor(Color.parseColor("#F8F8FF"));
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
            viewHolder.id.setTextColor(Color.parseColor("#000000"));
            viewHolder.balance.setTextColor(Color.parseColor("#000000"));
        } else {
            viewHolder.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
            viewHolder.id.setTextColor(Color.parseColor("#000000"));
            viewHolder.balance.setTextColor(Color.parseColor("#000000"));
        }

        return view;
    }

    /**
     * Caches the row's three text views and its layout between getView calls for the same recycled
     * view.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView id;
        public TextView balance;
        LinearLayout view;
    }
}
