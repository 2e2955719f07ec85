/*
 * Holds the endpoint strings for the video service, grouped as video info, playback tokens, exam
 * fetch and log save, quality and view statistics, error logs, and PPT data. Most are
 * String.format templates whose %s the caller fills, and many come in HTTPS and HTTP pairs with
 * the same path.
 */
package com.easefun.polyvsdk.url;

public class ApiUrls {

    //视频信息
    final public static String playerVideoJsonHttpsUrl = "https://player.polyv.net/videojson/%s.json";
    final public static String playerVideoJsonHttpUrl = "http://player.polyv.net/videojson/%s.json";
    final public static String secureV3HttpsUrl = "https://v3.polyv.net/secure/%s.json";
    final public static String secureV3HttpUrl = "http://v3.polyv.net/secure/%s.json";
    final public static String playerSecureHttpsUrl = "https://player.polyv.net/secure/%s.json";
    final public static String playerSecureHttpUrl = "http://player.polyv.net/secure/%s.json";
    /**
     * The text is identical to secureV3HttpsUrl and secureV3HttpUrl. These are separate constants,
     * so changing one leaves the other unchanged.
     */
    final public static String secureV3HttpsFallbackUrl = "https://v3.polyv.net/secure/%s.json";
    final public static String secureV3HttpFallbackUrl = "http://v3.polyv.net/secure/%s.json";

    //获取TOKEN
    final public static String tokenHttpsUrl = "https://hls.videocc.net/service/v1/token";
    /**
     * None of the token endpoints has a placeholder. The hls and hls2 pairs differ only in host,
     * and create-child uses a v2 path.
     */
    final public static String tokenHttpUrl = "http://hls.videocc.net/service/v1/token";
    final public static String tokenHls2HttpsUrl = "https://hls2.videocc.net/service/v1/token";
    final public static String tokenHls2HttpUrl = "http://hls2.videocc.net/service/v1/token";
    final public static String createChildTokenHttpsUrl = "https://hls.videocc.net/service/v2/token/create-child";
    final public static String createChildTokenHttpUrl = "http://hls.videocc.net/service/v2/token/create-child";

    /**
     * Here %s is the vid query value. examLogSaveUrl takes no placeholder.
     */
    final public static String examGetUrl = "https://v.polyv.net/uc/exam/get?vid=%s";
    final public static String examLogSaveUrl = "https://v.polyv.net/uc/examlog/save";

    //质量监控与视频统计
    final public static String qosUrl = "https://prtas.videocc.net/qos%s";
    /**
     * As with qosUrl, %s follows the path directly with no slash, so the argument must bring its
     * own separator. The prtas and rtas view URLs differ only in host.
     */
    final public static String viewPrtasUrl = "https://prtas.videocc.net/v2/view%s";
    final public static String viewRtasUrl = "https://rtas.videocc.net/v2/view%s";

    /**
     * Both elog templates put %s inside the path, so the value fills a single path segment.
     */
    final public static String elogStoreUrl = "https://api.polyv.net/v2/elog/%s/store";
    final public static String channelElogUrl = "https://api.polyv.net/live/v2/channels/%s/elog";

    //PPT
    final public static String pptZipExistUrl = "https://api.polyv.net/v2/video/ppt/zip/exist%s";
    /**
     * Like pptZipExistUrl's appended %s, these PPT templates take a caller value, here before a
     * .js extension.
     */
    final public static String pptJsonHttpsUrl = "https://player.polyv.net/pptjson/%s.js";
    final public static String pptJsonHttpUrl = "http://player.polyv.net/pptjson/%s.js";

}
