/*
 * Builds the intro activity, then gathers its text by recursing over the window's decor view and
 * appending each visible TextView's non-empty text on its own line; the assertion fails only when
 * no such text was found.
 */
package com.obvovel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovel.Screens.Onboarding_Screens.Onboarding_IntroScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: runs the app from its launcher activity and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(Onboarding_IntroScreen.class).setup().get();
        StringBuilder screen = new StringBuilder();
        collect(launcher.getWindow().getDecorView(), screen);
        System.out.println("== " + launcher.getClass().getSimpleName() + " ==\n" + screen);
        assertTrue(screen.length() > 0);
    }

    private static void collect(View view, StringBuilder screen) {
        // An invisible or gone view is skipped together with its whole subtree, so text inside
        // hidden containers is not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) screen.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), screen);
    }
}
