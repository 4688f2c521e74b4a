/*
 * Lets the user pay for a package of type "1" or "2" chosen earlier. onCreate registers with
 * EventBus and reads the type and PackageEntity from the arguments; initView builds a PayManager
 * with this fragment as listener and fills the views. A tap on a payment row sets payType to "1"
 * or "2", while submit builds a PayTime or a PayRouter and hands it to the manager. The result
 * comes back through onStateStart, onStateEnd or a TitleHolder event: title "0" navigates exactly
 * as onStateStart does, and any other title opens the main screen, as onStateEnd does.
 */
package com.torvelix.droid.module.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.api.PayManager;
import com.torvelix.droid.listener.StateListener;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.event.TitleHolder;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.PackageEntity;
import com.torvelix.droid.model.entity.PayRouter;
import com.torvelix.droid.model.entity.PayTime;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PackagePayFragment extends BaseTitleFragment implements StateListener {

    @Bind(R.id.iv_package_type)
    ImageView mIvPackageType;
    @Bind(R.id.tv_package_money)
    TextView mTvPackageMoney;
    @Bind(R.id.tv_package_name)
    TextView mTvPackageName;
    @Bind(R.id.tv_package_desc)
    TextView mTvPackageDesc;
    @Bind(R.id.iv_pack_time_hot)
    ImageView mIvPackTimeHot;
    @Bind(R.id.rb_pay_alipay)
    RadioButton mRbPayAlipay;
    @Bind(R.id.rb_pay_wxpay)
    RadioButton mRbPayWxpay;
    @Bind(R.id.cat_tv_login_sumbit)
    TextView mCatTvLoginSumbit;
    /**
     * Defaults to "1", the value the alipay row sets; only a row tap changes it.
     */
    private String payType = "1"; // 支付类型
    private String packageType = "1"; // 包时间|包路线
    private PayManager payPresenter;
    /**
     * Read from the arguments; bindPackageInfo, submitPayment and both navigation paths read it,
     * so those paths need the fragment to be created through newInstance.
     */
    private PackageEntity packageEntity; // 包时间|包路线

    public static PackagePayFragment newInstance(String type, PackageEntity packageEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("package_type", type);
        bundle.putSerializable("package", packageEntity);
        PackagePayFragment fragment = new PackagePayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the argument check, so the unregister in onDestroy always has
        // a matching register.
        EventBus.getDefault().register(this);
        if (EmptyUtils.isEmpty(getArguments())) {
            return;
        }
        packageType = getArguments().getString("package_type");
        packageEntity = (PackageEntity) getArguments().getSerializable("package");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_package_pay_type;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("选择支付方式");
        // The manager gets this fragment as its StateListener, so payment outcomes come back to
        // onStateStart and onStateEnd.
        payPresenter = new PayManager(getActivity(), this);
        bindPackageInfo();
    }

    private void bindPackageInfo() {
        // A type other than "1" or "2" leaves the image and the description untouched.
        if (packageType.equals("1")) {
            ImageLoaders.loadResourceImage(getActivity(), R.mipmap.package_time, mIvPackageType);
            mTvPackageDesc.setText("");
        } else if (packageType.equals("2")) {
            ImageLoaders.loadResourceImage(getActivity(), R.mipmap.package_route, mIvPackageType);
            mTvPackageDesc.setText("");
        }
        // The hot flag is a string compared exactly with "true"; any other value hides the badge.
        if (packageEntity.getIsHot().equals("true")) {
            mIvPackTimeHot.setVisibility(View.VISIBLE);
        } else {
            mIvPackTimeHot.setVisibility(View.GONE);
        }
        mTvPackageName.setText(packageEntity.getName());
        mTvPackageMoney.setText(packageEntity.getShowPrice() + "");
    }

    @OnClick({R.id.rl_pay_alipay, R.id.cat_tv_login_sumbit, R.id.rl_pay_wxpay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_alipay:
                payType = "1";
                // Both radios are set on every row tap, so exactly one of them is checked
                // afterwards.
                mRbPayAlipay.setChecked(true);
                mRbPayWxpay.setChecked(false);
                break;
            case R.id.rl_pay_wxpay:
                payType = "2";
                mRbPayAlipay.setChecked(false);
                mRbPayWxpay.setChecked(true);
                break;
            case R.id.cat_tv_login_sumbit:
                submitPayment();
                break;
            default:
                break;
        }
    }

    private void submitPayment() {
        // Type "1" orders one unit of time; any other type goes the route way. The pay type is
        // handed to the manager just before each call, so the last row tap decides it.
        if (packageType.equals("1")) { // 提交包时间支付订单
            PayTime payTime = new PayTime();
            payTime.setExecType("add_time");
            payTime.setNum("1");
            payTime.setPakId(packageEntity.getId() + "");
            payTime.setReqType("2");
            payTime.setUserName(UserModel.getInstance().getUsernmae());
            payPresenter.setPayType(payType);
            payPresenter.payByTime(payTime);
        } else { // 提交包路线支付订单
            PayRouter payRouter = new PayRouter();
            payRouter.setId(packageEntity.getId() + "");
            payRouter.setUsername(UserModel.getInstance().getUsernmae());
            payPresenter.setPayType(payType);
            payPresenter.payByRoute(payRouter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder holder) {
        Logger.log("");
        // Title "0" leads to the same branches as onStateStart; for type "1" the route flag
        // decides between the order info screen and capture "1".
        if (holder.getTitle().equals("0")) {
            if (packageType.equals("1")) {
                // The route flag is compared exactly with "true"; when it matches, getSendName is
                // passed on to openOrderInfo.
                if (packageEntity.getRouteName().equals("true")) {
                    ModuleNavigator.openOrderInfo(getActivity(), packageEntity.getSendName());
                } else {
                    ModuleNavigator.openCapture(getActivity(), "1");
                }
            } else {
                ModuleNavigator.openOrderInfo(getActivity(), packageEntity.getSendName());
            }
        } else { // 返回主页
            ModuleNavigator.openMain(getActivity());
        }
    }

    /**
     * Follows the same navigation as a TitleHolder event with title "0", so the two result paths
     * end in the same place.
     */
    @Override
    public void onStateStart() {
        if (packageType.equals("1")) {
            if (packageEntity.getRouteName().equals("true")) {
                ModuleNavigator.openOrderInfo(getActivity(), packageEntity.getSendName());
            } else {
                ModuleNavigator.openCapture(getActivity(), "1");
            }
        } else {
            ModuleNavigator.openOrderInfo(getActivity(), packageEntity.getSendName());
        }
    }

    @Override
    public void onStateEnd() {
        // The end state always returns to the main screen, like any non-"0" title event.
        ModuleNavigator.openMain(getActivity());
    }
}
