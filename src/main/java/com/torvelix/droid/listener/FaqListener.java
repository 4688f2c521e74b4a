package com.torvelix.droid.listener;

import com.torvelix.droid.model.entity.FqaItem;

import java.util.List;

/**
 * Receives either the ticket list or a single message string.
 */
public interface FaqListener {
    void onFaqListLoaded(List<FqaItem> list);

    void onData(String msg);
}
