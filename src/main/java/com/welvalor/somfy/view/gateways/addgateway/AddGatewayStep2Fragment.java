/*
 * Shows the Wi-Fi scan results pushed in by the host activity as a single-choice list and turns a
 * tap into either a password prompt or a gateway choice, depending on the mode given to
 * newInstance. The host must implement AddGatewayStep2Listener; it feeds results through
 * onGetNearbyAccess, which refills the adapter and toggles the spinner, the retry button and the
 * no-gateway alert. The fragment calls back through the listener when it becomes visible, when a
 * password is confirmed, when continue or retry is pressed, and when a finished scan in mode 2
 * found nothing. The tapped ScanResult is kept in wifiSelected, which the click handler, the
 * password dialog and connectToGateway all share.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AddGatewayStep2Fragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the mode and onCreate reads it back.
     */
    private static final String KEY_MODE_SCAN="KEY_MODE_SCAN";
    /**
     * Set in onAttach and cleared in onDetach, so every caller checks it for null before use.
     */
    private AddGatewayStep2Listener mListener;
    @BindView(R.id.addGatewayTitle)
    TextView addGatewayTitle;
    @BindView(R.id.addGatewayHelp)
    TextView addGatewayHelp;
    @BindView(R.id.wifiList)
    ListView wifiList;
    @BindView(R.id.loadingWifi)
    ProgressBar loadingWifi;
    @BindView(R.id.continueButton)
    Button continueButton;
    @BindView(R.id.retyrWifi)
    Button retyrWifi;
    /**
     * Defaults to 1 when the fragment has no arguments; mode 2 switches the title and help text,
     * shows the continue button and draws rows with the gateway icon and a check box.
     */
    private int mode = 1;

    WifisAdapter adapter;
    /**
     * The network from the last tapped row; it is reset to null when a 5 GHz network is rejected,
     * which makes connectToGateway do nothing.
     */
    private ScanResult wifiSelected = null;
    public AddGatewayStep2Fragment() {
        // Required empty public constructor
    }


    /**
     * The mode travels in the arguments Bundle because the framework recreates fragments through
     * the empty constructor, and onCreate reads it back from there.
     */
    public static AddGatewayStep2Fragment newInstance(int mode) {
        AddGatewayStep2Fragment fragment = new AddGatewayStep2Fragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE_SCAN,mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt(KEY_MODE_SCAN);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_gateway_step2;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();
    }

    private void configureView() {

        // Starts with an empty list that onGetNearbyAccess fills later; the layout id given here
        // is not used for rows, because WifisAdapter.getView inflates item_wifi itself.
        this.adapter = new WifisAdapter(getContext(),R.layout.item_help,new ArrayList<>());
        wifiList.setAdapter(adapter);
        wifiList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        wifiList.setOnItemClickListener((adapterView, view, i, l) -> {
            // The row's tag holds the ScanResult set in WifisAdapter.getView, so the selection is
            // read from the row view rather than looked up by position.
            wifiSelected = (ScanResult) view.getTag();
            Integer level = wifiSelected.level;
            Integer frequency = wifiSelected.frequency;
            if (wifiSelected != null) {
                // Mode 1 asks for the tapped network's password; any other mode treats the row as
                // a candidate gateway that the continue button will submit.
                if (mode == 1) {
                    showDialogSetPass(wifiSelected.SSID);
                } else {
                    // The frequency is in MHz: a row at 2412 passes and makes the continue button
                    // fully opaque, while a row at 5180 shows the 5 GHz alert and clears the
                    // selection.
                    if(wifiSelected.frequency >= 5000){
                            //IS 5 GHz not valid
                            showAlert(getContext(),getString(R.string.wifi_title_label),getString(R.string.error_wifi_5ghz));
                            wifiSelected = null;
                    }else{
                        //Active continue button
                        continueButton.setAlpha(1.0f);
                    }
                }
            }
        });
        // Only mode 2 shows the continue button; in other modes the only way forward is confirming
        // the password dialog.
        if (mode == 2) {
            addGatewayTitle.setText(getString(R.string.gateway_title_label));
            addGatewayHelp.setText(getString(R.string.select_conection_help));
            continueButton.setVisibility(View.VISIBLE);
        }else{
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog that shows the SSID, a password field and a switch to reveal the password;
     * Confirm hands the selection and the typed text to the listener, and Cancel only dismisses.
     */
    private void showDialogSetPass(String ssid){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View v = inflater.inflate(R.layout.dialog_set_pass_wifi,null);
        TextView wifiNameText = v.findViewById(R.id.yourWifiText);
        Switch showPasswordSwitch = v.findViewById(R.id.showPasswordSwitch);

        if(wifiNameText != null){
            wifiNameText.setText(ssid);
        }
        EditText passwordText = v.findViewById(R.id.setPassWifiText);
        showPasswordSwitch.setText(getString(R.string.gateway_show_wifi_password));
        showPasswordSwitch.setOnClickListener(view -> {
            // Checked shows the password as plain text; unchecked masks it again.
            if(showPasswordSwitch.isChecked()){
                passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        builder.setView(v);
        builder.setPositiveButton(getString(R.string.confirm), (dialogInterface, i) ->{
                if(mListener != null){
                    // Sends the wifiSelected field, not the ssid argument, so it is the network
                    // whose tap opened this dialog.
                    mListener.setPasswordForWifi(wifiSelected,passwordText.getText().toString());
                }
                dialogInterface.dismiss();

        });
        builder.setNegativeButton(getString(R.string.button_cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * Shows the spinner while isLoading is true and removes it from the layout otherwise;
     * onGetNearbyAccess decides the value after each batch of results.
     */
    public void isLoadingEnabled(boolean isLoading) {
        loadingWifi.setVisibility(isLoading?View.VISIBLE:View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddGatewayStep2Listener throws a
        // RuntimeException.
        if (context instanceof AddGatewayStep2Listener) {
            mListener = (AddGatewayStep2Listener) context;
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

    /**
     * Only a change to visible notifies the host through step2IsVisible; a change to hidden does
     * nothing extra.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (mListener != null) {
                mListener.step2IsVisible();
            }
        }
    }

    public interface AddGatewayStep2Listener {
        void step2IsVisible();
        void noGatewayDetected();
        void setPasswordForWifi(ScanResult scanResult, String password);
        void gatewaySelected(ScanResult scanResult);
        void retryScanWifi();
        void goToStep3();
    }

    /**
     * Builds each row from wifis, the list passed to the constructor, and stores the row's
     * ScanResult in the view tag for the click handler.
     */
    private class WifisAdapter extends ArrayAdapter<ScanResult> {

        private List<ScanResult> wifis;

        public WifisAdapter(@NonNull Context context, int resource, @NonNull List<ScanResult> objects) {
            super(context, resource, objects);
            this.wifis = objects;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // Inflates item_wifi only when no recycled row is handed in; otherwise the recycled
            // view is refilled.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_wifi,null);
            }
            ScanResult wifiItem = wifis.get(position);
            if(wifiItem != null){
                TextView wifiName = convertView.findViewById(R.id.wifiName);
                if(wifiName != null){
                    wifiName.setText(wifiItem.SSID);
                }
                ImageView imageView = convertView.findViewById(R.id.wifiIcon);
                // In mode 2 the row gets the gateway icon and a visible check box; other modes
                // keep the layout's own icon.
                if(mode == 2){
                    imageView.setImageResource(R.drawable.ic_gateway_small);
                    CheckBox cellCheckBox = convertView.findViewById(R.id.cellCheckBox);
                    cellCheckBox.setVisibility(View.VISIBLE);
                }
            }
            // The tag is set even when the item is null, and the click handler reads it back.
            convertView.setTag(wifiItem);
            return convertView;
        }
    }

    /**
     * Merges a batch of scan results into the list and sets the retry button, the no-gateway alert
     * and the spinner from whether the scan is finished and whether the list is empty.
     */
    public void onGetNearbyAccess(List<ScanResult> result, boolean isFinished, boolean stopScanningMode){
        // Old rows are replaced only when the list already has rows and the new batch is
        // non-empty. For example, with 3 rows shown, an empty batch keeps those 3; with an empty
        // list, a batch of 2 just adds them.
        if(!adapter.isEmpty() && result.size() > 0 ){
            adapter.clear();
        }
        adapter.addAll(result);
        adapter.notifyDataSetChanged();

       // A finished scan with nothing to show leads to the no-gateway alert in mode 2, or to the
       // retry button in other modes unless stopScanningMode is set; every other case hides the
       // retry button.
       if(isFinished && adapter.isEmpty()){
           if(mode == 2) {
               showAlertNoGateway();
           }else{
               if(!stopScanningMode)
                   retyrWifi.setVisibility(View.VISIBLE);
           }
       }else{
           retyrWifi.setVisibility(View.GONE);
       }

        // The spinner is shown only while the scan is still running and no row has arrived yet:
        // unfinished with 0 rows shows it, and unfinished with 1 row hides it.
        isLoadingEnabled(!isFinished && adapter.isEmpty());
    }

    private void showAlertNoGateway(){
        // Returns without showing anything when the fragment has no context, such as after it is
        // detached.
        if(getContext() == null || getContext().getTheme() == null)return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.no_gateway_in_range))
                .setPositiveButton("Ok", (dialog, id) -> {
                    if(mListener != null){
                        mListener.noGatewayDetected();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Pressing continue with no valid selection does nothing; otherwise the chosen ScanResult goes
     * to the host through gatewaySelected.
     */
    @OnClick(R.id.continueButton)
    public void connectToGateway() {
        if(wifiSelected != null){
            if(mListener != null)
                mListener.gatewaySelected(wifiSelected);
        }
    }

    /**
     * The retry button is hidden until a later onGetNearbyAccess call finds a finished, empty scan
     * again.
     */
    @OnClick(R.id.retyrWifi)
    public void retyrScanWifi() {
        //hide button retry scan wifi
        retyrWifi.setVisibility(View.GONE);
        if(mListener != null){
            mListener.retryScanWifi();
        }
    }

}
