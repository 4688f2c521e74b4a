/*
 * Opens the app's screens and dialogs from any calling activity, and also fetches a verification
 * image and starts a download service. Every member is a static method and there are no fields, so
 * calls share no state and may come in any order. Activity launches build an intent, either
 * directly or through the target's createIntent/newIntent factory, and start it from the caller.
 * Most dialogs go through the support FragmentManager under a fixed tag and are skipped while a
 * fragment with that tag is already attached. The lucky, pay-failure and route dialogs are instead
 * added in a transaction committed with state loss allowed.
 */
package com.torvelix.droid.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torvelix.droid.ActivityStack;
import com.torvelix.droid.config.AppConstants;
import com.torvelix.droid.listener.ResultCallback;
import com.torvelix.droid.model.entity.AccountEntity;
import com.torvelix.droid.model.entity.PackageEntity;
import com.torvelix.droid.model.entity.ShippingEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.model.entity.WebEntity;
import com.torvelix.droid.module.account.activity.AccountSelectActivity;
import com.torvelix.droid.module.account.activity.BindPhoneActivity;
import com.torvelix.droid.module.account.activity.PasswordBackActivity;
import com.torvelix.droid.module.account.dialog.DeviceDialogFragment;
import com.torvelix.droid.module.account.dialog.PhoneSuccessDialogFragment;
import com.torvelix.droid.module.account.dialog.TermainalDialogFragment;
import com.torvelix.droid.module.account.dialog.VerifyDialogFragment;
import com.torvelix.droid.module.base.dialog.DeleteDialogFragment;
import com.torvelix.droid.module.fqa.dialog.FQADialogFragment;
import com.torvelix.droid.module.line.activity.LineSelectActivity;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.module.pay.activity.OrderInfoActivity;
import com.torvelix.droid.module.pay.activity.PackageTypeActivity;
import com.torvelix.droid.module.pay.dialog.FialDialogFragment;
import com.torvelix.droid.module.pay.dialog.LuckyDialogFragment;
import com.torvelix.droid.module.pay.dialog.RouteDialogFragment;
import com.torvelix.droid.module.router.activity.BindRouterActivity;
import com.torvelix.droid.module.router.activity.RouterActivity;
import com.torvelix.droid.module.router.dialog.RouterDialogFragment;
import com.torvelix.droid.module.router.dialog.UpdateDialogFragment;
import com.torvelix.droid.module.user.activity.ProfileCommonActivity;
import com.torvelix.droid.module.user.dialog.LoginOutDialogFragment;
import com.torvelix.droid.module.user.dialog.LogisticsDialogFragment;
import com.torvelix.droid.module.user.dialog.ModfiyDialogFragment;
import com.torvelix.droid.module.web.activity.WebViewActivity;
import com.torvelix.droid.page.MinePage;
import com.torvelix.droid.service.DownloadService;
import com.torvelix.droid.zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Has no fields and no constructor of its own; callers use only the static methods.
 */
public class ModuleNavigator {

