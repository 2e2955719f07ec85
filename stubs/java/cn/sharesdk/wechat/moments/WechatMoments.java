// Stand-in for ShareSDK's WeChat Moments platform, which can't be had here: only its platform name, as PopShareView uses it.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
