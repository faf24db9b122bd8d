/*
 * Activity with two tabs over a ViewPager, tickets first and maps second, whose pages come from
 * PagerAdapter. Tapping a tab moves the pager, and swiping moves the tab indicator. Choosing the
 * second tab asks the stored BasketFragment to update its list. The fragments taken from the
 * adapter are kept in static fields, and the options menu opens the help screen.
 */
package com.obvovel.Screens.Screen_Tuning;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Help;
import com.obvovel.et_lib2.R;

public class Tunings_Screen extends Base_Screen {
    /**
     * Set in onCreate from adapter.getItem, so they hold whatever the adapter returned when the
     * latest instance of this screen was created.
     */
    static TicketsFragment ticketFragment;
    static BasketFragment  basketFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tunings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the meine_tunings string passed through the shared data manager's
        // getStatusString.
        toolbar.setTitle(MainDataManager.mainDataManager.getStatusString(getString(R.string.meine_tunings)));
        setSupportActionBar(toolbar);


        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tickets)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.maps)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final PagerAdapter adapter = new PagerAdapter
            (getSupportFragmentManager(), tabLayout.getTabCount());
        ticketFragment = (TicketsFragment) adapter.getItem(0);
        basketFragment = (BasketFragment) adapter.getItem(1);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Keeps the selected tab in step when the user swipes; the tab listener below keeps the
        // page in step when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();
                UtilsBasic.myLogI( getClass().getSimpleName(), " ->onTabSelected " + tab.getPosition() );
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // Only the second tab triggers extra work, and only when getItem(1) gave a
                        // fragment.
                        if( basketFragment != null ) {
                            basketFragment.updateListView();
                        }


                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                UtilsBasic.myLogI( getClass().getSimpleName(), " ->onTabUnselected " + tab.getPosition() );
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                UtilsBasic.myLogI( getClass().getSimpleName(), " ->onTabReselected " + tab.getPosition() );
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            Intent intent = new Intent(this, Screen_Help.class);
            startActivity(intent);
        }
        // The help item is not consumed here, so the superclass still receives every item.
        return super.onOptionsItemSelected(item);
    }
}
