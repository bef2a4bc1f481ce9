/*
 * Shows LoanInfo entries in a ListView using layout_item_slist rows, with the same ten fields that
 * Adapter_new_list fills. getView inflates a row only when none is recycled. It finds the ten
 * TextViews and the row container once, and keeps them in a ViewHolder stored in the row's tag. On
 * every call it rewrites all ten texts from the entry at that position and sets a striped
 * background, so a recycled row carries nothing over from the entry it showed before.
 */
package quatatra.com.easycoopay.Adapter.Loan;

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

import java.util.ArrayList;

public class Adapter_slist
        extends BaseAdapter {

    /**
     * The caller's list is used by reference. getCount, getItem and getView read it directly, so
     * it must be non-null.
     */
    private ArrayList<LoanInfo> appreciationlist;
    private Context context;
    public Adapter_slist(ArrayList<LoanInfo> apprList,
                               Context context)
    {
        this.context=context;
        this.appreciationlist = apprList;}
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
        // The position is returned as the id, so an id follows its slot and not its entry.
        return position;
    }

    @Override
    public View getView(int pos, View view, final ViewGroup parent) {


        ViewHolder holder;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.layout_item_slist, null);

            holder = new ViewHolder();



             // These lookups run only on inflation. Recycled rows reach the same views through the
             // holder in the tag.
             holder.date =   (TextView) view
                    .findViewById(R.id.tv_date);
           holder.parti =   (TextView) view
                    .findViewById(R.id.tv_parti);
            holder.dr =   (TextView) view
                    .findViewById(R.id.tv_dr);
            holder.cr =   (TextView) view
                    .findViewById(R.id.tv_cr);

            holder.icr =   (TextView) view
                    .findViewById(R.id.tv_icr);
            holder.idr =   (TextView) view
                    .findViewById(R.id.tv_idr);
            holder.lfdr =   (TextView) view
                    .findViewById(R.id.tv_lfd);
            holder.lfcr =   (TextView) view
                    .findViewById(R.id.tv_lfc);
            holder.id =   (TextView) view
                    .findViewById(R.id.tv_id);
            holder.ld =   (TextView) view
                    .findViewById(R.id.tv_lfdi);
            // This container, found by R.id.view, is the one whose background carries the stripe.
            holder.view = (LinearLayout) view
                    .findViewById(R.id.view);

            // Without the tag, the else branch would get null and fail when setting text.
            view.setTag(holder);
        }else{holder = (ViewHolder) view.getTag();}

            // All ten texts are rewritten on every call, whether the row view is new or recycled.
            final LoanInfo request = appreciationlist.get(pos);

            holder.date.setText(request.getDate());
            holder.parti.setText(request.getParticular());
            holder.dr.setText(request.getDebitAmt());
            holder.cr.setText(request.getCredtAmt());
            holder.icr.setText(request.getICR());
            holder.idr.setText(request.getIDR());
            holder.lfdr.setText(request.getLFD());
            holder.lfcr.setText(request.getLFC());
            holder.id.setText(request.getID());
            holder.ld.setText(request.getLFDI());

        // Positions 0, 2, 4 get #F8F8FF and odd positions get white. Both branches set a colour,
        // so a recycled row never keeps its earlier stripe.
        if(pos%2 == 0)
        {
            holder.view.setBackgroundColor(Color.parseColor("#F8F8FF"));
        }
            else  holder.view.setBackgroundColor(Color.parseColor("#FFFFFF"));


        return view;
    }

    public  static class ViewHolder {
        public TextView date,parti,dr,cr,icr,idr,lfdr,lfcr,id,ld;
        LinearLayout view;

    }
}
