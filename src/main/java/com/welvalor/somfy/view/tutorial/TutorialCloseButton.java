/*
 * Base class for tutorial screens. It lays a white close icon over the intro layout, and tapping
 * the icon finishes the activity. It also implements StartActivityInterface by delegating to the
 * activity's own start methods and returning itself as the context.
 */
package com.welvalor.somfy.view.tutorial;

import agency.tango.materialintroscreen.MaterialIntroActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public abstract class TutorialCloseButton extends MaterialIntroActivity implements StartActivityInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The icon is added to the first child of the content view, after super.onCreate has built
        // the intro layout. With no child, the screen simply gets no close button.
        final ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

        if (rootView == null) {
            return;
        }

        final ImageView closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.ic_close_black_24dp);
        closeButton.setColorFilter(ContextCompat.getColor(this, R.color.white));

        float newDensity = getResources().getDisplayMetrics().density * 1f;
        // Pixel values: base dp times density plus one more density, so density 2 gives 15*2+2 =
        // 32 horizontally and 40*2+2 = 82 vertically. They are applied as left and top padding on
        // the icon, not as margins.
        int marginHorizontal = (int) (15f * newDensity + newDensity);
        int marginVertical = (int) (40f * newDensity + newDensity);

        closeButton.setPadding(marginHorizontal, marginVertical, 0, 0);

        closeButton.setOnClickListener(v -> finish());

        rootView.addView(closeButton);
    }

    @Override
    public void startActivityForResultSimple(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivitySimple(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Context getContextSimple() {
        return this;
    }
}
