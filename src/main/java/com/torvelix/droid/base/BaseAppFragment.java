/*
 * A fragment's view is built once by onCreateView through setUp and then reused; every later call
 * returns the cached root. A run of overridable hooks is called in a fixed order. One loading
 * dialog at a time is kept in a field and always dismissed with the view. Navigation swaps
 * fragments in the fl_common_content container of the hosting activity.
 */
package com.torvelix.droid.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ljlib.core.base.BaseFragment;
import com.lzy.okgo.callback.StringCallback;
import com.mengdie.catter.R;
import com.torvelix.droid.module.base.dialog.LoadingDialog;
import com.torvelix.droid.ui.toast.ToastUtils;

import butterknife.ButterKnife;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Base fragment: inflates getLayoutId, binds the views with ButterKnife, then runs the set-up
 * hooks in the order of setUp. Subclasses override initView or initViews; both run.
 */
public abstract class BaseAppFragment extends BaseFragment {
    /**
     * Holds at most one dialog, because showLoading dismisses the previous one first; it is null
     * when nothing is shown.
     */
    private LoadingDialog loadingDialog;
    private View root;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is made once and kept: a screen shown over this one, or a tab switch, gives the same view back.
        if (root == null) {
            // setUp runs only on this first pass, so the hooks run once per fragment instance, not
            // once per view creation.
            root = setUp(inflater.inflate(getLayoutId(), container, false), savedInstanceState);
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    /**
     * This is package-private so BaseTitleFragment can inflate its content before binding. Views
     * are bound before any hook runs, arguments are read before the views are set up, and loadData
     * runs last, once views and listeners are ready.
     */
    View setUp(View root, Bundle savedInstanceState) {
        ButterKnife.bind(this, root);
        restoreState(savedInstanceState);
        onPrepare();
        // getArguments is null when the fragment was created without arguments, so overrides must
        // allow a null bundle.
        initData(getArguments());
        initView(root);
        initViews(root);
        afterInit();
        registerListener();
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window, so it is dismissed when the view goes, not
        // later.
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released only in onDestroy, because root and its bound views are reused
        // across onDestroyView and onCreateView.
        ButterKnife.unbind(this);
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected void onPrepare() {
    }

    protected void initData(Bundle bundle) {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void afterInit() {
    }

    protected void registerListener() {
    }

    protected void loadData() {
    }

    /**
     * Shows fragment in place of the current screen; Back (or goBack) returns.
     */
    public void showFragment(BaseFragment fragment) {
        // This only works in an activity whose layout has fl_common_content, such as
        // BaseCommonActivity. addToBackStack(null) makes Back pop this fragment.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_common_content, fragment).addToBackStack(null).commit();
    }

    /**
     * Back to the previous fragment; from the first one, closes the activity.
     */
    public void goBack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // A count of 0 means the first fragment is showing. BaseCommonActivity adds it without a
        // back-stack entry, so there is nothing to pop.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public void showLoading(boolean cancelable) {
        showLoading(getString(R.string.core_loading), cancelable);
    }

    public void showLoading(String text, boolean cancelable) {
        // Dismissing first keeps an older dialog from staying on screen unreferenced.
        hideLoading();
        // getActivity must be non-null here, so this may only be called while the fragment is
        // attached.
        loadingDialog = new LoadingDialog(getActivity(), text, cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** A request's answer as text; a failure ends the loading dialog and shows the error. */
    public abstract class LoadingCallback extends StringCallback {
        /**
         * This is an inner class so it can reach the enclosing fragment's hideLoading. Success
         * handling is left to subclasses.
         */
        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            hideLoading();
            ToastUtils.show(e.getMessage());
        }
    }
}
