package com.welvalor.somfy.view.camerareader;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseActivity;

import standin.camera.CameraTextFrames;

/**
 * Full-screen camera reader for a lock or reader serial. It reads the text of a camera frame every
 * FRAME_INTERVAL_MS while shown, and closes with RESULT_OK and the serial under "CODE" as soon as
 * a frame holds one. Leaving without a serial returns no data.
 */
public class CameraReaderFullActivity extends BaseActivity {

    private static final String EXTRA_CODE = "CODE";
    private static final long FRAME_INTERVAL_MS = 500;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable readFrame = () -> onFrameText(CameraTextFrames.readFrame());

    public static void start(StartActivityInterface activity, int requestCode) {
        activity.startActivityForResultSimple(new Intent(activity.getContextSimple(), CameraReaderFullActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_reader_full;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }

    /**
     * Frames are read only while the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.post(readFrame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(readFrame);
    }

    private void onFrameText(String text) {
        String serial = text != null ? findSerial(text) : null;
        if (serial != null) {
            Log.d("CameraReaderFullActivity", "Serial read: " + serial);
            Intent data = new Intent();
            data.putExtra(EXTRA_CODE, serial);
            setResult(RESULT_OK, data);
            finish();
        } else {
            handler.postDelayed(readFrame, FRAME_INTERVAL_MS);
        }
    }

    /**
     * The recognized text may hold labels and other numbers around the serial, so each word is
     * tried and the first one that passes the serial checksum is the serial. Null when none does.
     */
    private static String findSerial(String text) {
        for (String word : text.split("[^A-Za-z0-9]+")) {
            if (UtilsMethods.isValidChecksumSerial(word)) {
                return word;
            }
        }
        return null;
    }
}
