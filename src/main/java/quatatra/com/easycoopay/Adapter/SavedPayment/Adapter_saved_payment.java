/*
 * Shows saved payments as tappable rows and opens a top-up screen prefilled from the tapped row.
 * getView inflates layout_item_saved_payment once per row, caches its image, two text views and
 * clickable layout in a ViewHolder tag, and sets a fixed image at that time. On each bind it
 * writes the name and an amount line, then replaces the row's click listener with one bound to the
 * current item, so a recycled row opens the payment it now shows. The tap passes number, amount,
 * opcode, actionkey and a fixed "on" value of "1" as extras to Activity_topup.
 */
package quatatra.com.easycoopay.Adapter.SavedPayment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Class.SavedPaymentInfo;
import quatatra.com.easycoopay.R;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup;

import java.util.ArrayList;

public class Adapter_saved_payment  extends BaseAdapter {

    private Context context;
    private ArrayList<SavedPaymentInfo> appreciationlist;


    public Adapter_saved_payment(ArrayList<SavedPaymentInfo> appreciationlist, Context context){
        this.appreciationlist = appreciationlist;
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
        final Adapter_saved_payment.ViewHolder mViewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_saved_payment,null);
            mViewHolder = new Adapter_saved_payment.ViewHolder();
            mViewHolder.img = (CircleImageView) convertView.findViewById(R.id.listview_image);
            mViewHolder.acnum = (TextView) convertView.findViewById(R.id.listview_item_title);
            mViewHolder.cqty = (TextView) convertView.findViewById(R.id.listview_item_short_description);
            mViewHolder.view = (LinearLayout) convertView.findViewById(R.id.id);
            // The image is the same for every row, so it is set once here and recycled rows keep
            // it.
            mViewHolder.img.setImageResource(R.drawable.img_ntc);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (Adapter_saved_payment.ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this item.
        final SavedPaymentInfo stu = appreciationlist.get(position);
        mViewHolder.acnum.setText(stu.getName());
        // An amount of 100 shows as "Amount : Rs 100".
        mViewHolder.cqty.setText("Amount : Rs "+stu.getAmount());
        // Set on every bind, replacing the listener left by the row's previous item.
        mViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Activity_topup.class);
                intent.putExtra("number",stu.getNumber());
                intent.putExtra("amount",stu.getAmount());
                intent.putExtra("opcode",stu.getOpcode());
                intent.putExtra("actionkey",stu.getActionkey());
                intent.putExtra("on","1");
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    public static class ViewHolder {
        public TextView acnum,cqty,cqdetail,header;
        public CircleImageView img;
        LinearLayout view;
    }

}
