/*
 * Connects AboutFragment to its layout. bind looks up the four about text views and stores them in
 * the fragment's package-private fields. It also gives each of the three clickable rows a listener
 * that calls the fragment's single onViewClicked. unbind clears only the stored text views and
 * leaves the row listeners in place.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and castView throws when the view
    // is not of the field's type; both messages name the field, so a layout change fails here
    // rather than as a later null.
    view = finder.findRequiredView(source, R.id.tv_about_version, "field 'mTvAboutVersion'");
    target.mTvAboutVersion = finder.castView(view, R.id.tv_about_version, "field 'mTvAboutVersion'");
    view = finder.findRequiredView(source, R.id.tv_about_company, "field 'mTvAboutCompany'");
    target.mTvAboutCompany = finder.castView(view, R.id.tv_about_company, "field 'mTvAboutCompany'");
    view = finder.findRequiredView(source, R.id.tv_about_phone, "field 'mTvAboutPhone'");
    target.mTvAboutPhone = finder.castView(view, R.id.tv_about_phone, "field 'mTvAboutPhone'");
    view = finder.findRequiredView(source, R.id.tv_about_update, "field 'mTvAboutUpdate'");
    target.mTvAboutUpdate = finder.castView(view, R.id.tv_about_update, "field 'mTvAboutUpdate'");
    // The rows get no field, only a listener. The debouncing listener drops rapid repeat taps and
    // passes the clicked view on, so onViewClicked can switch on its id.
    view = finder.findRequiredView(source, R.id.rl_about_service, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_website, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_update, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvAboutVersion = null;
    target.mTvAboutCompany = null;
    target.mTvAboutPhone = null;
    target.mTvAboutUpdate = null;
  }
}
