package com.welvalor.somfy;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Back as a device handles it for an activity above others: Activity.onBackPressed ends in the
 * activity's own finish(), so a screen that hands its result back there does so. Robolectric's
 * ShadowActivity marks the activity finished without calling finish(). Applied to a test class with
 * {@code @Config(shadows = DeviceBack.class)}.
 */
@Implements(Activity.class)
public class DeviceBack extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finish();
    }
}
