/*
 * Holds one process-wide user record of identity, contact and order or payment fields, persisted
 * through FileStorage under TAG. getInstance loads the stored copy on first use, or creates and
 * saves an empty one. setUserInfo fills the identity and contact fields from a UserEntity.
 * writeToCache, reset and clearCache store the current state again, and the last two null every
 * field first.
 */
package com.torvelix.droid.model;

import com.torvelix.droid.model.entity.UserEntity;
import com.torvelix.droid.ui.toast.FileStorage;

import java.io.Serializable;

/**
 * 用户信息
 */

public class UserModel implements Serializable
{
    public static final String TAG = "user_object";
    private static UserModel INSTANCE;

    /**
     * Later calls return the cached object without reading storage. The cast throws
     * ClassCastException if another type is stored under TAG.
     */
    public static UserModel getInstance()
    {
        if (INSTANCE == null) {
            synchronized (UserModel.class) {
                Object o = FileStorage.readObject(TAG);
                if (o == null) {
                    o = new UserModel();
                    FileStorage.saveObject(TAG, o);
                }
                INSTANCE = (UserModel) o;
            }
        }
        return INSTANCE;
    }

    public void reset()
    {
        // reset and clearCache perform the same steps: wipe, then save, so the stored copy ends up
        // empty as well.
        clearData();
        FileStorage.saveObject(TAG, this);
    }

    private void clearData()
    {
        // Nulls all nine fields, so after reset or clearCache every getter returns null.
        usernmae = null;
        uid = null;
        orderId = null;
        payType = null;
        PayStatus = null;
        sn = null;
        wxType = null;
        phone = null;
        email = null;
    }

    public void clearCache()
    {
        clearData();
        FileStorage.saveObject(TAG, this);
    }

    public void writeToCache()
    {
        FileStorage.saveObject(TAG, this);
    }

    /**
     * Copies only usernmae, uid, phone and email; orderId, payType, PayStatus, sn and wxType keep
     * their values. Nothing is saved here, so writeToCache must follow to store the change. A null
     * entity throws NullPointerException on the first line.
     */
    public void setUserInfo(UserEntity entity)
    {
        this.usernmae = entity.getUsername();
        this.uid = entity.getUid();
        this.phone = entity.getPhone();
        this.email = entity.getEmail();
    }

    private String usernmae;
    private String uid;
    private String orderId;
    private String payType;
    /**
     * This field name starts with a capital letter; its accessors are getPayStatus and
     * setPayStatus.
     */
    private String PayStatus;
    private String sn;
    private String wxType;
    private String phone;
    private String email;

    public String getUsernmae()
    {
        return usernmae;
    }

    public void setUsernmae(String usernmae)
    {
        this.usernmae = usernmae;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getPayType()
    {
        return payType;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    public String getPayStatus()
    {
        return PayStatus;
    }

    public void setPayStatus(String payStatus)
    {
        PayStatus = payStatus;
    }

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }


    public String getWxType()
    {
        return wxType;
    }

    public void setWxType(String wxType)
    {
        this.wxType = wxType;
    }



    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }
}
