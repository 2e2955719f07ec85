/*
 * Fetches the info for one course video, identified by vId and sent with the user's token, and
 * hands the unparsed response to a ResultListener from the listener package. getViedioInfo
 * launches a fresh AsyncTask; the GET runs in the background and the result arrives on the main
 * thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.easefun.polyvsdk.listener.ResultListener;

public class GetViedioInfoRunnable {
    private String vId;
    private String token;
    private ResultListener resultListener;

    public GetViedioInfoRunnable(String vId, String token) {
        this.vId = vId;
        this.token = token;
    }

    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }


    public void getViedioInfo() {
        new GetViedioInfoRunnable.HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // vId is sent as CourseVideoId and the token as token, each appended as given.
            return OkHttpClientRequest.get().GetRequest("CourseVideos/coursevideosinfo?CourseVideoId=" + vId + "&token=" + token);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // No parsing happens here, so every reply, whatever its content, goes to success.
            resultListener.success(result);
        }

        @Override
        protected void onCancelled() {

        }
    }
}
