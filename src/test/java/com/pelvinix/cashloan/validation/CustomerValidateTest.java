/*
 * Drives the customer information screen: a birthday from the date dialog, eleven fields picked
 * from menus, seven typed fields and images chosen per grid slot by camera or gallery, then
 * submit. It checks the toasts, the next page, the verification status and what the server stored.
 * fillForm fills every non-image field in one pass, which lets the validation test reach the image
 * check; tapSlot opens the image source dialog for a slot and clicks one choice in it. With a
 * reason code the screen loads the held data and images, labels its button save_change and, after
 * saving, finishes without opening another page.
 */
package com.pelvinix.cashloan.validation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.CustomerAuthData;
import com.pelvinix.cashloan.domain.ImgsListData;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.view.SelectImgDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerValidateTest extends ValidationTestCase {
    /** Each dictionary field and the label picked in its menu. */
    private static final Object[][] MENUS = {{R.id.edit_text_xueli, "Bachelor"},
            {R.id.edit_text_zongjiao, "Islam"}, {R.id.edit_text_hunyin, "Married"},
            {R.id.edit_text_family_num, "3-4"}, {R.id.edit_text_zinv_num, "1"},
            {R.id.edit_text_salary, "Over Rp 6.000.000"}, {R.id.edit_text_work_time, "1-3 years"},
            {R.id.edit_text_work_type, "Employee"}, {R.id.edit_text_work_level, "Supervisor"},
            {R.id.edit_text_money_you_want, "Under Rp 1.000.000"}, {R.id.edit_text_money_you_do, "Business"}};

    /** Taps the birthday and confirms the date picker's preselected date. */
    private static void pickBirthday(Activity page) {
        tap(page, R.id.edit_text_birthday);
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's OK sends the preselected date, and the field shows it as year, month and
        // day joined by dots, with the year 25 before the current one.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 25) + ".01.01", text(page, R.id.edit_text_birthday));
    }

    private static void fillForm(Activity page) {
        pickBirthday(page);
        for (Object[] menu : MENUS) {
            pick(page, (Integer) menu[0], (String) menu[1]);
        }
        for (int field : new int[]{R.id.edit_text_email, R.id.edit_text_mother_name, R.id.edit_text_family_address,
                R.id.edit_text_company_name, R.id.edit_text_company_phone, R.id.edit_text_company_net,
                R.id.edit_text_company_address}) {
            // Each value carries its own field id, so a saved value can be traced to the field it
            // was typed in.
            type(page, field, "typed " + field);
        }
    }

    /** Taps a grid slot and makes a choice in the image source dialog. */
    private static void tapSlot(Activity page, int slot, int choice) {
        GridView grid = page.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, slot);
        shown(SelectImgDialog.class).findViewById(choice).performClick();
        settle();
    }

    private static CustomerAuthData saved() {
        return api().getCustomerAuthInfoData("1", LoginUtils.getToken(), none())
                .blockingFirst().getData();
    }

    @Test
    public void formAndPhotosSubmittedOpenTheAddBankCardPage() throws Exception {
        newUser();
        CustomerValidateActivity page = open(CustomerValidateActivity.class, null);
        fillForm(page);
        // The third slot by the camera, the first from the gallery.
        tapSlot(page, 2, R.id.tv_take_photo);
        grantAsked(page);
        takePhoto(page);
        tapSlot(page, 0, R.id.tv_take_picture);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answer resolves to a file path through the DATA column, so a real JPEG is
        // written first for the screen to read and upload.
        File picture = new File(page.getCacheDir(), "picked.jpg");
        Files.write(picture.toPath(), jpeg());
        Uri image = Uri.parse("content://gallery.example/images/7");
        shadowOf(page.getContentResolver())
                .setCursor(image, row(new String[]{MediaStore.Images.Media.DATA}, picture.getPath()));
        // The cursor registered for this content URI is what answers the screen's query on it.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        settle();

        assertNull(tapToast(page, R.id.submit_to_auth_btn));
        assertEquals(AddBankCardActivity.class.getName(), nextPage());
        assertTrue(page.isFinishing());
        assertEquals("0010", totalStatus());
        // Slot 2 by camera and slot 0 from the gallery leave images of file types 3 and 5; the
        // sent-back test places type 5 in slot 2, so slot 0 is type 3.
        assertEquals("[3, 5]", imageTypes());
        assertEquals("3", saved().getEducation());
        assertEquals("1", saved().getSonsNum());
        assertEquals("typed " + R.id.edit_text_mother_name, saved().getMotherName());
    }

    @Test
    public void aCameraAnsweringWithOnlyAThumbnailKeepsThePhotoFile() throws Exception {
        newUser();
        CustomerValidateActivity page = open(CustomerValidateActivity.class, null);
        tapSlot(page, 2, R.id.tv_take_photo);
        grantAsked(page);
        takePhoto(page, thumbnailOnly());
        GridView grid = page.findViewById(R.id.grid_view);
        // With no data URI in the answer, the slot still holds the file that the camera was told
        // to write.
        assertNotNull(((ImgsListData.ImgPathListBean) grid.getAdapter().getItem(2)).getNativeFileUri());
    }

    @Test
    public void submitShowsTheFirstFailingCheck() {
        newUser();
        CustomerValidateActivity page = open(CustomerValidateActivity.class, null);
        int submit = R.id.submit_to_auth_btn;
        assertEquals(string(R.string.custom_auth_page_birthday_hint), tapToast(page, submit));
        pickBirthday(page);
        type(page, R.id.edit_text_email, "ayu@example.com");
        // Education typed, not picked: no code, so the text is cleared for a new pick.
        type(page, R.id.edit_text_xueli, "Bachelor");
        assertEquals(string(R.string.custom_auth_page_xueli_hint), tapToast(page, submit));
        assertEquals("", text(page, R.id.edit_text_xueli));
        fillForm(page);
        // With every field filled, the image check named by this hint is the first that fails.
        assertEquals(string(R.string.custom_auth_page_hukouben_not_null_hint), tapToast(page, submit));
        assertNull(nextPage());
    }

    @Test
    public void sentBackDataAndImagesAreLoadedAndSavedWithoutTheNextPage() {
        login(USER);
        // An image of file type 5 held before opening is loaded into slot 2 with a URL on the test
        // server.
        uploadImage(5);
        CustomerValidateActivity page = open(CustomerValidateActivity.class, "1101");
        assertEquals(string(R.string.save_change), text(page, R.id.submit_to_auth_btn));
        assertEquals("Bachelor", text(page, R.id.edit_text_xueli));
        assertEquals("3-4", text(page, R.id.edit_text_family_num));
        GridView grid = page.findViewById(R.id.grid_view);
        assertTrue(((ImgsListData.ImgPathListBean) grid.getAdapter().getItem(2)).getImagePathUrl()
                .startsWith(server.baseUrl() + "img/"));
        type(page, R.id.edit_text_email, "budi@example.org");

        assertNull(tapToast(page, R.id.submit_to_auth_btn));
        waitFor(page::isFinishing);
        assertNull(nextPage());
        assertEquals("budi@example.org", saved().getEmail());
        // Education was not picked again, yet its held code "3" is saved back.
        assertEquals("3", saved().getEducation());
    }
}
