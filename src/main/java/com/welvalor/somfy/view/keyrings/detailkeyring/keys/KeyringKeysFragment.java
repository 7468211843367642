/*
 * Shows the keys attached to a keyring: a list of tags, plus a keypad code row and a smartphone
 * row that appear only when their text is non-empty. The values come from fields that
 * KeyringKeysFragmentBuilder.injectArguments fills from the arguments, or from update, which
 * redraws the list and both rows. Taps on the add button, the keypad row, the smartphone row or a
 * tag open bottom-sheet menus. Every pick in those menus lands in onSheetItemSelected, which
 * checks the stored values and then forwards the action to the host activity through
 * KeyringKeysListener. onAttach requires the host to implement that listener.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.keys;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Tag;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.tags.TagsAdapter;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class KeyringKeysFragment  extends BaseFragment implements  TagsAdapter.TagsClickedListener, BottomSheetListener, UpdateableKeysFragment {

    /**
     * Set from the host in onAttach and cleared in onDetach, so the menu and sheet handlers below
     * rely on the fragment being attached.
     */
    private KeyringKeysListener mListener;

    /**
     * Created in settingView; updateTagList pushes the current tags into it.
     */
    private TagsAdapter adapter;

    @BindView(R.id.listTags)
    RecyclerView listTags;

    @BindView(R.id.emptyList)
    TextView emptyList;

    @BindView(R.id.keypadCodeText)
    TextInputEditText keypadCodeText;

    @BindView(R.id.keypadCodeInputLayout)
    TextInputLayout keypadCodeInputLayout;

    @BindView(R.id.keypadCodeLayout)
    RelativeLayout keypadCodeLayout;

    @BindView(R.id.mobileText)
    TextView mobileText;

    @BindView(R.id.mobileLayout)
    RelativeLayout mobileLayout;

    /**
     * Compared with the logged-in user's id so that a user cannot delete their own smartphone
     * access.
     */
    String userId = null;

    String smartphone = null;

    String keypadCode = null;

    /**
     * May be null; updateTagList treats null the same as an empty list. Unassigning a tag removes
     * it from this list directly.
     */
    ArrayList<? extends Tag> tags = null;

    /**
     * Sent to onDeleteSmartphoneAccess; null, empty or "0" count as absent. update leaves this
     * field and keypadCodeId unchanged.
     */
    String smartphoneOpenerId = null;

    String keypadCodeId = null;

    /**
     * Tag whose options sheet was opened last. Unassign uses it and then clears it, so a second
     * unassign pick without reopening the sheet does nothing.
     */
    private Tag currentTag = null;

    public KeyringKeysFragment() {}

    public static KeyringKeysFragment newInstance() {
        KeyringKeysFragment fragment = new KeyringKeysFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() { return R.layout.fragment_keyring_keys; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the save and home items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // settingView writes to the bound list and rows, so it must run once the view exists;
        // values set earlier, such as from arguments, are drawn here for the first time.
        settingView();
    }

    private void settingView() {
        // The adapter must exist before updateTagList, which calls setItems on it.
        adapter = new TagsAdapter(this.getContext(), this, true, false );
        listTags.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        listTags.setAdapter(adapter);
        updateTagList();
        updateViewsVisibility();

    }

    @Override
    public void update(String keypadCode, String smartphone, ArrayList<? extends Tag> tags, String userId ) {
        this.keypadCode = keypadCode;
        this.smartphone = smartphone;
        this.tags = tags;
        this.userId = userId;
        updateTagList();
        updateViewsVisibility();
    }

    /**
     * A row is shown only for non-null, non-empty text; for example, a smartphone value of ""
     * hides the mobile row just as null does.
     */
    private void updateViewsVisibility(){
        if (smartphone != null && smartphone.length() > 0){
            mobileLayout.setVisibility(View.VISIBLE);
            mobileText.setText(smartphone);
        }else{
            mobileLayout.setVisibility(View.GONE);
        }

        if (keypadCode != null && keypadCode.length() > 0){
            keypadCodeLayout.setVisibility(View.VISIBLE);
            keypadCodeText.setText(keypadCode);
        }else{
            keypadCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty tag list shows the emptyList text in place of the RecyclerView.
     */
    private void updateTagList(){

        if (tags != null && (tags == null || tags.size() != 0)){
            emptyList.setVisibility(View.GONE);
            listTags.setVisibility(View.VISIBLE);
            // Unchecked cast from ArrayList<? extends Tag> to the List<Tag> that setItems takes;
            // the adapter only reads the items as Tag.
            adapter.setItems((List<Tag>) this.tags );
            adapter.notifyDataSetChanged();
        }else{
            emptyList.setVisibility(View.VISIBLE);
            listTags.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the save item; home is passed on to the activity but reported as
        // not handled here.
        boolean accept = true;
        switch (item.getItemId()) {
            case R.id.action_save_locks:
                Log.i("KeyringKeysFragment", "MENU SAVE");
                // The listener is told first, and then the activity receives the same item.
                mListener.onSaveInKeys();
                getActivity().onOptionsItemSelected(item);
                break;
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                getActivity().onOptionsItemSelected(item);
                accept = false;
                break;
            default:
                accept = false;
                break;
        }
        return accept;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement KeyringKeysListener, or attaching throws a RuntimeException.
        if (context instanceof KeyringKeysListener) {
            mListener = (KeyringKeysListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to a detached activity.
        mListener = null;
    }

    @Override
    public void OnOpenerClicked(View v, Tag tag) {
        // Tapping a tag row and tapping its options open the same unassign sheet.
        OnOptionsTagClicked(tag);
    }

    @Override
    public void OnOptionsTagClicked(Tag tag)  {
        currentTag = tag;
        String title = "TAG: " + tag.getOscn();
        new BottomSheetMenuDialogFragment.Builder(getActivity())
                .setSheet(R.menu.menu_tag_only_unassign)
                .setTitle(title)
                .setListener(this)
                .show(getActivity().getSupportFragmentManager());
    }

    @OnClick(R.id.addKeyringButton)
    public void addTag(){
        // The sheet depends on the linked hardware: menu_new_key if the reader keypad is linked,
        // otherwise menu_new_key_no_keypad if a reader is linked, otherwise
        // menu_new_key_no_reader.
        new BottomSheetMenuDialogFragment.Builder(getActivity())
                .setSheet( SomfyApp.isReaderKeypadLinked()? R.menu.menu_new_key : SomfyApp.isReaderLinked() ? R.menu.menu_new_key_no_keypad :R.menu.menu_new_key_no_reader )
                .setListener(this)
                .show(getActivity().getSupportFragmentManager());
    }

    @OnClick(R.id.keypadOption)
    public void keypadOption(){
        new BottomSheetMenuDialogFragment.Builder(getActivity())
                .setSheet(R.menu.menu_tag_keypad)
                .setListener(this)
                .show(getActivity().getSupportFragmentManager());
    }

    @OnClick(R.id.smartPhoneOption)
    public void smartPhoneOption(){
        new BottomSheetMenuDialogFragment.Builder(getActivity())
                .setSheet(R.menu.menu_tag_smartphone)
                .setListener(this)
                .show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem menuItem, Object o) {
        // All sheets opened by this fragment share this handler. Items are told apart by id, and
        // any id not listed here is ignored.
        switch (menuItem.getItemId()) {
            case R.id.unassign_tag:
                if (currentTag != null){
                    // The tag is removed locally and the list redrawn before the listener is told,
                    // using the tag's device id.
                    tags.remove(currentTag);
                    updateTagList();
                    mListener.onUnassignTag(currentTag.getDeviceId());
                    currentTag = null;
                }
                break;
            case R.id.share_code:
                mListener.shareKeypadCode(keypadCode);
                break;
            case R.id.new_key_tags:
                mListener.newTagAction();
                break;
            case R.id.new_key_keypad:
                // Only one keypad code and one smartphone access are allowed: if one is already
                // set, an alert is shown in place of the add action.
                if (keypadCode != null && keypadCode.length() > 0){
                    showMessageAlert(getString(R.string.keypadcode_already_register));
                } else{
                    mListener.newKeypadAction();
                }
                break;
            case R.id.new_key_smartphone:
                if (smartphone != null && smartphone.length() > 0){
                    showMessageAlert(getString(R.string.smartphone_already_register));
                } else{
                    mListener.newSmartphoneAccessAction();
                }
                break;
            case R.id.delete_keypad_code:
                // "0" is treated as no id; for example, keypadCodeId "0" shows
                // alert_keypadcode_delete and does not call the listener.
                if (keypadCodeId != null && keypadCodeId.length() > 0 && !keypadCodeId.equals("0")){
                    mListener.onDeleteKeypadCode(keypadCodeId);
                } else{
                    showMessageAlert(getString(R.string.alert_keypadcode_delete));
                }
                break;
            case R.id.delete_keypad_smartphone:
                String loggedUserId = SomfyApp.getCredentials().getUserId();
                // Deletion goes ahead only for a usable id on another user's keyring. If the
                // keyring belongs to the logged-in user, the own-smartphone alert is shown
                // whatever the id; for example, the same userId with smartphoneOpenerId "42" still
                // gives alert_own_smartphone_delete.
                if (smartphoneOpenerId != null && smartphoneOpenerId.length() > 0 && !smartphoneOpenerId.equals("0") && !userId.equals(loggedUserId)){
                    mListener.onDeleteSmartphoneAccess(smartphoneOpenerId);
                }  else if(userId.equals(loggedUserId)){
                    showMessageAlert(getString(R.string.alert_own_smartphone_delete));
                } else{
                    showMessageAlert(getString(R.string.alert_smartphone_delete));
                }
                break;
        }


    }

    /**
     * Nothing to do when a sheet is shown or dismissed; both methods exist only to satisfy
     * BottomSheetListener.
     */
    @Override
    public void onSheetShown(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o) {
    }

    @Override
    public void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o, int i) {
    }

    /**
     * Actions the host activity carries out for this fragment. The delete callbacks receive ids
     * already checked to be non-empty and not "0".
     */
    public interface KeyringKeysListener {
        public void newTagAction();
        public void newKeypadAction();
        public void newSmartphoneAccessAction();
        public void onUnassignTag(String deviceId);
        public void onSaveInKeys();
        public void onDeleteKeypadCode(String deviceId);
        public void onDeleteSmartphoneAccess(String openerId);
        public void shareKeypadCode(String keypadCode);
    }
}
