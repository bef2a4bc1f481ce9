/*
 * Lists cheque requests in a list view, showing account number, cheque quantity and cheque detail
 * per row, plus a header text shared by all rows. The header string is given once to the
 * constructor and written into a row only when that row is first inflated; recycled rows keep it.
 * Row views are found once and cached in a ViewHolder tag, and each getView call rebinds the three
 * per-item fields from the list at that position.
 */
package quatatra.com.easycoopay.Adapter.Request_Cheque;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.ChequeRequestinfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Adapter_cq_request extends BaseAdapter {

    private Context context;
    /**
     * Fixed header text, copied into each row as it is created.
     */
    String header;
    private ArrayList<ChequeRequestinfo> appreciationlist;


    public Adapter_cq_request(ArrayList<ChequeRequestinfo> appreciationlist, Context context,String header){
        this.appreciationlist = appreciationlist;
        this.header = header;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Adapter_cq_request.ViewHolder mViewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_cq_request,null);
            mViewHolder = new Adapter_cq_request.ViewHolder();
            mViewHolder.acnum = (TextView) convertView.findViewById(R.id.tv_acnum);
            mViewHolder.cqty = (TextView) convertView.findViewById(R.id.tv_cq_num);
            mViewHolder.cqdetail = (TextView) convertView.findViewById(R.id.tv_cq_detail);
            mViewHolder.header = (TextView) convertView.findViewById(R.id.header2);
            // Set only at inflation because it never varies between rows; changing the field later
            // would not reach rows already created.
            mViewHolder.header.setText(header);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (Adapter_cq_request.ViewHolder) convertView.getTag();
        }

        // Reads the caller's list directly, so edits to it show once the view refreshes.
        ChequeRequestinfo stu = appreciationlist.get(position);
        mViewHolder.acnum.setText(stu.getAccountNumber());
        mViewHolder.cqty.setText(stu.getChequeQty());
        mViewHolder.cqdetail.setText(stu.getChequeDetail());


        return convertView;
    }

    public static class ViewHolder {
        public TextView acnum,cqty,cqdetail,header;
    }
}
