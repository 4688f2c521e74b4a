/*
 * Drives one payment in three network steps on OkGo. payByTime or payByRoute posts the order with
 * the current payType. placeOrder saves the returned order id, payType and payStatus in UserModel
 * and asks bus/pay_sign for the channel that payType picks. requestSign passes the signed text to
 * PayProvider and reports whether it answered PAID. payType is read again when the order answer
 * arrives, so it must be set before the pay call and left alone until then.
 */
package com.torvelix.droid.api;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.payment.sdk.PayProvider;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.listener.StateListener;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.PayRouter;
import com.torvelix.droid.model.entity.PayTime;
import com.torvelix.droid.module.pay.activity.PayStatusActivity;
import com.torvelix.droid.ui.toast.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Pays for a package. The app server makes the order (bus/add_order, bus/add_route_order; data = the
 * order id) and signs it (bus/pay_sign, data = the signed order text) for the chosen provider (payType "1" Alipay, "2"
 * WeChat); the signed order goes to the provider. The order is kept in UserModel (orderId, payType,
 * payStatus "1" time / "2" router package) and the answer goes to the StateListener: paid ->
 * onStateStart, not paid -> onStateEnd. A first attempt that ends unpaid also opens the result
 * screen, whose retry comes back through setPayType2.
 */
public class PayManager {
    private final Activity activity;
    private final StateListener listener;
    /**
     * Defaults to "1"; both setters change it for the next order.
     */
    private String payType = "1";
    /**
     * Once setPayType2 has set it, it stays true for this object, so no later failure opens the
     * result screen.
     */
    private boolean retry;

    public PayManager(Activity activity, StateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /** The retry from the result screen: the answer goes to the listener only. */
    public void setPayType2(String payType) {
        this.payType = payType;
        retry = true;
    }

    public void payByTime(PayTime payTime) {
        // Only the time order stores payType on its PayTime; the route order sends the field
        // directly.
        payTime.setPayType(payType);
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "bus/add_order")
                .params("exec_type", payTime.getExecType())
                .params("num", payTime.getNum())
                .params("pak_id", payTime.getPakId())
                .params("req_type", payTime.getReqType())
                .params("username", payTime.getUserName())
                .params("pay_type", payTime.getPayType());
        placeOrder(request, "1");
    }

    public void payByRoute(PayRouter payRouter) {
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "bus/add_route_order")
                .params("id", payRouter.getId())
                .params("username", payRouter.getUsername())
                .params("pay_type", payType);
        placeOrder(request, "2");
    }

    public void requestAliSign(String orderId) {
        requestSign(orderId, "1");
    }

    public void requestWxSign(String orderId) {
        requestSign(orderId, "2");
    }

    private void placeOrder(PostRequest request, final String payStatus) {
        // Puts the user headers on OkGo's shared instance, so they also go with any later request
        // made through it.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(activity));
        request.tag("pay").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity entity = AppContext.parseBaseEntity(s);
                // A ret other than 0, or an answer with no data, shows the server message and ends
                // here; the listener is told nothing.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    ToastUtils.show(entity.getMsg());
                    return;
                }
                String orderId = String.valueOf(entity.getData());
                UserModel user = UserModel.getInstance();
                user.setOrderId(orderId);
                user.setPayType(payType);
                user.setPayStatus(payStatus);
                user.writeToCache();
                // Example: payType "2" asks for a WeChat sign, and "1" or any other value asks for
                // Alipay.
                if (payType.equals("2")) {
                    requestWxSign(orderId);
                } else {
                    requestAliSign(orderId);
                }
            }
        });
    }

    private void requestSign(String orderId, String channel) {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(activity));
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "bus/pay_sign")
                .params("order_id", orderId)
                .params("pay_type", channel);
        request.tag("pay").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity entity = AppContext.parseBaseEntity(s);
                if (entity.getRet() != 0) {
                    ToastUtils.show(entity.getMsg());
                }
                // A failed sign answer still goes through pay, with null in place of the signed
                // text, and then on to onPayResult.
                String signed = entity.getRet() == 0 && entity.getData() != null ? String.valueOf(entity.getData()) : null;
                // Only a result equal to PayProvider.PAID counts as paid; calling equals on the
                // constant keeps a null result from throwing.
                onPayResult(PayProvider.PAID.equals(PayProvider.pay(signed)));
            }
        });
    }

    private void onPayResult(boolean paid) {
        if (paid) {
            listener.onStateStart();
            return;
        }
        listener.onStateEnd();
        // Example: a first unpaid attempt calls onStateEnd and opens PayStatusActivity with status
        // "2"; after setPayType2, an unpaid retry only calls onStateEnd.
        if (!retry) {
            activity.startActivity(new Intent(activity, PayStatusActivity.class).putExtra("status", "2"));
        }
    }
}
