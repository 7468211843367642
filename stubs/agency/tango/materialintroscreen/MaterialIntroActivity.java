// Stand-in for the MaterialIntroScreen library (agency.tango.materialintroscreen): an intro screen
// built in code. Its content is one FrameLayout holding a ViewPager of the slides added with
// addSlide and a bottom bar with back and next buttons; next on the last slide finishes. A slide
// whose canMoveFurther() is false keeps the user on it and shows its error message. The screen
// and buttons take the colours of the slide shown.
package agency.tango.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialIntroActivity extends AppCompatActivity {

    /**
     * Fixed, so the pager finds its restored slides after a recreation; outside the ranges aapt
     * gives to resource ids.
     */
    private static final int PAGER_ID = 0x00fa0001;

    private final List<SlideFragment> slides = new ArrayList<>();
    private FrameLayout rootView;
    private ViewPager viewPager;
    private Button backButton;
    private Button nextButton;
    private SlidesAdapter adapter;
    private ViewTranslationWrapper backButtonTranslationWrapper;
    private boolean lastSlideAlphaExitTransition = false;
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);

        viewPager = new ViewPager(this);
        viewPager.setId(PAGER_ID);
        rootView.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout navigation = new LinearLayout(this);
        navigation.setPadding(padding, padding, padding, padding);
        backButton = new Button(this);
        backButton.setText("<");
        backButton.setTextColor(Color.WHITE);
        backButton.setOnClickListener(v -> moveBack());
        navigation.addView(backButton);
        navigation.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));
        nextButton = new Button(this);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setOnClickListener(v -> moveNext());
        navigation.addView(nextButton);
        rootView.addView(navigation, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(rootView);

        backButtonTranslationWrapper = new ViewTranslationWrapper(backButton);
        adapter = new SlidesAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                backButton.setVisibility(position == 0 && positionOffset == 0f ? View.INVISIBLE : View.VISIBLE);
                backButtonTranslationWrapper.enterTranslate(position == 0 ? positionOffset : 1f);
                // Swiping past the last slide fades the whole screen out.
                if (lastSlideAlphaExitTransition && position == slides.size() - 1) {
                    rootView.setAlpha(1f - positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position > currentPosition && !slides.get(currentPosition).canMoveFurther()) {
                    showCantMoveFurther();
                    viewPager.setCurrentItem(currentPosition);
                    return;
                }
                if (position == slides.size()) {
                    // The blank page after the last slide: reaching it ends the intro.
                    finish();
                    return;
                }
                currentPosition = position;
                showSlide();
            }
        });
        showSlide();
    }

    public void addSlide(SlideFragment slideFragment) {
        slides.add(slideFragment);
        adapter.notifyDataSetChanged();
        showSlide();
    }

    /**
     * When enabled, a blank page follows the last slide; swiping to it fades the screen out and
     * finishes.
     */
    public void enableLastSlideAlphaExitTransition(boolean enable) {
        lastSlideAlphaExitTransition = enable;
        adapter.notifyDataSetChanged();
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslationWrapper;
    }

    private void moveBack() {
        if (currentPosition > 0) {
            viewPager.setCurrentItem(currentPosition - 1);
        }
    }

    private void moveNext() {
        if (slides.isEmpty()) {
            finish();
        } else if (!slides.get(currentPosition).canMoveFurther()) {
            showCantMoveFurther();
        } else if (currentPosition == slides.size() - 1) {
            finish();
        } else {
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }

    private void showCantMoveFurther() {
        String message = slides.get(currentPosition).cantMoveFurtherErrorMessage();
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Colours and button labels for the slide at currentPosition. */
    private void showSlide() {
        backButton.setVisibility(currentPosition > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setText(currentPosition >= slides.size() - 1 ? "\u2713" : ">");
        if (currentPosition < slides.size()) {
            SlideFragment slide = slides.get(currentPosition);
            rootView.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
            int buttonsColor = ContextCompat.getColor(this, slide.buttonsColor());
            backButton.setBackgroundColor(buttonsColor);
            nextButton.setBackgroundColor(buttonsColor);
        }
    }

    private class SlidesAdapter extends FragmentPagerAdapter {

        SlidesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return position < slides.size() ? slides.get(position) : new Fragment();
        }

        @Override
        public int getCount() {
            return slides.isEmpty() ? 0 : slides.size() + (lastSlideAlphaExitTransition ? 1 : 0);
        }
    }
}
