/*
 * Shows a pick list of four kinds of equipment and starts the matching add screen for a result.
 * settingView fills the ListView through ItemAdapter, which pairs each label with the icon at the
 * same index. It also adds a header and a footer whose button opens a shop web page, and maps row
 * taps to the child screens' start calls. onActivityResult turns a child's RESULT_OK into a
 * message and sets successAdded. onBackPressed and the up button then report that flag to the
 * screen that started this one.
 */
package com.welvalor.somfy.view.equipments.addequipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.doorkeeper.AddDoorKeeperActivity;
import com.welvalor.somfy.view.gateways.addgateway.AddGatewayActivity;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.locks.addlock.AddLockActivity;
import com.welvalor.somfy.view.readers.addreaderlock.AddReaderLockActivity;

import java.util.ArrayList;

public class AddEquipmentListActivity extends BaseActivity {
    /**
     * Intent extra key under which the three-argument start stores the lock list and onCreate
     * reads it back.
     */
    private static final String EXTRA_LOCKS = "EXTRA_LOCKS";
    /**
     * Request codes let onActivityResult tell which child screen answered.
     */
    private static final int ADDLOCK_REQUEST = 2001;
    private static final int ADDREADER_REQUEST = 2002;
    private static final int ADDGATEWAY_REQUEST = 2003;
    private static final int ADDDOORKEEPER_REQUEST = 2004;
    /**
     * Becomes true after the first child screen returns RESULT_OK and is never reset, so one
     * success is enough for back or up to return RESULT_OK.
     */
    boolean successAdded = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listAddEquipment)
    ListView listAddEquipment;
    /**
     * Lock list from the launching intent; null when the activity was opened with the one-argument
     * start or with a null list, and passed unchanged to the reader screen.
     */
    private ArrayList<LockDataView> locks;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_equipment;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The order of these labels, of the icons below and of the switch cases must match: index
        // 0 is the doorkeeper, 1 the lock, 2 the gateway and 3 the reader.
        String[] options = new String[]{
                getString(R.string.doorkeeper).toUpperCase(),
                getString(R.string.doorlock).toUpperCase(),
                getString(R.string.internet_gateway).toUpperCase(),
                getString(R.string.label_reader_title).toUpperCase()
        };

        int[] images = new int[]{
                R.mipmap.equipment_doorkeeper,
                R.mipmap.equipment_doorlock,
                R.mipmap.equipment_gateway,
                R.mipmap.equipment_reader};

        ItemAdapter adapter = new ItemAdapter(this, R.layout.item_help, options, images);
        listAddEquipment.setAdapter(adapter);
        View header = getLayoutInflater().inflate(R.layout.header_add_equipment, null);
        if (header != null)
            listAddEquipment.addHeaderView(header);

        View footer = getLayoutInflater().inflate(R.layout.footer_add_equipment, null);
        if (footer != null) {
            // Captured so the anonymous listener, where this means the listener itself, can pass
            // the activity to openURL.
            AddEquipmentListActivity context = this;
            Button shopButton = footer.findViewById(R.id.shopButton);
            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilsActivitys.openURL(context, "https://shop.example/domotique/serrures-connectees.html");
                }
            });
            listAddEquipment.addFooterView(footer);
        }

        // Position 0 is the header view, so list items start at 1
        listAddEquipment.setOnItemClickListener((parent, view, position, id) -> {
            // With the header at 0 and the four rows at 1 to 4, the footer sits at position 5 and
            // matches no case, so tapping it outside its button does nothing.
            switch (position) {
                case 1: {
                    AddDoorKeeperActivity.start(this, ADDDOORKEEPER_REQUEST);
                    break;
                }
                case 2: {
                    AddLockActivity.start(this, ADDLOCK_REQUEST);
                    break;
                }
                case 3: {
                    AddGatewayActivity.start(this, ADDGATEWAY_REQUEST);
                    break;
                }
                case 4: {
                    // locks is read when the row is tapped, so the list stored in onCreate is
                    // passed, possibly null.
                    AddReaderLockActivity.start(this, locks, ADDREADER_REQUEST);
                    break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Read after super.onCreate; stays null when the extra is absent.
        locks = intent.getParcelableArrayListExtra(EXTRA_LOCKS);
    }

    /**
     * Open this activity
     */
    public static void start(StartActivityInterface context) {
        // Starts without requesting a result and without locks, so locks stays null in the new
        // instance.
        context.startActivitySimple(new Intent(context.getContextSimple(), AddEquipmentListActivity.class));
    }

    /**
     * Open this activity
     */
    public static void start(StartActivityInterface context, ArrayList<LockDataView> locks, int requestCode) {
        Intent intent = new Intent(context.getContextSimple(), AddEquipmentListActivity.class);
        // A null list is not put, so the extra is absent and onCreate reads null.
        if (locks != null)
            intent.putParcelableArrayListExtra(EXTRA_LOCKS, locks);
        context.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Same rule as onBackPressed, so both ways of leaving report alike: RESULT_OK
                // after any success, otherwise result code 16.
                if (successAdded)
                    setResult(Activity.RESULT_OK);
                else
                    setResult(16);
                finish();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (successAdded)
            setResult(Activity.RESULT_OK);
        else
            setResult(16);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For each child only RESULT_OK counts as success; other codes are ignored, except the
        // gateway's code 13.
        if (requestCode == ADDLOCK_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                showMessage(getString(R.string.alert_lock_added));
                successAdded = true;
            }
        } else if (requestCode == ADDREADER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                showMessage(getString(R.string.add_reader_success));
                successAdded = true;
            }
        } else if (requestCode == ADDGATEWAY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                showMessage(getString(R.string.gateway_added));
                successAdded = true;
            } else if (resultCode == 13 && data != null) {
                String messageReceived = null;
                if (data.hasExtra("message")) {
                    messageReceived = data.getStringExtra("message");
                }
                showAlert(this, "Error", (messageReceived != null) ? messageReceived : getString(R.string.gateway_add_error));
            }
        }
    }

    /**
     * getView inflates item_equipment for each new row and takes the text from objects and the
     * icon from icons at the same position, so both arrays need the same length.
     */
    private class ItemAdapter extends ArrayAdapter<String> {

        private int[] icons;
        private String[] objects;

        public ItemAdapter(Context context, int rsource, String[] objects, int[] icons) {
            super(context, rsource, objects);
            this.objects = objects;
            this.icons = icons;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View fila = convertView;

            // Reuses the recycled row when the ListView offers one and inflates only when there is
            // none.
            if (fila == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                fila = inflater.inflate(R.layout.item_equipment, parent, false);
            }

            String itemString = objects[position];
            int image = icons[position];

            // Text and icon are set only for non-null labels, and views missing from the row
            // layout are skipped.
            if (itemString != null) {
                TextView textView = fila.findViewById(R.id.equipmentText);
                ImageView imageView = fila.findViewById(R.id.equipmentIcon);

                if (textView != null)
                    textView.setText(itemString);
                if (imageView != null)
                    imageView.setImageResource(image);
            }

            return fila;
        }
    }
}
