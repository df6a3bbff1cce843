/*
 * Tests for UserNews_Activity's message list, which the server serves 15 items per page. Messages
 * are created through TestSupport logins, and the list is driven by synthetic drag gestures on
 * refreshLayout through pull(). A downward drag from the top refreshes page 1, and an upward drag
 * at the bottom loads the next page.
 */
package com.ralrelix.m.android;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrelix.m.android.activity.UserNews_Activity;
import com.ralrelix.m.server.MockServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Server messages for this phone are created by each login made with it.
     */
    private static final String PHONE = "13900002222";

    @Before
    public void server() {
        TestSupport.freshServer();
    }

    // 16 logins give 16 messages: 15 on page 1, load-more adds 1, then 没有更多了; refresh reloads page 1.
    @Test
    public void pagesOfFifteenLoadMoreUntilNoMoreAndRefreshRestartsAtPageOne() throws Exception {
        for (int i = 0; i < 16; i++) TestSupport.login(PHONE);
        UserNews_Activity a = Robolectric.buildActivity(UserNews_Activity.class).setup().get();
        TestSupport.pump();
        RecyclerView rv = a.findViewById(R.id.id_recyclerview);
        assertEquals(15, rv.getAdapter().getItemCount());
        // New rows are login messages, so the first row carries that title.
        assertEquals("登录提醒", ((TextView) rv.getChildAt(0).findViewById(R.id.id_title)).getText().toString());
        pull(a, -600, 1000);
        assertEquals(16, rv.getAdapter().getItemCount());
        pull(a, -600, 1000);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(16, rv.getAdapter().getItemCount());
        TestSupport.login(PHONE);
        // One more login gives the server 17 messages. The refresh drops back to page 1 (15 rows),
        // and the following load-more adds the other 2, for 17.
        pull(a, 600, 2000);
        assertEquals(15, rv.getAdapter().getItemCount());
        pull(a, -600, 1000);
        assertEquals(17, rv.getAdapter().getItemCount());
    }

    // No messages: the empty image; after a new event a refresh shows the list; a dead login is wiped.
    @Test
    public void emptyFirstPageShowsImageUntilRefreshAndDeadLoginIsWiped() throws Exception {
        TestSupport.login(PHONE);
        // Cleared before the screen opens, so its first page is empty and the empty image shows.
        MockServer.clearMessages(PHONE);
        UserNews_Activity a = Robolectric.buildActivity(UserNews_Activity.class).setup().get();
        TestSupport.pump();
        View rv = a.findViewById(R.id.id_recyclerview), empty = a.findViewById(R.id.null_img);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        TestSupport.login(PHONE);
        pull(a, 600, 2000);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
        // A token the server does not know: the next refresh removes user_token altogether, so the
        // read returns the null default.
        a.getSharedPreferences("token", 0).edit().putString("user_token", "stale").commit();
        pull(a, 600, 2000);
        assertNull(a.getSharedPreferences("token", 0).getString("user_token", null));
    }

    /**
     * dy > 0 pulls down from the top to refresh; dy < 0 pulls up from the bottom to load more.
     * waitMs is the main-looper time given to the layout's animation and request, 2000 ms for a
     * refresh and 1000 ms for load-more in the tests.
     */
    private static void pull(UserNews_Activity a, int dy, long waitMs) {
        RecyclerView rv = a.findViewById(R.id.id_recyclerview);
        // Scrolls to the matching edge first, so the drag is taken as a pull rather than a list
        // scroll; idling lets the scroll settle.
        rv.scrollToPosition(dy > 0 ? 0 : rv.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        View l = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp and start at (100, 800).
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps: dy = -600 gives y = 650, 500, 350, 200, and ACTION_UP lands on
            // 200. The integer division is exact for ±600.
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 800 + dy * i / 4, 0));
        }
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800 + dy, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        TestSupport.pump();
    }
}
