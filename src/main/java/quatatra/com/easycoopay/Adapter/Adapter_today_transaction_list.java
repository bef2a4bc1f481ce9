/*
 * Binds a list of StatementInfo to ListView rows, one row per entry, using the row_user_item
 * layout. The caller owns the list; getCount reads its size each time, so added or removed entries
 * show once the adapter is told the data changed.
 */
package quatatra.com.easycoopay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import quatatra.com.easycoopay.Class.StatementInfo;
import quatatra.com.easycoopay.R;

/**
 * Rows of the dashboard's recent top-up transactions, in the statement's row layout.
 */
public class Adapter_today_transaction_list extends BaseAdapter {
    ArrayList<StatementInfo> list;
    Context context;

    public Adapter_today_transaction_list(ArrayList<StatementInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has none to recycle; a recycled row keeps its
        // views and all four texts are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_user_item, parent, false);
        }
        // Writes operator and mobile joined by '-', the date, the amount with a leading minus (100
        // becomes -100), then the status.
        StatementInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.countryNameTv)).setText(info.getOperator() + "-" + info.getMobNum());
        ((TextView) convertView.findViewById(R.id.populationTv)).setText(info.getTranDate());
        ((TextView) convertView.findViewById(R.id.areaTv)).setText("-" + info.getAmount());
        ((TextView) convertView.findViewById(R.id.tvd)).setText(info.getTranStatus());
        return convertView;
    }
}
