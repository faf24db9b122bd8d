/*
 * Supplies the five intro pages to the ViewPager, creating a fresh fragment for each requested
 * position from three parallel arrays of titles, subtitles and images. The strings are resolved
 * once, when the adapter is constructed, from the application context held by MainDataManager.
 * That context must therefore be set before the adapter is created.
 */
package com.obvovel.Screens.Onboarding_Screens;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.et_lib2.R;

public class Onboarding_IntroScreen_PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Field initializers run in declaration order, so ctx must stay above the arrays that read
     * strings through it.
     */
    Context ctx = MainDataManager.mainDataManager.applicationContext;

    private String[] titleArray = {ctx.getString(R.string.Onboarding_title_1),
                                    ctx.getString(R.string.Onboarding_title_2),
                                    ctx.getString(R.string.Onboarding_title_3),
                                    ctx.getString(R.string.Onboarding_title_4),
                                    ctx.getString(R.string.Onboarding_title_5)};

    private String[] subtitleArray = {ctx.getString(R.string.Onboarding_subtitle_1),
                                        ctx.getString(R.string.Onboarding_subtitle_2),
                                        ctx.getString(R.string.Onboarding_subtitle_3),
                                        ctx.getString(R.string.Onboarding_subtitle_4),
                                        ctx.getString(R.string.Onboarding_subtitle_5)};

    /**
     * Indexed in step with the string arrays; the image at index 2 is design5, and design3 follows
     * it.
     */
    private int[] teaserImageArray = {R.drawable.design,
                                        R.drawable.design2,
                                        R.drawable.design5,
            R.drawable.design3,
            R.drawable.design4};

    public Onboarding_IntroScreen_PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions at or past the array length fall back to the first page; a negative position
        // would still throw.
        String title = titleArray[0];
        String subtitle = subtitleArray[0];
        int teaserImg = teaserImageArray[0];

        // Example: position 2 gives Onboarding_title_3, Onboarding_subtitle_3 and design5. All
        // three arrays are read with the same index, so they must have equal length.
        if(position < titleArray.length){
            title = titleArray[position];
            subtitle = subtitleArray[position];
            teaserImg = teaserImageArray[position];
        }

        Onboarding_IntroScreen_Fragment onboardingFragment = new Onboarding_IntroScreen_Fragment();
        onboardingFragment.setArguments(title, subtitle, teaserImg);
        return onboardingFragment;
    }

    @Override
    public int getCount() {

        // The title array alone decides the page count, and with it the number of dots.
        return titleArray.length;
    }
}
