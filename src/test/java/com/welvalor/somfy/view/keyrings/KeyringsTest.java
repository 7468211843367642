package com.welvalor.somfy.view.keyrings;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;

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
public class KeyringsTest {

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
    public void listsTheHomesKeyringsWithTheirColourAndLockAccess() {
        MainActivity main = Screens.signedInWithLock(host);
        String lock = record(host, "locks", "ACTUATOR_NAME", "Front door").get("DEVICE_UID").getAsString();
        User bob = repository().addUser(EMAIL, PASSWORD, "Bob", null, 4, null).blockingFirst();
        repository().addUser(EMAIL, PASSWORD, "Carl", null, null, null).blockingFirst();
        repository().assignActuator(EMAIL, PASSWORD, lock, bob.getUSERID(), null, null, null, null, null, null, null, null, null).blockingFirst();

        KeyringsFragment keyrings = section(main, R.id.nav_keyrings);
        RecyclerView list = keyrings.getView().findViewById(R.id.recyclerView);
        host.until("Bob's lock count", () -> row(list, "Bob") != null
                && row(list, "Bob").findViewById(R.id.locksNumber).getVisibility() == View.VISIBLE);

        View bobRow = row(list, "Bob");
        assertEquals(" 1", ((TextView) bobRow.findViewById(R.id.locksNumber)).getText().toString());
        assertEquals(Color.parseColor("#a2dd9b"), ((CardView) bobRow.findViewById(R.id.keyringIcon)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, row(list, "Carl").findViewById(R.id.locksNumber).getVisibility());
        assertSame("the owner comes first", list.getChildAt(0), row(list, "ann"));
    }

    @Test
    public void addsAKeyringAndRefusesAnEmptyName() {
        MainActivity main = Screens.signedInWithLock(host);
        KeyringsFragment keyrings = section(main, R.id.nav_keyrings);
        RecyclerView list = keyrings.getView().findViewById(R.id.recyclerView);
        host.until("owner listed", () -> row(list, "ann") != null);

        keyrings.getView().findViewById(R.id.addKeyringButton).performClick();
        AddKeyringActivity add = host.await(AddKeyringActivity.class);
        EditText name = add.findViewById(R.id.keyringNameText);
        name.setText("  ");
        add.findViewById(R.id.saveButton).performClick();
        host.run(300);
        assertSame(add, host.current());
        assertNotNull(name.getError());
        assertEquals(1, host.cloud.snapshot().getAsJsonObject("users").size());

        name.setText("Bob");
        add.findViewById(R.id.saveButton).performClick();
        host.await(MainActivity.class);
        host.until("Bob listed", () -> row(list, "Bob") != null);
        assertNotNull(record(host, "users", "FIRSTNAME", "Bob"));
        assertNull(record(host, "users", "FIRSTNAME", "  "));
    }
}
