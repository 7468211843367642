/*
 * Checks that a serial saved in SaveSerialActivity, started with the lock list's own request code,
 * opens TutorialActivity, and that closing the tutorial moves on to AddLockActivity. The request
 * code is read by reflection from LocksFragment, so the result goes to that fragment exactly as it
 * expects.
 */
package com.welvalor.somfy.view.tutorial;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.camerareader.SaveSerialActivity;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.locks.addlock.AddLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The intro-style tutorial the lock list opens once a serial was saved. No screen of the app starts
 * SaveSerialActivity for that request any more, so the test starts it as the lock list expects.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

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
    public void aSavedSerialOpensTheTutorialAndClosingItGoesOnToAddTheLock() throws Exception {
        // Location permission is granted before sign-in, as TutorialsTest also does before
        // reaching the lock screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        LocksFragment locks = (LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // getDeclaredField reaches the private field; setAccessible allows the read, and
        // getInt(null) works because the field is static.
        Field request = LocksFragment.class.getDeclaredField("SAVE_SERIAL_REQUEST");
        request.setAccessible(true);
        // Starting from the fragment sends the result back to locks, which is what opens the
        // tutorial.
        SaveSerialActivity.start(locks, request.getInt(null));

        SaveSerialActivity save = host.await(SaveSerialActivity.class);
        ((EditText) save.findViewById(R.id.lockCodeText)).setText("0A1B2C3D4E5F6A746");
        save.findViewById(R.id.saveButton).performClick();

        TutorialActivity tutorial = host.await(TutorialActivity.class);
        // The saved serial is kept app-wide as the pending serial, and it is still present once
        // the tutorial is open.
        assertEquals("0A1B2C3D4E5F6A746", SomfyApp.getPendingSerialLockOCR());
        // The close button sits over the intro screen, drawn last.
        ViewGroup intro = (ViewGroup) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        View close = intro.getChildAt(intro.getChildCount() - 1);
        // Fails unless the last child is a visible ImageView, the close button.
        assertTrue(close instanceof ImageView && close.isShown());
        close.performClick();

        // Closing the tutorial leads on to adding the lock.
        host.await(AddLockActivity.class);
    }
}
