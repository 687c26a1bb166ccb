/*
 * Edits the user's real name, starting from the stored "name" preference. Save trims the input,
 * rejects an empty value, checks the network and then asks for confirmation, because the dialog
 * warns that the name cannot be changed later. Only confirming posts the name. A "success" reply
 * stores the new name; the handler then sets the userStatus and usernameChange flags, returns
 * result code 5 and closes. Any other status only shows a failure toast.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import jin.example.migj.view.PayDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNameActivity extends Activity implements View.OnClickListener{
	private LinearLayout edit_back;
	private TextView save;
	private EditText edit_name;
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GjApplication.getInstance().addActivity(this);
		if(pd == null){
			pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
		}
		initView();
	}
	
	
	/**
	 * 100 means the server accepted the name, and 200 means it answered with another status.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Toast.makeText(getApplicationContext(), "更改用户姓名成功", 3000).show();
				SharedPreferencesMgr.setString("userStatus", "1");
				SharedPreferencesMgr.setString("usernameChange", "1");
				// Result code 5 tells the calling screen that the name changed.
				setResult(5);
				finish();
				break;
			case 200:
				Toast.makeText(getApplicationContext(), "更改用户姓名失败", 3000).show();
				break;
			case -101:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接异常，请稍候重试", 3000).show();
				break;
			default:
				break;
			}
		}
	};
	
	private void initView() {
		setContentView(R.layout.activity_edit_name);
		edit_back = (LinearLayout) findViewById(R.id.edit_back);
		save = (TextView) findViewById(R.id.edit_save);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setText(SharedPreferencesMgr.getString("name", ""));
		edit_back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_back:
			finish();
			break;
		case R.id.edit_save:
			// Trimming means input made only of spaces is rejected as empty.
			String nickname = edit_name.getText().toString().trim();
			if(nickname.equals("")){
				Toast.makeText(EditNameActivity.this, "真实姓名不能为空", 3000).show();
			}else{
				if (!Network.checkNetWork(getApplicationContext())) {
					Toast.makeText(EditNameActivity.this, "请检查您的网络", 3000).show();
				}else{
					dialog(nickname);
				}
			}
			break;
		}
	}
	
	/**
	 * Only the positive button sends the request; the dialog is dismissed after postEditPerson
	 * returns, whichever button is pressed.
	 */
	public void dialog(final String name) {
		PayDialog.Builder builder = new PayDialog.Builder(this);
		builder.setMessage("您输入的姓名将是您租金收支的凭证，填写之后将不可更改，请确认无误");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							postEditPerson(name);
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/* 
	 * 提交修改后的用户姓名
	 */
	private void postEditPerson(final String nickname) {
		// Sends a JSON body with user_id and name. pd is dismissed only when a non-empty reply
		// arrives. The name is stored in preferences before case 100 is sent, so the handler
		// always runs after the new value is saved.
		JSONObject postJson = new JSONObject();
		try {
			postJson.put("user_id", SharedPreferencesMgr.getString("id", ""));
			postJson.put("name", nickname);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			System.out.println("更改用户姓名提交数据--》"+postJson.toString());
			String url = "https://app.rental.example/tenant.php/home/Tenant/ver_112_update_info";
			System.out.println("接口--》"+url);
			pd.show();
			HttpUtils.doPostAsyn(url, postJson.toString(),
					handler, new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					System.out.println("更改用户姓名返回数据--》"+result);
					Message message = new Message();
					if (!result.equals("")) {
						pd.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(result);
							String	status = jsonObject.optString("status");
							if(status.equals("success")){
								message.what = 100;
								SharedPreferencesMgr.setString("name", nickname);
							}else{
								message.what = 200;
							}
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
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
