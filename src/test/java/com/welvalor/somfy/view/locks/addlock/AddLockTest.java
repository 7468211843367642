/*
 * Robolectric tests of the add-lock wizard, which reach its pages and fill them with the shared
 * Screens helpers (page, click, type, error). They cover a typed serial, a serial read by the
 * camera before installing, form validation, and a serial the cloud refuses. Each test signs in
 * during setUp and clears the pending camera serial kept on SomfyApp; tearDown clears the camera
 * frame text. Results are checked in the "locks" table of host.cloud.snapshot() and in the visible
 * texts.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.camerareader.SaveSerialActivity;
import com.welvalor.somfy.view.equipments.CloudSeed;
import com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.readers.AddReaderStep1Fragment;
import com.welvalor.somfy.view.tutorialv2.TutorialAddLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.CameraTextFrames;

import static com.welvalor.somfy.view.equipments.Screens.click;
import static com.welvalor.somfy.view.equipments.Screens.error;
import static com.welvalor.somfy.view.equipments.Screens.installPlayServices;
import static com.welvalor.somfy.view.equipments.Screens.openEquipments;
import static com.welvalor.somfy.view.equipments.Screens.page;
import static com.welvalor.somfy.view.equipments.Screens.rows;
import static com.welvalor.somfy.view.equipments.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddLockTest {

    private static final String EMAIL = "ann@example.org", PASSWORD = "Secret123";

    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        main = host.startSignedIn(EMAIL, PASSWORD);
        // The pending serial is kept on SomfyApp, so it is cleared here to stop one test's serial
        // from pre-filling another's form.
        SomfyApp.setPendingSerialLockOCR(null);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the text returned by the camera frames, which aSerialNotedByCamera... sets.
        CameraTextFrames.setFrameText(null);
        host.shutdown();
    }

    @Test
    public void aTypedSerialAddsTheLockWhichThenShowsInTheLockList() {
        AddLockActivity wizard = openWizard();
        // "Yes" (the lock is installed) leads straight to the form on step 2.
        click(host, page(host, wizard, AddLockStep1Fragment.class), R.id.yesButton);
        Fragment step2 = page(host, wizard, AddLockStep2Fragment.class);
        // A serial that passes isValidChecksumSerial, as the validation test shows.
        type(step2, R.id.lockCodeText, "10000000000000130");
        type(step2, R.id.lockNameText, "Front door");
        // The first zone for "France" is Europe/Paris, which fills timeZoneValue.
        pickTimeZone(wizard, step2, "France");
        assertEquals("Europe/Paris", ((TextView) step2.getView().findViewById(R.id.timeZoneValue)).getText().toString());
        click(host, step2, R.id.saveButton);
        // Answering "no" on step 3 leads to step 4 and stores "0" in _OUTSIDE_HANDLE; in the
        // camera test "yes" stores "1" and goes straight to the reader wizard.
        click(host, page(host, wizard, AddLockStep3Fragment.class), R.id.noButton);
        click(host, page(host, wizard, AddLockStep4Fragment.class), R.id.continueButton);

        // Once the lock is added its reader can be; the user leaves that for later.
        AddReaderActivity readerWizard = host.await(AddReaderActivity.class);
        // Declining the reader wizard returns to MainActivity, whose list then shows the new lock.
        click(host, page(host, readerWizard, AddReaderStep1Fragment.class), R.id.noButton);
        host.await(MainActivity.class);
        host.until("the new lock in the list", () -> host.visibleTexts().contains("Front door"));

        JsonObject lock = onlyLockNamed("Front door");
        assertEquals("10000000000000130", lock.get("DEVICE_OCSN").getAsString());
        assertEquals("Europe/Paris", lock.get("ACTUATOR_TZ").getAsString());
        assertEquals("App", lock.get("ACTUATOR_GROUP_NAME").getAsString());
        assertEquals("0", lock.get("_OUTSIDE_HANDLE").getAsString());
    }

    @Test
    public void aSerialNotedByCameraBeforeInstallingAddsTheLockFromTheEquipmentSection() throws Exception {
        // One lock already exists so that the equipment list has a row to wait for before adding.
        new CloudSeed(host.cloud, EMAIL, PASSWORD).lock("Front door", "10000000000000130");
        RecyclerView list = openEquipments(host, main);
        host.until("the lock", () -> rows(list).size() == 1);
        click(host, main.findViewById(R.id.addEquipmentButton));
        AddEquipmentListActivity choice = host.await(AddEquipmentListActivity.class);
        ListView options = choice.findViewById(R.id.listAddEquipment);
        // Entry 2 of the add-equipment list opens the lock wizard.
        options.performItemClick(options.getChildAt(2), 2, 2);
        AddLockActivity wizard = host.await(AddLockActivity.class);

        // Not installed yet: the serial is read off the lock's label with the camera first.
        click(host, page(host, wizard, AddLockStep1Fragment.class), R.id.noButton);
        SaveSerialActivity saveSerial = host.await(SaveSerialActivity.class);
        installPlayServices();
        // The camera text contains other words and a second line; the screen keeps only the
        // serial, as the wait below shows.
        CameraTextFrames.setFrameText("S/N 10000000000000233\nMADE IN FRANCE");
        click(host, saveSerial.findViewById(R.id.buttonOpenCamera));
        EditText serial = saveSerial.findViewById(R.id.lockCodeText);
        host.until("the serial read", () -> serial.getText().toString().equals("10000000000000233"));
        click(host, saveSerial.findViewById(R.id.saveButton));

        // The installation tutorial, then the form with that serial.
        host.await(TutorialAddLockActivity.class).onBackPressed();
        host.await(AddLockActivity.class);
        Fragment step2 = page(host, wizard, AddLockStep2Fragment.class);
        assertEquals("10000000000000233", ((EditText) step2.getView().findViewById(R.id.lockCodeText)).getText().toString());
        type(step2, R.id.lockNameText, "Back door");
        click(host, step2, R.id.saveButton);
        click(host, page(host, wizard, AddLockStep3Fragment.class), R.id.yesButton);

        AddReaderActivity readerWizard = host.await(AddReaderActivity.class);
        click(host, page(host, readerWizard, AddReaderStep1Fragment.class), R.id.noButton);
        // The add-equipment chooser is still underneath and has to be closed before the equipment
        // list is checked.
        host.await(AddEquipmentListActivity.class).onBackPressed();
        host.await(MainActivity.class);
        host.until("the new lock listed", () -> rows(list).contains("Back door"));
        assertEquals("1", onlyLockNamed("Back door").get("_OUTSIDE_HANDLE").getAsString());
    }

    @Test
    public void theFormsRefuseAMissingOrMistypedSerialAndAMissingName() {
        // All accepted serials have 17 characters. "131" differs from a valid serial only in its
        // last character and is refused, as are the 15-, 16- and 18-character ones. The mixed-case
        // "j4B" ending is accepted.
        assertTrue(UtilsMethods.isValidChecksumSerial("10000000000000130"));
        assertTrue(UtilsMethods.isValidChecksumSerial("10000000000000j4B"));
        assertFalse(UtilsMethods.isValidChecksumSerial("10000000000000131"));
        assertFalse(UtilsMethods.isValidChecksumSerial("100000000000001"));
        assertFalse(UtilsMethods.isValidChecksumSerial("1000000000000013"));
        assertFalse(UtilsMethods.isValidChecksumSerial("100000000000001300"));

        AddLockActivity wizard = openWizard();
        click(host, page(host, wizard, AddLockStep1Fragment.class), R.id.yesButton);
        Fragment step2 = page(host, wizard, AddLockStep2Fragment.class);
        // An empty serial is reported as required before the name is checked.
        click(host, step2, R.id.saveButton);
        assertEquals(main.getString(R.string.this_field_is_required), error(step2, R.id.lockCodeText));
        type(step2, R.id.lockCodeText, "10000000000000131");
        click(host, step2, R.id.saveButton);
        // A wrong checksum at the correct length also shows the wrong-length message.
        assertEquals(main.getString(R.string.ocr_serial_number_wrong_length), error(step2, R.id.lockCodeText));
        type(step2, R.id.lockCodeText, "10000000000000130");
        click(host, step2, R.id.saveButton);
        assertEquals(main.getString(R.string.this_field_is_required), error(step2, R.id.lockNameText));
        // After 500 ms the pager is still on page 1 (the form), so no invalid submit moved the
        // wizard on.
        host.run(500);
        assertEquals(1, ((ViewPager) wizard.findViewById(R.id.addLockViewPager)).getCurrentItem());

        // The serial noted before installing is checked the same way; an empty one is not kept.
        wizard.onBackPressed();
        click(host, page(host, wizard, AddLockStep1Fragment.class), R.id.noButton);
        SaveSerialActivity saveSerial = host.await(SaveSerialActivity.class);
        ((EditText) saveSerial.findViewById(R.id.lockCodeText)).setText("1000000000000013");
        click(host, saveSerial.findViewById(R.id.saveButton));
        host.run(500);
        assertEquals(saveSerial, host.current());
        assertEquals(main.getString(R.string.ocr_serial_number_wrong_length), ((EditText) saveSerial.findViewById(R.id.lockCodeText)).getError());
        ((EditText) saveSerial.findViewById(R.id.lockCodeText)).setText("");
        click(host, saveSerial.findViewById(R.id.saveButton));
        host.await(TutorialAddLockActivity.class);
        assertNull(SomfyApp.getPendingSerialLockOCR());
        assertEquals(0, host.cloud.snapshot().getAsJsonObject("locks").size());
    }

    @Test
    public void aSerialTheStandInRefusesEndsTheWizardWithItsMessage() throws Exception {
        // A second account already owns this serial, so adding it here is refused.
        host.cloud.seedAccount("bob@example.org", "Other123");
        new CloudSeed(host.cloud, "bob@example.org", "Other123").lock("Bob's door", "10000000000000130");

        AddLockActivity wizard = openWizard();
        click(host, page(host, wizard, AddLockStep1Fragment.class), R.id.yesButton);
        Fragment step2 = page(host, wizard, AddLockStep2Fragment.class);
        type(step2, R.id.lockCodeText, "10000000000000130");
        type(step2, R.id.lockNameText, "Front door");
        click(host, step2, R.id.saveButton);
        click(host, page(host, wizard, AddLockStep3Fragment.class), R.id.yesButton);

        // The refusal closes the wizard; its message appears as a dialog over MainActivity, and
        // the locks table still holds only the other account's lock.
        host.await(MainActivity.class);
        host.until("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string._LANG_DEVICE_ERROR_ALREADY_REGISTERED), message.getText().toString());
        assertEquals(1, host.cloud.snapshot().getAsJsonObject("locks").size());
    }

    private AddLockActivity openWizard() {
        View fab = main.findViewById(R.id.fabAddLock);
        // The add button is hidden at first, so the test waits until it appears.
        host.until("the add button", () -> fab.getVisibility() == View.VISIBLE);
        click(host, fab);
        return host.await(AddLockActivity.class);
    }

    private JsonObject onlyLockNamed(String name) {
        JsonObject found = null;
        // Scans every stored lock. The assert fails if two locks have this name, and the method
        // returns null when none does.
        for (var entry : host.cloud.snapshot().getAsJsonObject("locks").entrySet()) {
            JsonObject lock = entry.getValue().getAsJsonObject();
            if (name.equals(lock.get("ACTUATOR_NAME").getAsString())) {
                assertEquals(null, found);
                found = lock;
            }
        }
        return found;
    }

    /** Searches the picker for a country and takes its first time zone. */
    private void pickTimeZone(FragmentActivity activity, Fragment step2, String country) {
        click(host, step2, R.id.timezonePicker);
        host.until("the time zone picker", () -> activity.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_TIME_ZONE_PICKER") != null);
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_TIME_ZONE_PICKER")).getDialog();
        AutoCompleteTextView search = picker.findViewById(com.codetroopers.betterpickers.R.id.searchBox);
        ListView zones = picker.findViewById(com.codetroopers.betterpickers.R.id.timezonelist);
        search.setText(country);
        host.until("the country offered", () -> search.getAdapter().getCount() > 0);
        // Selects the first suggestion by calling the listener directly.
        search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, zones), 0, 0);
        host.until("its time zones", () -> zones.getCount() > 0);
        // Passes the first zone's item id along with its view and position.
        zones.performItemClick(zones.getAdapter().getView(0, null, zones), 0, zones.getAdapter().getItemId(0));
        // The picker closes once a zone is chosen; waiting for that keeps the next click off a
        // dialog that is closing.
        host.until("the picker closed", () -> !picker.isShowing());
    }
}
