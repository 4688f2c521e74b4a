/*
 * Does all its work in onCreate, with no layout: it reads the status extra, gets a bitmap from
 * CameraManager, decodes a QR code from it and posts the text as sn. Every path ends in finish,
 * either at once when no code is found or in the request callback after the outcome is shown or
 * the next screen is opened. The status is kept in a field for the callback and is passed on to
 * the rebind screen.
 */
package com.torvelix.droid.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.zxing.camera.CameraManager;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Scans the router's QR code (its text is the router's sn) and binds the router to this account
 * (account/bind_route). ret 0: bound, and for "status" "1" (home, payment) the router screen opens;
 * ret 1: the router is bound to another account, so BindRouterActivity takes it over. The picture
 * comes from CameraManager; zxing decodes it.
 */
public class CaptureActivity extends Activity {
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getIntent().getStringExtra("status");
        String sn = decode(CameraManager.takePicture(getIntent()));
        if (sn == null) {
            ToastUtils.show("未识别到二维码");
            finish();
            return;
        }
        bindRoute(sn);
    }

    /**
     * Returns the QR text, or null for a missing bitmap or one that zxing cannot read.
     */
    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies the ARGB pixels row by row, with a stride of width, into the array
        // RGBLuminanceSource expects; a 640x480 picture needs 307200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white before QRCodeReader looks for a
            // code. Not-found, checksum and format errors are all ReaderException and give null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void bindRoute(final String sn) {
        // User headers are added to the shared OkGo client before the bind request is posted.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(this));
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "account/bind_route")
                .params("sn", sn);
        request.tag("capture").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                // On ret 0, the sn is stored in UserModel and written to its cache before the
                // toast and any navigation.
                if (baseEntity.getRet() == 0) {
                    UserModel.getInstance().setSn(sn);
                    UserModel.getInstance().writeToCache();
                    ToastUtils.show(baseEntity.getMsg());
                    if ("1".equals(status)) {
                        ModuleNavigator.openRouter(CaptureActivity.this);
                    }
                } else if (baseEntity.getRet() == 1) {
                    // The sn and the original status are passed on to the takeover screen.
                    ModuleNavigator.openBindRouter(CaptureActivity.this, sn, status);
                } else {
                    // Any other ret only shows the server's message.
                    ToastUtils.show(baseEntity.getMsg());
                }
                // Finishing here covers all three outcomes, so this screen never stays behind the
                // next one.
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network or parse error shows a fixed message and closes the screen, leaving
                // UserModel unchanged.
                ToastUtils.show("绑定失败");
                finish();
            }
        });
    }
}
