/*
 * Covers tags and smartphone openers, added from the tags and keyrings sections. Sign-in with one
 * lock comes from the keyrings Screens helpers, and users and openers are seeded straight through
 * the repository. The private click runs the host for 50 ms after each tap; host.until waits
 * wherever a list or the cloud changes asynchronously. Results are read back with record by
 * collection, field and value: an opener's ~user field is compared with the USER_ID of the user
 * found by FIRSTNAME.
 */
package com.welvalor.somfy.view.tags;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.keyrings.KeyringsFragment;
import com.welvalor.somfy.view.keyrings.Screens;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;
import com.welvalor.somfy.view.tags.addsmartphone.AddSmartphoneActivity;
import com.welvalor.somfy.view.tags.addtag.AddTagActivity;
import com.welvalor.somfy.view.tags.assignkeyring.AssignTagKeyringActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.welvalor.somfy.view.keyrings.Screens.EMAIL;
import static com.welvalor.somfy.view.keyrings.Screens.PASSWORD;
import static com.welvalor.somfy.view.keyrings.Screens.record;
import static com.welvalor.somfy.view.keyrings.Screens.repository;
import static com.welvalor.somfy.view.keyrings.Screens.row;
import static com.welvalor.somfy.view.keyrings.Screens.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /** A tag typed in (a wrong checksum refused), then given to Bob in the keyring list it opens. */
    @Test
    public void addsATagAndAssignsItToAKeyring() {
        MainActivity main = Screens.signedInWithLock(host);
        // The keyring to pick is added as a user, and later lookups find it in the users
        // collection by FIRSTNAME.
        repository().addUser(EMAIL, PASSWORD, "Bob", null, null, null).blockingFirst();
        TagsFragment tags = section(main, R.id.nav_tags);
        RecyclerView list = tags.getView().findViewById(R.id.recyclerView);

        click(tags.getView().findViewById(R.id.fabAddTag));
        AddTagActivity add = host.await(AddTagActivity.class);
        EditText code = add.findViewById(R.id.tagCodeText);
        code.setText("04A1B205");
        click(add.findViewById(R.id.saveButton));
        // assertSame on host.current shows that the refused code kept AddTagActivity open instead
        // of moving on.
        assertSame(add, host.current());
        assertNotNull(code.getError());
        // Only the last character differs from the refused value.
        code.setText("04A1B204");
        click(add.findViewById(R.id.saveButton));

        // An accepted code leads straight to keyring assignment.
        AssignTagKeyringActivity assign = host.await(AssignTagKeyringActivity.class);
        pick(assign, "Bob");
        click(assign.findViewById(R.id.saveButton));
        host.await(MainActivity.class);
        // A tag's row reads "Assigned to " plus the keyring name once the list reloads.
        host.until("tag listed for Bob", () -> row(list, "Assigned to Bob") != null);
        String bob = record(host, "users", "FIRSTNAME", "Bob").get("USER_ID").getAsString();
        // The opener stored under the tag code points to the user through ~user.
        assertEquals(bob, record(host, "openers", "DEVICE_OCSN", "04A1B204").get("~user").getAsString());
    }

    /** Bob's tag is taken back, then given to a keyring made for it on the way. */
    @Test
    public void unassignsATagThenGivesItToANewKeyring() {
        // Seeds inside signedInWithLock's callback, blocking on each call because assignOpener
        // needs both the user's id and the opener's device id returned by the calls before it.
        MainActivity main = Screens.signedInWithLock(host, () -> {
            String bob = repository().addUser(EMAIL, PASSWORD, "Bob", null, null, null).blockingFirst().getUSERID();
            String tag = repository().addOpener(EMAIL, PASSWORD, "04C3D404", 0).blockingFirst().getDeviceId();
            repository().assignOpener(EMAIL, PASSWORD, tag, bob, null, null, null, null, null, null).blockingFirst();
        });
        TagsFragment tags = section(main, R.id.nav_tags);
        RecyclerView list = tags.getView().findViewById(R.id.recyclerView);

        Screens.tapRow(host, list, "04C3D404");
        Screens.sheet(host, main, "Unassign tag");
        // Unassigning removes the ~user field from the record, which has checks, rather than
        // leaving it empty.
        host.until("tag free", () -> !record(host, "openers", "DEVICE_OCSN", "04C3D404").has("~user"));
        // Once free, the row shows the tag code instead of the "Assigned to" label.
        host.until("list shows it free", () -> row(list, "Assigned to Bob") == null && row(list, "04C3D404") != null);

        Screens.tapRow(host, list, "04C3D404");
        Screens.sheet(host, main, "Assign to a new keyring");
        AddKeyringActivity add = host.await(AddKeyringActivity.class);
        ((EditText) add.findViewById(R.id.keyringNameText)).setText("Carl");
        // Saving the new keyring creates the user and assigns the tag to it, as the lookups of the
        // user record and the opener's ~user confirm.
        click(add.findViewById(R.id.saveButton));
        host.await(MainActivity.class);
        host.until("tag listed for Carl", () -> row(list, "Assigned to Carl") != null);
        String carl = record(host, "users", "FIRSTNAME", "Carl").get("USER_ID").getAsString();
        assertEquals(carl, record(host, "openers", "DEVICE_OCSN", "04C3D404").get("~user").getAsString());
    }

    /** A smartphone invited by email from the keyrings' add menu, for the keyring picked next. */
    @Test
    public void invitesASmartphoneForAKeyring() {
        MainActivity main = Screens.signedInWithLock(host);
        repository().addUser(EMAIL, PASSWORD, "Bob", null, null, null).blockingFirst();
        KeyringsFragment keyrings = section(main, R.id.nav_keyrings);
        host.until("Bob listed", () -> row(keyrings.getView().findViewById(R.id.recyclerView), "Bob") != null);

        // This button opens the bottom sheet whose "Smartphone access" entry leads to
        // AddSmartphoneActivity.
        click(keyrings.getView().findViewById(R.id.addKeyringTags));
        Screens.sheet(host, main, "Smartphone access");
        AddSmartphoneActivity phone = host.await(AddSmartphoneActivity.class);
        click(phone.findViewById(R.id.emailRadio));
        // Choosing email hides the mobile input layout entirely.
        assertEquals(View.GONE, phone.findViewById(R.id.mobileInputLayout).getVisibility());
        EditText email = phone.findViewById(R.id.emailText);
        email.setText("dave@example");
        // This first address gets an error and keeps the screen open; the last assertion shows
        // that no opener was recorded for it.
        click(phone.findViewById(R.id.nextButton));
        assertNotNull(email.getError());
        email.setText("dave@example.org");
        click(phone.findViewById(R.id.nextButton));

        AssignTagKeyringActivity assign = host.await(AssignTagKeyringActivity.class);
        pick(assign, "Bob");
        click(assign.findViewById(R.id.saveButton));
        host.await(MainActivity.class);
        // The invitation is stored as an opener keyed by EMAIL and assigned through ~user like a
        // tag.
        JsonObject invitation = record(host, "openers", "EMAIL", "dave@example.org");
        assertEquals(record(host, "users", "FIRSTNAME", "Bob").get("USER_ID").getAsString(), invitation.get("~user").getAsString());
        assertEquals(6, invitation.get("DEVICE_TYPE").getAsInt());
        assertNull(record(host, "openers", "EMAIL", "dave@example"));
    }

    /** Ticks a keyring in the list AssignTagKeyringActivity shows. */
    private void pick(AssignTagKeyringActivity assign, String name) {
        // row returns null until the list has loaded, so the test waits for the name before
        // ticking its checkbox.
        RecyclerView keyrings = assign.findViewById(R.id.recyclerView);
        host.until(name + " offered", () -> row(keyrings, name) != null);
        click(row(keyrings, name).findViewById(R.id.keyringCheckBox));
    }

    /**
     * Runs the host for 50 ms after the tap so posted work and screen changes happen before the
     * next step.
     */
    private void click(View view) {
        view.performClick();
        host.run(50);
    }
}
