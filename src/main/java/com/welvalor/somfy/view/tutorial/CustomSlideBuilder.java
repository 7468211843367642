/*
 * Packs the five CustomSlide values into a Bundle under string keys and attaches it as the
 * fragment's arguments. injectArguments reads them back into the fragment's fields with the same
 * keys. Every key is required, so it throws IllegalStateException when the arguments are missing
 * or any key is absent.
 */
package com.welvalor.somfy.view.tutorial;

import android.os.Bundle;

public final class CustomSlideBuilder {
  private final Bundle mArguments;

  public CustomSlideBuilder(String description, int imageResource, int slideId, String title, String titleButton) {
    mArguments = new Bundle();
    mArguments.putString("title", title);
    mArguments.putString("description", description);
    mArguments.putInt("imageResource", imageResource);
    mArguments.putInt("slideId", slideId);
    // putString with null still stores the key, so a null titleButton passes the containsKey check
    // in injectArguments and later selects the layout without a button.
    mArguments.putString("titleButton", titleButton);
  }

  public static CustomSlide newCustomSlide(String description, int imageResource, int slideId, String title, String titleButton) {
    return new CustomSlideBuilder(description,imageResource,slideId,title,titleButton).build();
  }

  public static final void injectArguments(CustomSlide fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("title")) {
      throw new IllegalStateException("required argument title is not set");
    }
    fragment.title = args.getString("title");
    if (!args.containsKey("description")) {
      throw new IllegalStateException("required argument description is not set");
    }
    fragment.description = args.getString("description");
    if (!args.containsKey("imageResource")) {
      throw new IllegalStateException("required argument imageResource is not set");
    }
    fragment.imageResource = args.getInt("imageResource");
    if (!args.containsKey("slideId")) {
      throw new IllegalStateException("required argument slideId is not set");
    }
    fragment.slideId = args.getInt("slideId");
    if (!args.containsKey("titleButton")) {
      throw new IllegalStateException("required argument titleButton is not set");
    }
    fragment.titleButton = args.getString("titleButton");
  }

  public CustomSlide build() {
    CustomSlide fragment = new CustomSlide();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Lets a CustomSlide subclass receive the same arguments; every fragment built from one builder
   * gets the same Bundle instance.
   */
  public <F extends CustomSlide> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
