/*
 * Tests how OKHttpClass delivers results to its GetData listener. A request to an unreachable
 * address hands the listener the string "error". A listener attached after the response has
 * already arrived still receives it on the next pump. The listener writes into the one-slot array
 * got, which the asserts read.
 */
package com.ralrelix.m.android;

import android.content.Context;

import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** OKHttpClass: failure answer and late listener. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * A one-element array so the anonymous listener can store the value it receives.
     */
    private final String[] got = new String[1];
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        TestSupport.freshServer();
    }

    private OKHttpClass.GetData keep() {
        return new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                got[0] = data;
            }
        };
    }

    @Test
    public void unreachableServerGivesErrorAndLateListenerStillGetsTheAnswer() throws Exception {
        OKHttpClass dead = new OKHttpClass();
        dead.setGetIntenetData(keep());
        // Port 1 on loopback has nothing listening, so the request fails and the listener receives
        // "error".
        dead.setGetCanShu(context, "http://127.0.0.1:1/gonggao", null);
        TestSupport.pump();
        assertEquals("error", got[0]);

        OKHttpClass late = new OKHttpClass();
        late.setGetCanShu(context, RequestUrl.gonggao, null);
        // The 800 ms sleep lets the real request finish before any listener exists, so the answer
        // must be held and handed over once the listener is set.
        Thread.sleep(800);
        late.setGetIntenetData(keep());
        TestSupport.pump();
        // The notice endpoint's JSON answer carries code "200".
        assertEquals("200", new JSONObject(got[0]).getString("code"));
    }
}
