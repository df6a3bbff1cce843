/*
 * Tests the Start_Activity splash and the two-tab home it opens. The splash stores the display
 * width and height as strings in the "pm" preferences on create, and after a delay of more than
 * 1900 ms but at most 2100 ms it starts MainTabTwo and finishes. The test then builds MainTabTwo
 * from that intent and switches tabs, checking which fragment fills layFrame and that returning to
 * the first tab reuses the same fragment instance.
 */
package com.ralrelix.m.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ralrelix.m.android.activity.Start_Activity;
import com.ralrelix.m.android.fragment.JieKuanFragment;
import com.ralrelix.m.android.fragment.MainTabTwo;
import com.ralrelix.m.android.fragment.WoDeFragment;
import com.ralrelix.m.server.MockServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job: splash, screen size, then the two-tab home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The server is started once for the class and is not reset between tests.
     */
    @BeforeClass
    public static void server() {
        MockServer.start();
    }

    @Test
    public void splashStoresScreenSizeThenOpensTabsWhichSwapFragments() {
        Start_Activity splash = Robolectric.buildActivity(Start_Activity.class).setup().get();
        SharedPreferences pm = splash.getSharedPreferences("pm", 0);
        // Width and height are stored as decimal strings of the display's pixel sizes.
        assertEquals(String.valueOf(splash.getResources().getDisplayMetrics().widthPixels), pm.getString("pm_w", null));
        assertEquals(String.valueOf(splash.getResources().getDisplayMetrics().heightPixels), pm.getString("pm_h", null));

        // At 1900 ms nothing has started; 200 ms more triggers the start, which places the delay
        // between these bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabTwo.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so any extras it carries reach the tabs.
        MainTabTwo tabs = Robolectric.buildActivity(MainTabTwo.class, next).setup().get();
        Fragment home = shown(tabs);
        assertTrue(home instanceof JieKuanFragment);
        tabs.findViewById(R.id.id_three_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(tabs) instanceof WoDeFragment);
        tabs.findViewById(R.id.id_one_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Same instance, not just the same type: the first tab's fragment is kept while the other
        // tab is shown.
        assertSame(home, shown(tabs));
    }

    /**
     * Returns the fragment currently held in the tabs' container, layFrame.
     */
    private static Fragment shown(MainTabTwo tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(R.id.layFrame);
    }
}
