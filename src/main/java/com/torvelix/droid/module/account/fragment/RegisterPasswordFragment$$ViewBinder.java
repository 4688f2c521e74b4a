/*
 * Connects RegisterPasswordFragment to its layout. bind finds the two password inputs and the
 * register view by id, stores all three in the fragment's fields and routes clicks on the register
 * view to onViewClicked(view). unbind clears the three fields.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class RegisterPasswordFragment$$ViewBinder<T extends RegisterPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.catEtPass = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.cat_et_pass, "field 'catEtPass'"), R.id.cat_et_pass, "field 'catEtPass'");
        target.catEtPasswordNext = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.cat_et_password_next, "field 'catEtPasswordNext'"), R.id.cat_et_password_next, "field 'catEtPasswordNext'");
        // One lookup serves both the field and the click listener, so the description names both.
        // The view passed to onViewClicked is the clicked one, whose id the fragment switches on.
        View registerGoView = (View)finder.findRequiredView(source, R.id.cat_tv_register_go, "field 'catTvRegisterGo' and method 'onViewClicked'");
        target.catTvRegisterGo = (TextView)finder.castView(registerGoView, R.id.cat_tv_register_go, "field 'catTvRegisterGo'");
        registerGoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.catEtPass = null;
        target.catEtPasswordNext = null;
        target.catTvRegisterGo = null;
    }
}
