/*
 * One tutorial page with a title, text, image and an optional action button. onCreate fills the
 * fields from fragment arguments. onCreateView chooses the button layout only when titleButton is
 * non-null, and onViewCreated binds the views and copies the fields into them. A button click
 * reports slideId to the listener, if one was set.
 */
package com.welvalor.somfy.view.tutorial;

import agency.tango.materialintroscreen.SlideFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.welvalor.somfy.R;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

public class CustomSlide extends SlideFragment {
    @BindView(R.id.titleSlideTutorial)
    TextView titleSlideTutorial;
    @BindView(R.id.textSlideTutorial)
    TextView textSlideTutorial;
    @BindView(R.id.imageSlideTutorial)
    ImageView imageSlideTutorial;
    @BindView(R.id.buttonSlide)
    Button buttonSlide;

    private Unbinder unbinder;

    /**
     * Package-private so the builder's injectArguments can assign them from the arguments Bundle.
     */
    String title;
    String description;
    int imageResource;
    int slideId;
    String titleButton;

    CustomSlideListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads titleButton to choose the layout.
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null titleButton gives slide_tutorial_layout; any string, even an empty one, gives the
        // button layout.
        return inflater.inflate(titleButton != null ? R.layout.slide_tutorial_button_layout : R.layout.slide_tutorial_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These bindings are released in onDestroyView. The buttonSlide binding is optional and
        // may be null, hence the check below.
        unbinder = ButterKnife.bind(this, view);

        titleSlideTutorial.setText(title);
        textSlideTutorial.setText(description);
        imageSlideTutorial.setImageResource(imageResource);
        if (buttonSlide != null && titleButton != null) {
            buttonSlide.setText(titleButton);
        }
    }

    public void setListener(CustomSlideListener listener) {
        this.listener = listener;
    }

    @Optional
    @OnClick(R.id.buttonSlide)
    public void onClickButtonAction() {
        if (listener != null) {
            listener.onClickButton(slideId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int backgroundColor() {
        return R.color.colorPrimary;
    }

    @Override
    public int buttonsColor() {
        return R.color.colorPrimaryDark;
    }

    /**
     * No slide blocks moving forward.
     */
    @Override
    public boolean canMoveFurther() {
        return true;
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        return "";
    }

    public interface CustomSlideListener {
        void onClickButton(int slideId);
    }
}
