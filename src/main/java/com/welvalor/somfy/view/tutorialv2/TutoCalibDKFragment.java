/*
 * Shows one tutorial page made of an image, a title and an optional description, all passed as
 * resource ids in the fragment arguments by newInstance and read back in onViewCreated.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

public class TutoCalibDKFragment extends BaseFragment {

    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_TEXT = "EXTRA_TEXT";

    /**
     * The three ids go into the arguments Bundle, which the platform keeps when it recreates the
     * fragment, so they are not held in plain fields.
     */
    public static TutoCalibDKFragment newInstance(int image, int title, int description) {
        TutoCalibDKFragment tutoCalibDKFragment = new TutoCalibDKFragment();
        Bundle b = new Bundle();
        b.putInt(EXTRA_IMAGE, image);
        b.putInt(EXTRA_TITLE, title);
        b.putInt(EXTRA_TEXT, description);
        tutoCalibDKFragment.setArguments(b);
        return tutoCalibDKFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tuto_calib_dk;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView image = view.findViewById(R.id.iv);
        image.setImageResource(getArguments().getInt(EXTRA_IMAGE));

        TextView title = view.findViewById(R.id.tv_title);
        // The title must be a real string resource, because setText with id 0 throws; only the
        // description is guarded for 0 below.
        title.setText(getArguments().getInt(EXTRA_TITLE));

        // A description id of 0 means there is no description, so the text view is set to an empty
        // string instead of resolving resource 0.
        if (getArguments().getInt(EXTRA_TEXT) != 0)  {
            TextView text = view.findViewById(R.id.tv_description);
            text.setText(getArguments().getInt(EXTRA_TEXT));
        }
        else
            ((TextView) view.findViewById(R.id.tv_description)).setText("");
    }
}
