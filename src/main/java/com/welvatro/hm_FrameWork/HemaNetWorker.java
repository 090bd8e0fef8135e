/*
 * Runs tasks on a shared cached thread pool and reports back on the main thread. executeTask calls
 * onPreExecute on the calling thread, then posts and parses on a pool thread, then posts callBack
 * to the main looper. callBack calls onPostExecute and then one of onServerSuccess, onServerFailed
 * or onExecuteFailed. For error code 102 it first asks onAutoLoginFailed and skips onServerFailed
 * if that returns true. The listener field is read when callBack runs, so replacing it during a
 * request changes who gets the result.
 */
package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 网络请求执行者：在后台线程以POST（有文件时为multipart）发送任务的参数到任务的地址，
 * 用任务解析返回的JSON，再在主线程依次回调：请求前、请求后，以及成功/失败/获取数据失败三者之一。
 * 错误码102（验证失败）交给 onAutoLoginFailed。
 */
public class HemaNetWorker {
	/** 获取数据失败的类型：网络异常 */
	public static final int FAILED_HTTP = 1;
	/** 获取数据失败的类型：数据解析异常 */
	public static final int FAILED_DATAPARSE = 2;

	private static final String TAG = "HemaNetWorker";
	/**
	 * Milliseconds, applied to both connecting and reading, so a stalled phase fails with an
	 * IOException after 15 s.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Static, so every worker shares one pool; a cached pool adds threads as concurrent requests
	 * need them.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper so callBack runs on the UI thread whichever thread runs the task.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private OnTaskExecuteListener onTaskExecuteListener;

	public HemaNetWorker(Context context) {
	}

	public void setOnTaskExecuteListener(OnTaskExecuteListener onTaskExecuteListener) {
		this.onTaskExecuteListener = onTaskExecuteListener;
	}

	/**
	 * 执行网络请求任务
	 */
	public void executeTask(final HemaNetTask task) {
		if (onTaskExecuteListener != null) {
			// Runs on the caller's thread before the request is queued.
			onTaskExecuteListener.onPreExecute(this, task);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				// 0 means no failure was recorded. It stays 0 if parse returns normally, and
				// callBack maps a non-HemaBaseResult outcome with 0 to FAILED_DATAPARSE.
				int failedType = 0;
				try {
					String text = post(task);
					Log.i(TAG, task.getHttpInformation().getDescription() + " <- " + text);
					// The JSONObject constructor throws JSONException for a body that is not a
					// JSON object, which lands in the parse-failure branch.
					result = task.parse(new JSONObject(text));
				} catch (IOException e) {
					Log.e(TAG, "request failed", e);
					failedType = FAILED_HTTP;
				} catch (JSONException | DataParseException e) {
					Log.e(TAG, "parse failed", e);
					failedType = FAILED_DATAPARSE;
				}
				// Copied into finals so the main-thread Runnable can capture them.
				final Object r = result;
				final int f = failedType;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack(task, r, f);
					}
				});
			}
		});
	}

	private void callBack(HemaNetTask task, Object result, int failedType) {
		// Read once into a local so the same listener handles every step of this callback.
		OnTaskExecuteListener l = onTaskExecuteListener;
		// With no listener the result is dropped, including onPostExecute.
		if (l == null) {
			return;
		}
		l.onPostExecute(this, task);
		// A null result after an exception also takes this path. For example, an IOException sets
		// failedType to 1 and is reported as FAILED_HTTP. A parse that returns some other object
		// leaves 0 and is reported as FAILED_DATAPARSE.
		if (!(result instanceof HemaBaseResult)) {
			l.onExecuteFailed(this, task, failedType == 0 ? FAILED_DATAPARSE : failedType);
			return;
		}
		HemaBaseResult baseResult = (HemaBaseResult) result;
		// Error code 102 first goes to onAutoLoginFailed with a totalCount of 0. onServerFailed
		// runs for every other failing code, and for 102 when that handler returns false.
		if (baseResult.isSuccess()) {
			l.onServerSuccess(this, task, baseResult);
		} else if (baseResult.getError_code() != 102
				|| !l.onAutoLoginFailed(this, task, 0, baseResult)) {
			l.onServerFailed(this, task, baseResult);
		}
	}

	private String post(HemaNetTask task) throws IOException {
		// The address comes from the task's HemaHttpInfomation. A malformed one throws
		// MalformedURLException, an IOException, so it is reported as FAILED_HTTP.
		URL url = new URL(task.getHttpInformation().getUrlPath());
		Log.i(TAG, url + " -> " + task.getParams());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		HashMap<String, String> files = task.getFiles();
		try {
			// Without files the params are sent URL-encoded; one or more files switch the body to
			// multipart.
			if (files == null || files.isEmpty()) {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : task.getParams().entrySet()) {
					// Pairs are joined with &; for example, a=1 and b=x y give a=1&b=x+y, in
					// HashMap iteration order.
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value is sent as an empty string.
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			} else {
				writeMultipart(conn, task.getParams(), files);
			}
			// Any status other than 200 becomes an IOException; for example, a 500 reply is
			// reported as FAILED_HTTP without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// The body is decoded as UTF-8 whatever charset the response declares.
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			// Runs after success and failure alike.
			conn.disconnect();
		}
	}

	private void writeMultipart(HttpURLConnection conn, HashMap<String, String> params,
			HashMap<String, String> files) throws IOException {
		// The boundary is a fixed prefix plus the current time in milliseconds.
		String boundary = "----HemaBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		// Plain params come first as text parts, each ending in CRLF; file parts follow.
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, String> e : files.entrySet()) {
			File file = new File(e.getValue());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// readAll copies the whole file into memory and closes the file stream before the
			// bytes are written.
			InputStream in = new FileInputStream(file);
			out.write(readAll(in));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The boundary followed by -- ends the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Copies the stream in 8 KB chunks until the end of the stream, and the finally block closes
	 * it even if a read throws.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 请求过程的回调
	 */
	public interface OnTaskExecuteListener {
		void onPreExecute(HemaNetWorker netWorker, HemaNetTask task);

		void onPostExecute(HemaNetWorker netWorker, HemaNetTask task);

		void onServerSuccess(HemaNetWorker netWorker, HemaNetTask task, HemaBaseResult baseResult);

		void onServerFailed(HemaNetWorker netWorker, HemaNetTask task, HemaBaseResult baseResult);

		void onExecuteFailed(HemaNetWorker netWorker, HemaNetTask task, int failedType);

		boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask task, int totalCount,
				HemaBaseResult baseResult);
	}
}
