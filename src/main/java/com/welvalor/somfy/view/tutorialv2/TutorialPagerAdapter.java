package com.welvalor.somfy.view.tutorialv2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tutorial, in the order the activity adds them. The pager is attached before the
 * slides are added, so each addItem tells it the page count changed.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private final List<TutorialSlide> slides = new ArrayList<>();

    /**
     * Slides rely on setUserVisibleHint to know when they appear, which is the behaviour of this
     * constructor.
     */
    public TutorialPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addItem(TutorialSlide slide) {
        slides.add(slide);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return slides.get(position);
    }

    @Override
    public int getCount() {
        return slides.size();
    }
}
