/*
 * Connects the @BindView fields of AddDoorKeeperChooseGatewayFragment to views under a given root,
 * and disconnects them again on unbind.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvalor.somfy.R;

public class AddDoorKeeperChooseGatewayFragment_ViewBinding implements Unbinder {
  private AddDoorKeeperChooseGatewayFragment target;

  @UiThread
  public AddDoorKeeperChooseGatewayFragment_ViewBinding(
      AddDoorKeeperChooseGatewayFragment target, View source) {
    // The fragment is kept so that unbind can clear it. Each lookup below throws an exception
    // naming the field if source lacks the id or the view has another type.
    this.target = target;

    // The fields are assigned directly, so they must stay non-private in the fragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.emptyListIcon = Utils.findRequiredViewAsType(source, R.id.emptyListIcon, "field 'emptyListIcon'", ImageView.class);
    target.emptyListText = Utils.findRequiredViewAsType(source, R.id.emptyListText, "field 'emptyListText'", TextView.class);
    target.tutorialLink = Utils.findRequiredViewAsType(source, R.id.tutorialLink, "field 'tutorialLink'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.fabAddGateway = Utils.findRequiredViewAsType(source, R.id.fabAddGateway, "field 'fabAddGateway'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once. It clears target first, so a second call finds null and throws. It
    // then nulls every bound field so that the fragment stops holding the views.
    AddDoorKeeperChooseGatewayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyList = null;
    target.emptyListIcon = null;
    target.emptyListText = null;
    target.tutorialLink = null;
    target.loadingView = null;
    target.fabAddGateway = null;
  }
}
