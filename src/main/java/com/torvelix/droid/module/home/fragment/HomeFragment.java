/*
 * Drives the home screen of a proxy connection: it checks whether the account is bound, lets the
 * user pick a line, and starts or stops a proxy through ProxyController. A line picked elsewhere
 * arrives as a LineEvent, which stores ip, port and mode and calls requestAccelerate. That request
 * checks the account, arms a 20 second timeout and starts the proxy. ProxyController reports
 * progress to connectionListener, which sets the connected flag, updates the stats, wave line and
 * animations, and disarms the timeout. The connected flag decides whether the main button
 * disconnects or connects.
 */
package com.torvelix.droid.module.home.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.LineEvent;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.SnEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.widgets.CustomWaveLine;
import com.mengdie.catter.R;
import com.elnenia.proxy.ProxyController;
import com.elnenia.proxy.state.ProxyListener;
import com.elnenia.proxy.state.ProxyState;

import java.lang.reflect.Type;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseAppFragment {

    @Bind(R.id.iv_home_scan_status)
    ImageView mIvHomeStatus;
    @Bind(R.id.iv_home_left)
    ImageView mIvHomeLeft;
    @Bind(R.id.iv_home_app)
    ImageView mIvHomeApp;
    @Bind(R.id.tv_home_speed)
    TextView mTvHomeSpeed;
    @Bind(R.id.tv_home_break)
    TextView mTvHomeBreak;
    @Bind(R.id.tv_home_delay)
    TextView mTvHomeDelay;
    @Bind(R.id.tv_home_ascension)
    TextView mTvHomeAscension;
    @Bind(R.id.tv_home_lost)
    TextView mTvHomeLost;
    @Bind(R.id.rl_home_tv_btn)
    LinearLayout mRlHomeBtn;
    @Bind(R.id.iv_home_state)
    ImageView mIvHomeState;
    @Bind(R.id.tv_home_state)
    TextView mTvHomeState;
    @Bind(R.id.iv_home_delay_anim)
    ImageView mIvHomeDelayAnim;
    @Bind(R.id.iv_home_ascension_anim)
    ImageView mIvHomeAscensionAnim;
    @Bind(R.id.iv_home_lost_anim)
    ImageView mIvHomeLostAnim;
    @Bind(R.id.cwv)
    CustomWaveLine customWaveLine;

    /**
     * Set only by loadBindStatus: true after code 4002 and false after 4001. It chooses between
     * the router screen and the capture screen when the scan area is tapped.
     */
    private boolean isBind;
    /**
     * Changed only by connectionListener and true only after CONNECTED. onViewClicked reads it to
     * decide whether the main button disconnects or connects.
     */
    private boolean connected;
    /**
     * ip, port and mode come from the last LineEvent. An empty ip means no line has been picked
     * yet.
     */
    private String ip;
    private String port;
    private String lineName;

    /**
     * Both stay null except while startTimeout has a timeout armed; cancelTimeout cancels and
     * clears them.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Chooses the ProxyController call in requestAccelerate: 1 starts without a port, and any
     * other value passes port as an int.
     */
    private int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setSpeedVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the bind state and the scan icon are reloaded
        // each time.
        loadBindStatus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onMessageEvent receives LineEvents only between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests tagged "home", a tag both network calls use. The listener and
        // the timeout are also cleared so they do not outlive the fragment.
        OkGo.getInstance().cancelTag("home");
        EventBus.getDefault().unregister(this);
        ProxyController.getInstance().removeListener(connectionListener);
        cancelTimeout();
    }

    /**
     * The cast requires home_anim_conn to be an animation-list drawable; any other drawable type
     * makes it throw ClassCastException.
     */
    private void startAnimations() {
        mIvHomeAscensionAnim.setImageResource(R.drawable.home_anim_conn);
        mIvHomeDelayAnim.setImageResource(R.drawable.home_anim_conn);
        mIvHomeLostAnim.setImageResource(R.drawable.home_anim_conn);
        AnimationDrawable ascensionAnim = (AnimationDrawable) mIvHomeAscensionAnim.getDrawable();
        AnimationDrawable delayAnim = (AnimationDrawable) mIvHomeDelayAnim.getDrawable();
        AnimationDrawable lostAnim = (AnimationDrawable) mIvHomeLostAnim.getDrawable();
        if (ascensionAnim != null) {
            ascensionAnim.start();
            delayAnim.start();
            lostAnim.start();
        }
    }

    private void stopAnimations() {
        mIvHomeAscensionAnim.setImageResource(R.drawable.home_anim_conn);
        mIvHomeDelayAnim.setImageResource(R.drawable.home_anim_conn);
        mIvHomeLostAnim.setImageResource(R.drawable.home_anim_conn);
        AnimationDrawable ascensionAnim = (AnimationDrawable) mIvHomeAscensionAnim.getDrawable();
        AnimationDrawable delayAnim = (AnimationDrawable) mIvHomeDelayAnim.getDrawable();
        AnimationDrawable lostAnim = (AnimationDrawable) mIvHomeLostAnim.getDrawable();
        if (ascensionAnim != null) {
            ascensionAnim.stop();
            delayAnim.stop();
            lostAnim.stop();
        }
    }

    private void loadBindStatus() {
        // The headers are added to the shared OkGo instance, so they go on every later OkGo
        // request as well, not only this one.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/is_already_bind")
                .tag("home")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // ret 0 means the request was accepted, and the code then gives the bind
                        // state: 4001 is unbound, 4002 is bound. Any other code with ret 0 leaves
                        // isBind and the icon as they were.
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        if (baseEntity.getRet() == 0) {
                            if (baseEntity.getCode().equals("4001")) {
                                isBind = false;
                                ImageLoaders.loadResourceImage(getActivity(), R.mipmap.home_top_right, mIvHomeStatus);
                            } else if (baseEntity.getCode().equals("4002")) {
                                isBind = true;
                                ImageLoaders.loadResourceImage(getActivity(), R.mipmap.home_router, mIvHomeStatus);
                                Gson gson = new Gson();
                                Type type = new TypeToken<BaseEntity<SnEntity>>() {
                                }.getType();
                                BaseEntity<SnEntity> snBaseEntity;
                                // Parses again with the SnEntity type. If data does not fit that
                                // shape, it is taken as no data.
                                try {
                                    snBaseEntity = gson.fromJson(s, type);
                                } catch (JsonSyntaxException e) {
                                    snBaseEntity = new BaseEntity<>();
                                }
                                // The sn is stored in UserModel only when the second parse
                                // produced data. Otherwise the sn already stored is kept.
                                if (EmptyUtils.isNotEmpty(snBaseEntity.getData())) {
                                    UserModel.getInstance().setSn(snBaseEntity.getData().getSn());
                                }
                            }
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }

    // random value shown in the connection stats
    private int randomBetween(int from, int to) {
        // nextInt(to) gives 0 to to-1, the modulo caps it at to-from, and from is then added. For
        // (30, 110), 0..109 % 81 gives 0..80, and adding 30 gives 30..110. For (0, 10) the result
        // is 0..9. to must be positive or nextInt throws.
        return new Random().nextInt(to) % (to - from + 1) + from;
    }

    private void requestAccelerate() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        ((PostRequest) OkGo.post(AppContext.getApiBaseUrl() + "account/chk_account_enable")
                .tag("home"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        // Only an accepted account check starts a proxy. Otherwise the loading
                        // dialog is closed and the server message is shown.
                        if (baseEntity.getRet() == 0) {
                            // The timeout is armed before connect, so an attempt that never
                            // reports CONNECTED is disconnected after 20 s. The CONNECTED,
                            // AUTH_FAIL and INVALID branches of connectionListener disarm it.
                            startTimeout();
                            Logger.log("IP: " + ip + "  Port: " + port + "  status: " + mode);
                            String name = AccountModel.getInstance().getRadiusPrefix() + AccountModel.getInstance().getLoginName();
                            String password = AccountModel.getInstance().getLoginPwd();
                            // For modes other than 1, port must be numeric text, because
                            // Integer.parseInt throws NumberFormatException on null or non-digit
                            // input.
                            if (mode == 1) {
                                ProxyController.getInstance().startProxy(mode, ip, name, password);
                            } else {
                                ProxyController.getInstance().startProxyWithPort(mode, ip, Integer.parseInt(port), name, password);
                            }
                        } else {
                            hideLoading();
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request closes the loading dialog that onViewClicked or
                        // onMessageEvent opened. No timeout is armed here, since startTimeout runs
                        // only on success.
                        super.onError(call, response, e);
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @OnClick({R.id.rl_home_line, R.id.rl_home_scan, R.id.ll_home_select, R.id.rl_home_tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home_line:
                ModuleNavigator.openLineSelect(getActivity());
                break;
            case R.id.rl_home_scan:
                // isBind holds the last loadBindStatus result. Until the first response arrives it
                // is false, so the capture screen opens with "1".
                if (isBind) {
                    ModuleNavigator.openRouter(getActivity());
                } else {
                    ModuleNavigator.openCapture(getActivity(), "1");
                }
                break;
            case R.id.ll_home_select:
                ModuleNavigator.openLineSelect(getActivity());
                break;
            case R.id.rl_home_tv_btn:
                // The loading dialog stays open until connectionListener sees DISCONNECTED and
                // hides it.
                if (connected) {
                    showLoading("正在断开...", true);
                    ProxyController.getInstance().stopActive();
                } else {
                    // Without a picked line nothing is requested. The user is sent to line
                    // selection, and the chosen line comes back as a LineEvent that connects
                    // straight away.
                    if (EmptyUtils.isNotEmpty(ip)) {
                        showLoading("正在加速...", true);
                        requestAccelerate();
                    } else {
                        ToastUtils.show("请选择线路");
                        ModuleNavigator.openLineSelect(getActivity());
                    }
                }
                break;
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Paired with removeListener in onDestroy, so ProxyController stops calling
        // connectionListener once the fragment is destroyed.
        ProxyController.getInstance().addListener(connectionListener);
    }

    private ProxyListener connectionListener = new ProxyListener() {
        @Override
        public void onStateChanged(ProxyState state, String message) {
            if (state == ProxyState.DISCONNECTING) {
                connected = false;
            } else if (state == ProxyState.DISCONNECTED) {
                // Restores the idle screen: the speed label returns, the stats go back to the
                // placeholder text, the wave line goes flat at 0 and the animations stop.
                setSpeedVisible(true);
                ToastUtils.show("断开成功");
                hideLoading();
                connected = false;
                mTvHomeDelay.setText("一一");
                mTvHomeAscension.setText("一一");
                mTvHomeLost.setText("一一");
                customWaveLine.setHZ(0);
                stopAnimations();
            } else if (state == ProxyState.CONNECTED) {
                ToastUtils.show("连接成功");
                // The wave line runs at 4 and the stats are filled from randomBetween: lost 0..9,
                // ascension 10..50, delay 30..110. The timeout is disarmed so it cannot stop this
                // live connection.
                customWaveLine.setHZ(4);
                hideLoading();
                mTvHomeLost.setText(randomBetween(0, 10) + "");
                mTvHomeAscension.setText(randomBetween(10, 50) + "");
                mTvHomeDelay.setText(randomBetween(30, 110) + "");
                startAnimations();
                cancelTimeout();
                setSpeedVisible(false);
                connected = true;
            } else if (state == ProxyState.AUTH_FAIL) {
                // A failed attempt clears the flag, closes the dialog, disarms the timeout and
                // restores the speed label, but leaves the stats and animations as they were.
                connected = false;
                hideLoading();
                cancelTimeout();
                setSpeedVisible(true);
            } else if (state == ProxyState.CONNECTING) {
                // nothing to do until the attempt finishes
            } else if (state == ProxyState.INVALID) {
                setSpeedVisible(true);
                hideLoading();
                cancelTimeout();
                connected = false;
            }
        }
    };

    /**
     * Does nothing when no timeout is armed, so onDestroy and every listener branch can call it
     * unconditionally.
     */
    private void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // gives up on the connection attempt after 20 seconds
    private void startTimeout() {
        // The Timer runs its task on its own background thread. UI work is therefore handed to
        // timeoutHandler instead of being done in run(). A timer still armed by an earlier attempt
        // is cancelled first, so it cannot stop this one.
        cancelTimeout();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(10000);
            }
        };
        timer.schedule(timerTask, 20000);
    }


    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so
     * handleMessage runs there and not on the Timer thread.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case 10000:
                    // On timeout the proxy is told to stop, the user sees a notice, and the dialog
                    // and animations are cleared. connected is not changed here.
                    ProxyController.getInstance().stopActive();
                    ToastUtils.show("已超时");
                    hideLoading();
                    stopAnimations();
                    cancelTimeout();
                    break;
            }
            // Returning true marks every message as handled, including any with a what other than
            // 10000.
            return true;
        }
    });

    /**
     * true shows the speed label and hides the break label, and false does the reverse, so exactly
     * one of the two is visible.
     */
    private void setSpeedVisible(boolean state) {
        if (state) {
            mTvHomeSpeed.setVisibility(View.VISIBLE);
            mTvHomeBreak.setVisibility(View.GONE);
        } else {
            mTvHomeSpeed.setVisibility(View.GONE);
            mTvHomeBreak.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Picking a line starts a
     * connection with it at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LineEvent lineEvent) {
        ip = lineEvent.getIp();
        mode = lineEvent.getMode();
        port = lineEvent.getPort();
        lineName = lineEvent.getLineName();
        mTvHomeState.setText(lineName);
        showLoading("正在加速...", true);
        mIvHomeState.setVisibility(View.VISIBLE);
        ImageLoaders.loadImageWithPlaceholder(getActivity(), lineEvent.getImageUrl(), mIvHomeState, 0);
        requestAccelerate();
    }

}
