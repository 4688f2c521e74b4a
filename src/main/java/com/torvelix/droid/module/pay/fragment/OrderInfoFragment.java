/*
 * Shows the route package attached to the user's current order and collects a delivery address for
 * it. initView starts loadRouteInfo, which posts the order id; on a zero ret code it parses the
 * body into routerInfo and fills the package views. A tap on the address row opens a picker whose
 * callback fills province, city and county. A tap on submit reads the three text fields, validates
 * them and sends everything through submitReceipt, which opens the capture screen with "2" on
 * success. Both requests carry the "order" tag so onDestroy can cancel whatever is still pending.
 */
package com.torvelix.droid.module.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.RouterInfo;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.widgets.AddressPickerDialog;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OrderInfoFragment extends BaseTitleFragment {

    @Bind(R.id.tv_package_name)
    TextView mTvPackageName;
    @Bind(R.id.tv_package_gift)
    TextView mTvPackageGift;
    @Bind(R.id.tv_package_money)
    TextView mTvPackageMoney;
    @Bind(R.id.tv_package_type)
    TextView mTvPackageType;
    @Bind(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @Bind(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @Bind(R.id.et_order_name)
    EditText mEtOrderName;
    @Bind(R.id.et_order_phone_number)
    EditText mEtOrderPhoneNumber;
    @Bind(R.id.tv_order_city)
    TextView mTvOrderCity;
    @Bind(R.id.et_order_address_detail)
    EditText mEtOrderAddressDetail;
    /**
     * Set from the "status" argument in onCreate, and stays null when the fragment has no
     * arguments.
     */
    private String orderStatus;

    /**
     * Null until loadRouteInfo returns data; submitReceipt checks it before it reads the ship id.
     */
    private RouterInfo routerInfo;

    /**
     * These three are written only by the picker callback; submit refuses to continue while
     * province is empty, which is how it knows an address was picked.
     */
    private String province; // 省
    private String city; // 市
    private String county; // 县

    /**
     * These three are copied from the edit texts at the moment of the submit tap, not as the user
     * types.
     */
    private String detailAddress; // 详细地址
    private String receiverName; // 收货人
    private String receiverPhone; // 收货人电话

    /**
     * The type goes under the "status" key, the same key that onCreate reads back.
     */
    public static OrderInfoFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("status", type);
        OrderInfoFragment fragment = new OrderInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EmptyUtils.isEmpty(getArguments())) {
            return;
        }
        orderStatus = getArguments().getString("status");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under the "order" tag, so no callback writes to views
        // after the fragment is gone.
        OkGo.getInstance().cancelTag("order");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_package_order_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.order_info_title);
        // Loading starts only once the views exist, because the success callback writes straight
        // into the bound fields.
        loadRouteInfo();
    }

    /***
     *  加载路线包内容
     */
    private void loadRouteInfo() {
        // The user headers are added as common headers on the shared OkGo instance, so they also
        // apply to later requests; they are refreshed again before each request in this class.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        OkGo.post(AppContext.getApiBaseUrl() + "bus/get_route_info")
                .tag("order")
                .params("order_id", UserModel.getInstance().getOrderId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // parseBaseEntity reads only the status and message; the typed parse below
                        // runs only when ret is 0.
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                        if (baseEntity.getRet() == 0) {
                            Gson gson = new Gson();
                            BaseEntity<RouterInfo> contentEntity;
                            // The TypeToken keeps the generic argument, so Gson builds data as a
                            // RouterInfo instead of a generic map.
                            Type token = new TypeToken<BaseEntity<RouterInfo>>() {}.getType();
                            // A data field that is not an object makes Gson throw; the catch swaps
                            // in a fresh entity, and the emptiness check below then decides
                            // whether anything is shown.
                            try {
                                contentEntity = gson.fromJson(body, token);// object
                            } catch (JsonSyntaxException e) {
                                contentEntity = new BaseEntity<>();// string: no data
                            }
                            routerInfo = contentEntity.getData();
                            if (EmptyUtils.isNotEmpty(routerInfo)) {
                                showRouteInfo(routerInfo);
                            }
                        } else {
                            // On a non-zero ret the server message is shown and the views keep
                            // what they had.
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }

    /****
     * 显示路线包信息
     * @param routerInfo
     */
    private void showRouteInfo(RouterInfo routerInfo) {
        // Joining with a string makes setText receive text; an int passed straight to setText
        // would be read as a string resource id.
        mTvPackageMoney.setText("" + routerInfo.getMoney());
        mTvPackageName.setText(routerInfo.getName());
        mTvOrderPrice.setText(routerInfo.getMoney() + "");
        // The flag is a string compared exactly with "true", so any other spelling takes the else
        // branch.
        if (routerInfo.getIsAdvanced().equals("true")) {
            mTvPackageType.setText("");
        } else {
            mTvPackageType.setText("");
        }
    }

    @OnClick({R.id.rl_order_address, R.id.tv_order_sumbit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_order_address:
                AddressPickerDialog picker = new AddressPickerDialog(getActivity());
                // False on both means the picker shows the province and county levels as well as
                // the city.
                picker.setHideProvince(false);
                picker.setHideCounty(false);
                picker.setListener(new AddressPickerDialog.AddressPickerListener() {
                    @Override
                    public void onAddressPicked(Province pickedProvince, City pickedCity, County pickedCounty) {
                        province = pickedProvince.getAreaName();
                        city = pickedCity.getAreaName();
                        // The county can be null; the label then joins just province and city,
                        // with no separator, so province A and city B show as "AB".
                        if (pickedCounty == null) {
                            county = null;
                            mTvOrderCity.setText(pickedProvince.getAreaName() + pickedCity.getAreaName());
                        } else {
                            county = pickedCounty.getAreaName();
                            mTvOrderCity.setText(pickedProvince.getAreaName() + pickedCity.getAreaName() + pickedCounty.getAreaName());
                        }
                    }

                    @Override
                    public void onAddressInitFailed() {
                        // A picker load failure is only logged, and the address fields keep their
                        // old values, so submit still stops if province was never set.
                        Logger.log(getString(R.string.tv_data_failed));
                    }

                });
                picker.execute(getString(R.string.tv_js), getString(R.string.tv_xz), getString(R.string.tv_qs));
                break;
            case R.id.tv_order_sumbit:
                // The checks below run in order and each one returns on failure, so a tap shows at
                // most one message.
                detailAddress = mEtOrderAddressDetail.getText().toString();
                receiverName = mEtOrderName.getText().toString();
                receiverPhone = mEtOrderPhoneNumber.getText().toString();
                if (EmptyUtils.isEmpty(province)) {
                    ToastUtils.show("地址不能为空");
                    return;
                }
                if (EmptyUtils.isEmpty(detailAddress)) {
                    ToastUtils.show("详细地址不能为空");
                    return;
                }
                if (EmptyUtils.isEmpty(receiverName)) {
                    ToastUtils.show("姓名不能为空");
                    return;
                }
                // The phone must match RegexUtils' exact mobile-number pattern; an empty field
                // fails here too.
                if (!RegexUtils.isMobileExact(receiverPhone)) {
                    ToastUtils.show("手机号格式不正确");
                    return;
                }
                // The loading indicator goes up before the request, and the success callback of
                // submitReceipt takes it down.
                showLoading(false);
                submitReceipt(detailAddress, province, city, county, receiverName, receiverPhone);
                break;
        }
    }

    /**
     * The parameter named area receives the province and country receives the county, matching the
     * call in onViewClicked.
     */
    private void submitReceipt(String address, String area, String city,
                               String country, String name, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("area", area);
        params.put("city", city);
        params.put("country", country);
        // The ship id is sent only when route info has loaded; otherwise a blank value is sent.
        params.put("", EmptyUtils.isEmpty(routerInfo) ? "" : routerInfo.getShipId() + "");
        params.put("name", name);
        params.put("phone", phone);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "bus/receipt_message")
                .tag("order")
                .params(params)
                .execute(new LoadingCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                        if (baseEntity.getRet() == 0) {
                            ToastUtils.show(baseEntity.getMsg());
                            // On success the server message is shown and the capture screen opens
                            // with "2".
                            ModuleNavigator.openCapture(getActivity(), "2");
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                        hideLoading();
                    }
                });

    }

}
