// Stands in for OkGo 2.x com.lzy.okgo.model.HttpParams: form fields (null values dropped) and files.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) return;
        // An empty list still creates the key here, unlike OkGo, which skips empty lists.
        if (!fileParamsMap.containsKey(key)) fileParamsMap.put(key, new ArrayList<File>());
        fileParamsMap.get(key).addAll(files);
    }
}
