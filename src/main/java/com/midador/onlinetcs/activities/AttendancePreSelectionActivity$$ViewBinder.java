/*
 * Connects the attendance pre-selection screen's three spinners and its mark-attendance button to
 * the matching fields of the activity, and sends button taps to onViewClicked. bind finds each
 * required view by id, casts it into the target field and returns an unbinder. That unbinder later
 * nulls those fields and detaches the click listener. unbind can run only once per binding,
 * because a second call throws.
 */
package com.midador.onlinetcs.activities;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midador.onlinetcs.R;

public class AttendancePreSelectionActivity$$ViewBinder<T extends com.midador.onlinetcs.activities.AttendancePreSelectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.spnrPaper, "field 'spnrPaper'");
    target.spnrPaper = finder.castView(view, R.id.spnrPaper, "field 'spnrPaper'");
    view = finder.findRequiredView(source, R.id.spnrClass, "field 'spnrClass'");
    target.spnrClass = finder.castView(view, R.id.spnrClass, "field 'spnrClass'");
    view = finder.findRequiredView(source, R.id.spnrPeriod, "field 'spnrPeriod'");
    target.spnrPeriod = finder.castView(view, R.id.spnrPeriod, "field 'spnrPeriod'");
    // The description names both the field and the click method, so an error about a missing view
    // mentions both uses of it.
    view = finder.findRequiredView(source, R.id.btnMarkAttendance, "field 'btnMarkAttendance' and method 'onViewClicked'");
    target.btnMarkAttendance = finder.castView(view, R.id.btnMarkAttendance, "field 'btnMarkAttendance'");
    // The unbinder holds its own reference to the button so it can remove the listener without
    // going through the target's field.
    unbinder.btnMarkAttendanceView = view;
    // The debouncing listener filters out rapid repeated taps, so a double tap does not start the
    // entry screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.midador.onlinetcs.activities.AttendancePreSelectionActivity> implements Unbinder {
    View btnMarkAttendanceView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so any later call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.spnrPaper = null;
      target.spnrClass = null;
      target.spnrPeriod = null;
      btnMarkAttendanceView.setOnClickListener(null);
      target.btnMarkAttendance = null;
    }
  }
}
