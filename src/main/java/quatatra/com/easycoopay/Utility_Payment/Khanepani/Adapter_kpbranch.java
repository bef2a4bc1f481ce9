/*
 * Feeds a ListView from a list of KpBranchInfo, one row per branch showing only its name. getView
 * reuses recycled rows through a ViewHolder stored in the row's tag, so findViewById runs once per
 * inflated row rather than on every bind.
 */
package quatatra.com.easycoopay.Utility_Payment.Khanepani;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Adapter_kpbranch extends BaseAdapter {
    private Context context;
    private ArrayList<KpBranchInfo> branchlist ;


    public Adapter_kpbranch(ArrayList<KpBranchInfo> branchlist, Context context) {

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
        // The position serves as the id, so ids refer to places in this adapter's list and change
        // when the search builds a new one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // A new row is inflated and its holder is stored as the tag; a recycled row returns its
        // holder from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=layoutInflater.inflate(R.layout.ly_item_branch,null);
            holder = new ViewHolder();

            holder.branchname=(TextView)convertView.findViewById(R.id.tv_branchname);

            convertView.setTag(holder);
        }else{

            holder = (ViewHolder)convertView.getTag();


        }

        // The name is bound on every call because a recycled row may still show a different
        // branch.
        KpBranchInfo branchInfo = branchlist.get(position);
        holder.branchname.setText(branchInfo.getBranchname());

        return convertView;
    }

    public static class ViewHolder {

        public TextView branchname;

    }
}
