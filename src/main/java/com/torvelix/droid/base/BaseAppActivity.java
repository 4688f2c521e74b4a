/*
 * Every activity gets the same start-up order: register in the app-wide ActivityStack, set the
 * layout, then run the two optional hooks. It is removed from the stack again when destroyed.
 */
package com.torvelix.droid.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvelix.droid.ActivityStack;

/**
 * Base activity: sets the layout, then runs initViews and initData. Open activities are kept in
 * ActivityStack.
 */
public abstract class BaseAppActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // The hooks run after setContentView, so they can look up views of getLayoutId.
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // This mirrors the add in onCreate and runs before super.onDestroy, while the activity is
        // still fully usable.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }
}
