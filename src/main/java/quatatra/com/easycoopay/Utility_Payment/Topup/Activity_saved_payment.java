/*
 * Lists saved payments from a SQLite helper and lets the user swipe an entry away to delete it
 * after a yes/no prompt. populate reloads the whole list from the database and builds a new
 * adapter, or hides the list when there are no rows. swipetodelete attaches the touch listener.
 * Its callback hides the swiped row and asks for confirmation. On "yes" the row at that list
 * position is deleted, and then the list is repopulated. The list position works as the database
 * position, so the list shown must follow the same row order that deletesingleentry uses.
 */
package quatatra.com.easycoopay.Utility_Payment.Topup;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.SavedPayment.Adapter_saved_payment;
import quatatra.com.easycoopay.Class.SavedPaymentInfo;
import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.R;
import quatatra.com.easycoopay.SwipeDismissListViewTouchListener;

import java.util.ArrayList;

public class Activity_saved_payment extends AppCompatActivity
{
    ArrayList<SavedPaymentInfo> list = new ArrayList<>();
    SavedPaymentDbhelper dbhelper;
    Adapter_saved_payment adapter;
    ListView mlist;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_saved_payment);

        mlist=(ListView)findViewById(R.id.mlist);
        // The helper has to exist before populate and before any delete, since both use it.
        dbhelper = new SavedPaymentDbhelper(this);
        populate();
        swipetodelete();

    }

    void swipetodelete()
    {
        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        mlist,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Returning true lets any row be swiped.
                                return true;
                            }

                            public void onDismiss(ListView listView, final int[] reverseSortedPositions) {

                                // Positions arrive in descending order, and each one gets its own
                                // confirmation dialog.
                                for (final int position : reverseSortedPositions) {
                                    // getChildAt indexes only the visible children, so the first
                                    // visible position is subtracted. For example, position 7 with
                                    // position 5 at the top gives child 2.
                                    View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                    // The row stays hidden while the dialog is open. Both answers
                                    // call populate, which builds a new adapter and so shows the
                                    // rows again.
                                    view.setVisibility(View.GONE);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            Activity_saved_payment.this);
                                    alertDialogBuilder.setMessage("Are you sure want to delete ?");
                                    // The dialog cannot be cancelled, so the user has to pick yes
                                    // or no, and both answers run populate.
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setPositiveButton("yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The delete happens before the reload so that the
                                                    // rebuilt list no longer holds the removed row.
                                                    deletesingleentry(position);
                                                    populate();
                                                    Toast.makeText(Activity_saved_payment.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                    alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            populate();
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                                // This runs right after the dialogs are shown, before the user
                                // answers.
                                adapter.notifyDataSetChanged();
                            }
                        }
                );
        mlist.setOnTouchListener(touchListener);
    }

    public void deletesingleentry(int pos) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Removes the row at that position in rowid order, the order the helper reads the table
        // in, so a saved entry that shares its name with another is removed alone.
        db.execSQL("delete from savedpayment_tb where rowid=(select rowid from savedpayment_tb order by rowid limit 1 offset ?)", new Object[]{pos});
        db.close();
    }

    /**
     * Reloads from the database on every call instead of editing the list in memory, so the screen
     * always matches the table after a delete.
     */
    public void populate() {
        list.clear();
        list = dbhelper.getsavedpayments();

        if (list.size() > 0)
        {
            mlist.setVisibility(View.VISIBLE);
            // A new adapter is built on each reload, and it replaces the one used by the swipe
            // callback.
            adapter = new Adapter_saved_payment(list,this);
            adapter.notifyDataSetChanged();
            mlist.setAdapter(adapter);

            for (int i = 0; i < list.size(); i++)
            {
                Double tot = Double.valueOf(list.get(i).getAmount());
            }
        }
        else
        {
            // With no saved rows the list is hidden entirely, so nothing on this screen can be
            // swiped.
            mlist.setVisibility(View.GONE);
        }
    }


}
