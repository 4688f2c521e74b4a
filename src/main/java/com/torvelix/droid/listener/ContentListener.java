package com.torvelix.droid.listener;

import com.torvelix.droid.model.entity.ContentEntity;

import java.util.List;

/**
 * Receives either the loaded app list or a server code and message.
 */
public interface ContentListener {
    void onContentListLoaded(List<ContentEntity> list);

    void onResult(String code, String msg);
}
