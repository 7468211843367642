/*
 * Binds LocksFragment's layout views to its fields and wires click handlers, then undoes both in
 * unbind. The constructor resolves required views, which must exist in the layout, and optional
 * views, which are looked up with findViewById and wired only when present. Each wired view is
 * kept in a field so unbind can detach its listener, and unbind may run only once.
 */
package com.welvalor.somfy.view.locks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvalor.somfy.R;

public class LocksFragment_ViewBinding implements Unbinder {
  private LocksFragment target;

  /**
   * Clickable views are kept only so unbind can clear their listeners; the four after this one
   * stay null when their id is absent from the layout.
   */
  private View view7f09019d;

  private View view7f090459;

  private View view7f0900e4;

  private View view7f0900e6;

  private View view7f090212;

  public LocksFragment_ViewBinding(final LocksFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the field when the id is missing or the
    // view has another type.
    target.frameLocksLayout = Utils.findRequiredViewAsType(source, R.id.frameLocksLayout, "field 'frameLocksLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", ViewGroup.class);
    target.loadingLock = Utils.findRequiredViewAsType(source, R.id.loadingLock, "field 'loadingLock'", ImageView.class);
    target.loadingLockText = Utils.findRequiredViewAsType(source, R.id.loadingLockText, "field 'loadingLockText'", TextView.class);
    // fabAddLock is both a field and a click target, so it is fetched untyped, cast for the field,
    // then stored for unbind.
    view = Utils.findRequiredView(source, R.id.fabAddLock, "field 'fabAddLock' and method 'addLock'");
    target.fabAddLock = Utils.castView(view, R.id.fabAddLock, "field 'fabAddLock'", FloatingActionButton.class);
    view7f09019d = view;
    // The debouncing listener ignores rapid repeated clicks, so a burst of taps triggers addLock
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addLock();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.loadingViewOverlay = Utils.findRequiredViewAsType(source, R.id.loadingViewOverlay, "field 'loadingViewOverlay'", ProgressBar.class);
    // This view and the three after it are optional: a layout without the id simply gets no
    // handler.
    view = source.findViewById(R.id.tutorialLink);
    if (view != null) {
      view7f090459 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.openTutorial();
        }
      });
    }
    // cellDoorlock calls addDoorkeeper while cellSiteDoor calls addDoorlock; keep that pairing
    // when editing.
    view = source.findViewById(R.id.cellDoorlock);
    if (view != null) {
      view7f0900e4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addDoorkeeper();
        }
      });
    }
    view = source.findViewById(R.id.cellSiteDoor);
    if (view != null) {
      view7f0900e6 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addDoorlock();
        }
      });
    }
    view = source.findViewById(R.id.invitationButtonNoLocks);
    if (view != null) {
      view7f090212 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goToInvit();
        }
      });
    }
  }

  @Override
  public void unbind() {
    LocksFragment target = this.target;
    // A second unbind fails fast here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLocksLayout = null;
    target.mRecyclerView = null;
    target.emptyList = null;
    target.actionLayout = null;
    target.loadingLock = null;
    target.loadingLockText = null;
    target.fabAddLock = null;
    target.loadingView = null;
    target.loadingViewOverlay = null;

    // fabAddLock is required, so its stored view is set whenever construction succeeded; the
    // optional views are null-checked first.
    view7f09019d.setOnClickListener(null);
    view7f09019d = null;
    if (view7f090459 != null) {
      view7f090459.setOnClickListener(null);
      view7f090459 = null;
    }
    if (view7f0900e4 != null) {
      view7f0900e4.setOnClickListener(null);
      view7f0900e4 = null;
    }
    if (view7f0900e6 != null) {
      view7f0900e6.setOnClickListener(null);
      view7f0900e6 = null;
    }
    if (view7f090212 != null) {
      view7f090212.setOnClickListener(null);
      view7f090212 = null;
    }
  }
}
