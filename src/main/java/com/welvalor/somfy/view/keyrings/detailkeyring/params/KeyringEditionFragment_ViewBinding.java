/*
 * Connects the views of the keyring edit screen to fields of KeyringEditionFragment and routes
 * their clicks to its handler methods, following ButterKnife's Unbinder contract. The constructor
 * looks up each view in the inflated source hierarchy, stores it on the fragment where needed, and
 * keeps its own reference to each clickable view. unbind later uses those references to detach the
 * listeners. Construct it after the layout is inflated, and call unbind exactly once when the
 * views go away, because a second call throws.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.params;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.SimpleViewAnimator;

public class KeyringEditionFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private KeyringEditionFragment target;

  /**
   * Each of these view fields holds one clickable view, kept only so that unbind can remove its
   * listener.
   */
  private View view7f090103;

  private View view7f090148;

  private View view7f090348;

  private View view7f0902f3;

  private View view7f09007f;

  private View view7f090026;

  private View view7f09022c;

  private View view7f09022e;

  private View view7f09022f;

  private View view7f090230;

  private View view7f090231;

  private View view7f090232;

  private View view7f090233;

  private View view7f090234;

  private View view7f090235;

  private View view7f09022d;

  public KeyringEditionFragment_ViewBinding(final KeyringEditionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description in its message when the
    // id is absent from source. castView likewise throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.colorEditLayout, "field 'colorEditLayout' and method 'selectColor'");
    target.colorEditLayout = Utils.castView(view, R.id.colorEditLayout, "field 'colorEditLayout'", RelativeLayout.class);
    view7f090103 = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind clears it. DebouncingOnClickListener filters rapid repeated clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor();
      }
    });
    // Views that only need a field and no click handler are found and cast in a single call, and
    // no reference to them is kept here.
    target.colorLockSelected = Utils.findRequiredViewAsType(source, R.id.colorEditLockSelected, "field 'colorLockSelected'", FrameLayout.class);
    target.colorPickerLayout = Utils.findRequiredViewAsType(source, R.id.colorEditPickerLayout, "field 'colorPickerLayout'", SimpleViewAnimator.class);
    // The layout id deleteKeyring is bound to the field deleteUserButton; the names differ, so
    // search by id when changing either side.
    view = Utils.findRequiredView(source, R.id.deleteKeyring, "field 'deleteUserButton' and method 'onDeleteUser'");
    target.deleteUserButton = Utils.castView(view, R.id.deleteKeyring, "field 'deleteUserButton'", Button.class);
    view7f090148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.renameKeyring, "field 'renameKeyring' and method 'onRenameUser'");
    target.renameKeyring = Utils.castView(view, R.id.renameKeyring, "field 'renameKeyring'", Button.class);
    view7f090348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRenameUser();
      }
    });
    // Switches are wired with click listeners, not checked-change listeners, so
    // onSwitchNotification runs on a user tap and not when code calls setChecked.
    view = Utils.findRequiredView(source, R.id.notificationSwitch, "field 'switchNotification' and method 'onSwitchNotification'");
    target.switchNotification = Utils.castView(view, R.id.notificationSwitch, "field 'switchNotification'", Switch.class);
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.adminSwitch, "field 'switchSubAdmin' and method 'onSwitchAdmin'");
    target.switchSubAdmin = Utils.castView(view, R.id.adminSwitch, "field 'switchSubAdmin'", Switch.class);
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchAdmin();
      }
    });
    view = Utils.findRequiredView(source, R.id.accessGatewaySwitch, "field 'switchAccessGateway' and method 'onSwitchAccessGateway'");
    target.switchAccessGateway = Utils.castView(view, R.id.accessGatewaySwitch, "field 'switchAccessGateway'", Switch.class);
    view7f090026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchAccessGateway();
      }
    });
    // These text views are required as well; a layout that lacks any of them makes the constructor
    // throw.
    target.noRemoteText = Utils.findRequiredViewAsType(source, R.id.no_remote_access_text, "field 'noRemoteText'", TextView.class);
    target.informationNotification = Utils.findRequiredViewAsType(source, R.id.info_notification_text, "field 'informationNotification'", TextView.class);
    target.informationAdmin = Utils.findRequiredViewAsType(source, R.id.information_admin, "field 'informationAdmin'", TextView.class);
    // The ten colour views get no field on the fragment, and each one is kept only to clear its
    // listener in unbind. Every one of them calls setDefaultColor1 and passes the tapped view v.
    view = Utils.findRequiredView(source, R.id.keyringDefault1, "method 'setDefaultColor1'");
    view7f09022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault2, "method 'setDefaultColor1'");
    view7f09022e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault3, "method 'setDefaultColor1'");
    view7f09022f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault4, "method 'setDefaultColor1'");
    view7f090230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault5, "method 'setDefaultColor1'");
    view7f090231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault6, "method 'setDefaultColor1'");
    view7f090232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault7, "method 'setDefaultColor1'");
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault8, "method 'setDefaultColor1'");
    view7f090234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyringDefault9, "method 'setDefaultColor1'");
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    // keyringDefault10 is stored in view7f09022d rather than after view7f090235, so keep that
    // pairing when editing unbind.
    view = Utils.findRequiredView(source, R.id.keyringDefault10, "method 'setDefaultColor1'");
    view7f09022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local so the field can be nulled before the clearing steps; any repeated
    // call then hits the guard.
    KeyringEditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // object lives on.
    target.colorEditLayout = null;
    target.colorLockSelected = null;
    target.colorPickerLayout = null;
    target.deleteUserButton = null;
    target.renameKeyring = null;
    target.switchNotification = null;
    target.switchSubAdmin = null;
    target.switchAccessGateway = null;
    target.noRemoteText = null;
    target.informationNotification = null;
    target.informationAdmin = null;

    // Removing each listener breaks the reference that runs from the view back to the fragment
    // through the anonymous listener, and nulling the field releases the view from this binding.
    // All sixteen clickable views must appear here, so add a matching pair whenever a click
    // binding is added in the constructor.
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090148.setOnClickListener(null);
    view7f090148 = null;
    view7f090348.setOnClickListener(null);
    view7f090348 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f090026.setOnClickListener(null);
    view7f090026 = null;
    view7f09022c.setOnClickListener(null);
    view7f09022c = null;
    view7f09022e.setOnClickListener(null);
    view7f09022e = null;
    view7f09022f.setOnClickListener(null);
    view7f09022f = null;
    view7f090230.setOnClickListener(null);
    view7f090230 = null;
    view7f090231.setOnClickListener(null);
    view7f090231 = null;
    view7f090232.setOnClickListener(null);
    view7f090232 = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
    view7f090234.setOnClickListener(null);
    view7f090234 = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;
    view7f09022d.setOnClickListener(null);
    view7f09022d = null;
  }
}
