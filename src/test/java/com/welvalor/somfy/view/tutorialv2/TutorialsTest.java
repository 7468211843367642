/*
 * Follows each step-by-step tutorial from the screen that opens it to the screen its last step
 * returns to. equipmentWithLock signs in, adds one lock through the repository, switches to the
 * equipment section and waits until the first row is bound; addEquipment then clicks a row of the
 * add-equipment list by position. next and tap each assert that their button is shown, click it,
 * and run the host for 100 ms so the pager or the new activity can settle. page reads the
 * tutorial's ViewPager index so that branches can be checked slide by slide. main is set only in
 * equipmentWithLock and is used for string lookups, and every test calls that method first.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.camerareader.SaveSerialActivity;
import com.welvalor.somfy.view.equipments.EquipmentsFragment;
import com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity;
import com.welvalor.somfy.view.locks.addlock.AddLockActivity;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.readers.addreaderlock.AddReaderLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The step-by-step tutorials, from the screens that open them to where their last step hands on. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";

    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /** Signs in with one lock of this serial on the account and opens the equipment section. */
    private EquipmentsFragment equipmentWithLock(String serial) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = host.startSignedIn(EMAIL, PASSWORD);
        // The lock is added after sign-in, so the wait below makes sure the equipment list has
        // loaded it.
        SomfyApp.getApplicationComponent().dataRepository().addActuator(EMAIL, PASSWORD, "Front door", "App",
                "Europe/Paris", null, 1, serial, 0, null, 0).blockingFirst();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_equipments));
        EquipmentsFragment equipments = (EquipmentsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        RecyclerView items = equipments.getView().findViewById(R.id.recyclerView);
        // Checks that the adapter exists before reading its count, because it may not be set yet
        // when the section first shows.
        host.until("the lock", () -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0
                && items.findViewHolderForAdapterPosition(0) != null);
        return equipments;
    }

    /** Add equipment, then the row at this position (1 door keeper, 2 lock, 4 reader). */
    private void addEquipment(EquipmentsFragment equipments, int position) {
        equipments.getView().findViewById(R.id.addEquipmentButton).performClick();
        ListView options = host.await(AddEquipmentListActivity.class).findViewById(R.id.listAddEquipment);
        // performItemClick with a null view still calls the list's item-click listener with this
        // position.
        options.performItemClick(null, position, position);
    }

    private void next(TutorialBaseActivity tutorial) {
        // Asserting isShown first makes a hidden Next fail the test instead of clicking an
        // invisible button.
        assertTrue("Next shown", tutorial.nextButton.isShown());
        tutorial.nextButton.performClick();
        host.run(100);
    }

    private void tap(int id) {
        // Looks the id up in whichever activity is current, so the helper works across the hops
        // between tutorial activities.
        View button = host.current().findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
        host.run(100);
    }

    private static int page(TutorialBaseActivity tutorial) {
        return tutorial.tutorialViewPager.getCurrentItem();
    }

    @Test
    public void addLockTutorialLeadsThroughTheInstallTutorialsBackToTheAddLockSteps() {
        addEquipment(equipmentWithLock("0A1B2C3D4E5F6A70"), 2);
        AddLockActivity addLock = host.await(AddLockActivity.class);
        // "Is your lock already installed?" No: its serial is noted first (left empty here), then
        // the install tutorials.
        tap(R.id.noButton);
        // SaveSerialActivity opens first, and saving with the serial field left empty still moves
        // on to the tutorials.
        host.await(SaveSerialActivity.class);
        tap(R.id.saveButton);

        TutorialAddLockActivity start = host.await(TutorialAddLockActivity.class);
        assertEquals(main.getString(R.string.welcome), start.titleTutorial.getText().toString());
        assertEquals(main.getString(R.string.start), start.nextButton.getText().toString());
        // Three Next presses pass the welcome slide, then the verification slide, and then hand on
        // to the cylinder choice.
        next(start);
        assertEquals(main.getString(R.string.verification), start.titleTutorial.getText().toString());
        next(start);
        next(start);

        TutorialCylinder2Activity cylinderChoice = host.await(TutorialCylinder2Activity.class);
        next(cylinderChoice);
        next(cylinderChoice);
        // The choice slide has no footer: its own buttons lead on, here to the cylinder tutorial.
        assertFalse(cylinderChoice.footerTutorial.isShown());
        // Option 2 leads to TutorialCylinder1Activity.
        tap(R.id.cylinderOption2Button);

        TutorialCylinder1Activity cylinder = host.await(TutorialCylinder1Activity.class);
        // Seven Next presses run through the cylinder tutorial and hand on to the lock tutorial.
        for (int i = 0; i < 7; i++) {
            next(cylinder);
        }

        TutorialLockActivity lock = host.await(TutorialLockActivity.class);
        next(lock);
        // The rosette branch; back returns to the choice, and the crutch-plate branch skips to slide 5.
        tap(R.id.rosetteButton);
        // The rosette branch jumps to page 3, and back returns to the choice on page 1; the
        // crutch-plate branch goes to page 2, and Next from there skips to page 5.
        assertEquals(3, page(lock));
        lock.onBackPressed();
        assertEquals(1, page(lock));
        tap(R.id.crutchPlateButton);
        assertEquals(2, page(lock));
        next(lock);
        assertEquals(5, page(lock));
        // On page 5 the progress bar reads 60.
        assertEquals(60, lock.progressTutorial.getProgress());
        // Five more presses, for pages 5 to 9, leave the lock tutorial for calibration.
        for (int i = 5; i < 10; i++) {
            next(lock);
        }

        TutorialCalibrationActivity calibration = host.await(TutorialCalibrationActivity.class);
        next(calibration);
        next(calibration);
        tap(R.id.finishButton);

        // Back at the add-lock steps, which go on with the lock's settings.
        host.await(AddLockActivity.class);
        ViewPager steps = addLock.findViewById(R.id.addLockViewPager);
        // The add-lock pager moves to index 1 only after the return, so the test waits for it.
        host.until("step 2", () -> steps.getCurrentItem() == 1);
    }

    @Test
    public void readerTutorialsHandOnToTheReaderEntry() {
        addEquipment(equipmentWithLock("3A1B2C3D4E5F6A72"), 4);
        ListView locks = host.await(AddReaderLockActivity.class).findViewById(R.id.listSelectLock);
        // Position 1 is the first lock, after the header row at 0.
        locks.performItemClick(null, 1, 1);

        TutorialReaderActivity reader = host.await(TutorialReaderActivity.class);
        // Six Next presses reach the last slide, whose hidden footer leaves finishButton as the
        // way on.
        for (int i = 0; i < 6; i++) {
            next(reader);
        }
        assertFalse(reader.footerTutorial.isShown());
        tap(R.id.finishButton);

        TutorialReaderV2Activity pairing = host.await(TutorialReaderV2Activity.class);
        assertFalse("the first step has no Next", pairing.nextButton.isShown());
        // The reader does not light up: the error slide, from which one starts again or goes on.
        tap(R.id.checkInstallButton);
        // checkInstallButton goes to the error slide at 1, restartButton returns to 0, and
        // jumpOverErrorButton from the error slide skips to 2.
        assertEquals(1, page(pairing));
        tap(R.id.restartButton);
        assertEquals(0, page(pairing));
        tap(R.id.checkInstallButton);
        tap(R.id.jumpOverErrorButton);
        assertEquals(2, page(pairing));
        next(pairing);
        // After one more Next the button reads Finish, but the test leaves through
        // enterSerialNumberButton instead.
        assertEquals(main.getString(R.string.finish), pairing.nextButton.getText().toString());
        tap(R.id.enterSerialNumberButton);

        // Both tutorials close and the door keeper's reader is entered by hand.
        host.await(AddReaderActivity.class);
        // reader is the first tutorial, below the pairing one, and isFinishing shows it was closed
        // as well.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void doorKeeperCalibrationBranchesOnTheHandleAndReturnsToTheLockDetails() {
        EquipmentsFragment equipments = equipmentWithLock("3A1B2C3D4E5F6A72");
        RecyclerView items = equipments.getView().findViewById(R.id.recyclerView);
        // Clicking the first row's cell opens the lock details, where calibrateCell is offered.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cellLayout).performClick();
        host.await(LockDetailsActivity.class);
        tap(R.id.calibrateCell);

        TutorialCalibrationDoorkeeperActivity calibration = host.await(TutorialCalibrationDoorkeeperActivity.class);
        // After the first Next the outer button hides while the inner pager vp is shown; it
        // returns only on the last of vp's four pages, index 3.
        next(calibration);
        // Next shows only on the last of the four inner pages.
        assertFalse(calibration.nextButton.isShown());
        ((ViewPager) calibration.findViewById(R.id.vp)).setCurrentItem(3);
        // Next from vp's last page moves the outer pager to 2, the handle question.
        next(calibration);
        assertEquals(2, page(calibration));
        assertEquals(main.getString(R.string.tuto_calibrate_dk_6_1), calibration.titleTutorial.getText().toString());

        // no_handle_button jumps to page 4 with Finish, back returns to 2, and handle_button goes
        // to 3, from which Next ends the tutorial.
        tap(R.id.no_handle_button);
        assertEquals(4, page(calibration));
        assertEquals(main.getString(R.string.finish), calibration.nextButton.getText().toString());
        calibration.onBackPressed();
        assertEquals(2, page(calibration));
        tap(R.id.handle_button);
        assertEquals(3, page(calibration));
        next(calibration);

        host.await(LockDetailsActivity.class);
        // The tutorial finishes with result code 16, which the lock details receive.
        assertEquals(16, shadowOf(calibration).getResultCode());
    }
}
