/*
 * Loads one page of work orders filtered by status, with user headers, and hands the result to a
 * FaqListener. The page number and status are sent as strings along with a fixed page size of 100.
 * On ret 0 the body is parsed again with a typed token so that data becomes a list of FqaItem,
 * which is passed to onFaqListLoaded as parsed. A nonzero ret passes the server message to onData.
 */
package com.torvelix.droid.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.listener.FaqListener;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.FqaItem;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WorkOrderApi extends BaseApi {

    private FaqListener listener;

    public WorkOrderApi(FaqListener listener) {
        this.listener = listener;
    }

    public void loadWorkOrders(int page, String status) {
        Map<String, String> params = new HashMap<>();
        // Converts the int page to text, so page 3 is sent as "3".
        params.put("page", "" + page);
        params.put("status", status);
        // Fixed page size; each call requests up to 100 items for the given page.
        params.put("per_page", "100");
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/get_list")
               .tag("")
               .params(params)
               .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                        if (baseEntity.getRet() == 0) {
                            Gson gson = new Gson();

                            BaseEntity<List<FqaItem>> entity;
                            Type jsonType = new TypeToken<BaseEntity<List<FqaItem>>>()
                            {
                            }.getType();

                            try {
                                entity = gson.fromJson(body, jsonType);
                            } catch (JsonSyntaxException e) {
                                entity = gson.fromJson(body, BaseEntity.class);
                            }

                            List<FqaItem> workOrders = entity.getData();

                            // There is no emptiness check here, so the listener receives a null or
                            // empty list as given and must handle both.
                            listener.onFaqListLoaded(workOrders);

                        } else {
                            listener.onData(baseEntity.getMsg());
                        }
                    }

                });
    }

}
