/*
 * Binds a mobile number to the stored user id in two requests. postGetCode asks register_sms to
 * send a code to the typed number, and postBinding posts the number, the typed code and the user
 * id to mobile_binding. Both callbacks read "status", keep the server's "resulf" text in tip, and
 * signal the handler: 100 or 101 for the code request, 200 or 201 for the binding, -101 for an
 * unparsable reply. On 100 a CountDown thread runs a 60-second countdown on the get-code label
 * through mHandler. On 200 the flag "username_building" is set and the screen closes.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import jin.example.migj.R;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindingActivity extends Activity implements View.OnClickListener{

	private EditText phone_binding,phone_binding_code;
	private LinearLayout phone_binding_back;
	private TextView phone_binding_get,binding;
	private ProgressDialog pd;
	
	private String capture = "0";
	/**
	 * time is false during the countdown, and postGetCode is refused until CountDown sets it back
	 * to true.
	 */
	private boolean time = true ;  //控制验证按钮,读秒倒数完毕才可再次点击
	/**
	 * Bound to the thread that builds the activity. CountDown posts its label changes here because
	 * its own thread only sleeps and counts.
	 */
	private Handler mHandler=new Handler();
	
	/**
	 * tip is written in the callback before the message is sent, so the toasts for 100, 101 and
	 * 201 show the latest "resulf" text. If the reply has no "resulf", tip is empty.
	 */
	private String bindingStr,tip;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把activity添加到管理栈中
		GjApplication.getInstance().addActivity(this);
		
		// Runs before any SharedPreferencesMgr read or write in this screen, including
		// postBinding's getString and the setString on 200.
		SharedPreferencesMgr.init(this, "preference");
		
		Intent intent = getIntent();
		bindingStr = intent.getStringExtra("bindingStr");
		capture = intent.getStringExtra("capture");
		
		if (pd == null) {
			pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
		}
		
		initView();
	}
	
	private void initView() {	
		setContentView(R.layout.activity_phone_binding);
		phone_binding = (EditText) findViewById(R.id.phone_binding);
		phone_binding_back = (LinearLayout) findViewById(R.id.phone_binding_back);
		phone_binding_code = (EditText) findViewById(R.id.phone_binding_code);
		phone_binding_get = (TextView) findViewById(R.id.phone_binding_get);
		binding = (TextView) findViewById(R.id.binding);
		
		phone_binding_back.setOnClickListener(this);
		phone_binding_get.setOnClickListener(this);
		binding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding:
			postBinding();
			break;
		case R.id.phone_binding_back:
			finish();
			break;
		case R.id.phone_binding_get:
			if(time){
				postGetCode();				
			}else{
				Toast.makeText(this, "60s后重新发送验证码", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码信息
	 */
	private void postGetCode() {
		String username = phone_binding.getText().toString().trim();

		// trim() runs first, so a number made only of spaces counts as empty.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			phone_binding.requestFocus();
			return;
		}

		boolean network = Network.checkNetWork(getApplicationContext());

		if (!network) {
			Toast.makeText(this, "请检查您的网络", 3 * 1000).show();
		} else {
			String pers = "username=" + username;
			// Each reply path closes this: the callback does for 100 and 101, and the handler does
			// for -101.
			pd.show();
			try {
				System.out.println("手机绑定获取验证码提交数据--》" + pers);

				String url = "https://app.tenant.example/tenant.php/home/index/register_sms";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {

					@Override
					public void onRequestComplete(String result) {
						System.out.println("手机绑定获取验证码返回数据--》" + result);
						// 在这里根据返回内容执行具体的逻辑 显示请求返回后的数据
						Message message = new Message();
						try {
							// There is no empty-string guard here. new JSONObject("") throws
							// JSONException, so an empty reply ends as -101.
							JSONObject jsonObject = new JSONObject(result);

							// getString throws when status is missing, and the catch then sends
							// -101, which closes the dialog.
							String status = jsonObject.getString("status");
							tip = jsonObject.optString("resulf");
							if (status.equals("success")) {
								// The dialog is closed in the callback for both outcomes, so cases
								// 100 and 101 in the handler do not dismiss it.
								message.what = 100;
								pd.dismiss();

							} else {
								message.what = 101;
								pd.dismiss();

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
	
	/**
	 * 绑定手机信息
	 */
	private void postBinding() {
		String mobile = phone_binding.getText().toString().trim();
		String code = phone_binding_code.getText().toString().trim();
		
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			phone_binding.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			phone_binding_code.requestFocus();
			return;
		}

		boolean network = Network.checkNetWork(getApplicationContext());

		if (!network) {
			Toast.makeText(this, "请检查您的网络", 3 * 1000).show();
		} else {
			// Three form fields joined with "&". The user id is empty when none is saved.
			String pers = "mobile=" + mobile + "&code=" + code + "&user_id=" + SharedPreferencesMgr.getString("id", "");
			pd.show();
			try {
				// 验证码不写入日志
				System.out.println("绑定手机提交数据--》" + pers.replace("&code=" + code, "&code=***"));

				String url = "https://app.tenant.example/tenant.php/home/Tenant/mobile_binding";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {

					@Override
					public void onRequestComplete(String result) {
						System.out.println("绑定手机返回数据--》" + result);
						// 在这里根据返回内容执行具体的逻辑 显示请求返回后的数据
						Message message = new Message();
						try {
							JSONObject jsonObject = new JSONObject(result);

							String status = jsonObject.getString("status");
							tip = jsonObject.optString("resulf");
							System.out.println("返回数据--》" + status);
							// Dismissed before the status test, so both 200 and 201 reach the
							// handler with the dialog already closed.
							pd.dismiss();
							if (status.equals("success")) {
								message.what = 200;
							} else{
								message.what = 201;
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

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 关闭加载提示
			switch (msg.what) {
			case -101:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接异常,请稍候再试", 3 * 1000).show();
				break;
			case 100:
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				// Only the Runnable that CountDown posts after its loop sets this back to true.
				time = false;
				// The label shows 60 at once; CountDown then posts 59 down to 0, one value per
				// second.
				phone_binding_get.setText(""+60);
				new Thread(new CountDown()).start();
				break;
			case 101:
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				break;
			case 200:
				Toast.makeText(getApplicationContext(), "手机绑定成功", Toast.LENGTH_SHORT).show();
				SharedPreferencesMgr.setString("username_building", "1");
				finish();
				break;
			case 201:
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	
    /**
     * 设置验证码计数器
     */
    int i=60;
    /**
     * Counts the shared field i down from 60. Each pass decrements it, posts a label update and
     * sleeps 1000 ms, so there are 60 passes and the loop ends once i reaches 0. Each posted
     * Runnable reads the field i when it runs on mHandler's thread, not a copy taken at post time.
     */
    class CountDown implements  Runnable {
        public void run() {
            while (i>0) {
                i--;
                mHandler.post(new Runnable() {
                    public void run() {
                    	phone_binding_get.setText(i+"");
                    }
                });
                try {
                    // An interrupt is only printed, and the loop keeps counting.
                    Thread.sleep(1000);  
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Posted after the last tick. It restores the label and sets time, so the next tap can
            // request a code again.
            mHandler.post(new Runnable() {
                public void run() {
                	phone_binding_get.setText("获取");
                	time = true;
                    
                }
            });
            // Resets the shared counter on the countdown thread, so the next case 100 starts again
            // from 60.
            i=60;        
        }        
  
    }
}
