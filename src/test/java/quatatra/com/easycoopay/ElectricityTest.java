/*
 * Walks the electricity payment form. An empty proceed marks the branch "Required". Tapping the
 * branch field starts the branch search screen for a result, and the test carries that result back
 * by hand. After that the fields are checked in the order branch, SC number, then customer, each
 * proceed showing the next one still missing.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quatatra.com.easycoopay.Utility_Payment.Electricity.Activity_electricity;
import quatatra.com.easycoopay.Utility_Payment.Electricity.Activity_searchbranch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;
import static quatatra.com.easycoopay.TopupTest.error;

public class ElectricityTest extends StubTestBase {

    @Test
    public void branchIsChosenFromTheSearchableCounterListAndTheFormChecksItsFields() {
        memberDashboard("1001", "ram@123");
        Activity electricity = Robolectric.buildActivity(Activity_electricity.class).setup().get();
        click(electricity, R.id.btn_proceed);
        assertEquals("Required", error(electricity, R.id.til_branch));

        click(electricity, R.id.et_branch);
        // Robolectric records the started intent but does not launch it. The search screen is
        // built from that same intent so it receives the same extras.
        Intent open = shadowOf(electricity).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(Activity_searchbranch.class, open).setup().get();
        ListView list = search.findViewById(R.id.list);
        // The list is filled after setup, so the count is polled until the adapter exists and
        // holds five entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(5, list.getAdapter().getCount());

        SearchView searchView = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The query "ra" must leave 2 of the 5 entries. Passing false only sets the text, so the
        // filtering relies on the view's query-text listener, not on a submit.
        searchView.setQuery("ra", false);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is counted in the filtered list, not the full one. It must pick Maharajgunj
        // and finish the search screen with RESULT_OK.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result is delivered manually because the two activities are not joined by a real
        // task stack.
        shadowOf(electricity).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Maharajgunj", text(electricity, R.id.et_branch));

        click(electricity, R.id.btn_proceed);
        assertNull(error(electricity, R.id.til_branch));
        assertEquals("Required", error(electricity, R.id.til_sc));
        type(electricity, R.id.et_sc, "012.34.567");
        click(electricity, R.id.btn_proceed);
        assertEquals("Required", error(electricity, R.id.til_customer));
    }
}
