/*
 * Drives the door keeper wizard in AddDoorKeeperActivity against the cloud in host.cloud. The user
 * is signed in, a gateway is seeded on his account, and the cloud is told whether a door keeper's
 * pairing button is pressed. The first test reaches the wizard from the locks list, goes through
 * detection, naming and init, checks the lock record written and the accessories shown, and sees
 * the named lock listed. The second reaches it from the equipment section, lets detection run out
 * into the troubleshooting screens, then presses pairing and tries again. page, tap, withText and
 * the credentials come from Screens.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.DeviceBack;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity;
import com.welvalor.somfy.view.locks.LocksFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import static com.welvalor.somfy.view.doorkeeper.Screens.EMAIL;
import static com.welvalor.somfy.view.doorkeeper.Screens.PASSWORD;
import static com.welvalor.somfy.view.doorkeeper.Screens.page;
import static com.welvalor.somfy.view.doorkeeper.Screens.tap;
import static com.welvalor.somfy.view.doorkeeper.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a door keeper: the wizard, its gateway, the detection and init on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceBack.class)
public class AddDoorKeeperTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.parcelIntents = true;
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void addsADoorKeeperFromTheLocksListAndListsIt() throws Exception {
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        // The gateway is seeded after sign-in; the wizard's gateway list below finds it on this
        // account.
        host.cloud.seedGateway(EMAIL, "AA:BB:CC:DD:EE:01");
        Screens.addTag(host, "E0000000000042");
        // Pairing is pressed before the wizard starts. The reader serial given here appears masked
        // on the accessories screen: its first three and last two characters become stars.
        host.cloud.pressDoorKeeperPairing("3A00000000001234", "R0123456789ABCDEF");
        View addDoorKeeper = main.findViewById(R.id.cellDoorlock);
        // The offer only shows once the locks screen has laid it out, so the tap waits for it.
        host.until("the offer to add a door keeper", addDoorKeeper::isShown);
        tap(host, addDoorKeeper);

        AddDoorKeeperActivity wizard = host.await(AddDoorKeeperActivity.class);
        tap(host, withText(page(wizard, AddDoorKeeperStep1Fragment.class).getView(), "Next"));
        // The toolbar's first item on this step is Skip, and selecting it moves on to step 3.
        assertEquals("Skip", wizard.toolbar.getMenu().getItem(0).getTitle().toString());
        wizard.onOptionsItemSelected(wizard.toolbar.getMenu().getItem(0));
        tap(host, withText(page(wizard, AddDoorKeeperStep3Fragment.class).getView(), "Next"));
        tap(host, page(wizard, AddDoorKeeperStep4Fragment.class).getView().findViewById(R.id.btn_ok));
        AddDoorKeeperChooseGatewayFragment gateways = page(wizard, AddDoorKeeperChooseGatewayFragment.class);
        // Exactly one row is expected: the gateway seeded above.
        host.until("the gateway listed", () -> gateways.recyclerView.getChildCount() == 1);
        tap(host, gateways.recyclerView.getChildAt(0).findViewById(R.id.cellLayout));
        // Detection has succeeded once the pager stands at index 6, after which step 5 is tapped
        // through.
        host.until("the door keeper detected", () -> wizard.mViewPager.getCurrentItem() == 6);

        tap(host, withText(page(wizard, AddDoorKeeperStep5Fragment.class).getView(), "Next"));
        View naming = page(wizard, AddDoorKeeperStep6Fragment.class).getView();
        ((TextView) naming.findViewById(R.id.edt_name)).setText("Front door");
        // The name is only confirmed after the wizard holds the accessories it read.
        host.until("its accessories read", () -> wizard.getNewAccessories() != null);
        tap(host, naming.findViewById(R.id.btn_ok));
        // Init is done once the pager reaches index 9; by then the cloud holds the lock record.
        host.until("the door keeper initialised", () -> wizard.mViewPager.getCurrentItem() == 9);
        // onlyLock expects exactly this one lock in the cloud.
        JsonObject lock = onlyLock();
        assertEquals("Front door", lock.get("ACTUATOR_NAME").getAsString());
        // The lock takes the device's default time zone id.
        assertEquals(TimeZone.getDefault().getID(), lock.get("ACTUATOR_TZ").getAsString());
        // Bit 0 of ACTUATOR_STATE must be clear; the other bits are not checked.
        assertEquals(0, lock.get("ACTUATOR_STATE").getAsInt() & 1);

        AddDoorKeeperStep7Fragment last = page(wizard, AddDoorKeeperStep7Fragment.class);
        tap(host, last.accessoriesButton);
        AddDoorKeeperAccesoriesActivity accessories = host.await(AddDoorKeeperAccesoriesActivity.class);
        // The reader's serial shows masked, each new tag in its own row.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("***23456789ABCD**", "Tag", " E0000000000042")));
        // Finishing the accessories returns to the wizard, and its last page's Finish leads to the
        // main screen, where the new name is listed.
        tap(host, accessories, R.id.btn_finish);
        host.await(AddDoorKeeperActivity.class);
        tap(host, withText(last.getView(), "Finish"));
        host.await(MainActivity.class);
        host.until("the door keeper listed", () -> host.visibleTexts().contains("Front door"));
    }

    @Test
    public void aDoorKeeperNotDetectedLeadsToTheTroubleshootingAndATryAgain() throws Exception {
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        host.cloud.seedGateway(EMAIL, "AA:BB:CC:DD:EE:01");
        // The lock is added after sign-in, so the locks list is refreshed by hand and the
        // equipment entry is waited for before it is selected.
        Screens.addLock(host, "Back door", "3A00000000000001");
        ((LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        host.until("the equipment section offered", () -> navigation.getMenu().findItem(R.id.nav_equipments).isVisible());
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_equipments));
        View addEquipment = main.findViewById(R.id.addEquipmentButton);
        host.until("the equipments listed", addEquipment::isShown);
        tap(host, addEquipment);
        ListView kinds = host.await(AddEquipmentListActivity.class).findViewById(R.id.listAddEquipment);
        // Row 1 of the equipment kinds opens the door keeper wizard; both the position and the id
        // passed are 1.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);

        // The only gateway is picked by itself; the door keeper's button was not pressed.
        AddDoorKeeperActivity wizard = host.await(AddDoorKeeperActivity.class);
        tap(host, withText(page(wizard, AddDoorKeeperStep1Fragment.class).getView(), "Next"));
        wizard.onOptionsItemSelected(wizard.toolbar.getMenu().getItem(0));
        tap(host, withText(page(wizard, AddDoorKeeperStep3Fragment.class).getView(), "Next"));
        AddDoorKeeperChooseGatewayFragment gateways = page(wizard, AddDoorKeeperChooseGatewayFragment.class);
        host.until("the gateway listed", () -> gateways.recyclerView.getChildCount() == 1);
        // Pairing was not pressed, so detection keeps polling until it gives up and the error
        // screen opens.
        tap(host, page(wizard, AddDoorKeeperStep4Fragment.class).getView().findViewById(R.id.btn_ok));
        AddDoorKeeperErrorActivity error = awaitAfterPolls(AddDoorKeeperErrorActivity.class);

        String[] causes = {"Lock light", "Gateway light", "Gateway distance", "Battery"};
        int[] buttons = {R.id.btn_error_verif_one, R.id.btn_error_verif_two, R.id.btn_error_verif_three, R.id.btn_error_verif_four};
        // Each of the four checks opens its description with the matching title, and its try-again
        // button returns to the error screen.
        for (int i = 0; i < buttons.length; i++) {
            tap(host, error, buttons[i]);
            AddDoorKeeperErrorDescriptionActivity cause = host.await(AddDoorKeeperErrorDescriptionActivity.class);
            assertEquals(causes[i], ((TextView) cause.findViewById(R.id.tv_title)).getText().toString());
            tap(host, cause, R.id.btn_try_again);
            host.await(AddDoorKeeperErrorActivity.class);
        }

        // Pairing is now pressed without a reader serial, and the error screen's try again goes
        // back to the wizard's detection.
        host.cloud.pressDoorKeeperPairing("3A00000000005678", null);
        tap(host, error, R.id.btn_try_again);
        host.await(AddDoorKeeperActivity.class);
        host.until("the door keeper detected", () -> wizard.mViewPager.getCurrentItem() == 6);
        assertEquals("3A00000000005678", wizard.getDoorToAddOcsn());
        // After detection the cloud's pairing table no longer lists that serial.
        assertFalse(host.cloud.snapshot().getAsJsonObject("pairing").has("3A00000000005678"));
    }

    /** The detection polls every 4 s, 20 times, before giving up. */
    private <T extends android.app.Activity> T awaitAfterPolls(Class<T> type) {
        // Makes one pass per status request, up to 21 passes, one more than the 20 polls, so the
        // give-up after the last poll is also waited for. The loop stops early once an activity of
        // the wanted type is current.
        for (int poll = 0; poll < 21 && !type.isInstance(host.current()); poll++) {
            // The count is taken before each wait, so any new request ends that wait, whatever its
            // kind.
            int requests = host.cloud.requestCount();
            host.until("a status poll", () -> host.cloud.requestCount() > requests || type.isInstance(host.current()));
        }
        return host.await(type);
    }

    private JsonObject onlyLock() {
        // Takes the first record of the locks table. An empty table throws NoSuchElementException,
        // and any further locks are ignored.
        Map.Entry<String, com.google.gson.JsonElement> only = host.cloud.snapshot().getAsJsonObject("locks").entrySet().iterator().next();
        return only.getValue().getAsJsonObject();
    }
}
