/*
 * Shows sent requests in a list view, one row per element of the list passed in, with the request
 * details and the date. The adapter holds the caller's list itself, so its contents appear once
 * the view refreshes. getView inflates ly_item_request_send only when there is no recycled row,
 * attaches a holder as the row's tag, then finds and fills the two text views.
 */
package quatatra.com.easycoopay.Adapter.RequestSend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.RequestSendInfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Adapter_request_send extends BaseAdapter {

    private Context context;
    private ArrayList<RequestSendInfo> requestlist;


    public Adapter_request_send(ArrayList<RequestSendInfo> requestlist, Context context){
        this.requestlist = requestlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return requestlist.size();
    }

    @Override
    public Object getItem(int position) {
        return requestlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_request_send,null);
            mViewHolder = new ViewHolder();
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on each call, so the holder carries no cached views between binds.
        mViewHolder.appreciation_head = (TextView) convertView.findViewById(R.id.tv_Detail);
        mViewHolder.appreciation_body = (TextView) convertView.findViewById(R.id.tv_date);

        // The view asks only for positions below getCount, so get stays in range.
        RequestSendInfo stu = requestlist.get(position);
        mViewHolder.appreciation_head.setText(stu.getRequestDetails());
        mViewHolder.appreciation_body.setText(stu.getDate());


        return convertView;
    }

    public static class ViewHolder {
        public TextView appreciation_head,appreciation_body;
    }
}
