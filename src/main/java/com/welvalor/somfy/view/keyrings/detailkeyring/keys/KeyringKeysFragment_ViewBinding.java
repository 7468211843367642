/*
 * Connects KeyringKeysFragment's annotated fields and click methods to the views of a given
 * layout. The constructor looks up seven views by id and stores them in the fragment's fields. It
 * then hooks three buttons to addTag, keypadOption and smartPhoneOption, keeping each button so
 * unbind can remove its listener later. unbind clears every field and listener, and may run only
 * once per binding.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.keys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvalor.somfy.R;

public class KeyringKeysFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private KeyringKeysFragment target;

  /**
   * Each of these three fields holds a button wired in the constructor, so that unbind can detach
   * its listener.
   */
  private View view2131296366;

  private View view2131297180;

  private View view2131296808;

  public KeyringKeysFragment_ViewBinding(final KeyringKeysFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field from the description string in that error.
    target.listTags = Utils.findRequiredViewAsType(source, R.id.listTags, "field 'listTags'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
    target.keypadCodeText = Utils.findRequiredViewAsType(source, R.id.keypadCodeText, "field 'keypadCodeText'", TextInputEditText.class);
    target.keypadCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.keypadCodeInputLayout, "field 'keypadCodeInputLayout'", TextInputLayout.class);
    target.keypadCodeLayout = Utils.findRequiredViewAsType(source, R.id.keypadCodeLayout, "field 'keypadCodeLayout'", RelativeLayout.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", TextView.class);
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobileLayout, "field 'mobileLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.addKeyringButton, "method 'addTag'");
    view2131296366 = view;
    // The debouncing listener suppresses rapid repeat taps, so that one tap opens one sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.keypadOption, "method 'keypadOption'");
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keypadOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.smartPhoneOption, "method 'smartPhoneOption'");
    view2131297180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smartPhoneOption();
      }
    });
  }

  @Override
  public void unbind() {
    KeyringKeysFragment target = this.target;
    // A second call to unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so that the fragment does not keep the views of a destroyed layout.
    target.listTags = null;
    target.emptyList = null;
    target.keypadCodeText = null;
    target.keypadCodeInputLayout = null;
    target.keypadCodeLayout = null;
    target.mobileText = null;
    target.mobileLayout = null;

    // The listener is removed before the reference is dropped, so the button no longer holds the
    // anonymous listener, which captures target.
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131297180.setOnClickListener(null);
    view2131297180 = null;
  }
}
