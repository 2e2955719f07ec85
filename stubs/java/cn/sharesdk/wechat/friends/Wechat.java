// Stand-in for ShareSDK's WeChat platform, which can't be had here: only its platform name, as PopShareView uses it.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
