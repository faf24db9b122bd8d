/*
 * Builds one intro page view from a title, a subtitle and an image resource ID passed in by the
 * pager adapter. The values take two routes: the custom setArguments overload fills the fields
 * directly, and onCreate reloads them from the arguments Bundle. onCreateView then shows whatever
 * the fields hold.
 */
package com.obvovel.Screens.Onboarding_Screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovel.et_lib2.R;

/**
 * One intro page. Its text and image arrive through setArguments before onCreateView. They are
 * kept in fields and in the fragment's arguments, so a fragment the system recreates shows them
 * again.
 */
public class Onboarding_IntroScreen_Fragment extends Fragment {

    int teaserImageViewInt;
    String titleTVTxt, subtitleTVTxt;

    TextView titleTV, subtitleTV;
    ImageView teaserImageView;

    /**
     * Must be called before the fragment is added. The keys title, subtitle and image have to
     * match the ones onCreate reads.
     */
    public void setArguments(String titleTVTxt, String subtitleTVTxt, int teaserImageViewInt) {
        this.titleTVTxt = titleTVTxt;
        this.subtitleTVTxt = subtitleTVTxt;
        this.teaserImageViewInt = teaserImageViewInt;
        Bundle arguments = new Bundle();
        arguments.putString("title", titleTVTxt);
        arguments.putString("subtitle", subtitleTVTxt);
        arguments.putInt("image", teaserImageViewInt);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.screen_overlay_onboarding_fragment, container, false);

        titleTV = (TextView) view.findViewById(R.id.overlayOnboardingFragmentTitleTV);
        subtitleTV = (TextView) view.findViewById(R.id.overlayOnboardingFragmentSubtitleTV);
        teaserImageView = (ImageView) view.findViewById(R.id.overlayOnboardingFragmentTeaserIV);

        // If arguments were never set, the texts are null here and the image ID is 0.
        titleTV.setText(titleTVTxt);
        subtitleTV.setText(subtitleTVTxt);
        teaserImageView.setImageResource(teaserImageViewInt);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fields start empty, so this Bundle is the only source. When it
        // exists, its values overwrite whatever the fields hold.
        if (getArguments() != null) {
            titleTVTxt = getArguments().getString("title");
            subtitleTVTxt = getArguments().getString("subtitle");
            teaserImageViewInt = getArguments().getInt("image");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
