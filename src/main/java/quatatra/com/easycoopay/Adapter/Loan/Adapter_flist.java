/*
 * Lists LoanInfo entries as rows in layout_item_flist that show only each entry's date. getView
 * inflates a row only when none is recycled. It finds the views once, caches them in a ViewHolder
 * kept in the row's tag, and then only updates the date text for each position. Counts and items
 * read the caller's list directly, so it must stay non-null.
 */
package quatatra.com.easycoopay.Adapter.Loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Adapter_flist
        extends BaseAdapter {

    private ArrayList<LoanInfo> appreciationlist;
    private Context context;

    public Adapter_flist(ArrayList<LoanInfo> apprList,
                         Context context)
    {
        this.context = context;
        this.appreciationlist = apprList;
    }

    @Override
    public int getCount() {
        return appreciationlist.size();
    }

    @Override
    public Object getItem(int position) {
        return appreciationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows its slot rather than its entry.
        return position;
    }

    @Override
    public View getView(int pos, View view, final ViewGroup parent) {


        ViewHolder holder;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.layout_item_flist, null);

            holder = new ViewHolder();


            // The lookups run only when a row is first inflated. Recycled rows reuse these
            // references through the tag.
            holder.title = (TextView) view
                    .findViewById(R.id.tv_date);

            holder.view = (LinearLayout) view
                    .findViewById(R.id.ly);
            // Without the tag, the else branch would get null from getTag and fail when setting
            // text.
            view.setTag(holder);

        }else{
            holder = (ViewHolder) view.getTag();

        }


            // The row is filled from the entry at the position the ListView asked for, whether the
            // row view is new or recycled.
            final LoanInfo request = appreciationlist.get(pos);

            holder.title.setText(request.getDate());

        return  view;
    }

    public static class ViewHolder {

        public TextView title;
        LinearLayout view;

    }
}