    /**
     * MainActivity--主页面
     *
     * @param activity
     */
    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The caller is taken out of ActivityStack before finishAll runs, so it is still there to
        // launch MainActivity below.
        ActivityStack.getInstance().removeActivity(activity);
        ActivityStack.getInstance().finishAll();
        activity.startActivity(intent);
        // The caller finishes itself only after startActivity has been issued with it as the
        // context.
        activity.finish();
    }

    /**
     * AccountSelectActivity登陆页面
     *
     * @param activity
     */
    public static void openAccountSelect(Activity activity) {
        Intent intent = AccountSelectActivity.createIntent(activity);
        // NEW_TASK together with CLEAR_TASK makes Android finish every activity in the current
        // task before the login screen starts, so Back cannot return to any earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * ProfileCommonActivity个人信息
     *
     * @param activity
     */
    public static void openProfile(Activity activity, MinePage page) {
        // The MinePage is handed to ProfileCommonActivity.newIntent as it is.
        activity.startActivity(ProfileCommonActivity.newIntent(activity, page));
    }


    /**
     * BindPhoneActivity个人绑定手机号页面
     *
     * @param activity
     */
    public static void openBindPhone(Activity activity) {
        activity.startActivity(BindPhoneActivity.createIntent(activity));
    }


    /**
     * PasswordBackActivity发送验证码页面
     *
     * @param activity
     */
    public static void openPasswordBack(Activity activity) {
        activity.startActivity(PasswordBackActivity.createIntent(activity));
    }

    /**
     * OrderInfoActivity订单详情页面
     *
     * @param activity
     */
    public static void openOrderInfo(Activity activity, String id) {
        // The order id goes to OrderInfoActivity.createIntent unchanged; no null or empty check is
        // made here.
        activity.startActivity(OrderInfoActivity.createIntent(activity,id));
    }

    /**
     * PackageTypeActivity套餐页面
     *
     * @param activity
     */
    public static void openPackageType(Activity activity, String url, PackageEntity packageEntity) {
        // The url and package entity are forwarded in that order to
        // PackageTypeActivity.createIntent.
        activity.startActivity(PackageTypeActivity.createIntent(activity,url,packageEntity));
    }

    /**
     * 节点选择页面
     */
    public static void openLineSelect(Activity activity) {
        activity.startActivity(LineSelectActivity.createIntent(activity));
    }

    /**
     * RouterActivity查看路由器在线设备
     *
     * @param activity
     */
    public static void openRouter(Activity activity) {
        activity.startActivity(RouterActivity.createIntent(activity));
    }
    /**
     * BindRouterActivity绑定路由器
     *
     * @param activity
     */
    public static void openBindRouter(Activity activity,String sn,String status) {
        // sn and status are forwarded in that order to BindRouterActivity.createIntent.
        activity.startActivity(BindRouterActivity.createIntent(activity,sn,status));
    }
    /**
     * ImageGridActivity选择图片
     *
     * @param activity
     */
    public static void openImageGrid(Activity activity) {
        // Started for a result with request code 1, so the calling activity's onActivityResult
        // must check for requestCode 1 to receive the images picked in ImageGridActivity.
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), 1);
    }

    /**
     * WebViewActivity
     *
     * @param activity
     */
    public static void openWebView(Activity activity, WebEntity entity) {
        activity.startActivity(WebViewActivity.createIntent(activity,entity));

    }

    /**
     * CaptureActivity
     *
     * @param activity
     */
    public static void openCapture(Activity activity,String status) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The status string travels under the extra key "status"; a null status is simply stored
        // as a null extra.
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }


    /**
     * 登录选择终端类型弹窗
     */
    public static void showTermainalDialog(FragmentActivity activity, List<TermainalEntity> datas,String requestType,AccountEntity accountEntity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // A dialog already attached under the tag "termainal" blocks a second one, so two quick
        // calls with the same activity show the chooser only once.
        Fragment fragment = manager.findFragmentByTag("termainal");
        if (fragment == null) {
            // The terminal list, request type and account are passed to newInstance, and the same
            // tag is used for show so the lookup above can find it next time.
            TermainalDialogFragment.newInstance(datas, requestType,accountEntity).show(manager, "termainal");
        }
    }


    /**
     * 设备弹窗
     */
    public static void showDeviceDialog(FragmentActivity activity, String signCode) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("device");
        // Same tag guard, keyed on "device"; the signCode reaches only the new fragment.
        if (fragment == null) {
            DeviceDialogFragment.newInstance(signCode).show(manager, "device");
        }
    }

    /**
     * 抽奖
     *
     * @param activity
     * @param type
     */
    public static void showLuckyDialog(FragmentActivity activity, String type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // There is no tag lookup here, so each call adds a fresh LuckyDialogFragment and two calls
        // put two on screen.
        FragmentTransaction transaction = manager.beginTransaction();
        LuckyDialogFragment fragment = LuckyDialogFragment.newInstance(type);
        transaction.add(fragment, "lucky");
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw an IllegalStateException; the dialog may then be gone
        // after the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 支付失败
     *
     * @param activity
     */
    public static void showFialDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        FialDialogFragment fragment = FialDialogFragment.newInstance();
        // The tag "PAY" is also used by the route dialog, so a lookup by that tag cannot tell the
        // two apart.
        transaction.add(fragment, "PAY");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择路由线路
     */
    public static void showRouteDialog(FragmentActivity activity,String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        RouteDialogFragment fragment = RouteDialogFragment.newInstance(tag);
        // The tag argument is given only to newInstance; the transaction itself always uses "PAY".
        transaction.add(fragment, "PAY");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public static void showLoginOutDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("login_out");
        // Guarded by the tag "login_out", so at most one logout dialog is shown through this
        // method at a time.
        if (fragment == null) {
            LoginOutDialogFragment.newInstance().show(manager, "login_out");
        }
    }

    /**
     * 修改弹窗
     */
    public static void showModifyDialog(FragmentActivity activity, int index, String title) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("modify");
        if (fragment == null) {
            // index and title reach ModfiyDialogFragment.newInstance in that order, under the tag
            // "modify".
            ModfiyDialogFragment.newInstance(index, title).show(manager, "modify");
        }
    }

    /**
     *
     * @param activity
     */
    public static void showFqaDialog(FragmentActivity activity, String content) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("fqa");
        if (fragment == null) {
            // The content string is handed to the FAQ dialog as is, guarded by the tag "fqa".
            FQADialogFragment.newInstance(content).show(manager, "fqa");
        }
    }

    /**
     * 删除设备
     */
    public static void showDeleteDialog(FragmentActivity activity, String mac) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("delete");
        if (fragment == null) {
            // The mac value goes to DeleteDialogFragment.newInstance; the tag "delete" keeps a
            // second dialog from opening over the first.
            DeleteDialogFragment.newInstance(mac).show(manager, "delete");
        }
    }
    /**
     * 路由器弹窗
     * @param activity
     */
    public static void showRouterDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("router");
        if (fragment == null) {
            // Guarded by the tag "router" and created without arguments.
            RouterDialogFragment.newInstance().show(manager, "router");
        }
    }

    /**
     * Shows UpdateDialogFragment under the tag "update", doing nothing while one is already
     * attached.
     */
    public static void showUpdateDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("update");
        if (fragment == null) {
            UpdateDialogFragment.newInstance().show(manager, "update");
        }
    }


    /**
     * 加载验证码
     *
     * @param imageView
     */
    public static void loadVerifyBitmap(final ImageView imageView) {
        // Makes a GET to the API base URL plus "account/verify"; the BitmapCallback decodes the
        // body into a Bitmap, and the tag "bitmap" lets OkHttpUtils cancel the request by that
        // tag.
        OkHttpUtils//
                .get()//
                .url(AppConstants.getApiUrl() + "account/verify")
                .tag("bitmap")
                .build()//
                .execute(new BitmapCallback() {
                    // On failure nothing happens, so the ImageView keeps whatever image it showed
                    // before.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        // The request id is passed along, but showBitmap only uses the bitmap.
                        showBitmap(bitmap, id);
                    }

                    public void showBitmap(Bitmap bitmap, int id) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * 下载
     */
    public static void startDownload(Context context, String url,String title) {
        // The callback handed to the download binder takes no action on any result.
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object obj) {

            }
        };

        // The connection is used once: on connect it wires the callback, starts the download and
        // unbinds itself.
        final ServiceConnection serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds because a service bound in the same process hands back its own
                // Binder object, here DownloadService's DownloadBinder.
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.setResultCallback(resultCallback);
                binder.startDownload();
                // Unbinding straight away is enough, because the service was also started with
                // startService and so keeps running after this connection goes away.
                context.unbindService(this);
            }

            public void onServiceDisconnected(ComponentName name) {

            }
        };

        // One intent is used both to start and to bind, carrying the extras "download_url" and
        // "title".
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("title", title);
        // startService comes before bindService so the service outlives the binding; the download
        // itself begins only once onServiceConnected runs.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 显示输入验证码
     * @param activity
     */
    public static void showVerifyDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("verify");
        if (fragment == null) {
            // Guarded by the tag "verify" and created without arguments.
            VerifyDialogFragment.newInstance().show(manager, "verify");
        }
    }

    /**
     * 绑定手机号码成功弹窗
     * @param activity
     */
    public static void showPhoneSuccessDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("success");
        if (fragment == null) {
            // Guarded by the tag "success", so a repeat call while the dialog is up does nothing.
            PhoneSuccessDialogFragment.newInstance().show(manager, "success");
        }
    }

    /**
     * 物流查看dialog
     * @param activity
     */
    public static void showLogisticsDialog(FragmentActivity activity, ShippingEntity shippingEntity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("logistics");
        if (fragment == null) {
            // The shipping entity is passed to LogisticsDialogFragment.newInstance, guarded by the
            // tag "logistics".
            LogisticsDialogFragment.newInstance(shippingEntity).show(manager, "logistics");
        }
    }
}
