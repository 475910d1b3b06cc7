/*
 * Drives the contact screen as a user would: two typed names, two relations picked from a menu and
 * two phones picked through the contacts picker that the screen starts for a result, then submit.
 * It compares the toasts, the next page and the server's saved contacts. pickContact answers for
 * the picker app by checking the started intent, registering a one-row cursor for a phone URI on
 * the shadow content resolver and delivering that URI as RESULT_OK. With a reason code the screen
 * loads the saved contacts, labels its button save_change and, after saving, finishes without
 * opening another page.
 */
package com.pelvinix.cashloan.validation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.ContactItemInfo;
import com.pelvinix.cashloan.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactAuthTest extends ValidationTestCase {

    /** The contact picker the screen started returns a phone row. */
    private static void pickContact(Activity page, int requestCode, String phone) {
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // The request code ties the answer to a field: 1 for the first phone and 2 for the second,
        // as the test's calls show.
        assertEquals(Phone.CONTENT_URI, picker.intent.getData());
        assertEquals(requestCode, picker.requestCode);
        Uri row = Uri.withAppendedPath(Phone.CONTENT_URI, phone);
        shadowOf(page.getContentResolver())
                .setCursor(row, row(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, phone, "Siti"));
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(row));
    }

    private static List<ContactItemInfo> savedContacts() {
        return api().getContactListData(LoginUtils.getToken(), none())
                .blockingFirst().getData();
    }

    @Test
    public void contactsPickedAndSubmittedOpenTheCustomerPage() {
        newUser();
        ContactAuthActivity page = open(ContactAuthActivity.class, null);
        type(page, R.id.edit_text_contact1, "Siti");
        type(page, R.id.edit_text_contact2, "Andi");
        pick(page, R.id.edit_text_relation1, "Parent");
        pick(page, R.id.edit_text_relation2, "Friend");
        // The first phone asks for READ_CONTACTS; the picker opens once it is granted.
        tap(page, R.id.edit_text_phone1);
        grantAsked(page);
        pickContact(page, 1, "081200000011");
        tap(page, R.id.edit_text_phone2);
        // No grant is needed the second time, because the permission granted for the first phone
        // still holds.
        pickContact(page, 2, "081200000022");

        assertNull(tapToast(page, R.id.submit_to_auth_btn));
        assertEquals(CustomerValidateActivity.class.getName(), nextPage());
        assertTrue(page.isFinishing());
        assertEquals("0100", totalStatus());
        assertEquals("081200000011", savedContacts().get(0).getMobile());
        assertEquals("4", savedContacts().get(1).getRelation());
    }

    @Test
    public void submitShowsTheFirstFailingCheck() {
        newUser();
        ContactAuthActivity page = open(ContactAuthActivity.class, null);
        int submit = R.id.submit_to_auth_btn;
        type(page, R.id.edit_text_contact1, "Siti");
        assertEquals(string(R.string.contact_auth_page_type_name_hint), tapToast(page, submit));
        type(page, R.id.edit_text_contact2, "Andi");
        // A relation counts by its code from the list, not by its text.
        type(page, R.id.edit_text_relation1, "Parent");
        type(page, R.id.edit_text_relation2, "Friend");
        assertEquals(string(R.string.contact_auth_page_type_relation_hint), tapToast(page, submit));
        pick(page, R.id.edit_text_relation1, "Parent");
        pick(page, R.id.edit_text_relation2, "Friend");
        type(page, R.id.edit_text_phone1, "081200000011");
        // Only the first phone is filled, so the phone check is the one that fails.
        assertEquals(string(R.string.contact_auth_page_type_phone_hint), tapToast(page, submit));
        assertNull(nextPage());
    }

    @Test
    public void sentBackContactsAreLoadedAndSavedWithoutTheNextPage() {
        login(USER);
        ContactAuthActivity page = open(ContactAuthActivity.class, "1011");
        assertEquals(string(R.string.save_change), text(page, R.id.submit_to_auth_btn));
        assertEquals("Siti", text(page, R.id.edit_text_contact1));
        assertEquals("Spouse", text(page, R.id.edit_text_relation1));
        assertEquals("081200000002", text(page, R.id.edit_text_phone2));
        type(page, R.id.edit_text_phone2, "081200000033");

        assertNull(tapToast(page, R.id.submit_to_auth_btn));
        waitFor(page::isFinishing);
        assertNull(nextPage());
        // The first contact's loaded relation, shown as "Spouse", is saved back as code "2".
        assertEquals("2", savedContacts().get(0).getRelation());
        assertEquals("081200000033", savedContacts().get(1).getMobile());
    }
}
