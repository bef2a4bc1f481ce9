/*
 * Request Cheque screen on Activity_tab_host: it supplies the Toolbar title, the two tab labels
 * and the Fragment for each tab position.
 */
package quatatra.com.easycoopay.Cheque_service.Request;

import android.support.v4.app.Fragment;

import quatatra.com.easycoopay.Activity_tab_host;

/**
 * Request Cheque: the form tab (Fragment_request_cheque) and the list tab (Fragment_request_cheque_list).
 */
public class Activity_request_cheque extends Activity_tab_host {

    @Override
    protected String title() {
        return "Request Cheque";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"Request", "Request List"};
    }

    @Override
    protected Fragment createTab(int position) {
        // Position 0 is the request form; any other position, in practice 1, is the list of sent
        // requests.
        return position == 0 ? new Fragment_request_cheque() : new Fragment_request_cheque_list();
    }
}
