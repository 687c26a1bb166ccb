/*
 * Registers a new account in two steps: first it requests an SMS code for a phone number, then it
 * submits phone, code and password. Each step checks the input and the network, shows the progress
 * dialog and posts asynchronously. The callback dismisses the dialog, keeps the server's "resulf"
 * text in tip and sends one code to handler. The time flag gates code requests: 300 clears it and
 * starts a CountDown thread that counts the button label down and sets the flag back, while 301
 * sets it again at once. A successful registration stores the returned ids in preferences and
 * opens LoginActivity.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jin.example.migj.GjApplication;
import jin.example.migj.MyTool;
import jin.example.migj.R;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private LinearLayout register_back;
	private EditText register_phone;
	private EditText register_pass;
	private EditText register_pass2;
	private EditText register_code;
	private TextView register_get;
	private TextView register;
	/**
	 * Countdown seconds. It is decremented on the CountDown thread and read by runnables posted to
	 * the UI.
	 */
	int i = 60;
	private ProgressDialog pd;
	/**
	 * Created on the main thread while the activity is built, so runnables that CountDown posts to
	 * it run on the UI thread, where the label can be changed.
	 */
	private Handler mHandler = new Handler();
	/**
	 * True when a new code may be requested, and false from a successful send until the countdown
	 * ends.
	 */
	private boolean time = true;
	String tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before any SharedPreferencesMgr read or write below. It uses the "preference"
        // store name.
        SharedPreferencesMgr.init(this, "preference");
        GjApplication.getInstance().addActivity(this);
        pd = new ProgressDialog(RegisterActivity.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage(getResources().getString(
				R.string.Is_the_registered));
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_register);
		register_back = (LinearLayout) findViewById(R.id.register_back);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_pass = (EditText) findViewById(R.id.register_pass);
		register_pass2 = (EditText) findViewById(R.id.register_pass2);
		register_code = (EditText) findViewById(R.id.register_code);
		register_get = (TextView) findViewById(R.id.register_get);
		register = (TextView) findViewById(R.id.register);
		register_get.setOnClickListener(this);
		register_back.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
			
		case R.id.register_get:
			// While the countdown runs, a tap only shows a wait message and no request is sent.
			if(time){  
                postReCode();
			}else{
				Toast.makeText(RegisterActivity.this, "60s后重新发送验证码", 3000).show();		
			}
			break;
			
		case R.id.register:
            postRe();		
			break;
			
		default:
			break;
		}
	}
	/**
	 * Codes 300 and 301 start or reset the countdown, and 400 and 401 end the registration
	 * attempt. Only -101 dismisses pd here, because the other codes are sent after the callback
	 * has already dismissed it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -101:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接异常,请稍候再试",3000).show();
				break;
			case 300:
				Toast.makeText(getApplicationContext(), "验证码发送成功，请注意查收",
						3000).show();
				time = false;
				register_get.setText("60");
				new Thread(new CountDown()).start();
				break;
			case 301:
				time = true;
				register_get.setText("获取");
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				break;
			case 400:
			    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
				finish();
				break;
			case 401:
				Toast.makeText(getApplicationContext(), tip,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each pass decrements i, posts a label update and sleeps one second. Starting from 60, the
	 * loop runs 60 times, roughly a minute, and the last update shows 0. The posted runnable reads
	 * i when it runs, not when it was posted, so it shows the value current at that moment.
	 */
	class CountDown implements Runnable {
		// 线程
		public void run() {
			while (i > 0) {
				i--;
				mHandler.post(new Runnable() {
					public void run() {
						register_get.setText(i + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 计时完毕时触发
			mHandler.post(new Runnable() {
				public void run() {
					register_get.setText("获取验证码");
					// Code requests are re-enabled only after the label is reset, and both happen
					// on the UI thread.
					time = true;
				}
			});
			// Restores the start value so the next successful send counts from 60 again.
			i = 60;
		}
	}
	private void postReCode() {

		String reps = register_phone.getText().toString().trim();

		if (TextUtils.isEmpty(reps)) {
			Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			register_phone.requestFocus();
		} else if (!Network.checkNetWork(getApplicationContext())) {
			Toast.makeText(RegisterActivity.this, "请检查您的网络", 3000).show();
		} else {
			// The format check comes after the network check, so an offline user with a malformed
			// number sees only the network message.
			if(!MyTool.isMobileNO(reps)){
				Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}else{
			String pers = "username=" + reps;
			pd.show();
			try {
				System.out.println("注册获取验证码提交数据--》" + pers);
				String url = "https://app.tenant-portal.example/tenant.php/home/index/register_sms";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler,
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								System.out.println("返回数据--》" + result);
								Message message = new Message();
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									String status = jsonObject.getString("status");
									// getString throws when "status" or "resulf" is missing. The
									// catch then sends -101, which closes the dialog.
									tip = jsonObject.getString("resulf");
									System.out.println("返回数据--》" + status);

									// Dismissed before the status is checked, so the dialog closes
									// for both success and failure replies.
									pd.dismiss();
									if (status.equals("success")) {
										message.what = 300;
									} else {
										message.what = 301;
									}
									handler.sendMessage(message);
									System.out.println("返回数据--》" + jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(-101);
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

	private void postRe() {

		String reps = register_phone.getText().toString().trim();
		String repa = register_pass.getText().toString().trim();
		String repa2 = register_pass2.getText().toString().trim();
		String rep3 = register_code.getText().toString().trim();

		// Checks run in this order and stop at the first failure. For example, a 5-character
		// password fails the length check even when the confirmation field is empty.
		if (TextUtils.isEmpty(reps)) {
			Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			register_phone.requestFocus();
		} else if (TextUtils.isEmpty(repa)) {
			Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			register_pass.requestFocus();
		} else if (repa.length()<6){
			Toast.makeText(RegisterActivity.this,"密码的长度不能小于6位", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(repa2)) {
			Toast.makeText(RegisterActivity.this, "密码确认不能为空", Toast.LENGTH_SHORT).show();
			register_pass2.requestFocus();
		}else if (!repa.equals(repa2)){
			Toast.makeText(RegisterActivity.this,"两次密码输入不一致", Toast.LENGTH_SHORT).show();
			register_pass.requestFocus();
		} else if (TextUtils.isEmpty(rep3)) {
			Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			register_code.requestFocus();
		} else if (!Network.checkNetWork(getApplicationContext())) {
			Toast.makeText(RegisterActivity.this, "请检查您的网络", 3000).show();
		} else {
			// Only the password is URL-encoded; phone and code are sent as typed after trimming.
			String pers = "username="+reps+"&code="+rep3+"&password="+Uri.encode(repa);
			pd.show();
			try {
				System.out.println("注册提交数据--》" + "username=" + reps);
				String url = "https://app.tenant-portal.example/tenant.php/home/index/register_check";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler,
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								System.out.println("注册返回数据--》" + result);
								Message message = new Message();
								try {

									JSONObject jsonObject = new JSONObject(
											result);
									String status = jsonObject.getString("status");
									tip = jsonObject.getString("resulf");
									pd.dismiss();
									if (status.equals("success")) {
										// Reads the previous "username" before it is overwritten
										// with the new phone number below.
										SharedPreferencesMgr.setString("logusername", SharedPreferencesMgr.getString("username", ""));
										
					                    // On success "resulf" is itself a JSON string holding
					                    // binding and user_id. If it fails to parse, -101 is sent,
					                    // but "logusername" has already been written.
					                    JSONObject json = new JSONObject(tip);					
					            		SharedPreferencesMgr.setString("binding",json.optString("binding"));
										SharedPreferencesMgr.setString("id", json.optString("user_id"));											
										SharedPreferencesMgr.setString("username", reps);
										message.what = 400;
									} else {
										message.what = 401;
									}
									// For a non-success status, tip holds the server's message,
									// which case 401 shows as a toast.
									handler.sendMessage(message);
									System.out.println("返回数据--》" + jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(-101);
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
