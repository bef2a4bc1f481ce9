/*
 * Supplies the rows of the branch ListView, showing only each NeaBranchInfo's name. Row views are
 * recycled through a ViewHolder stored as each row's tag.
 */
package quatatra.com.easycoopay.Utility_Payment.Electricity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Adapter_neabranch extends BaseAdapter {


    private ArrayList<NeaBranchInfo> branchlist;
    private Context context;

    /**
     * Keeps the given list itself, so a caller that wants a different set, like the search filter,
     * builds a new adapter.
     */
    public Adapter_neabranch(ArrayList<NeaBranchInfo> branchlist, Context context) {
        this.branchlist = branchlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return branchlist.size();
    }

    @Override
    public Object getItem(int position) {
        return branchlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row positions rather than branches.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Adapter_neabranch.ViewHolder holder = null;
        // A row is inflated only when the ListView offers no recycled view. A recycled view reuses
        // the holder in its tag, so findViewById is not called again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout params of the row's root element in the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.ly_item_branch, null);

            holder = new Adapter_neabranch.ViewHolder();
            holder.branchname = convertView.findViewById(R.id.tv_branchname);
            convertView.setTag(holder);
        } else {
            holder = (Adapter_neabranch.ViewHolder) convertView.getTag();
        }
        NeaBranchInfo data = branchlist.get(position);
        holder.branchname.setText(data.getBranchname());

        return convertView;
    }

    public static class ViewHolder {
        public TextView branchname;
    }
}
