package com.pelvinix.cashloan.validation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.ImgsListData;
import com.pelvinix.cashloan.utils.FileUtils;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.view.MenuDialog;
import com.pelvinix.cashloan.view.TipsDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the verification tests do: fresh users, the screens' own steps (tap, pick from a menu,
 * answer a permission request, take a photo) and the server's view of the result.
 */
abstract class ValidationTestCase extends AppTestCase {
    private static int sUsers;

    /** The common body with no own keys. */
    static RequestBody none() {
        return ParamsFactory.getCommonParams(null);
    }

    /** Registers a new phone (sms code, register type "1") and logs it in. */
    static void newUser() {
        String phone = String.format("0877%08d", ++sUsers);
        Map<String, Object> params = new HashMap<>();
        params.put("userName", phone);
        api().getVerifyCode(ParamsFactory.getCommonParams(params)).blockingFirst();
        params.put("passWord", PASSWORD);
        params.put("checkCode", server.lastCode(phone));
        params.put("type", "1");
        api().doRegisterQuest(ParamsFactory.getCommonParams(params)).blockingFirst();
        login(phone);
    }

    static String totalStatus() {
        return api().getVerifyDataStatus(LoginUtils.getToken(), none())
                .blockingFirst().getData().getTotalStatus();
    }

    /** The file types of the user's images on the server, e.g. "[1, 2]". */
    static String imageTypes() {
        List<Integer> types = new ArrayList<>();
        for (ImgsListData.ImgPathListBean image : api().getImsList(LoginUtils.getToken(), none()).blockingFirst()
                .getData().getImgPathList()) {
            types.add(image.getImageType());
        }
        return types.toString();
    }

    /** Uploads an image of that file type, as the screens do. */
    static void uploadImage(int fileType) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", fileType + "");
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "file",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg()));
        api().uploadSingleImg(LoginUtils.getToken(),
                Collections.singletonMap("data", ParamsFactory.getCommonParamsStr(params)), file).blockingFirst();
    }

    /** Opens the page as the router does, with the sent-back reason code if given. */
    static <T extends Activity> T open(Class<T> page, String reasonCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra(RealNameValidateActivity.REASONCODE, reasonCode);
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper and its timers until no loading dialog shows. */
    static void settle() {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown(TipsDialog.class) == null;
        });
    }

    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps and returns the toast the tap shows (null for none). */
    static String tapToast(Activity activity, int id) {
        ShadowToast.reset();
        tap(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The page the app started last (null for none); the camera and the pickers are not pages. */
    static String nextPage() {
        String page = null;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (page == null && started.getComponent() != null) {
                page = started.getComponent().getClassName();
            }
        }
        return page;
    }

    /** Taps the field and picks the item of that label in the menu dialog it opens. */
    static void pick(Activity activity, int field, String label) {
        tap(activity, field);
        RecyclerView list = shown(MenuDialog.class).findViewById(R.id.recycler_view);
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.tv_item_text);
            if (label.equals(item.getText().toString())) {
                item.performClick();
                assertEquals(label, text(activity, field));
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Grants what the screen asked for last, as the user does in the system's dialog. */
    static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        settle();
    }

    /** The camera the screen started writes a photo to its EXTRA_OUTPUT and returns RESULT_OK. */
    static void takePhoto(Activity activity) throws IOException {
        takePhoto(activity, null);
    }

    /** As takePhoto, the camera answering with this intent. */
    static void takePhoto(Activity activity, Intent answer) throws IOException {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(FileUtils.getMediaFileUri(activity), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(new File(FileUtils.getMediaFileUri().getPath()).toPath(), jpeg());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, answer);
        settle();
    }

    /** A camera's answer with only a thumbnail in the "data" extra, no data URI. */
    static Intent thumbnailOnly() {
        return new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A content provider's answer: one row of these columns and values. */
    static RoboCursor row(String[] columns, Object... values) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        cursor.setResults(new Object[][]{values});
        return cursor;
    }
}
