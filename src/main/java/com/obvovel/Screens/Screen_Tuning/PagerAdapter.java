/*
 * Supplies the two tabs of the tuning screen: position 0 gives the tickets fragment and position 1
 * the basket fragment. The tab count is whatever the constructor received.
 */
package com.obvovel.Screens.Screen_Tuning;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {

int mNumOfTabs;
// created once, so the fragments the ViewPager shows are the ones Tunings_Screen refreshes
private final TicketsFragment tab1 = new TicketsFragment();
private final BasketFragment tab2 = new BasketFragment();

public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        }

@Override
public Fragment getItem(int position) {

        // Returns the fixed instances; any position other than 0 or 1 returns null, so a tab count
        // above 2 leads to null items.
        switch (position) {
            case 0:
                return tab1;
            case 1:
                return tab2;
            default:
                return null;
        }
}

@Override
public int getCount() {
        return mNumOfTabs;
    }

}
