/*
 * Holds one process-wide account record and persists it through FileStorage under the key TAG. The
 * record covers login, session, registration, device and firmware fields. getInstance builds the
 * single instance on first use: it loads the stored copy, or creates and saves an empty one.
 * Setters change only the in-memory object. writeToCache stores it again as it stands, while reset
 * and clearCache first wipe the fields and then store it.
 */
package com.torvelix.droid.model;

import com.torvelix.droid.ui.toast.FileStorage;

import java.io.Serializable;

/**
 * Account数据类，单例模式
 * <p>
 * 实现了Cloneable接口
 */
public class AccountModel implements Serializable, Cloneable
{
    public static final String TAG = "account_object";
    private static AccountModel instance;

    /**
     * Only the first call reads the object stored under TAG. If that read yields null, a new empty
     * AccountModel is saved under TAG at once, so the stored copy and the instance start out
     * equal. Later calls return the cached instance without touching storage.
     */
    public static AccountModel getInstance()
    {
        if (instance == null) {
            synchronized (AccountModel.class) {
                Object obj = FileStorage.readObject(TAG);
                if (obj == null) {
                    obj = new AccountModel();
                    FileStorage.saveObject(TAG, obj);
                }
                // The cast throws ClassCastException if what is stored under TAG is not an
                // AccountModel.
                instance = (AccountModel) obj;
            }
        }
        return instance;
    }

    /**
     * 将当前的属性值全部写到缓存
     * <p>
     * 属性值发生变化的时候，及时调用
     */
    public void writeToCache()
    {
        FileStorage.saveObject(TAG, this);
    }

    /**
     * 清除缓存
     */
    public void reset()
    {
        // reset and clearCache run the same two steps. Wiping comes first so that the copy saved
        // next is the emptied one.
        clearData();
        FileStorage.saveObject(TAG, this);
    }

    /**
     * 清除缓存
     */
    public void clearCache()
    {
        clearData();
        FileStorage.saveObject(TAG, this);
    }

    /**
     * 清除数据
     */
    private void clearData()
    {
        // Returns each field to its Java default except fwVersion. loginType and isRegist become
        // 0, isDevice becomes false, and every other cleared field becomes null.
        this.loginType = 0;
        this.loginName = null;
        this.loginPwd = null;
        this.sessionId = null;
        this.isRegist = 0;
        this.registTime = null;
        this.registName = null;
        this.radiusPrefix = null;
        this.mloginType = null;
        this.sign = null;
        this.isDevice = false;
    }


    /**
     * loginType and isRegist are plain ints whose values are given by callers. They are 0 in a new
     * instance and again after clearData.
     */
    private int loginType;
    private String loginName;
    private String loginPwd;
    private String sessionId;
    private int isRegist;
    private String registTime;
    private String registName;
    private String radiusPrefix;
    private String mloginType;
    private String sign;
    private boolean isDevice;
    /**
     * fwVersion is not touched by clearData, so its value carries over a reset or clearCache and
     * is saved with the cleared record.
     */
    private String fwVersion;

    public int getLoginType()
    {
        return loginType;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public String getLoginPwd()
    {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd)
    {
        this.loginPwd = loginPwd;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public int getIsRegist()
    {
        return isRegist;
    }

    public void setIsRegist(int isRegist)
    {
        this.isRegist = isRegist;
    }

    public String getRegistTime()
    {
        return registTime;
    }

    public void setRegistTime(String registTime)
    {
        this.registTime = registTime;
    }

    public String getRegistName()
    {
        return registName;
    }

    public void setRegistName(String registName)
    {
        this.registName = registName;
    }


    public String getRadiusPrefix()
    {
        return radiusPrefix;
    }

    public void setRadiusPrefix(String radiusPrefix)
    {
        this.radiusPrefix = radiusPrefix;
    }

    public boolean isDevice()
    {
        return isDevice;
    }

    /**
     * The accessors are named isDevice and setDevice rather than after the field, and setDevice
     * assigns to the field without a this prefix.
     */
    public void setDevice(boolean device)
    {
        isDevice = device;
    }

    public String getSign()
    {
        return sign;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }


    public String getMloginType()
    {
        return mloginType;
    }

    public void setMloginType(String mloginType)
    {
        this.mloginType = mloginType;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }
}
