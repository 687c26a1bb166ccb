/*
 * Fetches one system notice by the "messageId" intent extra and shows its title, style, time and
 * body. onCreate stores 0 under the "numG" preference key, builds the views and then posts the
 * request. The callback writes the notice into the shared entty field and posts 100, and the
 * handler then calls showUi on the UI thread. Refusals and bad replies post 200, which shows a
 * fixed error toast.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jin.example.migj.GjApplication;
import jin.example.migj.R;
import jin.example.migj.entty.PropertyEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 系统消息详情页面
 *
 */
public class SystemDateilActivity extends Activity {
	private LinearLayout system_back;// 返回
	private TextView system_de_type;
	private TextView system_de_style;
	private TextView system_de_time;
	private TextView system_de_mesage;// 内容
	private LinearLayout system_layout1;
	private String messageId;// 消息ID
	/**
	 * Shared between the request callback, which writes its fields, and showUi, which reads them
	 * after message 100.
	 */
	PropertyEntty entty = new PropertyEntty();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GjApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		SharedPreferencesMgr.setInt("numG", 0);
		messageId = intent.getStringExtra("messageId");
		System.out.println("界面传递数据--》" + messageId);
		initView();
		postMeage();
	}

	private void initView() {
		setContentView(R.layout.system_dateil_activity);
		system_back = (LinearLayout) findViewById(R.id.system_back);
		system_de_style = (TextView) findViewById(R.id.system_de_style);
		system_de_type = (TextView) findViewById(R.id.system_de_type);
		system_de_time = (TextView) findViewById(R.id.system_de_time);
		system_de_mesage = (TextView) findViewById(R.id.system_de_mesage);
		system_layout1 = (LinearLayout) findViewById(R.id.system_layout1);
		system_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Case 200 covers a refused request, a success without a "resulf" object and a reply
			// that is not valid JSON.
			switch (msg.what) {
				case 100:
					showUi();
					break;
				case 200: // 数据有误
					Toast.makeText(getApplicationContext(), "数据有误", 3000).show();
					break;
				case -101:
					Toast.makeText(getApplicationContext(), "网路访问超时，请检查你的网络", 3000).show();
					break;
			}
		}
	};

	/**
	 * 详情页面显示
	 */
	private void showUi() {
		// Hides system_layout1 once content arrives, then fills the detail fields from entty.
		system_layout1.setVisibility(View.GONE);
		system_de_type.setText(entty.message);
		system_de_style.setText(entty.stytle);
		system_de_time.setText(entty.time);
		// Two ideographic spaces indent the body's first line, as in Chinese paragraphs.
		system_de_mesage.setText("\u3000\u3000" + entty.content);
	}

	/**
	 * 联网网络请求，获取系统消息数据
	 */
	private void postMeage() {

		if (!Network.checkNetWork(this)) {
			Toast.makeText(this, "请检查您的网络", 3000).show();
		} else {

			String pers = "user_id=" + SharedPreferencesMgr.getString("id", "") + "&notice_id=" + messageId;

			try {
				System.out.println("获取物业提交数据--》" + pers);
				String url = "https://app.rental-portal.example/tenant.php/home/tenant/system_notice_details";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						System.out.println("获取物业列表返回数据--》" + result);
						Message message = new Message();
						// An empty reply posts nothing, so the page keeps its initial layout.
						if (!result.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.optString("status");

								if (status.equals("success")) {
									message.what = 100;
									JSONObject resulf = jsonObject.optJSONObject("resulf");
									System.out.println("resulf-》" + resulf);
									// Without a "resulf" object, 200 is sent instead.
									if (resulf != null) {
										entty.messageId = resulf.optString("id");
										entty.message = resulf.optString("title");
										entty.content = resulf.optString("main");
										entty.time = resulf.optString("addtime");
										entty.stytle = resulf.optString("style");
										handler.sendEmptyMessage(100);
									} else {
										message.what = 200;
									}
								} else {// 服务器拒绝
									// The server's reason is attached as obj, but case 200 shows a
									// fixed text and does not read it.
									message.what = 200;
									message.obj = jsonObject.optString("resulf");
								}
								handler.sendMessage(message);
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(200);
							}
						}
					}
				});
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
