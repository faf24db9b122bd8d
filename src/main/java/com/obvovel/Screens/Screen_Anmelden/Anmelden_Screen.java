/*
 * Shows login and registration as two swipeable tabs in a ViewPager, inside the tunings screen's
 * layout. The titles array sets both the page count and the tab labels. The TabLayout builds its
 * tabs from the pager's adapter. The options menu adds a help entry.
 */
package com.obvovel.Screens.Screen_Anmelden;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obvovel.Screens.Base_Screen;
import com.obvovel.Screens.Screen_Help;
import com.obvovel.et_lib2.R;

/**
 * Log in or register: the two fragments in tabs, as Tunings_Screen hosts its fragments.
 */
public class Anmelden_Screen extends Base_Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tunings layout is reused here, so it must contain the toolbar, pager and tab_layout
        // ids; otherwise findViewById returns null and the calls on the result fail.
        setContentView(R.layout.screen_tunings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.anmeldung));
        setSupportActionBar(toolbar);

        final String[] titles = {getString(R.string.anmeldung), getString(R.string.registrieren)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is login and every other position is registration. Since getCount
                // gives 2, only positions 0 and 1 occur. FragmentPagerAdapter calls getItem only
                // when it has no fragment for a position yet, so swiping back does not create a
                // new instance.
                return position == 0 ? new LoginFragment() : new RegisterFragment();
            }

            @Override
            public int getCount() {
                // Taking the count from titles keeps the pages and labels in step; a third title
                // would show a second RegisterFragment, because getItem has only two branches.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The TabLayout reads these titles through setupWithViewPager, which is why that
                // call comes after setAdapter.
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens Screen_Help, but super is still called and its result returned, so
        // the base class handles every item as well.
        if (item.getItemId() == R.id.action_help) startActivity(new Intent(this, Screen_Help.class));
        return super.onOptionsItemSelected(item);
    }
}
