/*
 * Edits one user's keyring on a site: notification, sub-admin and remote gateway access switches,
 * a color chosen from a picker, renaming and deletion. settingView copies the state fields into
 * the widgets when the view is created, so they must be set before then. Single switches are
 * reported at once through the host's KeyringEditionListener, while color picks, renames and
 * onStop send the whole state through onSaveChanges with 1 and 0 for the switches. Colors travel
 * as codes 2 to 10, which parseColor and getColorInt turn into hex strings and back.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.params;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.utils.SimpleViewAnimator;
import com.welvalor.somfy.view.BaseFragment;

public class KeyringEditionFragment extends BaseFragment {
    /**
     * Only matters when the site has a gateway; settingView then checks the gateway switch if this
     * or isSubAdmin is true.
     */
    Boolean remoteAccess;
    private KeyringEditionListener mListener;
    @BindView(R.id.notificationSwitch)
    Switch switchNotification;
    /**
     * Unboxed in settingView, as is hasAccount, so null in either throws NullPointerException.
     */
    Boolean isNotified;
    @BindView(R.id.info_notification_text)
    TextView informationNotification;
    Boolean hasAccount;
    Boolean hasLockV2;
    /**
     * Recomputed by settingView from the site doors and read again by onSwitchAdmin.
     */
    Boolean isInGatewayRange;
    /**
     * Read only when isSubAdmin is false and the app mode is 2; it then decides whether the
     * sub-admin switch can be used.
     */
    Boolean canAdmin;


    @BindView(R.id.colorEditPickerLayout)
    SimpleViewAnimator colorPickerLayout;
    @BindView(R.id.colorEditLayout)
    RelativeLayout colorEditLayout;
    @BindView(R.id.colorEditLockSelected)
    FrameLayout colorLockSelected;
    @BindView(R.id.adminSwitch)
    Switch switchSubAdmin;
    @BindView(R.id.information_admin)
    TextView informationAdmin;

    @BindView(R.id.deleteKeyring)
    Button deleteUserButton;
    @BindView(R.id.renameKeyring)
    Button renameKeyring;

    @BindView(R.id.accessGatewaySwitch)
    Switch switchAccessGateway;
    @BindView(R.id.no_remote_access_text)
    TextView noRemoteText;


    /**
     * Drives the admin switch, locks gateway access and hides delete in settingView.
     */
    boolean isSubAdmin;
    String username;
    /**
     * Together with userId it names the keyring in every listener call; settingView also matches
     * it against site doors.
     */
    String siteId;

    String userId;
    /**
     * A hex color string such as "#99e2e6"; settingView parses it for the preview and getColorInt
     * turns it back into a code for saving.
     */
    String userColor;

    public KeyringEditionFragment() {

    }

    public static KeyringEditionFragment newInstance(Boolean isSubAdmin,
                                                     Boolean isNotified,
                                                     Boolean hasAccount,
                                                     String username,
                                                     String idUser,
                                                     String siteId,
                                                     String userColor,
                                                     Boolean hasLockV2,
                                                     Boolean remoteAccess) {
        return new KeyringEditionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement KeyringEditionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof KeyringEditionFragment.KeyringEditionListener) {
            mListener = (KeyringEditionFragment.KeyringEditionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingView();
    }

    @OnClick(R.id.colorEditLayout)
    public void selectColor(){
        colorPickerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each corner's code is its view tag as a string, e.g. a tag of "3" sends color 3, and the
     * keyring's colour becomes that code's hex value. The whole state is saved at once, with a null
     * username. A tag that is not a number is caught and printed, so nothing is sent even though
     * the preview has already changed.
     */
    @OnClick({R.id.colorEditCorner1, R.id.colorEditCorner2,
                    R.id.colorEditCorner3, R.id.colorEditCorner4, R.id.colorEditCorner5,
                    R.id.colorEditCorner6, R.id.colorEditCorner7, R.id.colorEditCorner8,
                    R.id.colorEditCorner9, R.id.colorEditCorner })
    public void setDefaultColor1(View view){
        colorPickerLayout.setVisibility(View.GONE);
        // The preview takes the clicked corner's background before the tag is checked.
        colorLockSelected.setBackground(view.getBackground());
        try {
            String code = (String) view.getTag();
            // userColor changes before the code is parsed, so a tag like "x" leaves it at
            // "#f0f0f0", which later saves turn into code 0.
            userColor = parseColor(code);
            mListener.onSaveChanges(userId, siteId, null, Integer.parseInt(code), switchNotification.isChecked() ? 1 : 0, switchSubAdmin.isChecked() ? 1 : 0, switchAccessGateway.isChecked()? 1 : 0);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.deleteKeyring)
    public void onDeleteUser(){
        showAlert(getContext());
    }

    @OnClick(R.id.renameKeyring)
    public void onRenameUser(){
        showEditName(getContext());
    }

    @OnClick(R.id.adminSwitch)
    public void onSwitchAdmin(){
        // Outside mode 2 nothing is sent until the user confirms the dialog. In mode 2 with a
        // gateway, the gateway switch follows the admin switch: turning sub-admin on checks and
        // locks gateway access, and turning it off unchecks and frees it. Without a gateway,
        // gateway access stays off and locked.
        if(SomfyApp.getModeApp()!=2){
            showAlertSelfAdmin(getContext());
        } else {
            if(isInGatewayRange){
                switchAccessGateway.setChecked(switchSubAdmin.isChecked());
                switchAccessGateway.setEnabled(!switchSubAdmin.isChecked());
                // Enabled controls use stateGrey text and disabled ones date_picker_text_disabled,
                // here and in settingView.
                switchAccessGateway.setTextColor(ContextCompat.getColor(getContext(), !switchSubAdmin.isChecked()? R.color.stateGrey : R.color.date_picker_text_disabled));
                noRemoteText.setTextColor(ContextCompat.getColor(getContext(), !switchSubAdmin.isChecked()? R.color.stateGrey : R.color.date_picker_text_disabled));
            } else {
                switchAccessGateway.setChecked(false);
                switchAccessGateway.setEnabled(false);
                switchAccessGateway.setTextColor(ContextCompat.getColor(getContext(), R.color.date_picker_text_disabled));
                noRemoteText.setTextColor(ContextCompat.getColor(getContext(), R.color.date_picker_text_disabled));
            }
            // Only the admin flag is sent here; the gateway switch change reaches the host with
            // the next full save, such as onStop.
            mListener.onSwitchAdmin(userId, siteId, switchSubAdmin.isChecked()? 1 : 0);
        }
    }

    /**
     * Sends every setting at once, with the stored username and with userColor converted by
     * getColorInt, so a null userColor throws.
     */
    public void saveChanges(){
        mListener.onSaveChanges(userId, siteId, username, getColorInt(userColor), (switchNotification.isChecked()? 1:0), (switchSubAdmin.isChecked()? 1:0), (switchAccessGateway.isChecked()? 1:0));
    }

    /**
     * Maps the nine picker hex values back to their codes 2 to 10, as parseColor gives them, e.g.
     * "#4e627d" gives 9. Any other string gives 0. A null string throws NullPointerException from
     * the switch.
     */
    public Integer getColorInt(String color){
        switch(color) {
            case "#99e2e6":
                return 2;
            case "#f4e884":
                return 3;
            case "#a2dd9b":
                return 4;
            case "#f3d1ac":
                return 5;
            case "#f0e6a7":
                return 6;
            case "#d9d3bd":
                return 7;
            case "#b2bff6":
                return 8;
            case "#4e627d":
                return 9;
            case "#747474":
                return 10;
            default:
                return 0;
        }
    }

    @OnClick(R.id.notificationSwitch)
    public void onSwitchNotification(){
        // A Switch toggles before its click listener runs, so isChecked is already the new state.
        mListener.onSwitchNotification(userId, siteId, switchNotification.isChecked()? 1:0);
    }

    @OnClick(R.id.accessGatewaySwitch)
    public void onSwitchAccessGateway(){ mListener.onSwitchAccessGateway(userId, siteId, switchAccessGateway.isChecked()? 1:0); }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_keyring_edition;
    }

    /**
     * Turns codes "2" to "10" into their hex strings; any other code, e.g. "1" or "11", keeps the
     * default "#f0f0f0", which getColorInt maps to 0.
     */
    private String parseColor(String color){
        String hexColor = "#f0f0f0";
        switch(color){
            case "2":
                hexColor = "#99e2e6";
                break;
            case "3":
                hexColor = "#f4e884";
                break;
            case "4":
                hexColor = "#a2dd9b";
                break;
            case "5":
                hexColor =  "#f3d1ac";
                break;
            case "6":
                hexColor =  "#f0e6a7";
                break;
            case "7":
                hexColor =  "#d9d3bd";
                break;
            case "8":
                hexColor =  "#b2bff6";
                break;
            case "9":
                hexColor =  "#4e627d";
                break;
            case "10":
                hexColor =  "#747474";
                break;
        }
        return hexColor;
    }

    private void settingView(){
        switchNotification.setChecked(isNotified);
        switchNotification.setEnabled(hasAccount);
        switchNotification.setTextColor(ContextCompat.getColor(getContext(), hasAccount? R.color.stateGrey : R.color.date_picker_text_disabled));
        informationNotification.setTextColor(ContextCompat.getColor(getContext(), hasAccount? R.color.stateGrey : R.color.date_picker_text_disabled));
        // userColor must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        colorLockSelected.setBackgroundColor(Color.parseColor(this.userColor));

        switchSubAdmin.setChecked(isSubAdmin);
        // Rename and color editing are offered only when the user has no account; with one, the
        // color row ignores taps.
        renameKeyring.setVisibility(hasAccount? View.GONE : View.VISIBLE);
        colorEditLayout.setEnabled(!hasAccount);
        // Reset first, then set from the site doors whose device site id equals siteId; the last
        // match wins and no match leaves it false.
        isInGatewayRange = false;

        for(SiteDoor siteDoor : SiteDoor.getSiteDoors(true)){
            if(siteDoor.getDeviceSiteId().equals(this.siteId)){
                isInGatewayRange = siteDoor.hasGateway();
            }
        }

        // For example, in range with isSubAdmin true, the switch shows checked but cannot be
        // changed; out of range it is unchecked whatever remoteAccess says.
        switchAccessGateway.setEnabled(hasAccount && isInGatewayRange && !isSubAdmin);
        if(isInGatewayRange){
            switchAccessGateway.setChecked(remoteAccess || isSubAdmin);
        } else {
            switchAccessGateway.setChecked(false);
        }

        switchAccessGateway.setTextColor(ContextCompat.getColor(getContext(), hasAccount && isInGatewayRange && !isSubAdmin? R.color.stateGrey : R.color.date_picker_text_disabled));
        noRemoteText.setTextColor(ContextCompat.getColor(getContext(), hasAccount && isInGatewayRange && !isSubAdmin? R.color.stateGrey : R.color.date_picker_text_disabled));

        // isOwnAccount holds in mode 2 for the logged-in user, and isOtherUser in mode 7 for
        // anyone else; a sub-admin's switch is locked in either case and free otherwise.
        Boolean isOwnAccount = SomfyApp.getModeApp() == 2 && userId.equals(SomfyApp.getCredentials().getUserId());
        Boolean isOtherUser = SomfyApp.getModeApp() == 7 && !userId.equals(SomfyApp.getCredentials().getUserId());
        if(isSubAdmin) {
            switchSubAdmin.setEnabled( isOwnAccount || isOtherUser ? false : true);
            switchSubAdmin.setTextColor(ContextCompat.getColor(getContext(), isOwnAccount || isOtherUser ? R.color.date_picker_text_disabled : R.color.stateGrey));
            informationAdmin.setTextColor(ContextCompat.getColor(getContext(), isOwnAccount || isOtherUser ? R.color.date_picker_text_disabled : R.color.stateGrey));
        } else {
            // A user who is not a sub-admin can be promoted only in mode 2 with canAdmin true.
            switchSubAdmin.setEnabled(SomfyApp.getModeApp()==2 && canAdmin? true : false);
            switchSubAdmin.setTextColor(ContextCompat.getColor(getContext(), SomfyApp.getModeApp()==2 && canAdmin? R.color.stateGrey : R.color.date_picker_text_disabled));
            informationAdmin.setTextColor(ContextCompat.getColor(getContext(), SomfyApp.getModeApp()==2 && canAdmin? R.color.stateGrey : R.color.date_picker_text_disabled));
        }

        // Deletion is offered only for users who are not sub-admins.
        deleteUserButton.setVisibility(!isSubAdmin ? View.VISIBLE : View.GONE);


    }

    public interface KeyringEditionListener {
        /**
         * Flags travel as 1 or 0, and the color as a code from getColorInt.
         */
        void onSaveChanges(String userId, String siteId, String username, Integer color, Integer mailAlert, Integer admin, Integer remoteAccess);
        void onDeleteKeyring(String userId,String siteId);
        void onSwitchAdmin(String userId,String siteId, Integer admin);
        void onSwitchNotification(String userId, String siteId, Integer mailAlert);
        void onSwitchAccessGateway(String userId, String siteId, Integer remoteAccess);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop(){
        // Sends the full state each time the fragment stops, whether or not anything changed,
        // before the superclass runs.
        saveChanges();
        super.onStop();
    }

    public void showAlert(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(getString(R.string.delete_keyring_confirmation))
                .setTitle(getString(R.string.delete_keyring_action_title))
                .setPositiveButton(getString(R.string.confirm), (dialog, id) -> {
                    // Delete is sent only on confirm; cancel just closes the dialog.
                    mListener.onDeleteKeyring(userId, siteId);
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.button_cancel), null)
                .create();
        alert.show();
    }

    public void showEditName(Context context) {
        // The hint shows the current name. Confirming sends the typed text as the name, so an
        // empty field sends an empty name. It is kept, so later saves send it too.
        EditText editField = new EditText(getContext());
        editField.setHint(username);
        editField.setLayoutParams(new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
        editField.setBackgroundColor(0);
        editField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.new_keyring_name_placeholder))
                .setPositiveButton(getString(R.string.confirm), (dialog, id) -> {
                    username = editField.getText().toString();
                    mListener.onSaveChanges(userId, siteId, username, getColorInt(userColor), (switchNotification.isChecked()? 1:0), (switchSubAdmin.isChecked()? 1:0), (switchAccessGateway.isChecked()? 1:0));
                    dialog.dismiss();
                })
                .setView(editField)
                .setNegativeButton(getString(R.string.button_cancel), null)
                .create();
        alert.show();
    }

    public void showAlertSelfAdmin(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(getString(R.string.delete_self_admin_content))
                .setTitle(getString(R.string.delete_self_admin_title))
                .setPositiveButton(getString(R.string.confirm), (dialog, id) -> {
                    // Confirm sends the switch's already toggled state; cancel sends nothing and
                    // re-checks the switch, undoing a switch-off.
                    mListener.onSwitchAdmin(userId, siteId, switchSubAdmin.isChecked() ? 1 : 0);
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.button_cancel), (dialog, id) -> {
                    switchSubAdmin.setChecked(true);
                    dialog.dismiss();
                })
                .create();
        alert.show();
    }
}
