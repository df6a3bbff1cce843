/*
 * Robolectric tests of the home screen's version check against a freshly reset server. Each test
 * sets the version the server reports, builds MainTabTwo, and pumps the main looper so the answer
 * arrives. They then check the update dialog, the download it starts into the apk folder of
 * external storage, and what the check sent and logged.
 */
package com.ralrelix.m.android;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ralrelix.m.android.fragment.MainTabTwo;
import com.ralrelix.m.android.tools.TongYongFangFa;
import com.ralrelix.m.server.MockServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void server() {
        TestSupport.freshServer();
        // Granted before any activity is built, so permission checks made during setup find these
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void higherVersionIsOfferedDownloadedAndForeignFileDeleted() {
        // One above the installed version code: equalVersionShowsNoDialog shows the server's
        // version "1" equals getVersionCode.
        MockServer.setAppVersion("2");
        MainTabTwo home = Robolectric.buildActivity(MainTabTwo.class).setup().get();
        TestSupport.pump();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("版本2：修复已知问题，提升稳定性", ((TextView) d.findViewById(R.id.id_update_text)).getText().toString());
        // With the close button gone, the dialog gives no way to dismiss it.
        assertEquals(View.GONE, d.findViewById(R.id.id_guanbi).getVisibility());
        d.findViewById(R.id.id_update).performClick();
        // The update button hides and the progress row shows as soon as the click is handled,
        // before any download progress.
        assertEquals(View.GONE, d.findViewById(R.id.id_update).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.id_jindu_lay).getVisibility());
        TextView jindu = d.findViewById(R.id.id_jindu_text);
        // Up to ten more pump rounds, about 15 s in all, stopping once the text reads 100%.
        for (int i = 0; i < 10 && !jindu.getText().toString().equals("100%"); i++) TestSupport.pump();
        assertEquals("100%", jindu.getText().toString());
        File dir = new File(Environment.getExternalStorageDirectory(), "apk");
        assertTrue(dir.isDirectory());
        // Once the download is complete the folder exists but holds no file, and no activity was
        // started from home.
        assertEquals(0, dir.list().length);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeLeftDuringDownloadGetsNoCallbacks() {
        MockServer.setAppVersion("2");
        ActivityController<MainTabTwo> c = Robolectric.buildActivity(MainTabTwo.class).setup();
        TestSupport.pump();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.id_update).performClick();
        // The activity is destroyed while the download is still running, so later progress and
        // completion posts must find no listener.
        c.pause().stop().destroy();
        File dir = new File(Environment.getExternalStorageDirectory(), "apk");
        // list() is null until the download creates the folder; pumping stops once a file appears.
        for (int i = 0; i < 10 && (dir.list() == null || dir.list().length == 0); i++) TestSupport.pump();
        // One more round lets the completion post, queued after the file is written, run before
        // the asserts.
        TestSupport.pump();
        assertEquals(1, dir.list().length);
        // Still 0%, so no progress report reached the dialog after the destroy.
        assertEquals("0%", ((TextView) d.findViewById(R.id.id_jindu_text)).getText().toString());
    }

    @Test
    public void equalVersionShowsNoDialog() throws Exception {
        MockServer.setAppVersion("1");
        MainTabTwo home = Robolectric.buildActivity(MainTabTwo.class).setup().get();
        TestSupport.pump();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("zhuanji", MockServer.lastParams("/banbenjiance").get("source"));
        String answer = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ralrelix")) {
            // substring(6) drops the five-character prefix and its space, leaving the JSON body of
            // the answer.
            if (item.msg.startsWith("检测新版本 ")) answer = item.msg.substring(6);
        }
        // The reported version must equal the app's own version code, which is why no dialog
        // appeared.
        assertEquals(String.valueOf(TongYongFangFa.getVersionCode(home)), TestSupport.data(answer).getString("version"));
    }
}
