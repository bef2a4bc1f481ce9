/*
 * Base for screens that pair a form tab with a list tab under a Toolbar with a back arrow.
 * onCreate inflates layout_tab_host, titles the Toolbar from title(), and gives the ViewPager a
 * FragmentPagerAdapter that asks createTab for each page and tabTitles for each label. The
 * TabLayout is then bound to the pager so tabs and pages move together. Subclasses supply only the
 * three hooks.
 */
package quatatra.com.easycoopay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Screen with a Toolbar and two tabs: a service's form and the list of what was sent.
 */
public abstract class Activity_tab_host extends AppCompatActivity {

    protected abstract String title();

    protected abstract String[] tabTitles();

    /**
     * Asked only when the pager first needs a page, so it should return a new Fragment for
     * position 0 or 1.
     */
    protected abstract Fragment createTab(int position);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_host);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title());
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this activity.
                finish();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @Override
            public int getCount() {
                // The page count is fixed at two, so tabTitles must return at least two labels and
                // createTab must handle positions 0 and 1.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles()[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
