/*
 * Collects slide settings in a Bundle and attaches it as the arguments of a TutorialBasicSlide;
 * injectArguments later copies them back into the slide's fields. The constructor stores the four
 * required values, and the chainable methods add optional ones.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.os.Bundle;

public final class TutorialBasicSlideBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * The parameter order is hideButtonNext, hideFooter, hideProgress, resId, which differs from the
   * order of the slide's fields. A call with (false, false, true, id) hides only the progress bar.
   */
  public TutorialBasicSlideBuilder(boolean hideButtonNext, boolean hideFooter, boolean hideProgress, int resId) {
    mArguments.putBoolean("hideButtonNext", hideButtonNext);
    mArguments.putBoolean("hideFooter", hideFooter);
    mArguments.putBoolean("hideProgress", hideProgress);
    mArguments.putInt("resId", resId);
  }

  /**
   * Shortcut for a slide that has only the required values.
   */
  public static TutorialBasicSlide newTutorialBasicSlide(boolean hideButtonNext, boolean hideFooter,
      boolean hideProgress, int resId) {
    return new TutorialBasicSlideBuilder(hideButtonNext, hideFooter, hideProgress, resId).build();
  }

  public TutorialBasicSlideBuilder buttonTitle(String buttonTitle) {
    mArguments.putString("buttonTitle", buttonTitle);
    return this;
  }

  /**
   * The value is unboxed by putInt, so it must be a non-null Integer; the same holds for
   * prevSlide.
   */
  public TutorialBasicSlideBuilder nextSlide(Integer nextSlide) {
    mArguments.putInt("nextSlide", nextSlide);
    return this;
  }

  public TutorialBasicSlideBuilder prevSlide(Integer prevSlide) {
    mArguments.putInt("prevSlide", prevSlide);
    return this;
  }

  public TutorialBasicSlideBuilder title(String title) {
    mArguments.putString("title", title);
    return this;
  }

  /**
   * Throws IllegalStateException when there are no arguments or a required key is missing.
   * Optional keys are copied only when present, so a field assigned directly after build keeps its
   * value.
   */
  public static final void injectArguments(TutorialBasicSlide fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (args != null && args.containsKey("prevSlide")) {
      fragment.prevSlide = (java.lang.Integer) args.getInt("prevSlide");
    }
    if (!args.containsKey("hideButtonNext")) {
      throw new IllegalStateException("required argument hideButtonNext is not set");
    }
    fragment.hideButtonNext = (boolean) args.getBoolean("hideButtonNext");
    if (args != null && args.containsKey("buttonTitle")) {
      fragment.buttonTitle = (java.lang.String) args.getString("buttonTitle");
    }
    if (!args.containsKey("hideProgress")) {
      throw new IllegalStateException("required argument hideProgress is not set");
    }
    fragment.hideProgress = (boolean) args.getBoolean("hideProgress");
    if (!args.containsKey("hideFooter")) {
      throw new IllegalStateException("required argument hideFooter is not set");
    }
    fragment.hideFooter = (boolean) args.getBoolean("hideFooter");
    if (args != null && args.containsKey("title")) {
      fragment.title = (java.lang.String) args.getString("title");
    }
    if (!args.containsKey("resId")) {
      throw new IllegalStateException("required argument resId is not set");
    }
    fragment.resId = (int) args.getInt("resId");
    if (args != null && args.containsKey("nextSlide")) {
      fragment.nextSlide = (java.lang.Integer) args.getInt("nextSlide");
    }
  }

  public TutorialBasicSlide build() {
    TutorialBasicSlide fragment = new TutorialBasicSlide();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Applies the same arguments to a slide instance supplied by the caller, which lets a subclass
   * of TutorialBasicSlide be used.
   */
  public <F extends TutorialBasicSlide> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
