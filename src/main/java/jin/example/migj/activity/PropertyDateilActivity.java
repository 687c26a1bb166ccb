/*
 * Shows one notice, fetched by the id passed in the "messageId" intent extra. onCreate registers
 * the activity with GjApplication, resets the "numG" preference to 0, builds the views and posts
 * user_id and id to the detail endpoint. The callback copies the reply's title, main text and
 * addtime into the shared entty and signals the handler. The handler's case 100 calls showUi,
 * which hides the loading layout and fills the three text views.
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

public class PropertyDateilActivity extends Activity {
	private LinearLayout property_back;
	private LinearLayout property_layout1;
	private String messageId;
	/**
	 * Written by the request callback and read by showUi, so showUi must run only after the fields
	 * are set. The 100 messages are sent after the fields are written, which gives that order.
	 */
	PropertyEntty entty = new PropertyEntty();
	private TextView property_de_type;
	private TextView property_de_time;
	private TextView property_de_mesage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        GjApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// Set to 0 each time a detail screen opens, before the request is made.
		SharedPreferencesMgr.setInt("numG",0);
		messageId = intent.getStringExtra("messageId");
		System.out.println("界面传递数据--》"+messageId);
		initView();
		postMeage();
	}
	private void initView(){
		setContentView(R.layout.property_dateil_activity);
		property_back = (LinearLayout)findViewById(R.id.property_back);
		property_layout1 = (LinearLayout)findViewById(R.id.property_layout1);
    	property_de_type  = (TextView)findViewById(R.id.property_de_type);
    	property_de_time  = (TextView)findViewById(R.id.property_de_time);
    	property_de_mesage  = (TextView)findViewById(R.id.property_de_mesage);
		property_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void showUi(){
    	property_layout1.setVisibility(View.GONE);
    	property_de_type.setText(entty.message);
    	property_de_time.setText(entty.time);
    	// Two full-width spaces are put in front of the body text to indent its first line.
    	property_de_mesage.setText("　　"+entty.content);
	}

	/**
	 * Failures show a fixed message. Code 200 covers a non-success status, a missing "resulf"
	 * object and unparseable JSON; -101 is not sent by the callback in this class.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -101:
				Toast.makeText(getApplicationContext(), "网路访问超时，请检查你的网络", 3000)
						.show();
				break;
			case 100:   
		    	showUi();
				break;
			case 200:
				Toast.makeText(getApplicationContext(), "数据有误", 3000).show();
				break;

			default:
				break;
			}

		}
	};

	private void postMeage() {
		if (!Network.checkNetWork(PropertyDateilActivity.this)) {
			Toast.makeText(PropertyDateilActivity.this, "请检查您的网络", 3000).show();
		} else {
			String pers = "user_id="
					+ SharedPreferencesMgr.getString("id", "")+"&id="+messageId;
			try {
				System.out.println("获取物业提交数据--》" + pers);
				String url = "https://app.tenant-portal.example/tenant.php/home/Tenant/notice_detail";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler,
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								System.out.println("获取物业列表返回数据--》" + result);
								Message message = new Message();
								try {
									if (!result.equals("")) {
										JSONObject jsonObject = new JSONObject(
												result);
										String status = jsonObject
												.optString("status");
										if (status.equals("success")) {
											message.what = 100;
											JSONObject resulf = jsonObject.optJSONObject("resulf");
											System.out.println("resulf-》" + resulf);
											if(resulf!=null){
					                  		entty.messageId =  resulf.optString("id");
					                  		entty.message =  resulf.optString("title");
					                  		// The body comes from the "main" key, while title and
					                  		// addtime fill the heading and time views.
					                  		entty.content =  resulf.optString("main");
											entty.time =  resulf.optString("addtime");											
											// When the object is present, 100 is sent here and
											// again by the sendMessage below, so showUi runs
											// twice. When it is absent, 200 is sent instead.
											handler.sendEmptyMessage(100);
											} else {
												message.what = 200;
											}
										} else {
											message.what = 200;
											message.obj = jsonObject.optString("resulf");
										}
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A parse failure is reported as 200, the same "data error"
									// toast as a bad status, not as a network timeout.
									handler.sendEmptyMessage(200);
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
