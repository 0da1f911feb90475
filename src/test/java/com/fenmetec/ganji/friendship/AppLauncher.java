/*
 * Starts the app from its launcher activity under Robolectric and prints the opened screen's
 * class, title and the visible texts of its view tree. The coop.url system property, when given,
 * replaces Constants.URL.
 */
package com.fenmetec.ganji.friendship;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's command to start the app under Robolectric from its launcher against
 * the stand-in at -Dcoop.url, printing the opened screen's title and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Constants.URL = System.getProperty("coop.url", Constants.URL);
        Activity activity = AppTestBase.launch();
        // The always-true condition still idles the main looper once, letting pending startup work
        // run before printing.
        AppTestBase.waitFor("the screen", () -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Views that are not VISIBLE are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so blank input fields still show what they ask
            // for.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
