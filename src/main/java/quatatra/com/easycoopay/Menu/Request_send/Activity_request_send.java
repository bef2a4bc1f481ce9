/*
 * Send Request screen on Activity_tab_host: it supplies the Toolbar title, the two tab labels and
 * the Fragment for each tab position.
 */
package quatatra.com.easycoopay.Menu.Request_send;

import android.support.v4.app.Fragment;

import quatatra.com.easycoopay.Activity_tab_host;

/**
 * Send Request: the form tab (Fragment_send_request) and the list tab (Fragment_send_request_list).
 */
public class Activity_request_send extends Activity_tab_host {

    @Override
    protected String title() {
        return "Send Request";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"Request", "Request List"};
    }

    @Override
    protected Fragment createTab(int position) {
        // Position 0 is the send form; any other position, in practice 1, is the list of sent
        // requests.
        return position == 0 ? new Fragment_send_request() : new Fragment_send_request_list();
    }
}
