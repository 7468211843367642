/*
 * Lets the user link a lock to one Protect site, choose that site and toggle automatic arming and
 * disarming, by editing a lock object passed in through the launching intent. The start methods
 * pack the lock, plus the site names and ids as two parallel string lists. settingView unpacks
 * them, picks the linked or unlinked panel and rebuilds the site list with the lock's current site
 * marked. Each click handler edits the lock in place and sets a changed flag. On back, a changed
 * lock is sent to the presenter, and finish returns the lock to the caller with RESULT_OK.
 */
package com.welvalor.somfy.view.doorkeeper.settings.somfyProtect;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.doorkeeper.settings.DaggerSettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsPresenter;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsView;
import com.welvalor.somfy.view.locks.LockDataView;

import java.util.ArrayList;
import java.util.List;

public class SomfyProtectActivity extends BaseMVPActivity<SettingsView, SettingsPresenter>
        implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, ProtectSitesAdapter.ProtectSiteClickedListener {

    /**
     * Intent extra keys. finish reuses KEY_LOCK for its result, so the caller reads the edited
     * lock under the same key it sent.
     */
    private static String KEY_LOCK = "EXTRA_LOCK";
    private static String KEY_PROTECT_NAME = "EXTRA_PROTECT_NAME";
    private static String KEY_PROTECT_ID = "EXTRA_PROTECT_ID";

    @BindView(R.id.toolbar) Toolbar toolbar;
    private SettingsComponent component;
    @BindView(R.id.somfyProtectNoLinkView) ScrollView noLinkView;
    @BindView(R.id.somfyProtectLinkView) ScrollView linkView;
    @BindView(R.id.autoArmedSwitch) SwitchCompat autoArmedSwitch;
    @BindView(R.id.autoDisarmedSwitch) SwitchCompat autoDisarmedSwitch;
    @BindView(R.id.protectSitesLayout) LinearLayout protectSitesLayout;
    @BindView(R.id.layoutSitesCell) RecyclerView layoutSitesCell;
    @BindView(R.id.discoverButton) Button discoverButton;

    /**
     * Set by every handler that edits the lock; onBackPressed only saves through the presenter
     * when it is true.
     */
    private Boolean changed = false;
    private LockDataView lock;

    /**
     * Parallel lists: the name and the id at the same index describe one site, as packed by start.
     */
    private ArrayList<String> protectSitesName = null;
    private ArrayList<String> protectSitesId = null;
    /**
     * Built from the two lists in settingView and shared with the adapter, so selection flags set
     * here show on the next redraw.
     */
    private ArrayList<ProtectSite> protectSites = null;

    private ProtectSitesAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_somfy_protect;
    }

    @Override
    public void settingView() {
        Intent intent = getIntent();
        lock = intent.getParcelableExtra(KEY_LOCK);
        // Without a lock there is nothing to edit, as when the one-argument start launches the
        // screen, so it closes at once; finish still posts a result, with a null lock.
        if (lock == null) {
            finish();
            return;
        }
        protectSitesName = intent.getStringArrayListExtra(KEY_PROTECT_NAME);
        protectSitesId = intent.getStringArrayListExtra(KEY_PROTECT_ID);
        adapter = new ProtectSitesAdapter(this, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.my_smarthome);

        // An empty Protect id, or the "0" a disconnect sends, shows the no-link panel. Any other id
        // shows the linked panel.
        if(!lock.getSomfyProtectId().equals("") && !lock.getSomfyProtectId().equals("0")) {
            noLinkView.setVisibility(View.GONE);
            linkView.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(View.GONE);
            noLinkView.setVisibility(View.VISIBLE);
        }

        autoArmedSwitch.setChecked(lock.isAutoArmed());
        autoDisarmedSwitch.setChecked(lock.isAutoDisarmed());

        layoutSitesCell.setLayoutManager(new LinearLayoutManager(this));
        layoutSitesCell.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                layoutSitesCell.getContext(), DividerItemDecoration.VERTICAL);
        layoutSitesCell.addItemDecoration(itemDecoration);

        // Registered before setItems and notifyDataSetChanged, so the observer sees the first fill
        // of the list.
        RVEmptyObserver observer = new RVEmptyObserver(layoutSitesCell, layoutSitesCell);
        adapter.registerAdapterDataObserver(observer);

        protectSites = new ArrayList<>();
        // Relies on the ids list having at least as many entries as the names list, in the same
        // order. A site is selected when its id equals the lock's: with ids a and b and lock id b,
        // only the second row is checked.
        for(int i=0; i< protectSitesName.size(); i++) {
            ProtectSite protectSite = new ProtectSite(protectSitesId.get(i), "", protectSitesName.get(i));
            protectSite.setSelected(protectSite.getSite_id().equals(lock.getSomfyProtectId()));
            protectSites.add(protectSite);
        }

        adapter.setItems(protectSites);
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts the screen with no lock extra, so settingView closes it straight away.
     */
    public static void start(StartActivityInterface startActivityInterface) {
        Intent i = new Intent(startActivityInterface.getContextSimple(), SomfyProtectActivity.class);
        startActivityInterface.startActivitySimple(i);

    }

    /**
     * Splits each site into its name and its id in two lists at the same index, because the intent
     * carries them as string lists rather than as site objects.
     */
    public static void start(StartActivityInterface startActivityInterface, LockDataView lock, List<ProtectSite> protectSites) {

        Intent i = new Intent(startActivityInterface.getContextSimple(), SomfyProtectActivity.class);

        i.putExtra(KEY_LOCK, lock);

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();

        for(int j=0; j<protectSites.size(); j++) {
            names.add(protectSites.get(j).getName());
            ids.add(protectSites.get(j).getSite_id());
        }

        i.putExtra(KEY_PROTECT_NAME, names);
        i.putExtra(KEY_PROTECT_ID, ids);

        startActivityInterface.startActivitySimple(i);
    }

    /**
     * Packs the extras the same way as the other overload, but launches for a result, so the
     * caller receives the lock that finish returns under requestCode.
     */
    public static void start(StartActivityInterface startActivityInterface, LockDataView lock, List<ProtectSite> protectSites, Integer requestCode) {
        Intent i = new Intent(startActivityInterface.getContextSimple(), SomfyProtectActivity.class);

        i.putExtra(KEY_LOCK, lock);

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();

        for(int j=0; j<protectSites.size(); j++) {
            names.add(protectSites.get(j).getName());
            ids.add(protectSites.get(j).getSite_id());
        }

        i.putExtra(KEY_PROTECT_NAME, names);
        i.putExtra(KEY_PROTECT_ID, ids);

        startActivityInterface.startActivityForResultSimple(i, requestCode);
    }

    @Override
    public SettingsPresenter createPresenter() {
        // Relies on initializeDependencyInjector having already set component.
        return component.presenter();
    }


    @Override
    protected void initializeDependencyInjector() {
        super.initializeDependencyInjector();
        component = DaggerSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @OnClick(R.id.autoArmedSwitch)
    public void onClickAutoArmed(View v) {
        changed = true;
        // The switch has already toggled when its click handler runs, so isChecked gives the new
        // value.
        lock.setAutoArmed(autoArmedSwitch.isChecked());
    }

    @OnClick(R.id.discoverButton)
    public void onClickDiscover(View v) {
        try {
            // Opens the store app's page for the companion app; if no app handles the market
            // scheme, the same page opens in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.myfox.android.mss")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.myfox.android.mss")));
        }
    }

    @OnClick(R.id.autoDisarmedSwitch)
    public void onClickAutoDisarmed(View v) {
        changed = true;
        lock.setAutoDisarmed(autoDisarmedSwitch.isChecked());
    }

    @OnClick(R.id.somfyProtectCell)
    public void onClickLink(View v) {
        // With no sites there is no id to link, so the click does nothing and changed stays false.
        if(protectSitesId.isEmpty()) {
            return;
        }
        changed = true;
        noLinkView.setVisibility(View.GONE);
        linkView.setVisibility(View.VISIBLE);
        // Links to the first site in the list. For example, ids a and b link to a, and only row a
        // is checked after the redraw.
        lock.setSomfyProtectId(protectSitesId.get(0));
        for(ProtectSite site: protectSites) {
            site.setSelected(site.getSite_id().equals(lock.getSomfyProtectId()));
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.disconnectProtectButton)
    public void onClickDisconnectProtect(View v) {
        changed = true;
        // "0" is the value settingView reads as unlinked. The sites' selection flags are left as
        // they were.
        lock.setSomfyProtectId("0");
        noLinkView.setVisibility(View.VISIBLE);
        linkView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Returns the current lock with RESULT_OK on every close, including after back, since the
        // default back handling closes the activity through finish.
        Intent data = new Intent();
        data.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onBackPressed(){
        if(changed) {

            // Sends the edited Protect id and the auto arm and disarm flags together with the
            // lock's other stored settings, before super.onBackPressed closes the screen.
            presenter.doEditLockSetting(lock.getName(),
                    lock.getGroupName(),
                    lock.getTimezone(),
                    null,
                    lock.getSerial(),
                    lock.getLockId(),
                    null,
                    null,
                    null,
                    lock.getLeaveNGo(),
                    lock.isDirectLock(),
                    lock.isDirectLock(),
                    lock.isNightMode(),
                    lock.getStartNightMode(),
                    lock.getEndNightMode(),
                    null,
                    null,
                    null,
                    lock.getSomfyProtectId(),
                    lock.isAutoArmed(),
                    lock.isAutoDisarmed());
        }
        super.onBackPressed();
    }

    @Override
    public void OnProtectSiteClicked(ProtectSite protectSite) {
        // Called by the adapter when a row is tapped. It re-marks every site so that only the
        // tapped id is selected, which clears, on redraw, the check the adapter left on the
        // previous row.
        lock.setSomfyProtectId(protectSite.getSite_id());
        changed = true;
        for(ProtectSite site: protectSites) {
            site.setSelected(site.getSite_id().equals(protectSite.getSite_id()));
        }
        // Passes the same list again; the redraw itself comes from notifyDataSetChanged.
        adapter.setItems(protectSites);
        adapter.notifyDataSetChanged();
    }
}
