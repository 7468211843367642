/*
 * Binds HelpFragment.listHelp to the ListView with id listHelp inside the given view, and clears
 * it on unbind; a second unbind throws IllegalStateException.
 */
package com.welvalor.somfy.view.help;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    this.target = target;

    target.listHelp = Utils.findRequiredViewAsType(source, R.id.listHelp, "field 'listHelp'", ListView.class);
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listHelp = null;
  }
}
