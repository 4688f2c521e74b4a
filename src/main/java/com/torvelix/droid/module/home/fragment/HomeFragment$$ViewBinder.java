/*
 * Looks up each view HomeFragment needs in the given source by resource id, casts it to the
 * field's declared type and assigns it, then sends clicks on four views to onViewClicked. bind
 * must run before the fragment touches any of these fields, and unbind clears them again
 * afterwards.
 */
package com.torvelix.droid.module.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelix.droid.widgets.CustomWaveLine;
import com.mengdie.catter.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at once with the description string
   * naming the field or method. castView then fails the same way if the view is not of the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_home_scan_status, "field 'mIvHomeStatus'");
    target.mIvHomeStatus = finder.castView(view, R.id.iv_home_scan_status, "field 'mIvHomeStatus'");
    view = finder.findRequiredView(source, R.id.iv_home_left, "field 'mIvHomeLeft'");
    target.mIvHomeLeft = finder.castView(view, R.id.iv_home_left, "field 'mIvHomeLeft'");
    view = finder.findRequiredView(source, R.id.iv_home_app, "field 'mIvHomeApp'");
    target.mIvHomeApp = finder.castView(view, R.id.iv_home_app, "field 'mIvHomeApp'");
    view = finder.findRequiredView(source, R.id.tv_home_speed, "field 'mTvHomeSpeed'");
    target.mTvHomeSpeed = finder.castView(view, R.id.tv_home_speed, "field 'mTvHomeSpeed'");
    view = finder.findRequiredView(source, R.id.tv_home_break, "field 'mTvHomeBreak'");
    target.mTvHomeBreak = finder.castView(view, R.id.tv_home_break, "field 'mTvHomeBreak'");
    view = finder.findRequiredView(source, R.id.tv_home_delay, "field 'mTvHomeDelay'");
    target.mTvHomeDelay = finder.castView(view, R.id.tv_home_delay, "field 'mTvHomeDelay'");
    view = finder.findRequiredView(source, R.id.tv_home_ascension, "field 'mTvHomeAscension'");
    target.mTvHomeAscension = finder.castView(view, R.id.tv_home_ascension, "field 'mTvHomeAscension'");
    view = finder.findRequiredView(source, R.id.tv_home_lost, "field 'mTvHomeLost'");
    target.mTvHomeLost = finder.castView(view, R.id.tv_home_lost, "field 'mTvHomeLost'");
    // This view both fills mRlHomeBtn and gets a click listener, so its lookup description names
    // the field and onViewClicked together.
    view = finder.findRequiredView(source, R.id.rl_home_tv_btn, "field 'mRlHomeBtn' and method 'onViewClicked'");
    target.mRlHomeBtn = finder.castView(view, R.id.rl_home_tv_btn, "field 'mRlHomeBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap on the connect button calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_home_state, "field 'mIvHomeState'");
    target.mIvHomeState = finder.castView(view, R.id.iv_home_state, "field 'mIvHomeState'");
    view = finder.findRequiredView(source, R.id.tv_home_state, "field 'mTvHomeState'");
    target.mTvHomeState = finder.castView(view, R.id.tv_home_state, "field 'mTvHomeState'");
    view = finder.findRequiredView(source, R.id.iv_home_delay_anim, "field 'mIvHomeDelayAnim'");
    target.mIvHomeDelayAnim = finder.castView(view, R.id.iv_home_delay_anim, "field 'mIvHomeDelayAnim'");
    view = finder.findRequiredView(source, R.id.iv_home_ascension_anim, "field 'mIvHomeAscensionAnim'");
    target.mIvHomeAscensionAnim = finder.castView(view, R.id.iv_home_ascension_anim, "field 'mIvHomeAscensionAnim'");
    view = finder.findRequiredView(source, R.id.iv_home_lost_anim, "field 'mIvHomeLostAnim'");
    target.mIvHomeLostAnim = finder.castView(view, R.id.iv_home_lost_anim, "field 'mIvHomeLostAnim'");
    // The id cwv does not match the field name customWaveLine, so a rename of either must also be
    // made in both description strings.
    view = finder.findRequiredView(source, R.id.cwv, "field 'customWaveLine'");
    target.customWaveLine = finder.castView(view, R.id.cwv, "field 'customWaveLine'");
    // The next three views are looked up only to attach click listeners. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_home_line, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_scan, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_select, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment holds no views once
   * its layout is gone. The click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIvHomeStatus = null;
    target.mIvHomeLeft = null;
    target.mIvHomeApp = null;
    target.mTvHomeSpeed = null;
    target.mTvHomeBreak = null;
    target.mTvHomeDelay = null;
    target.mTvHomeAscension = null;
    target.mTvHomeLost = null;
    target.mRlHomeBtn = null;
    target.mIvHomeState = null;
    target.mTvHomeState = null;
    target.mIvHomeDelayAnim = null;
    target.mIvHomeAscensionAnim = null;
    target.mIvHomeLostAnim = null;
    target.customWaveLine = null;
  }
}
