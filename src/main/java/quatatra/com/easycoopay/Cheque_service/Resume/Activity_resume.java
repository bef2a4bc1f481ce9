/*
 * Resume Cheque screen on Activity_tab_host: it supplies the Toolbar title, the two tab labels and
 * the Fragment for each tab position.
 */
package quatatra.com.easycoopay.Cheque_service.Resume;

import android.support.v4.app.Fragment;

import quatatra.com.easycoopay.Activity_tab_host;

/**
 * Resume Cheque: the form tab (Fragment_resume_cheque) and the list tab (Fragment_resume_cheque_list).
 */
public class Activity_resume extends Activity_tab_host {

    @Override
    protected String title() {
        return "Resume Cheque";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"Resume", "Resume List"};
    }

    @Override
    protected Fragment createTab(int position) {
        // Position 0 is the resume form; any other position, in practice 1, is the list tab.
        return position == 0 ? new Fragment_resume_cheque() : new Fragment_resume_cheque_list();
    }
}
