/*
 * Shows a help list read from a JSON asset. Gson turns help.json into a list of HelpEntity, and a
 * vertical RecyclerView shows it through HelpAdapter. The title bar's left button is hidden.
 */
package com.torvelix.droid.module.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.model.entity.HelpEntity;
import com.torvelix.droid.module.home.adapter.HelpAdapter;
import com.mengdie.catter.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助：列表来自随应用附带的 assets/help.json
 */
public class HelpFragment extends BaseTitleFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTitle(R.string.tv_help_title).setLeftVisible(false);
        // Starts as an empty list, so the adapter still gets one when opening or reading the asset
        // throws an IOException.
        List<HelpEntity> items = new ArrayList<>();
        // try-with-resources closes the reader, and with it the asset stream, whether parsing
        // succeeds or not. The file is decoded as UTF-8.
        try (InputStreamReader reader = new InputStreamReader(getActivity().getAssets().open("help.json"), "UTF-8")) {
            items = new Gson().fromJson(reader, new TypeToken<List<HelpEntity>>() {
            }.getType());
        } catch (IOException e) {
            // 没有帮助文件时显示空列表
        }
        RecyclerView list = rootView.findViewById(R.id.rv_help_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new HelpAdapter(items));
    }
}
