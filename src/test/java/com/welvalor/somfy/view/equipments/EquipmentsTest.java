/*
 * Checks the main screen's equipment section against the cloud. A lock, a reader linked to that
 * lock and a gateway are added through the cloud's API, as another phone of the account would add
 * them, and the list's row texts are then read. Each row is tapped in turn to open its own screen,
 * which must show the equipment's serial, and the test returns to the list before the next tap. A
 * refresh afterwards must pick up a lock added in the meantime.
 */
package com.welvalor.somfy.view.equipments;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.gateways.detailgateway.GatewayActivity;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.welvalor.somfy.view.equipments.Screens.click;
import static com.welvalor.somfy.view.equipments.Screens.openEquipments;
import static com.welvalor.somfy.view.equipments.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EquipmentsTest {

    private static final String EMAIL = "ann@example.org", PASSWORD = "Secret123";

    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Every test starts on the main screen, already signed in.
        main = host.startSignedIn(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void listsTheLocksReadersAndGatewaysEachOpeningItsScreenAndRefreshes() throws Exception {
        CloudSeed seed = new CloudSeed(host.cloud, EMAIL, PASSWORD);
        // The returned lock id links the reader added next.
        String lockId = seed.lock("Front door", "10000000000000130");
        seed.reader(lockId, "50000000000000134", false);
        seed.gateway("AA:BB:CC:DD:EE:FF");

        // Grants location, refreshes the lock list and opens the equipment section.
        RecyclerView list = openEquipments(host, main);
        host.until("three rows", () -> rows(list).size() == 3);
        // Locks come first, then readers named after their lock, then the gateway.
        assertEquals(List.of("Front door", "Reader - Front door", "Internet gateway"), rows(list));
        assertTrue(host.visibleTexts().contains(main.getString(R.string.add_equipment)));

        // Rows are opened in order and back is pressed each time, so the same list serves the next
        // tap; the gateway screen shows its MAC as its serial.
        open(list, 0, LockDetailsActivity.class, "10000000000000130");
        open(list, 1, ReaderActivity.class, "50000000000000134");
        open(list, 2, GatewayActivity.class, "AA:BB:CC:DD:EE:FF");

        // Another phone of the account adds a lock: pulling the list down shows it.
        seed.lock("Back door", "10000000000000233");
        ((EquipmentsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        host.until("the new lock", () -> rows(list).size() == 4);
        // The new lock joins the other lock, ahead of the reader row.
        assertEquals(List.of("Front door", "Back door", "Reader - Front door", "Internet gateway"), rows(list));
    }

    /** Taps a row: its own screen shows the equipment's serial; back returns to the list. */
    private void open(RecyclerView list, int row, Class<? extends Activity> screen, String serial) {
        click(host, list.getChildAt(row).findViewById(R.id.cellLayout));
        Activity shown = host.await(screen);
        // The serial appears only once the screen has loaded the equipment, so its text is polled
        // for.
        host.until(serial, () -> host.visibleTexts().contains(serial));
        shown.onBackPressed();
        // Waits for the main screen to be in front again before the next row is tapped.
        host.await(MainActivity.class);
    }
}
