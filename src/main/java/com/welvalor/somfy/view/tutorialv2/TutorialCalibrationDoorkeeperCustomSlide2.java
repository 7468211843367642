/*
 * A four-page swipe pager shown as one tutorial slide, where the host's Next button appears only
 * on the last page. When the slide appears it installs a pager adapter built on the child fragment
 * manager, links the tab strip to the pager and registers itself as page listener. As the user
 * swipes, onPageSelected then shows or hides Next. Each page is a TutoCalibDKFragment built from
 * an image, a heading string and a body string.
 */
package com.welvalor.somfy.view.tutorialv2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;

public class TutorialCalibrationDoorkeeperCustomSlide2 extends TutorialSlide implements ViewPager.OnPageChangeListener{

    @BindView(R.id.vp)
    ViewPager mPager;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @Override
    protected void viewDidAppear() {
        // The child fragment manager keeps the page fragments nested under this slide rather than
        // under the activity.
        mPager.setAdapter(new DoorKeeperPagerAdapter(getChildFragmentManager()));
        // Passing true lets the tabs rebuild themselves if the adapter's contents change.
        mTabLayout.setupWithViewPager(mPager,true);
        mPager.addOnPageChangeListener(this);

        // Modify title
        mListener.changeTitle(getString(R.string.tuto_calibrate_dk_2_1));
        // onPageSelected is not fired for the initial page, so Next is hidden here for page 0.
        mListener.visibleNext(false);
    }

    public static TutorialCalibrationDoorkeeperCustomSlide2 newInstance() {
        return new TutorialCalibrationDoorkeeperCustomSlide2();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 3 is the last page because getCount returns 4; for example, swiping from 3 back
        // to 2 hides Next again.
        if (position == 3) {
            mListener.visibleNext(true);
        }
        else {
            mListener.visibleNext(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tutorial_calibration_dk_2c;
    }

    private static class DoorKeeperPagerAdapter extends FragmentStatePagerAdapter {

        DoorKeeperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return TutoCalibDKFragment.newInstance(R.drawable.ic_add_door_keeper_step_4, R.string.tuto_calibrate_dk_2_2, R.string.tuto_calibrate_dk_2_3);
                case 1:
                    return TutoCalibDKFragment.newInstance(R.mipmap.locked_doorkeeper, R.string.tuto_calibrate_dk_3_2, R.string.tuto_calibrate_dk_3_3);
                case 2:
                    return TutoCalibDKFragment.newInstance(R.mipmap.doorkeeperbip, R.string.tuto_calibrate_dk_4_2, R.string.tuto_calibrate_dk_4_3);
                case 3:
                    return TutoCalibDKFragment.newInstance(R.mipmap.unlocked_doorkeeper, R.string.tuto_calibrate_dk_5_2, R.string.tuto_calibrate_dk_5_3);
                // Positions beyond 3 are not requested while getCount returns 4; they get the same
                // page as position 3.
                default:
                    return TutoCalibDKFragment.newInstance(R.mipmap.unlocked_doorkeeper, R.string.tuto_calibrate_dk_5_2, R.string.tuto_calibrate_dk_5_3);
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

    }
}
