/*
 * Exercises RequestReviewManager through its stored preferences and the AlertDialog it raises.
 * launchAfter rewrites the last-prompted time in the reviews preference file and calls start
 * again, so each call acts as a fresh launch that many hours after the last prompt. prompt then
 * asks the manager to check one trigger and returns a dialog only if a new one is showing. The
 * first test reaches the prompt through the lock history screen and follows a decline into the
 * comment form, whose message it reads back from the cloud snapshot. The second test walks the
 * timing rules: first launch, the week's wait, two "later" answers, a version change, and rating.
 */
package com.welvalor.somfy.view.requestreview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.RequestReviewManager;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.locks.LocksAdapter;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.locks.lockoption.LockOptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welvalor.somfy.utils.RequestReviewManager.KEY_LAST_DATE_PROMPTED;
import static com.welvalor.somfy.utils.RequestReviewManager.KEY_LAST_VERSION_PROMPTED;
import static com.welvalor.somfy.utils.RequestReviewManager.KEY_STOP_PROMTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review prompt: when it shows, what its answers lead to, and what is remembered. */
@RunWith(RobolectricTestRunner.class)
public class RequestReviewTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";

    private AppHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /**
     * Opens the same file the manager uses, looked up by name from R.string, so the test reads and
     * writes the values the app sees.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.reviews_pref_file), Context.MODE_PRIVATE);
    }

    /** The app is launched again (SomfyApp.onCreate) this many hours after the last prompt. */
    private void launchAfter(long hours) {
        // Converts hours to milliseconds before subtracting: 169 hours is 608,400,000 ms before
        // now. commit, unlike apply, writes synchronously, so start below already reads the new
        // date.
        prefs().edit().putLong(KEY_LAST_DATE_PROMPTED, System.currentTimeMillis() - hours * 3600 * 1000).commit();
        // Calling start again on the shared instance replays the launch-time check against the
        // rewritten date.
        RequestReviewManager.sharedInstance().start(app);
    }

    /** One of the moments the app checks for the prompt; the prompt shown, or null. */
    private static AlertDialog prompt(Activity screen) {
        // Comparing against the dialog that existed before the check tells a new prompt from an
        // earlier one; if the latest dialog is unchanged or not showing, the result is null.
        Dialog before = ShadowDialog.getLatestDialog();
        // Every check in this class uses the "user_add_tag" trigger.
        RequestReviewManager.sharedInstance().checkTriggerRequestReview(screen, "user_add_tag");
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown != before && shown.isShowing() ? (AlertDialog) shown : null;
    }

    /** Answers the prompt now shown with this button. */
    private static void answer(Activity screen, int button) {
        // If no new prompt shows, prompt returns null and this line throws, so answer also asserts
        // that the prompt was due.
        prompt(screen).getButton(button).performClick();
        // Idling the main looper runs the work the button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDuePromptOnTheHistoryLeadsToTheCommentScreenWhenDeclined() {
        // 8 × 24 = 192 hours, past the 169-hour mark at which the second test first sees a prompt,
        // so the prompt is due during this run.
        launchAfter(8 * 24);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        // The lock is added through the repository after sign-in, so onRefresh is needed for the
        // already-loaded list to show it; blockingFirst makes sure the add finished first.
        SomfyApp.getApplicationComponent().dataRepository().addActuator(EMAIL, PASSWORD, "Front door", "App",
                "Europe/Paris", null, 1, "0A1B2C3D4E5F6A70", 0, null, 0).blockingFirst();
        LocksFragment locks = (LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        locks.onRefresh();
        RecyclerView list = locks.getView().findViewById(R.id.recyclerView);
        // Waits for both the item count and a bound view holder, because the options icon is read
        // from the holder.
        host.until("the lock", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        ((LocksAdapter.LockFullViewHolder) list.findViewHolderForAdapterPosition(0)).iconMoreOptions.performClick();

        // Visiting the lock's history is one of the moments the prompt shows.
        LockOptionActivity options = host.await(LockOptionActivity.class);
        ((ViewPager) options.findViewById(R.id.lockOptionViewPager)).setCurrentItem(1);
        // Selecting page 1 of the options pager, the history, raises the prompt asynchronously,
        // hence the wait.
        host.until("the prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines the review.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Declined: the user is asked what could be better instead.
        NoReviewActivity noReview = host.await(NoReviewActivity.class);
        EditText comment = noReview.findViewById(R.id.commentText);
        noReview.findViewById(R.id.sendCommentButton).performClick();
        // Sending with the comment empty sets an error on the field instead of sending.
        assertEquals(noReview.getString(R.string.complete_all_fields), comment.getError().toString());
        host.run(100);
        comment.setText("A widget per door");
        noReview.findViewById(R.id.sendCommentButton).performClick();
        // The thanks dialog is told apart from the declined prompt by identity, since both are
        // AlertDialogs.
        host.until("the thanks", () -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await(LockOptionActivity.class);
        // This test sends only one comment, so index 0 of the comments array is that comment.
        JsonObject sent = host.cloud.snapshot().getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals(EMAIL, sent.get("LOGIN").getAsString());
        assertEquals("A widget per door", sent.get("COMMENT").getAsString());
        // The metadata ends with "(126)", the same number the second test finds stored under
        // KEY_LAST_VERSION_PROMPTED.
        assertTrue(sent.get("METADATA").getAsString().endsWith("(126)"));
        // Not asked again in this run of the app.
        assertNull(prompt(options));
    }

    @Test
    public void promptsFollowTheStoredDatesAndVersions() {
        // Starting without signing in lands on LandingActivity, which serves only as the activity
        // that hosts the prompts.
        host.start();
        Activity screen = host.await(LandingActivity.class);
        // The install's first launch started the clock: no prompt yet.
        assertEquals(126, prefs().getInt(KEY_LAST_VERSION_PROMPTED, 0));
        // The first launch stored the current time as the last prompt, so no prompt is due yet.
        assertNull(prompt(screen));

        // A week later it shows; "later" asks again two days on, a second "later" stops it.
        launchAfter(7 * 24 - 1);
        // 7 × 24 − 1 = 167 hours gives no prompt; 169 hours gives one, answered "later" with the
        // neutral button.
        assertNull(prompt(screen));
        launchAfter(7 * 24 + 1);
        answer(screen, DialogInterface.BUTTON_NEUTRAL);
        // After one "later" the wait is two days: 47 hours gives nothing, while 49 hours prompts
        // again.
        launchAfter(47);
        assertNull(prompt(screen));
        launchAfter(49);
        answer(screen, DialogInterface.BUTTON_NEUTRAL);
        // After the second "later", even 720 hours (30 days) brings no prompt.
        launchAfter(30 * 24);
        assertNull(prompt(screen));

        // A new version starts over, a week from its first launch.
        prefs().edit().putInt(KEY_LAST_VERSION_PROMPTED, 125).commit();
        // With 125 stored, this launch sees a new version: it clears the stop flag and stores 126,
        // yet shows no prompt even 30 days after the stored date, so the week's wait restarts from
        // this launch.
        launchAfter(30 * 24);
        assertNull(prompt(screen));
        assertFalse(prefs().getBoolean(KEY_STOP_PROMTED, true));
        assertEquals(126, prefs().getInt(KEY_LAST_VERSION_PROMPTED, 0));
        launchAfter(7 * 24 + 1);

        // Rating opens the store page, and the prompt is not shown again.
        answer(screen, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        launchAfter(30 * 24);
        assertNull(prompt(screen));
        // Rating sets the stop flag, which explains the missing prompt 30 days later.
        assertTrue(prefs().getBoolean(KEY_STOP_PROMTED, false));
    }
}
