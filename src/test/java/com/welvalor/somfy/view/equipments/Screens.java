package com.welvalor.somfy.view.equipments;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.locks.LocksFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the equipment screens and the wizards' pages. */
public final class Screens {

    private Screens() {
    }

    /**
     * Pulls the lock list down (the account has become a lock's admin), then opens the equipment
     * section from the drawer; returns its list. The user has allowed the location the lock list
     * asks for on its first locks (left unanswered, that request would take the next result the
     * activity hands to its fragments).
     */
    public static RecyclerView openEquipments(AppHost host, MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        host.until("the equipment section offered", () -> navigation.getMenu().findItem(R.id.nav_equipments).isVisible());
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_equipments));
        return main.findViewById(R.id.recyclerView);
    }

    /** The texts of the equipment list's rows, top to bottom. */
    public static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.equipmentText)).getText().toString());
        }
        return texts;
    }

    /** The wizard's page of this type, once it is the page shown. */
    public static <T extends Fragment> T page(AppHost host, FragmentActivity activity, Class<T> type) {
        host.until(type.getSimpleName(), () -> find(activity, type) != null && find(activity, type).getUserVisibleHint());
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** A tap, a moment after the one before (the bound click handlers ignore taps in the same frame). */
    public static void click(AppHost host, View view) {
        host.run(0);
        view.performClick();
    }

    public static void click(AppHost host, Fragment page, int id) {
        click(host, page.getView().findViewById(id));
    }

    public static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** The phone has Google Play services, which the serial scan asks for. */
    public static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static CharSequence error(Fragment page, int id) {
        return ((EditText) page.getView().findViewById(id)).getError();
    }
}
