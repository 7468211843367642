/*
 * Lists a keyring's locks and lets the user flip whether each lock is available to the current
 * user, on locks where isAdmin is true, by changing the Lock objects in place. The host activity
 * must implement KeyringLocksListener. It hears of each flip and of whether any lock is still
 * assigned. Saving from the menu, or hiding the fragment with flips pending, sends it two boolean
 * lists aligned with the lock list.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.locks;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Lock;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.locks.simpleadapter.LocksSimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyringLocksFragment extends BaseFragment {

    private KeyringLocksListener mListener;

    /**
     * The builder's injectArguments fills this field, which is why it is not private;
     * onViewCreated swaps a null for an empty list.
     */
    ArrayList<? extends Lock> locks;

    /**
     * Set by the first flip and never cleared here, so once true every later hide saves again.
     */
    private boolean isDirty = false;

    @BindView(R.id.listLocks)
    ListView listLocks;
    @BindView(R.id.emptyList)
    TextView emptyList;

    private LocksSimpleAdapter adapter;

    public KeyringLocksFragment() {
    }

    public static KeyringLocksFragment newInstance(ArrayList<? extends Lock> locks){
        return new KeyringLocksFragmentBuilder(locks).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (locks==null){
            locks = new ArrayList<Lock>();
        }
        settingView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof KeyringLocksListener) {
            mListener = (KeyringLocksListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void settingView(){
        // The raw List cast hands the wildcard list to the adapter, which then shows the same Lock
        // objects the click handler changes.
        adapter = new LocksSimpleAdapter(getContext(), R.layout.item_lock_widget, (List) locks, true);
        listLocks.setAdapter(adapter);
        listLocks.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listLocks.setOnItemClickListener((parent, view, position, id) -> {
            // The Lock comes from the row's tag, and a row without one, or a lock without admin
            // rights, ignores the click. The host hears of the flip before the value changes; the
            // emptiness report comes after, so it sees the new value.
            Lock lock = (Lock) view.getTag();
            if(lock!= null && lock.isAdmin()){
                setDirty();
                lock.updateAvailableCurrentUser(!lock.isAvailableCurrentUser());
                this.adapter.setChecked(lock.isAvailableCurrentUser(), view);
                mListener.emptyLockList(isEmptyAssignLock());
            }
        });
        if(locks.size() == 0){
            emptyList.setVisibility(View.VISIBLE);
            listLocks.setVisibility(View.GONE);
        } else {
            emptyList.setVisibility(View.GONE);
            listLocks.setVisibility(View.VISIBLE);
        }
        mListener.emptyLockList(isEmptyAssignLock());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_keyring_locks;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        boolean ret = false;
        // Home is passed to the activity and returns false. Save sends the lists with
        // closeFragment true, then passes the item on to the activity and returns true.
        switch(id) {
            case android.R.id.home:
                getActivity().onOptionsItemSelected(menuItem);
                ret = false;
                break;
            case R.id.action_save_locks:
                Log.i("KeyringLocksFragment", "MENU SAVE");
                saveChanges( true);
                getActivity().onOptionsItemSelected(menuItem);
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }


    public interface KeyringLocksListener {
        void onSaveAssignLocks(List<Boolean> checkedLocks, List<Boolean> dirtyLocks, boolean closeFragment);

        void emptyLockList(boolean isEmpty);
        void setDirtyLocks();
    }

    /**
     * Returns true if no lock is available to the current user, and also for a null or empty list;
     * for example, availabilities false, true stop at the second lock and return false.
     */
    private boolean isEmptyAssignLock(){
        if(locks != null ){
            for(Lock lock: locks){
                if(lock.isAvailableCurrentUser()) return false;
            }
        }
        return true;
    }

    private void setDirty(){
        this.isDirty = true;
        mListener.setDirtyLocks();
    }

    /**
     * Does nothing once detached. For three locks where only the second is available and only the
     * first is dirty-assigned, it sends [false, true, false] and [true, false, false].
     */
    private void saveChanges(boolean closeFragment){
        if(mListener != null) {
            List<Boolean> selectedLocks = new ArrayList<Boolean>(Collections.nCopies(this.locks.size(), false));
            List<Boolean> dirtyLocks = new ArrayList<Boolean>(Collections.nCopies(this.locks.size(), false));

            for(int i=0; i<this.locks.size(); i++){
                selectedLocks.set(i, this.locks.get(i).isAvailableCurrentUser());
                dirtyLocks.set(i, this.locks.get(i).isDirtyAssign());
            }

            mListener.onSaveAssignLocks(selectedLocks, dirtyLocks, closeFragment);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && isDirty) {
            saveChanges( false);
        }
    }
}
