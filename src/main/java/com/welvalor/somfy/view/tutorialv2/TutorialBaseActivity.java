/*
 * Hosts a paged, step-by-step tutorial. Subclasses add slides in settingView, and a ViewPager
 * shows them. When a slide becomes visible, it drives the title, the next button, the footer and
 * the progress bar through the TutorialSlideListener callbacks. A slide may also set one-shot jump
 * targets (isNextSlide, isPrevSlide) that take over the next and back buttons once. Results go to
 * the caller through setResult, and a result from the reader tutorial is forwarded before this
 * activity finishes.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.BaseActivity;

abstract public class TutorialBaseActivity extends BaseActivity implements TutorialSlide.TutorialSlideListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tutorialViewPager)
    ViewPager tutorialViewPager;

    @BindView(R.id.progressTutorial)
    ProgressBar progressTutorial;

    @BindView(R.id.nextButton)
    Button nextButton;

    @BindView(R.id.footerTutorial)
    LinearLayout footerTutorial;

    @BindView(R.id.titleTutorial)
    TextView titleTutorial;

    /**
     * Created in settingView. addSlide, updateProgress, nextSlide and goToSlide all use it, so
     * settingView must run before any of them.
     */
    TutorialPagerAdapter adapter;

    /**
     * One-shot jump targets set by the visible slide. Null means plain sequential paging, and each
     * target is cleared once it has been used.
     */
    Integer isNextSlide = null;
    Integer isPrevSlide = null;
    /**
     * The title that changeTitle restores when a slide passes null; subclasses set it in
     * settingView.
     */
    String originalTitle = null;

    public static final int ADDREADER_REQUEST_V2 = 1001;

    abstract public int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this first and only then add slides. The page listener keeps the progress
     * bar in step with swipes as well as with button presses.
     */
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adapter = new TutorialPagerAdapter(getSupportFragmentManager());

        tutorialViewPager.setAdapter(adapter);

        tutorialViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateProgress(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_tutorial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_close:
                finish();
                return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // A pending back target takes priority over paging and is consumed, so the next back press
        // pages normally again. A null or negative target is ignored.
        if (isPrevSlide != null && isPrevSlide >= 0) {
            goToSlide(isPrevSlide);
            isPrevSlide = null;
        } else {
            int currentIndex = tutorialViewPager.getCurrentItem();
            // Example: on page 2, back goes to page 1; on page 0, the activity ends with result
            // code 16.
            if (currentIndex > 0)
                tutorialViewPager.setCurrentItem(currentIndex - 1);
            else {
                setResult(16);
                super.onBackPressed();
            }
        }
    }

    @OnClick(R.id.nextButton)
    void nextSlide() {
        // A jump target must be below the slide count. If it is not, normal paging applies and the
        // target is not cleared here.
        if (isNextSlide != null && isNextSlide < adapter.getCount()) {
            goToSlide(isNextSlide);
            isNextSlide = null;
        } else {
            int currentIndex = tutorialViewPager.getCurrentItem();
            int nextIndex = currentIndex + 1;
            // Example with three slides: on page 2, nextIndex is 3, which is not below 3, so
            // finishTutorial runs instead of paging.
            if (nextIndex < adapter.getCount()) {
                tutorialViewPager.setCurrentItem(nextIndex);
            } else
                finishTutorial();
        }
    }

    public void updateProgress(int position) {
        // Integer percentage of the slides shown up to and including this position. With 3 slides,
        // positions 0, 1 and 2 give 33, 66 and 100. At least one slide is needed, since the count
        // is the divisor.
        int progress = (position + 1) * 100 / adapter.getCount();
        Log.i("TAG", "position: " + position + " progreess: " + progress);
        progressTutorial.setProgress(progress);
    }

    public void addSlide(TutorialSlide slide) {
        adapter.addItem(slide);
    }

    @Override
    public void visibleFooter(boolean visible) {
        footerTutorial.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void visibleNext(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void visibleProgress(boolean visible) {
        // INVISIBLE, unlike the GONE used for the footer and the next button, keeps the bar's
        // space in the layout.
        progressTutorial.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void next() {
        nextSlide();
    }

    @Override
    public void goToSlide(int index) {
        // Indexes at or past the slide count are ignored; any other index is handed to the pager.
        if (index < adapter.getCount())
            tutorialViewPager.setCurrentItem(index);
    }

    @Override
    public void setNextSlide(Integer nextSlide) {
        this.isNextSlide = nextSlide;
    }

    @Override
    public void setPrevSlide(Integer prevSlide) {
        this.isPrevSlide = prevSlide;
    }

    /**
     * Empty here, so a slide asking for the lock tutorial has no effect unless a subclass
     * overrides this.
     */
    @Override
    public void openLockTutorial() {
    }

    @Override
    public void finishTutorial() {
        // Result code 16 is also what back on the first page returns.
        setResult(16);
        finish();
    }

    @Override
    public void openReaderTutorial() {
        // Opens the V2 reader tutorial with ADDREADER_REQUEST_V2; its result is handled in
        // onActivityResult, which then ends this activity as well.
        TutorialReaderV2Activity.start(this, ADDREADER_REQUEST_V2);
    }

    @Override
    public void openReaderPairingTutorial() {
        TutorialReaderV2Activity.start(this, ADDREADER_REQUEST_V2);
    }

    @Override
    public void changeTitle(String title) {
        // With null, originalTitle is restored; if that is also null, the current text is left as
        // it is.
        if (title != null)
            titleTutorial.setText(title);
        else {
            String defaultText = originalTitle;
            if (defaultText != null)
                titleTutorial.setText(defaultText);
        }
    }

    @Override
    public void changeButtonNextTitle(String title) {
        if (title != null)
            nextButton.setText(title);
        else {
            // With null, the default next label is restored, so a slide without buttonTitle undoes
            // a custom label set by the previous slide.
            nextButton.setText(getString(R.string.button_next));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the reader tutorial's result is handled. RESULT_OK and 20 are passed through, any
        // other code becomes 16, and this activity then finishes too. Other request codes are
        // ignored here.
        if (requestCode == ADDREADER_REQUEST_V2) {
            if (resultCode == RESULT_OK)
                setResult(RESULT_OK);
            else if (resultCode == 20)
                setResult(20);
            else
                setResult(16);
            finish();
        }
    }
}
