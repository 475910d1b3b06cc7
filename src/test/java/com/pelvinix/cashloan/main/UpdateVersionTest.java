package com.pelvinix.cashloan.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.utils.MD5Utils;
import com.pelvinix.cashloan.view.UpdateVersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version update the main page offers: the server stand-in always serves a newer version.
 */
public class UpdateVersionTest extends AppTestCase {
    private static final String DESC = "Faster repayment codes and bug fixes.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File apk = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS), "app-1.0.13.apk");
    private UpdateVersionDialog dialog;

    @Before
    public void allowDownload() {
        // Without this permission the dialog could not write the APK to public storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Download dir lies in the external storage the install reads.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // A file left by an earlier test would change the outcome, most of all for the wrong-MD5
        // test.
        apk.delete();
    }

    /** The server stand-in's state: its seeded version, the APK bytes and their MD5. */
    private static Object state() throws Exception {
        // The state is kept in a private field of the server object, so it is read through
        // reflection on the instance.
        Field state = server.getClass().getDeclaredField("mState");
        state.setAccessible(true);
        return state.get(server);
    }

    private static Field field(String name) throws Exception {
        // Each call reads the state again, so the field is looked up on the current state object.
        Field field = state().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setForced(boolean forced) throws Exception {
        ((JsonObject) field("mVersion").get(state())).addProperty("forced", forced);
    }

    private void startMainPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> (dialog = (UpdateVersionDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateVersionDialog).findFirst().orElse(null)) != null);
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the install screen the app opens for the downloaded APK. */
    private Intent waitForInstall() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The wait only peeks, so this call removes the intent that the wait found.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void dialogShowsNewVersionAndConfirmDownloadsAndInstalls() throws Exception {
        setForced(false);
        startMainPage();
        assertEquals("New version available", text(R.id.tv_tile));
        assertEquals("Version: 1.0.13\n" + DESC, text(R.id.tv_content));
        // An optional update can be cancelled; the forced tests below expect the opposite.
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        waitForInstall();
        // The file MD5 is lowercased because the served MD5 is lower-case hex; a match shows the
        // whole APK was saved unchanged.
        assertEquals(field("mApkMd5").get(state()), MD5Utils.getFileMD5(apk).toLowerCase());
    }

    @Test
    public void forcedUpdateStaysAndShowsDownloadProgress() throws Exception {
        setForced(true);
        // An APK large enough to be downloaded in many parts.
        byte[] big = new byte[300000];
        // A fixed seed makes the bytes, and with them the MD5, the same on every run.
        new Random(1).nextBytes(big);
        field("mApk").set(state(), big);
        field("mApkMd5").set(state(), String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(big))));
        startMainPage();
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.confirm_button).performClick();
        waitForInstall();
        // A forced update keeps the dialog open after the download, showing its progress and the
        // install button.
        assertTrue(dialog.isShowing());
        assertEquals(big.length, apk.length());
        ProgressBar progress = dialog.findViewById(R.id.progressBar);
        assertTrue(progress.getProgress() > 0);
        // The content line is the description with dots escaped for the regex, then a new line, a
        // space and a whole percent.
        assertTrue(text(R.id.tv_content).matches(DESC.replace(".", "\\.") + "\n \\d+%"));
        assertEquals("Tap to install", text(R.id.confirm_button));
    }

    @Test
    public void failedDownloadSaysSoAndLetsTheForcedUpdateBeTriedAgain() throws Exception {
        setForced(true);
        startMainPage();
        Object served = field("mApk").get(state());
        field("mApk").set(state(), null); // the server answers the APK's URL with 404
        try {
            dialog.findViewById(R.id.confirm_button).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally so that later tests on the same server get the APK even if the
            // wait fails.
            field("mApk").set(state(), served);
        }
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The button reads Update now again, so the forced update can be tried once more.
        assertEquals("Update now", text(R.id.confirm_button));
    }

    @Test
    public void apkWithWrongMd5IsDeletedAndNotInstalled() throws Exception {
        setForced(true);
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // A file already at the APK path whose content does not match the served MD5.
            out.write("not the served APK".getBytes("UTF-8"));
        }
        startMainPage();
        dialog.findViewById(R.id.confirm_button).performClick();
        // The app deletes the mismatched file; waiting for that is the sign the check has run.
        waitFor(() -> !apk.exists());
        // No activity was started, so nothing was sent to install.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
