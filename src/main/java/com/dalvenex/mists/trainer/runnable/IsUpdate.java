package com.dalvenex.mists.trainer.runnable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.utils.AppVersion;
import com.dalvenex.mists.trainer.view.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新: asks the server for the current Android version and, when it is newer than the
 * installed one, offers to open its download page. With showLatest true (the user asked) the
 * "no update" outcome and errors are also shown.
 */
public class IsUpdate {
	private Activity activity;
	private boolean showLatest;

	public IsUpdate(Activity activity, boolean showLatest) {
		this.activity = activity;
		this.showLatest = showLatest;
	}

	public void getupdate() {
		new HttpTask().execute();
	}

	/**
	 * Compares dotted version names part by part as numbers, e.g. "1.10" is newer than "1.9";
	 * a missing part counts as 0 and a non-numeric part as 0.
	 */
	static boolean isNewer(String server, String local) {
		// Equal versions give false, e.g. "1.0" against "1.0.0". A local "" (unreadable package)
		// parses as 0, so any server version with a non-zero part counts as newer.
		String[] s = server.split("\\.");
		String[] l = local.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int a = i < s.length ? toInt(s[i]) : 0;
			int b = i < l.length ? toInt(l[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().GetRequest("getAppVersion?platform=android");
		}

		@Override
		protected void onPostExecute(String result) {
			// The activity may have closed while the request ran; no dialog or toast is shown on
			// it then.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				String code = obj.getString("code");
				// A failed check stays silent unless the user asked for it.
				if (!"2000".equals(code)) {
					if (showLatest) {
						Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_LONG).show();
					}
					return;
				}
				JSONObject data = obj.getJSONObject("data");
				String version = data.getString("version");
				// final because the button listener below reads it.
				final String url = data.getString("url");
				// content is optional; without it the dialog body is empty.
				String content = data.optString("content", "");
				if (isNewer(version, AppVersion.getVersionName(activity))) {
					TipsDialog dialog = new TipsDialog(activity, "发现新版本 V" + version, R.color.tip_black,
							content, "以后再说", R.color.tip_black, "立即更新", R.color.tip_blue);
					dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
						@Override
						public void btnLeft() {
						}

						@Override
						public void btnRight() {
							// The download page opens in whichever app handles the url.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							activity.startActivity(intent);
						}
					});
					dialog.show();
				} else if (showLatest) {
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (showLatest) {
					Toast.makeText(activity, "检查更新失败", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
