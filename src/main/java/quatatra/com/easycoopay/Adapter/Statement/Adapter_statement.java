/*
 * Renders a statement as a RecyclerView list mixing date headers with transaction rows. The caller
 * supplies a flat list of ListItem objects already in display order, each HeaderItem placed before
 * the GeneralItem rows it groups; getItemViewType reads each item's getType, onCreateViewHolder
 * inflates the matching layout and holder for that type, and onBindViewHolder casts the item at
 * the position back to HeaderItem or GeneralItem. Tapping a transaction row opens the top-up
 * receipt screen with that transaction's fields.
 */
package quatatra.com.easycoopay.Adapter.Statement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.R;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_receipt;

import java.util.ArrayList;
import java.util.List;

public class Adapter_statement extends  RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The empty list is replaced by the constructor's argument, which may be null; getItemCount
     * then reports 0.
     */
    List<ListItem> consolidatedList = new ArrayList<>();
    private Context mContext;


    public Adapter_statement(Context context, List<ListItem> consolidatedList) {
        this.consolidatedList = consolidatedList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_DATE and TYPE_GENERAL produce a holder, so every item's getType must return
        // one of these two constants.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ListItem.TYPE_DATE:
                // Passing the parent with attachToRoot false gives the row the RecyclerView's
                // layout params while leaving attachment to RecyclerView.
                View v1 = inflater.inflate(R.layout.row_item_group_title, parent, false);
                holder = new DateViewHolder(v1);
                break;

            case ListItem.TYPE_GENERAL:
                View v2 = inflater.inflate(R.layout.row_user_item, parent, false);
                holder = new GeneralViewHolder(v2);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's type came from getItemViewType at this position, so the item cast below
        // matches the holder's class.
        switch (holder.getItemViewType()) {
            case ListItem.TYPE_DATE:
                // Items of type TYPE_DATE are expected to be HeaderItem; any other ListItem
                // reporting that type fails this cast.
                HeaderItem dateItem = (HeaderItem) consolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                dateViewHolder.txtTitle.setText(dateItem.getDate());

                break;

            case ListItem.TYPE_GENERAL:
                final GeneralItem generalItem = (GeneralItem) consolidatedList.get(position);
                GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;
                // Every amount gets a leading minus, so 250 shows as "-250"; the title joins
                // operator and mobile number with a hyphen.
                generalViewHolder.amount.setText("-"+generalItem.getPojoOfJsonArray().getAmount());
                generalViewHolder.balance.setText("Balance : Rs "+generalItem.getPojoOfJsonArray().getBalance());
                generalViewHolder.title.setText(generalItem.getPojoOfJsonArray().getOperator()+"-"+generalItem.getPojoOfJsonArray().getMobNum());
                generalViewHolder.time.setText(generalItem.getPojoOfJsonArray().getTranDate());
                // A fresh listener on each bind ties a recycled row to the item it now shows,
                // through the captured final generalItem.
                generalViewHolder.mcd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,Activity_topup_payment_receipt.class);
                        // The operator goes out as opcode, the transaction id as AgentTransId and
                        // the status as ResultDescription.
                        intent.putExtra("opcode",generalItem.getPojoOfJsonArray().getOperator());
                        intent.putExtra("TxnDate",generalItem.getPojoOfJsonArray().getTranDate());
                        intent.putExtra("AgentTransId",generalItem.getPojoOfJsonArray().getTranID());
                        intent.putExtra("MobileNo",generalItem.getPojoOfJsonArray().getMobNum());
                        intent.putExtra("Amount",generalItem.getPojoOfJsonArray().getAmount());
                        intent.putExtra("ResultDescription",generalItem.getPojoOfJsonArray().getTranStatus());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Yields TYPE_DATE (0) or TYPE_GENERAL (1) per item, which RecyclerView hands to
        // onCreateViewHolder.
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    /**
     * Holder for header rows, whose only view is the header text.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.txtTitle = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * Holds a transaction row's four text views and the clickable container mcd.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView time;
        protected TextView amount;
        protected TextView balance;
        private RelativeLayout mcd;

        public GeneralViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.countryNameTv);
            this.time = (TextView) view.findViewById(R.id.populationTv);
            this.balance = (TextView) view.findViewById(R.id.tvd);
            this.mcd = (RelativeLayout) view.findViewById(R.id.cdview);
            this.amount = (TextView) view.findViewById(R.id.areaTv);
        }
    }
}
