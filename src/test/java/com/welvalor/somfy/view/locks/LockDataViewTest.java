/*
 * Tests build a SiteDoor from actuator-list JSON with a Gson that fills only @Expose fields, set
 * its admin flag and run updateStatus, then wrap it with LockDataView.newInstance. One test checks
 * which ACTUATOR_STATE values give locked, unlocked or unknown, and when the gateway counts,
 * depending on the admin and sub-admin flags. The other writes a LockDataView to a Parcel and
 * reads it back, checking that every setting is the same on the original and on the copy.
 */
package com.welvalor.somfy.view.locks;

import android.os.Parcel;

import com.google.gson.GsonBuilder;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.SiteDoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lock as the screens see it, built from a lock of the actuator list. */
@RunWith(RobolectricTestRunner.class)
public class LockDataViewTest {

    /** A lock read from the actuator list as the REST layer reads it, its state worked out as the repository does. */
    private static SiteDoor door(String json, boolean admin) {
        // Gson.fromJson parses leniently, so the single-quoted JSON in these tests is accepted.
        SiteDoor door = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, SiteDoor.class);
        door.setAdmin(admin);
        // The admin flag is set first, so updateStatus works out the status with it in place.
        door.updateStatus();
        return door;
    }

    private static LockDataView view(String json, boolean admin) {
        return LockDataView.newInstance(door(json, admin));
    }

    @Test
    public void stateComesFromTheActuatorBitsAndTheGatewayCountsForAdminsOnly() {
        LockDataView locked = view("{'DEVICE_SITEID':'site-9','ACTUATOR_STATE':80}", true);
        assertEquals(SiteDoor.LOCKED, locked.getStatus().intValue());
        // With admin true, a state of 80 gives both LOCKED and gateway range.
        assertTrue(locked.isGatewayRange());

        assertEquals("unknown wins over locked", SiteDoor.UNKNOWN,
                view("{'DEVICE_SITEID':'site-9','ACTUATOR_STATE':88}", true).getStatus().intValue());
        LockDataView unlocked = view("{'DEVICE_SITEID':'site-9','ACTUATOR_STATE':34}", true);
        assertEquals(SiteDoor.UNLOCKED, unlocked.getStatus().intValue());
        assertFalse("no gateway bit", unlocked.isGatewayRange());

        // The same state of 96 gives no gateway range to a non-admin unless IS_SUB_ADMIN is true.
        assertFalse("a plain user without gateway access", view("{'DEVICE_SITEID':'site-9','ACTUATOR_STATE':96}", false).isGatewayRange());
        assertTrue("a sub-admin", view("{'DEVICE_SITEID':'site-9','ACTUATOR_STATE':96,'IS_SUB_ADMIN':true}", false).isGatewayRange());
    }

    @Test
    public void settingsOfTheLockSurviveTheTripToAnotherScreen() {
        LockDataView lock = view("{'DEVICE_UID':'LK1','DEVICE_OCSN':'4A1B2C3D4E5F6A70','ACTUATOR_NAME':'Front door',"
                + "'ACTUATOR_STATE':16,'_LOCK_KEEPOPEN_TIMEOUT':20,'ACTUATOR_DIRECT_LOCK':0,'ACTUATOR_DIRECT_UNLOCK':1,"
                + "'ACTUATOR_NIGHT_MODE':1,'SOMFY_PROTECT_ID':'ST1','AUTO_ARMED':true,'AUTO_DISARMED':false,"
                + "'_USER_LIST':[{'USER_ID':'US1'},{'USER_ID':'US2'}]}", true);
        Parcel parcel = Parcel.obtain();
        lock.writeToParcel(parcel, 0);
        // This rewinds the parcel to its start; without it createFromParcel would read from the
        // end of the written data.
        parcel.setDataPosition(0);
        LockDataView copy = LockDataView.CREATOR.createFromParcel(parcel);

        // Checking both the original and the copy tells a value lost in newInstance apart from one
        // lost in the Parcel round trip.
        for (LockDataView each : Arrays.asList(lock, copy)) {
            assertEquals("LK1", each.getLockId());
            assertEquals("Front door", each.getName());
            assertEquals(Equipment.EquipmentType.LOCKV2, each.getType());
            assertEquals(20, each.getTimeOut().intValue());
            assertFalse(each.isDirectLock());
            assertTrue(each.isDirectUnlock());
            assertTrue(each.isNightMode());
            assertEquals("ST1", each.getSomfyProtectId());
            assertTrue(each.isAutoArmed());
            assertFalse(each.isAutoDisarmed());
            // The user ids come from the _USER_LIST entries, in their order.
            assertEquals(Arrays.asList("US1", "US2"), each.getUserIdList());
        }
    }
}
