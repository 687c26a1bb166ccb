/*
 * Lets a logged-in user change their password and records the page under the name "ArgreeActivity"
 * for Umeng statistics. send checks connectivity first. It then checks that the old password is
 * not empty and that both new entries have at least 6 characters and match. Only then does it post
 * the user id and both passwords. The handler shows the server's "resulf" text and closes the page
 * on success, stays open on refusal, and shows a network error toast when the reply is not valid
 * JSON.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import jin.example.migj.R;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人中心修改密码
 *
 */
public class UpdatePwdActivity extends Activity implements OnClickListener {
	private LinearLayout upd_back;// 返回
	private EditText pass1;// 输入一
	private EditText pass2;// 输入二
	private EditText oldpass;// 原密码
	private TextView sure;// 确定
	private final String mPageName = "ArgreeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upwd);
		upd_back = (LinearLayout) findViewById(R.id.upd_back);
		pass1 = (EditText) findViewById(R.id.pass1);
		pass2 = (EditText) findViewById(R.id.pass2);
		oldpass = (EditText) findViewById(R.id.oldpass);
		sure = (TextView) findViewById(R.id.sure);
		upd_back.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	/**
	 * 添加umeng统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.upd_back:
				finish();
				break;
			case R.id.sure:
				send();
				break;
		}
	}

	/**
	 * 联网网络请求
	 */
	private void send() {

		// Connectivity is checked before the fields, so with no network none of the field messages
		// appear.
		if (!Network.checkNetWork(this)) {
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else {
			String new_pass1 = pass1.getText().toString();
			String new_pass2 = pass2.getText().toString();
			String oldpa = oldpass.getText().toString();
			if (oldpa.equals("")) {
				Toast.makeText(this, "原密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (new_pass1.length() < 6 || new_pass2.length() < 6) {
				Toast.makeText(this, "密码长度不能少于6位数！", Toast.LENGTH_SHORT).show();
			} else if (!new_pass1.equals(new_pass2)) {
				Toast.makeText(this, "两次密码不相等！", Toast.LENGTH_SHORT).show();
			} else {
				// Both passwords are URI-encoded so that characters such as & or + stay inside
				// their own form fields; the old one is sent as or_password.
				String post = "user_id=" + SharedPreferencesMgr.getString("id", "") + "&password=" + Uri.encode(new_pass1) + "&or_password=" + Uri.encode(oldpa);
				try {
					String url = "https://app.rental-portal.example/tenant.php/home/index/edit_password";
					HttpUtils.doPostAsyn(url, post, handler, new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							System.out.println("result:" + result);
							// An empty reply posts nothing, and a reply that is not valid JSON
							// posts -101.
							if (!result.equals("")) {
								Message message = new Message();
								try {
									JSONObject jsonObject = new JSONObject(result);
									String status = jsonObject.optString("status");
									String res = jsonObject.optString("resulf");
									if (status.equals("success")) { // 成功
										message.what = 100;
										message.obj = res;
										handler.sendMessage(message);
									} else {
										message.what = 200;
										message.obj = res;
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(-101);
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -101:
					Toast.makeText(UpdatePwdActivity.this, "网络连接异常,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				case 100:

					// msg.obj holds the server's "resulf" text, which is empty when the key is
					// absent; the page closes only on success.
					Toast.makeText(UpdatePwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					finish();

					break;
				case 200:

					Toast.makeText(UpdatePwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

					break;
			}
		}
	};

}
