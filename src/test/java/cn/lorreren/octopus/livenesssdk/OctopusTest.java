/*
 * Checks two parts of the liveness SDK under Robolectric: detectLiveness, which starts
 * SampleStartActivity only when given both a host and a callback and passes the screen's result
 * code to that callback, and OctopusLog.e, which writes an error-level entry to the Android log
 * and appends it to a file in external storage.
 */
package cn.lorreren.octopus.livenesssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.pelvinix.cashloan.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import cn.tongdun.android.liveness.SampleStartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OctopusTest extends AppTestCase {

    @Test
    public void detectLivenessStartsScreenWhoseResultReachesCallback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Integer.MIN_VALUE marks that the callback has not run, so the later check sees the code
        // the screen delivered.
        final int[] result = {Integer.MIN_VALUE};
        OctopusLivenessCallback callback = (resultCode, info) -> result[0] = resultCode;
        OctopusLivenessManager manager = OctopusLivenessManager.getInstance();

        // A null host or a null callback must start nothing, either through the host or through
        // the Application.
        manager.detectLiveness(null, callback);
        manager.detectLiveness(host, null);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        manager.detectLiveness(host, callback);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(SampleStartActivity.class.getName(), start.getComponent().getClassName());
        // Running the started screen through setup is what triggers the callback; here it reports
        // RESULT_FAIL_INIT and finishes itself.
        SampleStartActivity screen = Robolectric.buildActivity(SampleStartActivity.class, start).setup().get();
        assertEquals(OctopusLivenessCallback.RESULT_FAIL_INIT, result[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorIsLoggedAndAppendedToSdcardFile() throws Exception {
        OctopusLog.e("camera", "liveness init failed");
        // The tag written is "OctopusLog:" followed by the given tag.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("OctopusLog:camera").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("liveness init failed", item.msg);
        File file = new File(Environment.getExternalStorageDirectory(), "octopuslog.txt");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The entry's header starts with the year, month and day of the month.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so month index 2 becomes 3; the numbers are joined without
        // zero padding.
        String day = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        // (?s) lets the optional prefix span earlier entries, so only the last entry must match:
        // the day, three more numbers, four spaces and the marker, then the message, each line
        // ending in CRLF.
        assertTrue(text, text.matches("(?s)(.*\n)?" + day + "-\\d+-\\d+-\\d+    OctopusLog\r\nliveness init failed\r\n"));
    }
}
