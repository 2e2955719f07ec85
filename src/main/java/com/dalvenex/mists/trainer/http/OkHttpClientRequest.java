/*
 * Sends blocking HTTP requests to paths under HttpConfig.HTTPURL. get() must be called first,
 * because it creates the singleton and the static client with 10-second timeouts and no proxy;
 * SentRequest, GetRequest and cancelAll use that shared client. SentRequest posts a form and
 * GetRequest sends a GET. Both add the token and platform headers and return the body text, or an
 * empty string on IOException. uploadfile instead builds its own client with ten-times-longer
 * timeouts, compresses the image and posts it as multipart form data.
 */
package com.dalvenex.mists.trainer.http;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.BitmapUtil;
import com.easefun.polyvsdk.http.HttpConfig;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientRequest {

    private static OkHttpClient client;
    private static OkHttpClientRequest instance = null;

    /**
     * 10*1000l is 10000 ms; uploadfile multiplies each timeout by 10, giving 100000 ms.
     */
    private static long CONNECTTIMEOUT = 10*1000l;
    private static long READTIMEOUT = 10*1000l;
    private static long WRITETIMEOUT = 10*1000l;

    /**
     * Synchronized so that concurrent first calls create only one instance and one client.
     */
    public static synchronized OkHttpClientRequest get() {
        if (instance == null) {

            instance = new OkHttpClientRequest();
            OkHttpClient.Builder b =
                    new OkHttpClient.Builder()
                            .connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)
                            .readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS)
                            .writeTimeout(WRITETIMEOUT, TimeUnit.MILLISECONDS)
                            .proxy(Proxy.NO_PROXY);
            client = b.build();



        }

        return instance;
    }

    /**
     * execute() blocks the calling thread, so on Android this must run off the main thread.
     */
    public String SentRequest(String url, FormBody body) {

        // TrainerApplication.TOKEN is read on every call, so each request carries its current
        // value.
        Request request = new Request.Builder()
                .url(HttpConfig.HTTPURL + url)
                .post(body)
                .addHeader("token", TrainerApplication.TOKEN)
                .addHeader("platform", "app")
                .build();

        Logs.logE("请求地址:", HttpConfig.HTTPURL + url);

        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // The full body is read and returned whatever the HTTP status code is.
            String responds = response.body().string();
            Logs.logE("返回结果", responds);
            return responds;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers cannot tell a failed call from an empty response body.
        return "";
    }


    /*
* get请求
* */
    public String GetRequest(String url) {
        // Carries the same headers as SentRequest, with no request body.
        Request request = new Request.Builder()
                .get()
                .url(HttpConfig.HTTPURL + url)
                .addHeader("token", TrainerApplication.TOKEN)
                .addHeader("platform", "app")
                .build();

        Logs.logE("请求地址:", HttpConfig.HTTPURL + url);

        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String responds = response.body().string();
            Logs.logE("返回结果:", responds);
            return responds;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    public String uploadfile(String requestUrl, String token,String imgPath, String type) {
        OkHttpClient ohc = new OkHttpClient();
        // This client is separate from the shared one, so cancelAll does not cancel uploads.
        ohc = new OkHttpClient.Builder().
                connectTimeout(CONNECTTIMEOUT * 10, TimeUnit.MILLISECONDS).
                readTimeout(READTIMEOUT * 10, TimeUnit.MILLISECONDS).
                writeTimeout(WRITETIMEOUT * 10, TimeUnit.MILLISECONDS).build();



        //压缩图片
        String NewimgPath = BitmapUtil.compressImage(imgPath);



        // The file is built from the compressed path; its existence is only logged, not enforced.
        File file = new File(NewimgPath);
        if (file.exists()) {
            Logs.logE("file", "file文件存在");
        }
        // Here the token is sent as a form field rather than a header; the image goes in the part
        // named "img" with the file name avatar.jpg.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("token", token)
                .addFormDataPart("img", "avatar.jpg", RequestBody.create(MediaType.parse("image/png"), file))
                .build();


        Request request = new Request.Builder()
                .url(HttpConfig.HTTPURL + requestUrl)
                .post(multipartBody)
                .build();

        Call call = ohc.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            Logs.logE("result", "结果++++++++++++++++" + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void cancelAll() {
        // Cancels queued and running calls on the shared client; client is only set after get()
        // has run.
        client.dispatcher().cancelAll();
    }


}
