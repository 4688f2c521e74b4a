/*
 * Shows a four-column grid of browser-kind content entries and lets the user mark one of them.
 * initView creates an AppListApi with this fragment as its ContentListener, asks for the "browser"
 * list, then builds the grid. The loaded list arrives through onContentListLoaded, and errors
 * arrive through onResult as a toast. A tap flags exactly one entry as selected and posts that
 * entry's image path on EventBus as a TextHolder.
 */
package com.torvelix.droid.module.line.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvelix.droid.api.AppListApi;
import com.torvelix.droid.listener.ContentListener;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.TextHolder;
import com.torvelix.droid.model.entity.ContentEntity;
import com.torvelix.droid.module.line.adapter.ContentAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrowserFragment extends BaseAppFragment implements ContentListener {

    @Bind(R.id.rv_line_content)
    RecyclerView mRvLineContent;
    private ContentAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the load returns. onContentListLoaded replaces
     * it, and the click handler reads whichever list is current.
     */
    private List<ContentEntity> entities = new ArrayList<>();
    private AppListApi presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_content;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        presenter = new AppListApi(this);
        // The request is issued before initRecyclerView creates the adapter, so
        // onContentListLoaded depends on the answer arriving after this method has returned.
        presenter.loadAppList("browser");

        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ContentAdapter(entities);
        mRvLineContent.setLayoutManager(new GridLayoutManager(getActivity(),4));
        mRvLineContent.setAdapter(adapter);

        mRvLineContent.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                super.onItemClick(quickAdapter, view, position);

                // Clears every other flag so that at most one entry is selected. For example,
                // tapping position 2 of 5 sets index 2 to true and indexes 0, 1, 3 and 4 to false.
                for (int i = 0; i<entities.size();i++){
                    if(i == position){
                        entities.get(i).setSelect(true);
                    }else{
                        entities.get(i).setSelect(false);
                    }
                }

                EventBus.getDefault().post(new TextHolder(entities.get(position).getImgPath()));
                // A full refresh is used because the check mark of any cell may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResult(String code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onContentListLoaded(List<ContentEntity> entities) {
        this.entities = entities;
        // The field is reassigned as well, so the click handler indexes the same list the adapter
        // shows.
        adapter.setNewData(this.entities);
    }
}
