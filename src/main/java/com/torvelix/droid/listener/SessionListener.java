package com.torvelix.droid.listener;

import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;

import java.util.List;

/**
 * Two separate results: a session id entity, or the terminal list. Note that msg comes before code
 * here, unlike ContentListener.
 */
public interface SessionListener {
    void onSessionId(SessionIdEntity entity);

    void onTerminalListLoaded(String msg, String code, List<TermainalEntity> list);
}
