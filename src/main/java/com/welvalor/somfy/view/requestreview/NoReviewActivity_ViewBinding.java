/*
 * Connects NoReviewActivity's bound fields and send click to views found under a root view. The
 * constructor looks up each view by id and throws if one is missing or of the wrong type. It
 * routes clicks through ButterKnife's debouncing listener to sendComment(). unbind() clears the
 * fields and the listener and may run only once.
 */
package com.welvalor.somfy.view.requestreview;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class NoReviewActivity_ViewBinding implements Unbinder {
  private NoReviewActivity target;

  private View viewSendCommentButton;

  public NoReviewActivity_ViewBinding(NoReviewActivity target) {
    // The root is the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NoReviewActivity_ViewBinding(final NoReviewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendCommentButton, "field 'sendCommentButton' and method 'sendComment'");
    target.sendCommentButton = Utils.castView(view, R.id.sendCommentButton, "field 'sendCommentButton'", Button.class);
    viewSendCommentButton = view;
    // The debouncing listener ignores a second click until the main looper has run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NoReviewActivity target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.commentText = null;
    target.sendCommentButton = null;
    target.loadingView = null;

    viewSendCommentButton.setOnClickListener(null);
    viewSendCommentButton = null;
  }
}
