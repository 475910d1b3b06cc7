/*
 * Drives the real-name screen: name, 16-digit ID number and address typed, the ID front photo and
 * the photo with the person taken by camera, then submit. It checks the toasts, the next page, the
 * status "1000" and the data the server holds. The checks run in a fixed order: name, ID number
 * present, ID number valid, address, then the two photos. The validation test feeds one more field
 * each time to reach the next check. In the sent-back case the photo upload's answer fills the
 * name and address that the screen shows.
 */
package com.pelvinix.cashloan.validation;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.PersonalInfoData;
import com.pelvinix.cashloan.utils.LoginUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RealNameValidateTest extends ValidationTestCase {

    /** Both ID photos: camera, Luban, upload (the first asks for the camera permissions). */
    private static void takeBothPhotos(RealNameValidateActivity page) throws Exception {
        tap(page, R.id.iv_id_card_positive);
        // Only the first photo asks for permissions; once they are granted, the second tap goes
        // straight to the camera.
        grantAsked(page);
        takePhoto(page);
        tap(page, R.id.iv_id_card_positive_with_person);
        takePhoto(page);
    }

    @Test
    public void photosAndDataSubmittedOpenTheContactPage() throws Exception {
        newUser();
        RealNameValidateActivity page = open(RealNameValidateActivity.class, null);
        type(page, R.id.edit_text_real_name, "Ayu Putri");
        type(page, R.id.edit_text_real_id_card, "3171234567890009");
        type(page, R.id.edit_text_real_id_card_address, "Jl. Kenanga 9, Bogor");
        takeBothPhotos(page);

        assertNull(tapToast(page, R.id.tv_text_do_confirm_submit));
        assertEquals(ContactAuthActivity.class.getName(), nextPage());
        assertTrue(page.isFinishing());
        assertEquals("1000", totalStatus());
        PersonalInfoData held = api().getPersonInfo(LoginUtils.getToken(), none()).blockingFirst().getData();
        // The name is held in upper case, so "Ayu Putri" comes back as "AYU PUTRI".
        assertEquals("AYU PUTRI", held.getRealName());
        assertEquals("3171234567890009", held.getCardNo());
    }

    @Test
    public void submitShowsTheFirstFailingCheck() {
        newUser();
        // File type 1 is the ID front photo, as the thumbnail test's "[1]" shows; holding it lets
        // the submit pass the front photo check.
        uploadImage(1);
        RealNameValidateActivity page = open(RealNameValidateActivity.class, null);
        int submit = R.id.tv_text_do_confirm_submit;
        assertEquals(string(R.string.real_name_is_null), tapToast(page, submit));
        type(page, R.id.edit_text_real_name, "Ayu");
        assertEquals(string(R.string.real_name_id_card_is_null), tapToast(page, submit));
        type(page, R.id.edit_text_real_id_card, "317123456789000");
        // Fifteen digits give the error toast; the valid number typed next has sixteen.
        assertEquals(string(R.string.real_name_id_card_is_error), tapToast(page, submit));
        type(page, R.id.edit_text_real_id_card, "3171234567890009");
        assertEquals(string(R.string.type_real_id_card_address_hint), tapToast(page, submit));
        type(page, R.id.edit_text_real_id_card_address, "Bogor");
        // The front photo the server holds counts; the one with the person is missing.
        assertEquals(string(R.string.id_card_positive_photo_with_person_hint), tapToast(page, submit));
        assertNull(nextPage());
    }

    @Test
    public void aUserWithNoImagesIsAskedForThePhotoOnSubmit() {
        newUser();
        RealNameValidateActivity page = open(RealNameValidateActivity.class, null);
        type(page, R.id.edit_text_real_name, "Ayu");
        type(page, R.id.edit_text_real_id_card, "3171234567890009");
        type(page, R.id.edit_text_real_id_card_address, "Bogor");
        assertEquals(string(R.string.id_card_positive_photo_hint), tapToast(page, R.id.tv_text_do_confirm_submit));
    }

    @Test
    public void aCameraAnsweringWithOnlyAThumbnailKeepsThePhotoFile() throws Exception {
        newUser();
        RealNameValidateActivity page = open(RealNameValidateActivity.class, null);
        tap(page, R.id.iv_id_card_positive);
        grantAsked(page);
        takePhoto(page, thumbnailOnly());
        // Even with only a thumbnail in the answer, the photo file is uploaded, leaving one image
        // of type 1 on the server.
        assertEquals("[1]", imageTypes());
    }

    @Test
    public void sentBackDataIsLoadedPrefilledByTheUploadAndSavedWithoutTheNextPage() throws Exception {
        login(SENT_BACK_USER);
        RealNameValidateActivity page = open(RealNameValidateActivity.class, "0111");
        assertEquals(string(R.string.save_change), text(page, R.id.tv_text_do_confirm_submit));
        assertEquals("3171234567890002", text(page, R.id.edit_text_real_id_card));
        // Clearing the name and address means the values checked below can come only from the
        // upload's answer.
        type(page, R.id.edit_text_real_name, "");
        type(page, R.id.edit_text_real_id_card_address, "");
        takeBothPhotos(page);
        // The ID photo's answer carries the data held for the user.
        assertEquals("DEWI LESTARI", text(page, R.id.edit_text_real_name));
        assertEquals("Jl. Melati 2, Bandung", text(page, R.id.edit_text_real_id_card_address));

        assertNull(tapToast(page, R.id.tv_text_do_confirm_submit));
        // The save goes out after the submit's answer, with the loading dialog already gone.
        waitFor(page::isFinishing);
        assertNull(nextPage());
        // After the save, the user's information-wrong flag reads 0.
        assertEquals(0, api().getUserInformation(LoginUtils.getToken(), none())
                .blockingFirst().getData().getIsInformationWrong());
    }
}
