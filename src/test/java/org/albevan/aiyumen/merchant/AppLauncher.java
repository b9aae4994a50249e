/*
 * Starts LoadingActivity, then follows the screens it leads to. Each time, it takes the screen's
 * next started intent, builds and shows that activity, and lets the main looper run for about a
 * second, so replies posted from other threads arrive. It stops at a screen that starts nothing,
 * then walks that screen's visible views depth first and prints every non-empty TextView text.
 */
package org.albevan.aiyumen.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.logic.loading.activity.LoadingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app's launcher under Robolectric (pointed at the server that
 * -Dmerchant.server names) and prints the screen it lands on. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next;
        // Only the newest screen is asked for started intents; a screen is left once it has
        // started one.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // The intent must name an explicit component. The class is loaded by that name, and
            // asSubclass throws if it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // Fifty rounds of idling and a 20 ms sleep give about one second per screen for
            // replies to be posted back.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getName() + "\nTexts:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view that is both a TextView and a ViewGroup is reported and then searched.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
