/*
 * Sets the three fields from the activity's view tree and clears them on unbind; settingView and
 * the web client callbacks read these fields.
 */
package com.welvalor.somfy.view.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

/**
 * Binds BrowserActivity's toolbar, web view and progress bar. It has no click handlers.
 */
public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Binds against the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    // Each id must be in the activity's layout with the matching type, or binding stops with an
    // error naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind throw rather than clear a second
    // time.
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.loadingProgress = null;
  }
}
