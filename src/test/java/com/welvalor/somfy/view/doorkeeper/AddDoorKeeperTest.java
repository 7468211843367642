package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.locks.LocksFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddDoorKeeperTest {

    private static final String EMAIL = "ann@example.org";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void addsADoorKeeperFromTheLocksList() {
        MainActivity main = host.startSignedIn(EMAIL, "Secret123");
        host.cloud.seedGateway(EMAIL, "AA:BB:CC:DD:EE:01");
        host.cloud.pressDoorKeeperPairing("3A00000000001234", "R0123456789ABCDEF");
        View button = main.findViewById(R.id.cellDoorlock);
        host.until("locks loaded", () -> host.cloud.requestCount() > 4);
        button.performClick();
        AddDoorKeeperActivity wizard = host.await(AddDoorKeeperActivity.class);
        click(page(wizard, AddDoorKeeperStep1Fragment.class), "Next");
        wizard.onOptionsItemSelected(menuItem(wizard));
        click(page(wizard, AddDoorKeeperStep3Fragment.class), "Next");
        page(wizard, AddDoorKeeperStep4Fragment.class).getView().findViewById(R.id.btn_ok).performClick();
        AddDoorKeeperChooseGatewayFragment chooser = page(wizard, AddDoorKeeperChooseGatewayFragment.class);
        host.until("gateway listed", () -> chooser.recyclerView.getChildCount() == 1);
        chooser.recyclerView.getChildAt(0).findViewById(R.id.cellLayout).performClick();
        host.until("doorkeeper detected", () -> wizard.mViewPager.getCurrentItem() == 6);
        System.out.println("DETECTED " + wizard.getDoorToAddId());
        click(page(wizard, AddDoorKeeperStep5Fragment.class), "Next");
        AddDoorKeeperStep6Fragment naming = page(wizard, AddDoorKeeperStep6Fragment.class);
        ((TextView) naming.getView().findViewById(R.id.edt_name)).setText("Front door");
        host.until("accessories known", () -> wizard.getNewAccessories() != null);
        naming.getView().findViewById(R.id.btn_ok).performClick();
        host.until("synced", () -> wizard.mViewPager.getCurrentItem() == 9);
        AddDoorKeeperStep7Fragment last = page(wizard, AddDoorKeeperStep7Fragment.class);
        last.accessoriesButton.performClick();
        AddDoorKeeperAccesoriesActivity accessories = host.await(AddDoorKeeperAccesoriesActivity.class);
        System.out.println("ACC " + host.visibleTexts());
        accessories.findViewById(R.id.btn_finish).performClick();
        host.await(AddDoorKeeperActivity.class);
        click(last, "Finish");
        MainActivity again = host.await(MainActivity.class);
        host.until("listed", () -> host.visibleTexts().contains("Front door"));
        System.out.println("MAIN " + host.visibleTexts());
    }

    @Test
    public void aDoorKeeperNotDetectedLeadsToTheTroubleshooting() {
        MainActivity main = host.startSignedIn(EMAIL, "Secret123");
        host.cloud.seedGateway(EMAIL, "AA:BB:CC:DD:EE:01");
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.navigationView);
        host.until("admin", () -> nav.getMenu().findItem(R.id.nav_equipments).isVisible());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_equipments));
        View add = main.findViewById(R.id.addEquipmentButton);
        host.until("equipments", () -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity list = host.await(com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity.class);
        android.widget.ListView lv = list.findViewById(R.id.listAddEquipment);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        AddDoorKeeperActivity wizard = host.await(AddDoorKeeperActivity.class);
        click(page(wizard, AddDoorKeeperStep1Fragment.class), "Next");
        wizard.onOptionsItemSelected(menuItem(wizard));
        click(page(wizard, AddDoorKeeperStep3Fragment.class), "Next");
        AddDoorKeeperChooseGatewayFragment chooser = page(wizard, AddDoorKeeperChooseGatewayFragment.class);
        host.until("gateway listed", () -> chooser.recyclerView.getChildCount() == 1);
        page(wizard, AddDoorKeeperStep4Fragment.class).getView().findViewById(R.id.btn_ok).performClick();
        long t0 = System.currentTimeMillis();
        AddDoorKeeperErrorActivity error = host.await(AddDoorKeeperErrorActivity.class);
        System.out.println("ERROR after " + (System.currentTimeMillis() - t0));
        error.findViewById(R.id.btn_error_verif_two).performClick();
        AddDoorKeeperErrorDescriptionActivity why = host.await(AddDoorKeeperErrorDescriptionActivity.class);
        System.out.println("WHY " + host.visibleTexts());
        why.findViewById(R.id.btn_try_again).performClick();
        host.await(AddDoorKeeperErrorActivity.class).findViewById(R.id.btn_try_again).performClick();
        host.cloud.pressDoorKeeperPairing("3A00000000005678", null);
        host.await(AddDoorKeeperActivity.class);
        host.until("doorkeeper detected", () -> wizard.mViewPager.getCurrentItem() == 6);
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static android.view.MenuItem menuItem(AddDoorKeeperActivity wizard) {
        return wizard.toolbar.getMenu().getItem(0);
    }

    private static void click(Fragment fragment, String text) {
        View v = find(fragment.getView(), text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
