package com.valvirex.sdk.module.config;

import android.os.Environment;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;

import vulture.module.audio.AudioHost;

/**
 * 系统配置接口
 *
 */
public interface AppConfig extends AudioHost {

    /**
     * 外部存储路径
     */
    String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    /**
     * 个人资料图片路径
     */
    String profilePictureDir = externalStorageDir + "/.nemo/profile_picture/";

    /**
     * 获取 socket 连接相关 username
     *
     * @return
     */
    String getSocketProxyUserName();

    /**
     * 获取 socket 连接相关 ip
     *
     * @return
     */
    String getSocketProxyIp();

    /**
     * 获取配置模式
     *
     * @return 配置模式
     */
    String getConfigMode();

    /**
     * 设置接受帧率
     *
     * @param rxFrameRate 帧率
     */
    void setRxFrameRate(int rxFrameRate);

    /**
     * 配置deviceID
     *
     * @param deviceId
     */
    void setDeviceId(long deviceId);

    /**
     * 设置服务器配置
     *
     * @param serverConfig 服务配置
     */
    void setServerConfig(ServerConfig serverConfig);

    /**
     * 设置 user配置
     *
     * @param userConfig 用户配置
     */
    void setUserConfig(UserConfig userConfig);

    /**
     * 设置呼叫号码
     *
     * @param callNumber 呼叫号码
     */
    void setCallNumber(String callNumber);

    /**
     * 设置需要更新speaker list
     *
     * @param uiNeedSpeakers
     */
    void setUiNeedSpeakers(boolean uiNeedSpeakers);

    /**
     * 获取呼叫号码
     *
     * @return 呼叫号码
     */
    String getCallNumber();

    /**
     * 设置传送率
     *
     * @param txFps 传送率
     */
    void setTxFrameRate(int txFps);

    /**
     * 设置用户ID
     *
     * @param userId 用户id
     */
    void setUserId(long userId);

    /**
     * Stores the extId value; BaseConfig writes it to the "extId" key, and no getter for it is
     * declared.
     */
    void setExtId(String extId);

    /**
     * 设置人脸识别相关接口是否启用
     *
     * @param enableFaceRecognize
     */
    void setEnableFaceRecognize(boolean enableFaceRecognize);

    /**
     * 获取服务器配置
     *
     * @return 服务器配置
     */
    ServerConfig getServerConfig();

    /**
     * 设置外部号码
     *
     * @param externalId 外部号码
     */
    void setExternalId(String externalId);

    /**
     * 获取加密因子
     *
     * @return 加密因子
     */
    String getSecurity();

    /**
     * 设置设备号码
     *
     * @param deviceNumber 设备号码
     */
    void setDeviceNumber(String deviceNumber);

    /**
     * 获取device id
     *
     * @return device id
     */
    long getDeviceId();

    /**
     * 设置加密因子
     *
     * @param security 加密因子
     */
    void setSecurity(String security);

    /**
     * 获取设备地址的Uri
     *
     * @return 设备地址Uri
     */
    String getDeviceUri();

    /**
     * 设置设备地址的Uri
     *
     * @param deviceUri 设备地址Uri
     */
    void setDeviceUri(String deviceUri);

    /**
     * 获取注册管理员ID
     */
    long getAdminId();

    /**
     * 获取设备显示名字
     */
    String getDeviceDisplayName();

    /**
     * 设置接收分辨率
     *
     * @param rxResolution 分辨率
     */
    void setRxResolution(String rxResolution);

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    long getUserId();

    /**
     * 设置传送分辨率
     *
     * @param txMaxResolution 分辨率
     */
    void setTxResolution(String txMaxResolution);

    /**
     * 设置显示设备名字
     *
     * @param deviceDisplayName 设备名字
     */
    void setDeviceDisplayName(String deviceDisplayName);

    /**
     * 获取接收帧率
     *
     * @return 帧率
     */
    int getRxFrameRate();

    /**
     * 设置 sig版本
     *
     * @param sigVersion sig
     */
    void setSigVersion(String sigVersion);

    /**
     * 获取接收分辨率
     *
     * @return 接收分辨率
     */
    String getRxResolution();

    /**
     * 获取传送帧率
     *
     * @return 传送帧率
     */
    int getTxFrameRate();

    /**
     * 设置 socket 连接相关 password
     *
     * @param socketProxyPassword
     */
    void setSocketProxyPassword(String socketProxyPassword);

    /**
     * 获得传送分辨率
     *
     * @return 传送分辨率
     */
    String getTxResolution();

    /**
     * 设置 socket 连接相关 proxy port
     *
     * @param socketProxyPort
     */
    void setSocketProxyPort(String socketProxyPort);

    /**
     * 设置 socket 连接相关 username
     *
     * @param socketProxyUserName
     */
    void setSocketProxyUserName(String socketProxyUserName);

    /**
     * 是否开启ice传送
     *
     * @return 是否
     */
    boolean isEnableIce();

    /**
     * 设置 socket 连接相关 ip
     *
     * @param socketProxyIp
     */
    void setSocketProxyIp(String socketProxyIp);

    /**
     * 是否开启多720P传输
     *
     * @return 是否
     */
    boolean isEnableMulti720P();

    /**
     * Reports whether Opus audio is enabled; BaseConfig defaults it to true.
     */
    boolean isEnableOpus();

    /**
     * 获取用户配置
     *
     * @return 用户配置
     */
    UserConfig getUserConfig();

    /**
     * 获取是否开启自定义 layout
     *
     * @return 是否
     */
    boolean isEnableCustomLayout();


    /**
     * 获取 sig版本
     *
     * @return sig 版本
     */
    String getSigVersion();

    /**
     * 获取设置需要更新speaker list 标志
     *
     * @return
     */
    boolean isUiNeedSpeakers();

    /**
     * 获取人脸识别相关接口是否启用
     *
     * @return
     */
    boolean isEnableFaceRecognize();

    /**
     * 获取 socket 连接相关 password
     *
     * @return
     */
    String getSocketProxyPassword();

    /**
     * 获取 socket 连接相关 proxy port
     *
     * @return
     */
    String getSocketProxyPort();
}
