/*
 * Feeds a ListView of LoanInfo entries into ly_item_loan rows, each showing a date, particular,
 * debit and credit. getView reuses a recycled row when the ListView passes one and keeps a
 * ViewHolder in that row's tag. It then fills the row from the entry at the same position, formats
 * both amounts to two decimals and shades even rows differently from odd ones. The caller's list
 * is held by reference, and getCount reads its size on every call.
 */
package quatatra.com.easycoopay.Adapter.Deposit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_deposit extends BaseAdapter {


    /**
     * getCount, getItem and getView all read this list, so it must be non-null before the ListView
     * first asks for a count.
     */
    private ArrayList<LoanInfo> requestlist;
private  Context context;
    public Adapter_deposit(ArrayList<LoanInfo> rlist, Context context)
    {this.requestlist=rlist;this.context=context;}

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
        // The position doubles as the row id, so an id follows its slot and not its entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.ly_item_loan, null);

            holder = new ViewHolder();

            // Storing the holder on the row lets a recycled row hand back the same holder through
            // getTag.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The "0.00" pattern keeps at least one integer digit and exactly two decimals, so "2.5"
        // shows as "2.50" and "0.5" shows as "0.50".
        DecimalFormat df = new DecimalFormat("0.00");

        // These lookups run on every call, for new and recycled rows alike, so the holder always
        // points at this row's own views.
        holder.date =   (TextView) convertView.findViewById(R.id.tv_date);
        holder.ly =   (LinearLayout) convertView.findViewById(R.id.ly);

        holder.parti =   (TextView) convertView.findViewById(R.id.tv_parti);
        holder.debit =   (TextView) convertView.findViewById(R.id.tv_debit);
        holder.credit =   (TextView) convertView.findViewById(R.id.tv_credit);

       final  LoanInfo requestInfo =requestlist.get(position);

        holder.date.setText(requestInfo.getDate());
        holder.parti.setText(requestInfo.getParticular());
        // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // on null, so both amounts must be numeric strings.
        holder.debit.setText(df.format(Double.valueOf(requestInfo.getDebitAmt())));
        holder.credit.setText(df.format(Double.valueOf(requestInfo.getCredtAmt())));

        // Positions 0, 2, 4 get #F8F8FF and odd positions get white. Both branches set every
        // colour, so a recycled row never keeps the stripe of the row it showed before.
        if(position%2 == 0) {
            holder.ly.setBackgroundColor(Color.parseColor("#F8F8FF"));
            holder.parti.setTextColor(Color.parseColor("#000000"));
            holder.debit.setTextColor(Color.parseColor("#000000"));
            holder.credit.setTextColor(Color.parseColor("#000000"));
            holder.date.setTextColor(Color.parseColor("#000000"));
        }
        else {
            holder.ly.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.parti.setTextColor(Color.parseColor("#000000"));
            holder.debit.setTextColor(Color.parseColor("#000000"));
            holder.credit.setTextColor(Color.parseColor("#000000"));
            holder.date.setTextColor(Color.parseColor("#000000"));
        }




        return convertView;

    }


    public static  class ViewHolder {
        public TextView date,parti,debit,credit;
        LinearLayout ly;

    }


}
