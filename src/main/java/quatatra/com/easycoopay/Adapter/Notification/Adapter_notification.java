/*
 * Backs a searchable list of notifications. The constructor keeps the caller's list as the
 * displayed list and copies its contents into a private snapshot; filter clears the displayed list
 * and refills it from that snapshot, while getCount, getItem and getView all read the displayed
 * list. Because the displayed list is the caller's own object, filtering also changes that list
 * for the caller.
 */
package quatatra.com.easycoopay.Adapter.Notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.NotificationInfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_notification extends BaseAdapter {
    /**
     * Displayed rows: the same object passed to the constructor, emptied and refilled by filter.
     */
    List<NotificationInfo> studentlist = null;
    private Context context;
    /**
     * Snapshot taken once at construction; items added to the caller's list afterwards are not in
     * it, so the next filter drops them from the display.
     */
    private ArrayList<NotificationInfo> appreciationlist = new ArrayList<>();

    public Adapter_notification(List<NotificationInfo> studentlist, Context context){
        this.studentlist = studentlist;
        this.context = context;
        this.appreciationlist.addAll(studentlist);

    }

    @Override
    public int getCount() {
        return studentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return studentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Keeps only the notifications whose title contains the given text
    public void filter(String charText) {
        // Query and titles are both lowercased with the default locale, so "Bill" matches a title
        // "Electricity bill due".
        charText = charText.toLowerCase(Locale.getDefault());
        studentlist.clear();
        // With an empty snapshot the displayed list stays empty whatever the query.
        if(appreciationlist.size() != 0){
            // An empty query restores every item from the snapshot.
            if (charText.length() == 0) {
                studentlist.addAll(appreciationlist);
            }
            else
            {
                for (NotificationInfo wp : appreciationlist)
                {
                    // Titles must be non-null, since calling toLowerCase on a null title throws.
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        studentlist.add(wp);
                    }
                }
            }
        }
        // Makes the list view re-read the count and rows after the displayed list changed.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_notification,null);
            mViewHolder = new ViewHolder();
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // These lookups run on every bind, recycled rows included, so the holder saves only the
        // holder allocation, not the searches.
        mViewHolder.acnum = (TextView) convertView.findViewById(R.id.text_post_title);
        mViewHolder.name = (TextView) convertView.findViewById(R.id.text_post_points);
        mViewHolder.date = (TextView) convertView.findViewById(R.id.text_view_post);

        NotificationInfo stu = studentlist.get(position);
        mViewHolder.acnum.setText(stu.getTitle());
        mViewHolder.name.setText(stu.getBody());
        mViewHolder.date.setText(stu.getDate());


        return convertView;
    }

    public static class ViewHolder {
        public TextView acnum,name,date;
    }
}
