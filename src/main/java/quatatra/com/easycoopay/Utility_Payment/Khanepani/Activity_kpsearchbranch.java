/*
 * Lets the user pick a Khanepani branch from the rows in the local kpbranch_tb table and returns
 * its name to the caller. onCreate loads the full list once through kpbranch_dbhelper and shows it
 * through Adapter_kpbranch. The toolbar search box then rebuilds the adapter from that full list
 * on every keystroke, so deleting characters widens the matches again. Tapping a row sets
 * RESULT_OK with the name under "result" and finishes; the back arrow finishes with no result,
 * which the caller sees as cancelled.
 */
package quatatra.com.easycoopay.Utility_Payment.Khanepani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

import java.util.ArrayList;

public class Activity_kpsearchbranch  extends AppCompatActivity{

    kpbranch_dbhelper kpbranch_dbhelper;
    /**
     * Holds the full branch list from the database; searching never changes it, only the adapter
     * built from it.
     */
    ArrayList<KpBranchInfo> list;
    ListView mListView;
    /**
     * Replaced on each search, so it always matches what the ListView shows and what the click
     * handler reads.
     */
    Adapter_kpbranch adapter;
    Toolbar mToolbar;
    TextView mEmptyView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_searchbranch);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        list = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.list);
        mEmptyView = (TextView)findViewById(R.id.emptyView);
        kpbranch_dbhelper = new kpbranch_dbhelper(this);

        list=kpbranch_dbhelper.getbranchlist();
        adapter = new Adapter_kpbranch(list, this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // the adapter may hold a filtered list, so take the item from it
                Intent intent = new Intent();
                intent.putExtra("result", ((KpBranchInfo) adapter.getItem(i)).getBranchname());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The empty view appears whenever the adapter has no rows, both for an empty table and for
        // a search with no match.
        mListView.setEmptyView(mEmptyView);
        mListView.setEmptyView(mEmptyView);

        // Set title to toolbar from here
        mToolbar.setTitle("Branch");

        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }
    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);


        // The action view of the search item declared in R.menu.menu is a support SearchView.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Matching is case-insensitive on the shown branch name; for example, "ab" matches
                // "Xab Tole" but not "A". An empty query keeps every branch.
                ArrayList<KpBranchInfo> list1= new ArrayList<>();
                int textlength = newText.length();
                for (KpBranchInfo s : list)
                {
                    // A name shorter than the query cannot contain it, so the length check skips
                    // it before the lowercase comparison.
                    if (textlength <= s.getBranchname().length())
                    {
                        if(s.getBranchname().toLowerCase().contains(newText.toString().toLowerCase()))
                        {
                            list1.add(s);
                        }
                    }
                }

                // A new adapter per change keeps the filtered rows and their positions together
                // for the item click handler.
                adapter = new Adapter_kpbranch(list1, Activity_kpsearchbranch.this);
                mListView.setAdapter(adapter);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering has
                // already happened on each text change.
                return false;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }
}
