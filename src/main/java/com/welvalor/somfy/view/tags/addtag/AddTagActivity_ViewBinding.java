/*
 * Connects AddTagActivity's annotated view fields to the views of its layout and routes
 * save-button clicks to addOpener. The constructor looks up each view by id in the given root and
 * keeps the save button in view7f09035a so unbind can detach its listener. unbind then clears
 * every field and may be called only once.
 */
package com.welvalor.somfy.view.tags.addtag;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddTagActivity_ViewBinding implements Unbinder {
  private AddTagActivity target;

  private View view7f09035a;

  /**
   * With no root given, the activity's decor view is searched, so the content view must already be
   * set.
   */
  public AddTagActivity_ViewBinding(AddTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTagActivity_ViewBinding(final AddTagActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the root or the view found has a different
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tagCodeText = Utils.findRequiredViewAsType(source, R.id.tagCodeText, "field 'tagCodeText'", EditText.class);
    target.addTagTitle = Utils.findRequiredViewAsType(source, R.id.addTagTitle, "field 'addTagTitle'", TextView.class);
    target.newTagTitle = Utils.findRequiredViewAsType(source, R.id.newTagTitle, "field 'newTagTitle'", TextView.class);
    target.availableTaglayout = Utils.findRequiredViewAsType(source, R.id.availableTaglayout, "field 'availableTaglayout'", LinearLayout.class);
    target.listTags = Utils.findRequiredViewAsType(source, R.id.listTags, "field 'listTags'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.contentAddTagLayout = Utils.findRequiredViewAsType(source, R.id.contentAddTagLayout, "field 'contentAddTagLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'addOpener'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    view7f09035a = view;
    // A debouncing listener, so a quick burst of taps does not call addOpener repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOpener();
      }
    });
  }

  @Override
  public void unbind() {
    AddTagActivity target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tagCodeText = null;
    target.addTagTitle = null;
    target.newTagTitle = null;
    target.availableTaglayout = null;
    target.listTags = null;
    target.loadingLayout = null;
    target.contentAddTagLayout = null;
    target.saveButton = null;

    view7f09035a.setOnClickListener(null);
    view7f09035a = null;
  }
}
