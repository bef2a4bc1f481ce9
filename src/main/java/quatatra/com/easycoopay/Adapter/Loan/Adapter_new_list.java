package quatatra.com.easycoopay.Adapter.Loan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

/**
 * Binds LoanInfo entries to RecyclerView rows built from layout_item_slist, the same row layout
 * Adapter_slist fills. onCreateViewHolder inflates a row and wraps it in a ViewHolder that finds
 * ten TextViews once. onBindViewHolder then copies ten LoanInfo fields into them for each
 * position. RecyclerView calls create only when no spare holder exists, so binding must set every
 * field, or a reused holder would keep the text of its previous entry.
 */
public class Adapter_new_list extends RecyclerView.Adapter<Adapter_new_list.ViewHolder>
{

    /**
     * The caller's list is held by reference. getItemCount and onBindViewHolder both read it, so
     * it must be non-null.
     */
    private ArrayList<LoanInfo> appreciationlist;
    Context mcontext;

    public Adapter_new_list(ArrayList<LoanInfo> apprList,
                         Context context) {
        this.appreciationlist = apprList;
        this.mcontext = context;
    }
    /**
     * Inflating against the parent with attachToRoot false gives the row its layout params, while
     * RecyclerView attaches the row itself.
     */
    @Override
    public Adapter_new_list.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //setting layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_slist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All ten fields are written on every bind, so a reused holder shows only this entry's
        // values.
        LoanInfo request = appreciationlist.get(position);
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

    }

    @Override
    public int getItemCount() {
        return  appreciationlist.size();
    }

    /**
     * The view lookups happen once, in the constructor, and the holder is reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date,parti,dr,cr,icr,idr,lfdr,lfcr,id,ld;
        LinearLayout view;
        public ViewHolder(View view) {
            super(view);

            date =   (TextView) view.findViewById(R.id.tv_date);
            parti =   (TextView) view.findViewById(R.id.tv_parti);
            dr =   (TextView) view.findViewById(R.id.tv_dr);
            cr =   (TextView) view.findViewById(R.id.tv_cr);
            icr =   (TextView) view.findViewById(R.id.tv_icr);
            idr =   (TextView) view.findViewById(R.id.tv_idr);
            // The lfdr and lfcr fields hold the tv_lfd and tv_lfc views, and ld holds tv_lfdi.
            lfdr =   (TextView) view.findViewById(R.id.tv_lfd);
            lfcr =   (TextView) view.findViewById(R.id.tv_lfc);
            id =   (TextView) view.findViewById(R.id.tv_id);
            ld =   (TextView) view.findViewById(R.id.tv_lfdi);

        }
    }
}
