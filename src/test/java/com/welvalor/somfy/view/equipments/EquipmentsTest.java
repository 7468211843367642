package com.welvalor.somfy.view.equipments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.gateways.detailgateway.GatewayActivity;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EquipmentsTest {

    private static final String EMAIL = "ann@example.org", PASSWORD = "Secret123";

    private AppHost host;
    private MainActivity main;
    private CloudSeed seed;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        main = host.startSignedIn(EMAIL, PASSWORD);
        seed = new CloudSeed(host.cloud, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void listsTheLocksReadersAndGatewaysEachOpeningItsScreen() throws Exception {
        String lockId = seed.lock("Front door", "10000000000000130");
        seed.reader(lockId, "50000000000000134", false);
        seed.gateway("AA:BB:CC:DD:EE:FF");

        RecyclerView list = openEquipments();
        host.until("three rows", () -> rows(list).size() == 3);
        assertEquals(List.of("Front door", "Reader - Front door", "Internet gateway"), rows(list));

        open(list, 0, LockDetailsActivity.class);
        open(list, 1, ReaderActivity.class);
        open(list, 2, GatewayActivity.class);

        seed.lock("Back door", "10000000000000233");
        EquipmentsFragment fragment = (EquipmentsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        fragment.onRefresh();
        host.until("the new lock", () -> rows(list).size() == 4);
        assertEquals(List.of("Front door", "Back door", "Reader - Front door", "Internet gateway"), rows(list));
    }

    /** Reloads the lock list (the account has become a lock's admin), then opens the equipment section. */
    private RecyclerView openEquipments() {
        ((LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        host.until("the equipment section offered", () -> navigation.getMenu().findItem(R.id.nav_equipments).isVisible());
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_equipments));
        return main.findViewById(R.id.recyclerView);
    }

    private void open(RecyclerView list, int row, Class<? extends android.app.Activity> screen) {
        list.getChildAt(row).findViewById(R.id.cellLayout).performClick();
        android.app.Activity a = host.await(screen);
        host.run(300);
        System.out.println("TEXTS " + host.visibleTexts());
        a.onBackPressed();
        host.await(MainActivity.class);
    }

    private List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.equipmentText)).getText().toString());
        }
        return texts;
    }
}
