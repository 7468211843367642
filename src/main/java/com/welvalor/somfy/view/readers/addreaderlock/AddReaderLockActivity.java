/*
 * Lets the user pick which lock a new reader belongs to, then chains into the tutorial and manual
 * reader-entry screens and passes their outcome back to the caller. start with a lock list puts
 * the locks in the intent. settingView reads them and fills the list with their names under a
 * header. On a tap it stores the chosen lock and opens the tutorial with a request code that
 * depends on the lock type. onActivityResult then either finishes with a result or launches
 * AddReaderActivity for that lock, which needs lock to survive recreation through the saved state.
 */
package com.welvalor.somfy.view.readers.addreaderlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialReaderActivity;

import java.util.ArrayList;

public class AddReaderLockActivity extends BaseActivity {


    /**
     * Request code for the manual AddReaderActivity; its result is forwarded and this screen then
     * ends.
     */
    public static final int ADDREADER_REQUEST = 3001;

    /**
     * One tutorial request code per lock type, so onActivityResult knows whether the tutorial may
     * lead to manual entry (V2) or always does (V1).
     */
    public static final int ADDREADER_REQUEST_V2 = 4001;
    public static final int ADDREADER_REQUEST_V1 = 4002;

    private static final String EXTRA_LOCKS = "EXTRA_LOCKS";

    private static final String STATE_LOCK = "STATE_LOCK";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.listSelectLock)
    ListView listSelectLock;

    private ArrayList<LockDataView> locks;

    /**
     * The lock last tapped; onActivityResult reads its id.
     */
    private LockDataView lock;

    boolean successAdded = false;

    @Override
    public void settingView() {
        // Take locks from intent
        locks = getIntent().getParcelableArrayListExtra(EXTRA_LOCKS);
        // Without the extra the adapter gets an empty array, so the list shows only the header.
        String[] strHelps = new String[0];
        if (locks != null) {
            strHelps = new String[locks.size()];
            for (int i = 0; i < locks.size(); i++) {
                strHelps[i] = locks.get(i).getName();
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Section List
        ItemAdapter adapter = new ItemAdapter(this
                , R.layout.item_help
                , strHelps);
        listSelectLock.setAdapter(adapter);

        // Section Header
        View headerView = getLayoutInflater().inflate(R.layout.header_add_reader_lock, null);
        if (headerView != null){
            // The header takes list position 0, which shifts every lock row down by one.
            listSelectLock.addHeaderView(headerView);
        }

        // Section clicked
        listSelectLock.setOnItemClickListener((parent, view, position, id) -> {
            // Ajustamos la posicion por la cabecera
            position--;
            // Comprobamos si es uno de los elementos normales
            if (locks != null && position < locks.size() && position >=0){
                // Example: with a header and two locks, tapping the first lock gives position 1,
                // adjusted to 0; tapping the header gives -1 and is ignored.
                lock = locks.get(position);
                if (lock != null) {
                    Log.i("AddReaderLockActivity", "LOCK SELECTED: " + lock.getName());

                    // LOCKV2 locks open the tutorial with ADDREADER_REQUEST_V2, and every other
                    // type with V1.
                    if (lock.getType() == Equipment.EquipmentType.LOCKV2){
                        TutorialReaderActivity.start(this, ADDREADER_REQUEST_V2);
                    } else {
                        TutorialReaderActivity.start(this, ADDREADER_REQUEST_V1);
                    }
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the selected lock so a tutorial result delivered after recreation still has
            // a lock id.
            lock = savedInstanceState.getParcelable(STATE_LOCK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_LOCK, lock);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_reader_lock;
    }

    public static void start(StartActivityInterface activity) {
        Intent i = new Intent(activity.getContextSimple(), AddReaderLockActivity.class);
        activity.startActivitySimple(i);
    }

    public static void start(StartActivityInterface activity, ArrayList<LockDataView> locks, int requestCode) {
        Intent i = new Intent(activity.getContextSimple(), AddReaderLockActivity.class);
        if (locks != null) {
            i.putParcelableArrayListExtra(EXTRA_LOCKS, locks);
        }
        activity.startActivityForResultSimple(i, requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation reports RESULT_OK if successAdded is set and result code 16
                // otherwise, the same rule onBackPressed uses.
                if (successAdded) {
                    setResult(RESULT_OK);
                } else {
                    setResult(16);
                }
                finish();
                return true;
        }
        return false;
    }

    /**
     * Clase interna para adaptar el listView con los nombres de las cerraduras
     */
    private class ItemAdapter extends ArrayAdapter<String> {
        private String[] objects;

        public ItemAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // first check to see if the view is null. if so, we have to inflate it.
            if (convertView == null) {
                // Rows are inflated from item_simple_lock instead of the layout given to the
                // constructor, and a recycled convertView is reused as is.
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_simple_lock, parent, false);
            }

            // Here position counts only adapter rows, without the header, so it indexes objects
            // directly.
            String item = objects[position];
            if (item != null) {
                TextView itemView = convertView.findViewById(R.id.lockName);
                if (itemView != null) {
                    itemView.setText(item);
                }
            }

            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        if (successAdded){
            setResult(RESULT_OK);
        } else {
            setResult(16);
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever manual entry returned, this screen ends, mapping anything but RESULT_OK to 16.
        if (requestCode == ADDREADER_REQUEST){
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
            } else {
                setResult(16);
            }
            finish();
        }
        // Result code 20 from the V2 tutorial keeps this screen open and starts manual entry for
        // the selected lock.
        if (requestCode == ADDREADER_REQUEST_V2){
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 20){
                // Continue with the manual reader entry
                AddReaderActivity.start(this, ADDREADER_REQUEST, lock.getLockId());
            } else {
                // Se supone que se cancelo o ha fallado para salir
                setResult(16);
                finish();
            }
        }
        if (requestCode == ADDREADER_REQUEST_V1){
            // The V1 tutorial's result code is not examined: manual entry for the selected lock
            // always follows.
            AddReaderActivity.start(this, ADDREADER_REQUEST, lock.getLockId());
        }
    }
}
