/*
 * Collects the reader serial, typed in or scanned, and passes it to the host once it passes
 * validation. The camera button starts CameraReaderFullActivity from this fragment, so the scanned
 * value returns to this fragment's onActivityResult. There it only fills the text field, and the
 * user still has to press save. save runs validateForm and then calls onStep2Next on the host,
 * which onAttach requires to implement OnStep2Listener.
 */
package com.welvalor.somfy.view.readers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.camerareader.CameraReaderFullActivity;

public class AddReaderStep2Fragment extends BaseFragment {
    /**
     * Matches the camera request against its result in onActivityResult.
     */
    private static final int CAMERA_READER_REQUEST = 1001;

    private OnStep2Listener mListener;

    @BindView(R.id.readerCodeText)
    EditText readerCodeText;

    public AddReaderStep2Fragment() {
    }

    public static AddReaderStep2Fragment newInstance() {
        AddReaderStep2Fragment fragment = new AddReaderStep2Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_reader_step2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStep2Listener) {
            mListener = (OnStep2Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.buttonOpenCamera)
    public void openCamera() {
        // The scanner starts only when checkPlayServices returns true. Otherwise the click does
        // nothing here.
        if (UtilsActivitys.checkPlayServices(getActivity())) {
            CameraReaderFullActivity.start(this, CAMERA_READER_REQUEST);
        }
    }

    @OnClick(R.id.saveButton)
    public void save() {
        if (!validateForm()) {
            return;
        }
        // The text is passed exactly as entered, without trimming.
        mListener.onStep2Next(readerCodeText.getText().toString());
    }

    private boolean validateForm() {
        // An empty field is reported before the checksum is tried. Each failure sets an error on
        // the field, focuses it and blocks onStep2Next.
        if (readerCodeText.getText().length() == 0) {
            readerCodeText.setError(getString(R.string.this_field_is_required));
            readerCodeText.requestFocus();
            return false;
        }
        if (!UtilsMethods.isValidChecksumSerial(readerCodeText.getText().toString())) {
            readerCodeText.setError(getString(R.string.ocr_serial_number_wrong_length));
            readerCodeText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Any returned intent with a non-null CODE extra replaces
        // the field text.
        switch(requestCode) {
            case CAMERA_READER_REQUEST:
                if (data != null) {
                    final String code = data.getStringExtra("CODE");
                    if (code != null) {
                        readerCodeText.setText(code);
                        Log.d("AddReaderStep2Fragment", "CODE: " + code);
                    }
                }
                break;
        }
    }

    public interface OnStep2Listener {
        void onStep2Next(String code);
    }
}
