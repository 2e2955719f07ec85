package com.valvirex.sdk.module.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.util.JsonUtil;

/**
 * 基础配置
 *
 */
public abstract class BaseConfig implements AppConfig {
    /**
     * 上下文
     */
    protected final Context context;
    /**
     * 偏好工具
     */
    private final SharedPreferences preferences;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public BaseConfig(Context context) {
        this.context = context;
        // Every key below lives in this one private file; renaming a key string orphans values
        // already saved under the old name.
        this.preferences = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }

    /**
     * 获取字符串
     *
     * @param key          key
     * @param defaultValue 默认字符串
     * @return 字符串
     */
    private String getStringValue(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    /**
     * 保存字符串
     *
     * @param key   key
     * @param value value
     */
    private void putStringValue(String key, String value) {
        // apply() writes to disk asynchronously, so a crash right after a setter may lose the
        // value, though reads in this process see it at once.
        this.preferences.edit().putString(key, value).apply();
    }

    /**
     * 获取整数
     *
     * @param key          key
     * @param defaultValue 默认整数
     * @return 整数
     */
    private int getIntValue(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    /**
     * 保存长整型
     *
     * @param key   key
     * @param value value
     */
    private void putLongValue(String key, long value) {
        this.preferences.edit().putLong(key, value).apply();
    }

    /**
     * 获取布尔数
     *
     * @param key          key
     * @param defaultValue 默认布尔数
     * @return 布尔数
     */
    private boolean getBooleanValue(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    /**
     * 保存布尔数
     *
     * @param key   key
     * @param value value
     */
    private void putBooleanValue(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 设置号码
     *
     * @param callNumber 呼叫号码
     */
    @Override
    public final void setCallNumber(String callNumber) {
        // The setters below write directly through the editor with the same effect as the private
        // put helpers; mixing the two styles changes nothing.
        this.preferences.edit().putString("callNumber", callNumber).apply();
    }

    /**
     * 获取呼叫号码
     *
     * @return 呼叫号码
     */
    @Override
    public final String getCallNumber() {
        // Returns an empty string, never null, when no number has been stored.
        return this.preferences.getString("callNumber", "");
    }

    /**
     * 获取服务器配置
     *
     * @return 服务器配置
     */
    @Override
    public final ServerConfig getServerConfig() {
        // An empty string means "never set"; that case and JSON that fails to parse both return
        // null, so callers must handle null.
        String sv = this.preferences.getString("ServerConfig", "");
        if (!TextUtils.isEmpty(sv)) {
            try {
                return JsonUtil.toObject(sv, ServerConfig.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置服务器配置
     *
     * @param serverConfig 服务器配置
     */
    @Override
    public final void setServerConfig(ServerConfig serverConfig) {
        // The serialized JSON is stored as is; getServerConfig parses it back, and any parse
        // failure is swallowed and returns null.
        this.preferences.edit().putString("ServerConfig", JsonUtil.toJson(serverConfig)).apply();
    }

    /**
     * 设置 ExtId
     *
     * @param extid Ext ID
     */
    @Override
    public final void setExtId(String extid) {
        this.preferences.edit().putString("extId", extid).apply();
    }

    /**
     * 设置外部ID
     *
     * @param externalId 外部号码
     */
    @Override
    public final void setExternalId(String externalId) {
        this.preferences.edit().putString("externalId", externalId).apply();
    }

    /**
     * 设备号码
     *
     * @param deviceNumber 设备号码
     */
    @Override
    public final void setDeviceNumber(String deviceNumber) {
        this.preferences.edit().putString("deviceNumber", deviceNumber).apply();
    }

    /**
     * 获取安全key
     *
     * @return 安全key
     */
    @Override
    public final String getSecurity() {
        return this.preferences.getString("security", "");
    }

    /**
     * 设置安全key
     *
     * @param security 安全key
     */
    @Override
    public final void setSecurity(String security) {
        this.putStringValue("security", security);
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    @Override
    public final long getDeviceId() {
        // Zero stands for "not set", since no distinct marker is stored for a missing id.
        return this.preferences.getLong("deviceId", 0);
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     */
    @Override
    public final void setDeviceId(long deviceId) {
        this.putLongValue("deviceId", deviceId);
    }

    /**
     * 设置设备路径
     *
     * @param deviceUri 设备路径
     */
    @Override
    public final void setDeviceUri(String deviceUri) {
        this.putStringValue("deviceUri", deviceUri);
    }

    /**
     * 获取设备路径
     *
     * @return 设备路径
     */
    @Override
    public final String getDeviceUri() {
        return this.preferences.getString("deviceUri", "");
    }

    /**
     * 获取注册管理员ID
     *
     * @return 注册管理员ID
     */
    @Override
    public final long getAdminId() {
        // Nothing in this class writes "adminId", so this returns 0 unless the key was stored by
        // other means.
        return this.preferences.getLong("adminId", 0);
    }

    /**
     * 获取设备显示名称
     *
     * @return 设备显示名称
     */
    @Override
    public final String getDeviceDisplayName() {
        return this.preferences.getString("deviceDisplayName", "");
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    @Override
    public final long getUserId() {
        return this.preferences.getLong("userId", 0);
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    @Override
    public final void setUserId(long userId) {
        this.putLongValue("userId", userId);
    }

    /**
     * 设置设备显示名称
     *
     * @param deviceDisplayName 设备显示名称
     */
    @Override
    public final void setDeviceDisplayName(String deviceDisplayName) {
        this.putStringValue("deviceDisplayName", deviceDisplayName);
    }

    /**
     * 设置接收帧率
     *
     * @param rxFrameRate 接收帧率
     */
    @Override
    public final void setRxFrameRate(int rxFrameRate) {
        this.preferences.edit().putInt("RxFrameRate", rxFrameRate).apply();
    }

    /**
     * 获取接收帧率
     *
     * @return 接收帧率
     */
    @Override
    public final int getRxFrameRate() {
        // Defaults to 30 frames per second when nothing has been stored.
        return this.getIntValue("RxFrameRate", 30);
    }

    /**
     * 设置接收分辨率
     *
     * @param rxResolution 接收分辨率
     */
    @Override
    public final void setRxResolution(String rxResolution) {
        this.preferences.edit().putString("RxResolution", rxResolution).apply();
    }

    /**
     * 获取接收分辨率
     *
     * @return 接收分辨率
     */
    @Override
    public final String getRxResolution() {
        // Resolutions are stored as width_height strings; the default "1280_720" is 1280 by 720.
        return this.getStringValue("RxResolution", "1280_720");
    }

    /**
     * 设置传送率
     *
     * @param txFrameRate 传送率
     */
    @Override
    public final void setTxFrameRate(int txFrameRate) {
        this.preferences.edit().putInt("TxFrameRate", txFrameRate).apply();
    }

    /**
     * 获取传送率
     *
     * @return 传送率
     */
    @Override
    public final int getTxFrameRate() {
        return this.getIntValue("TxFrameRate", 30);
    }

    /**
     * 设置传送分辨率
     *
     * @param txResolution 传送分辨率
     */
    @Override
    public final void setTxResolution(String txResolution) {
        this.preferences.edit().putString("TxResolution", txResolution).apply();
    }

    /**
     * 获得传送分辨率
     *
     * @return 传送分辨率
     */
    @Override
    public final String getTxResolution() {
        return this.getStringValue("TxResolution", "1280_720");
    }

    /**
     * 是否开启ice
     *
     * @return 是否开启ice传送
     */
    @Override
    public final boolean isEnableIce() {
        // Nothing in this class writes these feature flags, so they read their defaults (true)
        // unless the key was set elsewhere.
        return this.getBooleanValue("enableIce", true);
    }

    /**
     * 是否开启多720P传输
     *
     * @return 是否
     */
    @Override
    public final boolean isEnableMulti720P() {
        // The key is spelled "enableMulit720P"; it must stay spelled this way to match values
        // already stored under it.
        return this.getBooleanValue("enableMulit720P", true);
    }

    /**
     * 是否开启opus传输
     *
     * @return 是否
     */
    @Override
    public final boolean isEnableOpus() {
        return this.getBooleanValue("enableOpus", true);
    }

    /**
     * 设置user配置
     *
     * @param userConfig 用户配置
     */
    @Override
    public final void setUserConfig(UserConfig userConfig) {
        this.putStringValue("UserConfig", JsonUtil.toJson(userConfig));
    }

    /**
     * 获取user配置
     *
     * @return user配置
     */
    @Override
    public final UserConfig getUserConfig() {
        // Unlike getServerConfig, nothing here checks for an empty string or catches a parse
        // error; the result for a missing value depends on JsonUtil.
        return JsonUtil.toObject(this.getStringValue("UserConfig", ""), UserConfig.class);
    }

    /**
     * 是否开启自定义 layout
     *
     * @return 是否
     */
    @Override
    public final boolean isEnableCustomLayout() {
        return this.getBooleanValue("enableCustomLayout", true);
    }

    /**
     * 获取音频源
     *
     * @return 音频源
     */
    @Override
    public final int getAudioSource() {
        // Defaults to the voice-communication recording source when none has been stored.
        return this.getIntValue("audioSource", MediaRecorder.AudioSource.VOICE_COMMUNICATION);
    }

    /**
     * 获取 sig版本
     *
     * @return sig 版本
     */
    @Override
    public final String getSigVersion() {
        return this.getStringValue("SigVersion", "");
    }

    /**
     * 设置 sig版本
     *
     * @param sigVersion sig
     */
    @Override
    public final void setSigVersion(String sigVersion) {
        this.putStringValue("SigVersion", sigVersion);
    }

    /**
     * 获取区分手机音频输出频率
     */
    @Override
    public final int getOutputSampleRate() {
        // Reads the device's native output sample rate through AudioManager and falls back to
        // 48000 Hz whenever the context, the service or the property is missing.
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                String sampleRateStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                if (TextUtils.isEmpty(sampleRateStr)) {
                    return 48000;//默认是48K
                } else {
                    // Integer.parseInt throws NumberFormatException if the property is not a plain
                    // integer; nothing here catches it.
                    return Integer.parseInt(sampleRateStr);
                }
            }

        }
        return 48000;//默认是48K
    }

    /**
     * 设置最大发送分辨率
     *
     * @param videoMaxResolutionTx
     */
    @Override
    public final void setVideoMaxResolutionTx(String videoMaxResolutionTx) {
        this.preferences.edit().putString("videoMaxResolutionTx", videoMaxResolutionTx).apply();

    }

    /**
     * 获取最大发送分辨率
     */
    @Override
    public final String getVideoMaxResolutionTx() {
        return this.getStringValue("videoMaxResolutionTx", "1280_720");
    }

    /**
     * 设置需要更新speaker list
     *
     * @param uiNeedSpeakers
     */
    @Override
    public final void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.putBooleanValue("uiNeedSpeakers", uiNeedSpeakers);
    }

    /**
     * 获取设置需要更新speaker list 标志
     *
     * @return
     */
    @Override
    public final boolean isUiNeedSpeakers() {
        // Defaults to false, so speaker-list updates are off until they are set.
        return this.getBooleanValue("uiNeedSpeakers", false);
    }

    /**
     * 设置人脸识别相关接口是否启用
     *
     * @param enableFaceRecognize
     */
    @Override
    public final void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.putBooleanValue("enableFaceRecognize", enableFaceRecognize);
    }

    /**
     * 获取人脸识别相关接口是否启用
     *
     * @return
     */
    @Override
    public final boolean isEnableFaceRecognize() {
        return this.getBooleanValue("enableFaceRecognize", false);
    }

    /**
     * 设置 socket 连接相关 password
     *
     * @param socketProxyPassword
     */
    @Override
    public final void setSocketProxyPassword(String socketProxyPassword) {
        this.putStringValue("socketProxyPassword", socketProxyPassword);
    }

    /**
     * 获取 socket 连接相关 password
     *
     * @return
     */
    @Override
    public final String getSocketProxyPassword() {
        // The socket proxy getters default to null, not "", so callers must check for null.
        return this.getStringValue("socketProxyPassword", null);
    }

    /**
     * 设置 socket 连接相关 proxy port
     *
     * @param socketProxyPort
     */
    @Override
    public final void setSocketProxyPort(String socketProxyPort) {
        this.putStringValue("socketProxyPort", socketProxyPort);
    }

    /**
     * 获取 socket 连接相关 proxy port
     *
     * @return
     */
    @Override
    public final String getSocketProxyPort() {
        return this.getStringValue("socketProxyPort", null);
    }

    /**
     * 设置 socket 连接相关 username
     *
     * @param socketProxyUserName
     */
    @Override
    public final void setSocketProxyUserName(String socketProxyUserName) {
        this.putStringValue("socketProxyUserName", socketProxyUserName);
    }

    /**
     * 获取 socket 连接相关 username
     */
    @Override
    public final String getSocketProxyUserName() {
        return this.getStringValue("socketProxyUserName", null);
    }

    /**
     * 设置 socket 连接相关 ip
     *
     * @param socketProxyIp
     */
    @Override
    public final void setSocketProxyIp(String socketProxyIp) {
        this.putStringValue("socketProxyIp", socketProxyIp);
    }

    /**
     * 获取 socket 连接相关 ip
     *
     * @return
     */
    @Override
    public final String getSocketProxyIp() {
        return this.getStringValue("socketProxyIp", null);
    }

    /**
     * 设置音频源
     *
     * @param audioSource 音频源
     */
    @Override
    public final void setAudioSource(int audioSource) {
        this.preferences.edit().putInt("audioSource", audioSource).apply();
    }

    /**
     * 获取配置模式
     *
     * @return 配置模式
     */
    @Override
    public String getConfigMode() {
        // SoftConfig overrides this as final and returns the same value.
        return "SOFT";
    }
}
