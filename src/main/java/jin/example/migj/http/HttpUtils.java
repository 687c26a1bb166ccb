/*
 * Runs a form-encoded POST on a new thread for each call and reports back in one of two ways: the
 * response body through CallBack, or message -101 on the Handler if anything throws. doPost does
 * the blocking work and returns the body decoded as UTF-8.
 */
package jin.example.migj.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步POST请求。系统属性migj.server设置时，替换每个地址的协议和主机（如 http://127.0.0.1:8321）
 */
public class HttpUtils {
	private static final int TIMEOUT_IN_MILLIS = 5000;

	public interface CallBack {
		void onRequestComplete(String result);
	}

	/**
	 * 在新线程中POST params，返回内容交给callBack；网络失败或超时给handler发送-101
	 */
	public static void doPostAsyn(final String urlStr, final String params, final Handler handler, final CallBack callBack) {
		new Thread() {
			public void run() {
				String result;
				try {
					result = doPost(urlStr, params);
				} catch (Exception e) {
					e.printStackTrace();
					// Every exception ends up here, including HTTP error statuses that make
					// getInputStream throw; in that case callBack is not called.
					handler.sendEmptyMessage(-101);
					return;
				}
				if (callBack != null) {
					// This runs on the worker thread, so a callback that touches views has to hand
					// the work to the main thread itself.
					callBack.onRequestComplete(result);
				}
			}
		}.start();
	}

	private static String doPost(String urlStr, String params) throws Exception {
		String server = System.getProperty("migj.server");
		if (server != null && !server.equals("")) {
			// getFile keeps the path and query, so a request to /index.php/bang/contract goes to
			// that same path on the configured server; an empty property counts as unset.
			urlStr = server + new URL(urlStr).getFile();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
			conn.setReadTimeout(TIMEOUT_IN_MILLIS);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			// Disconnect runs on success and on failure alike.
			conn.disconnect();
		}
	}
}
