/*
 * Shows collector entries in a RecyclerView as a mixed list of date header rows and entry rows,
 * and narrows that list by a typed prefix. The constructor takes a ready-made row list to show
 * first, plus the flat records that the three filter methods search. Each filter matches records
 * by a case-insensitive prefix on date, account number or name. It then regroups the matches by
 * date through groupDataIntoHashMap, rebuilds consolidatedList as header-then-entries rows and
 * calls notifyDataSetChanged. getItemViewType reads each row's own type, so onCreateViewHolder
 * picks the header or entry layout and onBindViewHolder casts the row to match.
 */
package quatatra.com.easycoopay.Adapter.Admin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easycoopay.Adapter.Admin.Class.GeneralItem;
import quatatra.com.easycoopay.Adapter.Admin.Class.HeaderItem;
import quatatra.com.easycoopay.Adapter.Admin.Class.ListItem;
import quatatra.com.easycoopay.Adapter.Admin.Class.PojoOfJsonArray;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class Adapter_admin_collector_entry_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Rows currently displayed. It starts as the caller's list object itself, but every filter
     * call assigns a fresh ArrayList first, so filtering never adds to or clears the caller's
     * list.
     */
    List<ListItem> consolidatedList = new ArrayList<>();
    /**
     * Scratch holder for the entry being built inside a filter loop; only its last value survives,
     * and onBindViewHolder uses its own local of the same name.
     */
    GeneralItem generalItem;
    /**
     * Copy of the initial rows, used to restore the full view on an empty query. If it is empty,
     * every filter leaves the list empty, even when myOptions has records.
     */
    private ArrayList<ListItem> appreciationlist = new ArrayList<ListItem>();
    /**
     * The flat records the filters search; the constructor stores the caller's list object here
     * rather than a copy.
     */
    private List<PojoOfJsonArray> myOptions = new ArrayList<>();
    /**
     * Matches of the latest non-empty query, cleared and refilled on each call before being
     * grouped into rows.
     */
    private List<PojoOfJsonArray> myOption3 = new ArrayList<>();

    public Adapter_admin_collector_entry_list(Context context, List<ListItem> studentList, List<PojoOfJsonArray> studentlist) {
        this.consolidatedList = studentList;
        this.mContext = context;
        this.appreciationlist.addAll(consolidatedList);
        myOptions=studentlist;

    }

    /**
     * Keeps records whose date starts with charText, ignoring case under the default locale, and
     * shows them under date headers. An empty charText restores the initial rows, and no matches
     * leaves the list empty. For example, records dated "12a", "12b" and "3c" with query "12" give
     * two headers, each followed by one entry.
     */
    public void filterbydate(String charText) {
        // The new list is created before any check, so every path, including an empty snapshot or
        // no matches, starts from zero rows.
        consolidatedList = new ArrayList<>();
        if(appreciationlist.size()!=0) {
            if (charText.isEmpty()) {
                consolidatedList.addAll(appreciationlist);
            } else {
                consolidatedList.clear();
                myOption3.clear();
                for (PojoOfJsonArray item : myOptions) {
                    charText = charText.toLowerCase(Locale.getDefault());
                    // startsWith makes this a prefix test: "12" matches "125" but not "312".
                    if (item.getDate().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        myOption3.add(item);
                    }
                }
                if (myOption3.size() != 0) {
                    Log.i("Varch", String.valueOf(myOptions.size()));
                    try {
                        Log.i("position", "1");
                        // Keys arrive in descending String order, compared character by character,
                        // so "9" comes before "12".
                        TreeMap<String, List<PojoOfJsonArray>> data = groupDataIntoHashMap(myOption3);
                        Log.i("position", "2");
                        Log.i("Varrv", String.valueOf(data.size()));
                        // Each key yields one header row followed by all of that date's matches,
                        // in the order they appeared in myOptions.
                        for (String date : data.keySet()) {
                            Log.i("position", "3");
                            HeaderItem headerItem = new HeaderItem();
                            headerItem.setDate(date);
                            consolidatedList.add(headerItem);
                            Log.i("position", "4");
                            for (PojoOfJsonArray feed : data.get(date)) {
                                Log.i("position", "5");
                                generalItem = new GeneralItem();
                                generalItem.setPojoOfJsonArray(feed);
                                consolidatedList.add(generalItem);
                                Log.i("position", "6");
                            }
                            Log.i("position", "7");
                        }
                    } catch (Exception e) {
                        Log.i("Varccc", e.getMessage());
                    }
                }
            }
        }
        // Reached on every path, so the RecyclerView rebinds against the replaced list even when
        // it is empty.
        notifyDataSetChanged();
    }

    /**
     * Same flow as filterbydate, but the prefix test is on the account number. Matches are still
     * grouped and headed by their date, so one account's entries may appear under several headers.
     */
    public void filterbyacnum(String charText) {
        consolidatedList = new ArrayList<>();
        if(appreciationlist.size()!=0) {
            if (charText.isEmpty()) {
                consolidatedList.addAll(appreciationlist);
            } else {
                consolidatedList.clear();
                myOption3.clear();
                for (PojoOfJsonArray item : myOptions) {
                    charText = charText.toLowerCase(Locale.getDefault());
                    if (item.getAcnum().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        myOption3.add(item);
                    }
                }
                if (myOption3.size() != 0) {
                    Log.i("Varch", String.valueOf(myOptions.size()));
                    try {
                        Log.i("position", "1");
                        TreeMap<String, List<PojoOfJsonArray>> data = groupDataIntoHashMap(myOption3);
                        Log.i("position", "2");
                        Log.i("Varrv", String.valueOf(data.size()));
                        for (String date : data.keySet()) {
                            Log.i("position", "3");
                            HeaderItem headerItem = new HeaderItem();
                            headerItem.setDate(date);
                            consolidatedList.add(headerItem);
                            Log.i("position", "4");
                            for (PojoOfJsonArray feed : data.get(date)) {
                                Log.i("position", "5");
                                generalItem = new GeneralItem();
                                generalItem.setPojoOfJsonArray(feed);
                                consolidatedList.add(generalItem);
                                Log.i("position", "6");
                            }
                            Log.i("position", "7");
                        }
                    } catch (Exception e) {
                        Log.i("Varccc", e.getMessage());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same flow as filterbydate, matching the prefix against the record's name, with the results
     * still grouped under date headers.
     */
    public void filterbymember(String charText) {
        consolidatedList = new ArrayList<>();
        if(appreciationlist.size()!=0) {
            if (charText.isEmpty()) {
                consolidatedList.addAll(appreciationlist);
            } else {
                consolidatedList.clear();
                myOption3.clear();
                for (PojoOfJsonArray item : myOptions) {
                    charText = charText.toLowerCase(Locale.getDefault());
                    if (item.getName().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        myOption3.add(item);
                    }
                }
                if (myOption3.size() != 0) {
                    Log.i("Varch", String.valueOf(myOptions.size()));
                    try {
                        Log.i("position", "1");
                        TreeMap<String, List<PojoOfJsonArray>> data = groupDataIntoHashMap(myOption3);
                        Log.i("position", "2");
                        Log.i("Varrv", String.valueOf(data.size()));
                        for (String date : data.keySet()) {
                            Log.i("position", "3");
                            HeaderItem headerItem = new HeaderItem();
                            headerItem.setDate(date);
                            consolidatedList.add(headerItem);
                            Log.i("position", "4");
                            for (PojoOfJsonArray feed : data.get(date)) {
                                Log.i("position", "5");
                                generalItem = new GeneralItem();
                                generalItem.setPojoOfJsonArray(feed);
                                consolidatedList.add(generalItem);
                                Log.i("position", "6");
                            }
                            Log.i("position", "7");
                        }
                    } catch (Exception e) {
                        Log.i("Varccc", e.getMessage());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts header and entry rows together, because both live in consolidatedList.
        return (consolidatedList != null ? consolidatedList.size() : 0);
    }

    /**
     * Holds the text views of an entry row. onBindViewHolder puts the account number into the view
     * with id sn, the type into ptname, the name into name and the amount into typef.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {
        protected TextView ac, name, amount, type;
        protected LinearLayout ly;

        public GeneralViewHolder(View v) {
            super(v);
            ac = (TextView) v.findViewById(R.id.sn);
            type = (TextView) v.findViewById(R.id.ptname);
            name = (TextView) v.findViewById(R.id.name);
            amount = (TextView) v.findViewById(R.id.typef);
            ly = (LinearLayout) v.findViewById(R.id.ly);
        }
    }

    /**
     * A header row has a single text view, which reuses the id sn for the date.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;

        public DateViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.sn);
        }
    }

    // View type 0 is a date header, 1 is an entry row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type other than the two handled below falls through the switch and returns null.
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ListItem.TYPE_DATE:
                view = inflater.inflate(R.layout.row_item_group_title1, viewGroup, false);
                viewHolder = new DateViewHolder(view);
                break;
            case ListItem.TYPE_GENERAL:
                view = inflater.inflate(R.layout.row_user_item1, viewGroup, false);
                viewHolder = new GeneralViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts below need each row's getType to match its class, TYPE_DATE for HeaderItem and
        // TYPE_GENERAL for GeneralItem; otherwise a ClassCastException is thrown.
        switch (viewHolder.getItemViewType()) {
            case ListItem.TYPE_DATE:
                HeaderItem dateItem = (HeaderItem) consolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
                dateViewHolder.txtTitle.setText(dateItem.getDate());
                break;
            case ListItem.TYPE_GENERAL:
                GeneralItem generalItem = (GeneralItem) consolidatedList.get(position);
                GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
                generalViewHolder.ac.setText(generalItem.getPojoOfJsonArray().getAcnum());
                generalViewHolder.type.setText(generalItem.getPojoOfJsonArray().getType());
                generalViewHolder.name.setText(generalItem.getPojoOfJsonArray().getName());
                generalViewHolder.amount.setText(generalItem.getPojoOfJsonArray().getAmount());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Asks the row itself, which lets headers and entries share one list; position must be
        // below the current consolidatedList size.
        return this.consolidatedList.get(position).getType();
    }

    /**
     * Groups records by their exact date string and returns the groups keyed in descending order.
     * For example, records dated "9", "12" and "9" give the key "9" first, holding both of its
     * records in input order, then the key "12".
     */
    private TreeMap<String, List<PojoOfJsonArray>> groupDataIntoHashMap(List<PojoOfJsonArray> listOfPets) {
        HashMap<String, List<PojoOfJsonArray>> groupedHashMap = new HashMap<String, List<PojoOfJsonArray>>();

        for (PojoOfJsonArray feed : listOfPets) {
            String hashMapKey = feed.getDate();

            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedHashMap.get(hashMapKey).add(feed);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                List<PojoOfJsonArray> list = new ArrayList<>();
                list.add(feed);
                Collections.sort(list, new Comparator<PojoOfJsonArray>() {
                    @Override
                    public int compare(PojoOfJsonArray product, PojoOfJsonArray t1) {
                        return t1.getDate().compareTo(product.getDate());
                    }
                });
                groupedHashMap.put(hashMapKey, list);
            }
        }

        // The HashMap has no order, so it is copied into a natural-order TreeMap and then into one
        // built with reverseOrder, which leaves the keys in descending String order.
        TreeMap<String, List<PojoOfJsonArray>> treeMap = new TreeMap<String, List<PojoOfJsonArray>>(Collections.reverseOrder());
        treeMap.putAll(new TreeMap<String, List<PojoOfJsonArray>>(groupedHashMap));

        return treeMap;
    }
}
