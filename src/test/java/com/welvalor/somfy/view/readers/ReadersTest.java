/*
 * Drives the app's reader screens under Robolectric against the cloud that AppHost holds, and
 * checks both what the screens show and what the cloud snapshot records. setUp signs in, builds a
 * CloudSeed on the same cloud and account, and seeds one lock whose id the tests later compare
 * with READER_LINKED_ACTUATOR_ID. Three of the four tests walk the AddReaderActivity wizard page
 * by page through the Screens helpers. They wait with host.await and host.until because the
 * screens and the cloud update asynchronously, then read the snapshot's readers object through
 * readerOf or onlyReader. tearDown clears the static camera frame text so one test's value cannot
 * reach the next.
 */
package com.welvalor.somfy.view.readers;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.equipments.CloudSeed;
import com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.readers.addreaderlock.AddReaderLockActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.camera.CameraTextFrames;

import static com.welvalor.somfy.view.equipments.Screens.click;
import static com.welvalor.somfy.view.equipments.Screens.error;
import static com.welvalor.somfy.view.equipments.Screens.installPlayServices;
import static com.welvalor.somfy.view.equipments.Screens.openEquipments;
import static com.welvalor.somfy.view.equipments.Screens.page;
import static com.welvalor.somfy.view.equipments.Screens.rows;
import static com.welvalor.somfy.view.equipments.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every test starts from the single lock seeded in setUp, so each expected list size counts that
 * lock plus whatever the test seeds itself: one row, then three, two and three.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

    /**
     * The same credentials sign in the session and build CloudSeed, so seeded devices belong to
     * the account the screens display.
     */
    private static final String EMAIL = "ann@example.org", PASSWORD = "Secret123";

    private AppHost host;
    private MainActivity main;
    private CloudSeed seed;
    /**
     * Id returned when the lock is seeded; comparing it with a reader's READER_LINKED_ACTUATOR_ID
     * tells which lock that reader was linked to.
     */
    private String lockId;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        main = host.startSignedIn(EMAIL, PASSWORD);
        // Tests that need more devices seed them before calling openEquipments, so the list's
        // first load already includes them.
        seed = new CloudSeed(host.cloud, EMAIL, PASSWORD);
        lockId = seed.lock("Front door", "10000000000000130");
    }

    @After
    public void tearDown() throws Exception {
        // The frame text is set through a static call and would otherwise persist into the
        // following test.
        CameraTextFrames.setFrameText(null);
        host.shutdown();
    }

    @Test
    public void aKeypadAddedFromTheLockDetailsIsThenShownInTheReaderScreen() {
        RecyclerView list = openEquipments(host, main);
        // The list fills asynchronously, so the test waits for the seeded lock's row before
        // clicking child 0.
        host.until("the lock", () -> rows(list).size() == 1);
        click(host, list.getChildAt(0).findViewById(R.id.cellLayout));
        LockDetailsActivity details = host.await(LockDetailsActivity.class);
        // On a lock without a reader this view opens the add-reader wizard; once a reader exists,
        // the same view opens ReaderActivity, as the end of this test shows.
        click(host, details.findViewById(R.id.addReaderLayout));

        AddReaderActivity wizard = host.await(AddReaderActivity.class);
        click(host, page(host, wizard, AddReaderStep1Fragment.class), R.id.yesButton);
        AddReaderStep2Fragment step2 = page(host, wizard, AddReaderStep2Fragment.class);
        type(step2, R.id.readerCodeText, "60000000000000137");
        click(host, step2, R.id.saveButton);
        // This route passes through step 3, whereas the equipment-section route in the next test
        // goes from step 2 straight to step 4.
        click(host, page(host, wizard, AddReaderStep3Fragment.class), R.id.yesButton);
        click(host, page(host, wizard, AddReaderStep4Fragment.class), R.id.laterButton);

        // Answering "later" on step 4 returns to the lock details that opened the wizard.
        host.await(LockDetailsActivity.class);
        // onlyReader also asserts that exactly one reader exists, so this checks that the save did
        // not add a second one.
        JsonObject reader = onlyReader();
        assertEquals(lockId, reader.get("READER_LINKED_ACTUATOR_ID").getAsString());
        // "5" is the same value the keypad switch writes when it is turned on in the third test,
        // and it matches the checked switch asserted below.
        assertEquals("5", reader.get("READER_KEYPAD").getAsString());

        // Reuses the details instance awaited before the wizard, since the wizard returned to that
        // same screen.
        click(host, details.findViewById(R.id.addReaderLayout));
        ReaderActivity screen = host.await(ReaderActivity.class);
        assertEquals("60000000000000137", ((TextView) screen.findViewById(R.id.serialText)).getText().toString());
        assertTrue(((SwitchCompat) screen.findViewById(R.id.keypadSwitch)).isChecked());
        assertTrue(screen.findViewById(R.id.keypadLayout).isShown());
    }

    @Test
    public void aReaderScannedForALockChosenInTheEquipmentSectionIsListedWithIt() throws Exception {
        // Seeds a second lock that already has its own reader, so the list holds three rows and
        // only the first lock still lacks a reader.
        seed.reader(seed.lock("Back door", "10000000000000233"), "60000000000000137", false);
        RecyclerView list = openEquipments(host, main);
        host.until("the locks and reader", () -> rows(list).size() == 3);
        click(host, main.findViewById(R.id.addEquipmentButton));
        ListView options = host.await(AddEquipmentListActivity.class).findViewById(R.id.listAddEquipment);
        // Position 4 of the add-equipment list leads to the lock chooser for readers, the same
        // position TutorialsTest uses.
        options.performItemClick(options.getChildAt(4), 4, 4);

        // Only the lock without a reader is offered (after the header).
        ListView locks = host.await(AddReaderLockActivity.class).findViewById(R.id.listSelectLock);
        assertEquals(2, locks.getCount());
        // Row 0 is the header, so the one lock offered is at position 1.
        assertEquals("Front door", ((TextView) locks.getChildAt(1).findViewById(R.id.lockName)).getText().toString());
        locks.performItemClick(locks.getChildAt(1), 1, 1);
        // Pressing back on the reader tutorial still lands in AddReaderActivity, which lets the
        // test skip the tutorial pages.
        host.await(TutorialReaderActivity.class).onBackPressed();

        AddReaderActivity wizard = host.await(AddReaderActivity.class);
        click(host, page(host, wizard, AddReaderStep1Fragment.class), R.id.yesButton);
        AddReaderStep2Fragment step2 = page(host, wizard, AddReaderStep2Fragment.class);
        // The camera step needs installPlayServices first. The frame text set next is what the
        // serial field fills from, with the "READER " prefix dropped: "READER 50000000000000134"
        // becomes "50000000000000134".
        installPlayServices();
        CameraTextFrames.setFrameText("READER 50000000000000134");
        click(host, step2, R.id.buttonOpenCamera);
        // Recognition completes asynchronously, so the test waits for the field's text before
        // saving.
        host.until("the serial read", () -> step2.getView().<TextView>findViewById(R.id.readerCodeText).getText().toString().equals("50000000000000134"));
        click(host, step2, R.id.saveButton);
        // This route skips step 3 and goes straight to step 4 after saving.
        click(host, page(host, wizard, AddReaderStep4Fragment.class), R.id.laterButton);

        host.await(AddEquipmentListActivity.class).onBackPressed();
        host.await(MainActivity.class);
        // Four rows are expected: the two locks, then one reader row per lock labelled "Reader - "
        // plus the lock name, in the order asserted next.
        host.until("the reader listed", () -> rows(list).size() == 4);
        assertEquals(List.of("Front door", "Back door", "Reader - Front door", "Reader - Back door"), rows(list));
        JsonObject reader = readerOf(lockId);
        // DEVICE_OCSN holds the scanned serial, and READER_KEYPAD is "0" on this route where the
        // first test got "5".
        assertEquals("50000000000000134", reader.get("DEVICE_OCSN").getAsString());
        assertEquals("0", reader.get("READER_KEYPAD").getAsString());
    }

    @Test
    public void theReaderScreenSetsTheKeypadAndDeletesTheReader() throws Exception {
        // The reader is seeded onto the setUp lock, so the list has two rows: the lock, then the
        // reader.
        seed.reader(lockId, "60000000000000137", false);
        RecyclerView list = openEquipments(host, main);
        host.until("the reader", () -> rows(list).size() == 2);
        // Row 1 is the reader, after the lock at row 0.
        click(host, list.getChildAt(1).findViewById(R.id.cellLayout));
        ReaderActivity screen = host.await(ReaderActivity.class);

        SwitchCompat keypad = screen.findViewById(R.id.keypadSwitch);
        assertTrue(keypad.isShown() && !keypad.isChecked());
        click(host, keypad);
        // Waits until the cloud holds "5" and the switch is visible again before its checked state
        // is read.
        host.until("the keypad set", () -> "5".equals(onlyReader().get("READER_KEYPAD").getAsString()) && keypad.isShown());
        assertTrue(keypad.isChecked());

        click(host, screen.findViewById(R.id.deleteReaderButton));
        // The latest dialog is the confirmation the delete button just opened; its positive button
        // confirms the deletion.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await(MainActivity.class);
        // After deletion only the lock remains in the list, and the snapshot's readers object is
        // empty.
        host.until("the reader gone from the list", () -> rows(list).equals(List.of("Front door")));
        assertEquals(0, host.cloud.snapshot().getAsJsonObject("readers").size());
    }

    @Test
    public void theFormAndTheStandInRefuseBadReaderSerials() throws Exception {
        // The second lock receives the reader serial that step 2 will later try to add to the
        // first lock.
        String otherLock = seed.lock("Back door", "10000000000000233");
        seed.reader(otherLock, "50000000000000134", false);
        RecyclerView list = openEquipments(host, main);
        host.until("the locks and reader", () -> rows(list).size() == 3);
        click(host, list.getChildAt(0).findViewById(R.id.cellLayout));
        LockDetailsActivity details = host.await(LockDetailsActivity.class);
        click(host, details.findViewById(R.id.addReaderLayout));
        AddReaderActivity wizard = host.await(AddReaderActivity.class);
        click(host, page(host, wizard, AddReaderStep1Fragment.class), R.id.yesButton);

        AddReaderStep2Fragment step2 = page(host, wizard, AddReaderStep2Fragment.class);
        // Saving with the field empty keeps the wizard on step 2 and shows the required-field
        // error.
        click(host, step2, R.id.saveButton);
        assertEquals(main.getString(R.string.this_field_is_required), error(step2, R.id.readerCodeText));
        // The app's check gives this value the wrong-length message, and the wizard again stays on
        // step 2.
        type(step2, R.id.readerCodeText, "50000000000000135");
        click(host, step2, R.id.saveButton);
        assertEquals(main.getString(R.string.ocr_serial_number_wrong_length), error(step2, R.id.readerCodeText));

        // The other lock's reader: the stand-in refuses it and the wizard closes with its message.
        type(step2, R.id.readerCodeText, "50000000000000134");
        click(host, step2, R.id.saveButton);
        // A serial already linked to another lock closes the wizard back to the lock details, and
        // the error dialog appears there with "Add Reader: " prefixed to the message.
        host.await(LockDetailsActivity.class);
        host.until("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Add Reader: " + main.getString(R.string._LANG_DEVICE_ERROR_ALREADY_REGISTERED), message.getText().toString());
        // The existing reader is untouched: there is still exactly one, and it is still linked to
        // the other lock.
        assertEquals(otherLock, onlyReader().get("READER_LINKED_ACTUATOR_ID").getAsString());
    }

    /**
     * Scans the readers in the snapshot and returns the first whose READER_LINKED_ACTUATOR_ID
     * equals lock, failing the test with an AssertionError when none matches; lock must be
     * non-null because equals is called on it.
     */
    private JsonObject readerOf(String lock) {
        for (var entry : host.cloud.snapshot().getAsJsonObject("readers").entrySet()) {
            JsonObject reader = entry.getValue().getAsJsonObject();
            if (lock.equals(reader.get("READER_LINKED_ACTUATOR_ID").getAsString())) {
                return reader;
            }
        }
        throw new AssertionError("no reader for " + lock);
    }

    /**
     * Asserts that the snapshot holds exactly one reader and returns it, so callers also prove
     * that nothing was added beside it.
     */
    private JsonObject onlyReader() {
        JsonObject readers = host.cloud.snapshot().getAsJsonObject("readers");
        assertEquals(1, readers.size());
        return readers.entrySet().iterator().next().getValue().getAsJsonObject();
    }

}
