/*
 * Block Cheque screen on Activity_tab_host: it supplies the Toolbar title, the two tab labels and
 * the Fragment for each tab position.
 */
package quatatra.com.easycoopay.Cheque_service.Block;

import android.support.v4.app.Fragment;

import quatatra.com.easycoopay.Activity_tab_host;

/**
 * Block Cheque: the form tab (Fragment_block_cheque) and the list tab (Fragment_block_cheque_list).
 */
public class Activity_block extends Activity_tab_host {

    @Override
    protected String title() {
        return "Block Cheque";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"Block", "Block List"};
    }

    @Override
    protected Fragment createTab(int position) {
        // Any position other than 0 yields the list tab; the host asks only for 0 and 1.
        return position == 0 ? new Fragment_block_cheque() : new Fragment_block_cheque_list();
    }
}
