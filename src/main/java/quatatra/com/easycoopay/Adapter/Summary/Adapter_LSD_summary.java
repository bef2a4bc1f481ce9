/*
 * Shows account summary rows in a RecyclerView, mixing two row kinds taken from one list of
 * ListItem2 entries. getItemViewType asks each entry for its type. onCreateViewHolder inflates a
 * title layout for TYPE_DATE or an account layout for TYPE_GENERAL. onBindViewHolder then casts
 * the entry at that position back to HeaderItem2 or GeneralItem2 and fills the row, so a header
 * appears wherever its entry sits in the list.
 */
package quatatra.com.easycoopay.Adapter.Summary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_LSD_summary extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

private Context mContext;
    List<ListItem2> consolidatedList = new ArrayList<>();



/**
 * Keeps the caller's list itself, not the empty list from the field initializer, so rows are
 * counted and bound from whatever that list holds at the time.
 */
public Adapter_LSD_summary(Context context, List<ListItem2> consolidatedList) {
        this.consolidatedList = consolidatedList;
    mContext=context;
        }

@Override
public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder viewHolder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the two ListItem2 constants have a case, and the view type comes from
        // getItemViewType, so every entry must report one of them.
        switch (viewType) {

                case ListItem2.TYPE_GENERAL:
                        View v2 = inflater.inflate(R.layout.row_user_item2, parent, false);
                        viewHolder = new GeneralViewHolder(v2);

                        break;


                case ListItem2.TYPE_DATE:
                        View v1 = inflater.inflate(R.layout.row_item_group_title2, parent, false);
                        viewHolder = new DateViewHolder(v1);
                        break;
        }
        return viewHolder;
        }

@Override
public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        switch (holder.getItemViewType()) {
                case ListItem2.TYPE_GENERAL:


                    // The cast holds because GeneralItem2.getType returns TYPE_GENERAL; an entry
                    // of another class that reports that type would throw ClassCastException here.
                    GeneralItem2 generalItem = (GeneralItem2) consolidatedList.get(position);

                    GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;
                    generalViewHolder.acnum.setText(generalItem.getPojoOfJsonArray().getAccnum());
                    generalViewHolder.actype.setText(generalItem.getPojoOfJsonArray().getActype());
                    // The amount string is shown after a currency prefix, for example an amount of
                    // "2500" displays as "Rs 2500".
                    generalViewHolder.balance.setText("Rs "+generalItem.getPojoOfJsonArray().getAmt());


                        break;

                case ListItem2.TYPE_DATE:

                    HeaderItem2 dateItem = (HeaderItem2) consolidatedList.get(position);
                        final DateViewHolder dateViewHolder = (DateViewHolder) holder;
                    dateViewHolder.txtTitle.setText(dateItem.getDate());

                        break;

        }

        }

@Override
public int getItemViewType(int position) {
        return consolidatedList.get(position).getType();
        }


@Override
public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return consolidatedList != null ? consolidatedList.size() : 0;
        }

class DateViewHolder extends RecyclerView.ViewHolder {

    protected TextView txtTitle;

    public DateViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }
}



/**
 * Holder for an account row: the account type goes into the view with id name and the balance into
 * the view with id type, matching the bindings in onBindViewHolder.
 */
class GeneralViewHolder extends RecyclerView.ViewHolder {

    protected TextView acnum,actype,balance;
    private LinearLayout mcd;

    public GeneralViewHolder(View itemView) {
        super(itemView);
        acnum = (TextView) itemView.findViewById(R.id.acnum);
        actype = (TextView) itemView.findViewById(R.id.name);
        balance = (TextView) itemView.findViewById(R.id.type);
        mcd = (LinearLayout) itemView.findViewById(R.id.ly);

    }
}
}
