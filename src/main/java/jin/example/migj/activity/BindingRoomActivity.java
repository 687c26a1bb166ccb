/*
 * Looks up a rental suite and then binds the current tenant to it. The suite comes either from a
 * scanned payload (the "bindingStr" extra, JSON holding suites_id) or from a typed code (the
 * "bindingCode" extra). onCreate reads the extras, and initData posts a lookup whose callback
 * fills the shared roomEntty and sends message 200, so showUi can fill the views. The bind button
 * calls postBinding. On success the handler registers the returned building id as a JPush tag
 * through initB and opens MainActivity. Every network callback reports back only through handler
 * message codes, with the toast text left in tip.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

import jin.example.migj.GjApplication;
import jin.example.migj.R;
import jin.example.migj.activity.news.MainActivity;
import jin.example.migj.entty.RoomEntty;
import jin.example.migj.fragment.HomePageFragment;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingRoomActivity extends Activity implements View.OnClickListener {
	private TextView binding_roomnum, binding_type, binding_mianji,
			binding_rent, binding_peizhi, binding_ya, binding_cy, binding;
	private TextView nextPayText;
	private LinearLayout binding_back;
	private View binding_layous;
	private RelativeLayout binding_layou, nextPay_layou;
	/**
	 * Scanned JSON payload; null versus empty decides which identifier initData and onClick use.
	 */
	private String bindingStr = "";
	private ToggleButton mTogBtn;
	/**
	 * 1 while the toggle is off, 2 while it is on; sent as "remark" by postBinding and as "check"
	 * by postCode.
	 */
	private int frist = 1;
	/**
	 * Created only when a non-empty identifier arrives, filled by the lookup callback, and read by
	 * postBinding for roomId; showUi checks for null because both extras may be missing.
	 */
	private RoomEntty roomEntty;
	private ProgressDialog pd;
	/**
	 * Written by the network callbacks just before they send a message, then read by the handler
	 * for its toasts and the 211 check.
	 */
	private String tip;
	private View nextPayLine;
	/**
	 * JPush tag set; a successful bind adds the building id, and initB passes the set to setTags.
	 */
	Set<String> tage = new HashSet<String>();
	private String roomCode = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GjApplication.getInstance().addActivity(this);
		// Must run before initData, because postRoome and postBinding read the stored user "id"
		// from this preference file.
		SharedPreferencesMgr.init(this, "preference");  //初始化preference文件
		Intent intent = getIntent();
		bindingStr = intent.getStringExtra("bindingStr");
		roomCode = intent.getStringExtra("bindingCode");
		System.out.println("二维码获取到的数据传递下来的数据-->"+bindingStr);
		// Shown by postRoome and postBinding before their requests; each handler case except 211
		// dismisses it.
		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage(getResources().getString(R.string.Is_the_registered));
		
		initData();
		initView();
	}

	/**
	 * Message codes: 200 and 201 come from the lookup (201 also from a bad scan payload), 100 and
	 * 101 from binding, -101 from an unparsable reply, and 211 from postCode.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				pd.dismiss();
				// initB depends on the bind callback having already stored roomBuilding_id and
				// added it to tage, which happens before message 100 is sent.
				initB();
				Toast.makeText(BindingRoomActivity.this.getApplicationContext(),
						tip, 3000).show();
				startActivity(new Intent(BindingRoomActivity.this,MainActivity.class));
				HomePageFragment.isRoom = true;
				break;
			case -101:
				pd.dismiss();
				Toast.makeText(BindingRoomActivity.this.getApplicationContext(), "网络连接超时，请检查网络", 3000).show();
				break;
			case 101:
				pd.dismiss();
				Toast.makeText(BindingRoomActivity.this.getApplicationContext(),
						tip, 3000).show();
				break;
			case 200:
				pd.dismiss();
				showUi();
				break;
			case 201:
				pd.dismiss();
				Toast.makeText(BindingRoomActivity.this.getApplicationContext(),
						tip, 3000).show();
				finish();
				break;
			case 211:
				Toast.makeText(BindingRoomActivity.this.getApplicationContext(),
						tip, 5000).show();
				//判断如果申请成功状态的话则退出页面
				if(tip.equals("申请绑定套间成功,请等待房东审核")){
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the lookup result into the views bound in initView; the term gets a months suffix, so
	 * a term of "12" shows as "12个月".
	 */
	private void showUi() {
			if(roomEntty !=  null){
				binding_roomnum.setText(roomEntty.roomNum);
				binding_type.setText(roomEntty.roomType);
				binding_mianji.setText(roomEntty.roomMj);
				binding_rent.setText(roomEntty.roomRent);
				binding_peizhi.setText(roomEntty.roomPeiz);
				binding_ya.setText(roomEntty.roomYa);
				binding_cy.setText(roomEntty.roomCy+"个月");
				nextPayText.setText(roomEntty.nextPay);
			}
	}
	
	
	/**
	 * bindingStr wins whenever it is non-null: if it is an empty string, roomCode is ignored and
	 * no request is made.
	 */
	private void initData() {
		if (bindingStr != null) {
			if (!bindingStr.equals("")) {
				roomEntty = new RoomEntty();
				try {
					JSONObject jsonObject = new JSONObject(bindingStr);
					roomEntty.roomId = jsonObject.optInt("suites_id");
					postRoome(roomEntty.roomId, "");
				} catch (JSONException e) {
					e.printStackTrace();
					// A payload that is not JSON goes to case 201, which toasts and closes the
					// page.
					tip = "套间码不合格";
					handler.sendEmptyMessage(201);
				}
			}
		} else if (roomCode != null) {
			if (!roomCode.equals("")) {
				roomEntty = new RoomEntty();
				// Passing 0 as roomId makes postRoome send the code instead of a suite id.
				postRoome(0, roomCode);
			}
		}
	}

	private void initView() {
		setContentView(R.layout.activity_bindingroom);
		mTogBtn = (ToggleButton) findViewById(R.id.binding_frist);
		binding_back = (LinearLayout) findViewById(R.id.binding_back);
		binding_roomnum = (TextView) findViewById(R.id.binding_roomnum);
		binding_type = (TextView) findViewById(R.id.binding_type);
		binding_mianji = (TextView) findViewById(R.id.binding_mianji);
		binding_rent = (TextView) findViewById(R.id.binding_rent);
		binding_peizhi = (TextView) findViewById(R.id.binding_peizhi);
		binding = (TextView) findViewById(R.id.binding);
		binding_ya = (TextView) findViewById(R.id.binding_ya);
		binding_cy = (TextView) findViewById(R.id.binding_cy);
		binding_layou = (RelativeLayout) findViewById(R.id.binding_layou);
		binding_layous = findViewById(R.id.binding_layous);
		nextPayText = (TextView) findViewById(R.id.nextPayText);
		nextPay_layou = (RelativeLayout) findViewById(R.id.nextPay_layou);
		nextPayLine = findViewById(R.id.nextPayLine);
		binding.setOnClickListener(this);
		binding_back.setOnClickListener(this);
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked sets frist to 2 and reveals the rows bound to binding_layou,
				// binding_layous, nextPay_layou and nextPayLine; unchecked hides them again and
				// sets frist back to 1.
				if (isChecked) {
					frist = 2;
					binding_layou.setVisibility(View.VISIBLE);
					binding_layous.setVisibility(View.VISIBLE);
					nextPay_layou.setVisibility(View.VISIBLE);
					nextPayLine.setVisibility(View.VISIBLE);
				} else {
					frist = 1;
					binding_layou.setVisibility(View.GONE);
					binding_layous.setVisibility(View.GONE);
					nextPay_layou.setVisibility(View.GONE);
					nextPayLine.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_back:
			finish();
			break;
		case R.id.binding:
			// Uses the same precedence as initData, so binding is only attempted when a lookup was
			// started and roomEntty exists.
			if (bindingStr != null) {
				if (!bindingStr.equals("")) {
					postBinding();
				}
			} else if (roomCode != null) {
				if (!roomCode.equals("")) {
					postBinding();
				}
			}
			break;
		}
	}

	/**
	 * Builds a form-encoded body: with user id 7 and suite 35 it is "id=7&suites_id=35", and with
	 * roomId 0 it is "id=7&code=<code>". Without a network it only shows a toast and never shows
	 * pd.
	 */
	private void postRoome(int roomId, String code) {
		if (!Network.checkNetWork(getApplicationContext())) {
			Toast.makeText(BindingRoomActivity.this, "请检查您的网络", 3000).show();
		} else {
			String pers = null;
			if (roomId != 0) {
				pers = "id=" + SharedPreferencesMgr.getString("id", "")
						+ "&suites_id=" + roomEntty.roomId;
			} else {
				pers = "id=" + SharedPreferencesMgr.getString("id", "")
						+ "&code=" + code;
			}
			pd.show();
			try {
				System.out.println("套间数据提交数据--》"+pers);
				String url = "https://app.rental.example/tenant.php/home/rent/code_data";
				System.out.println("接口--》"+url);
				HttpUtils.doPostAsyn(url, pers, handler,
						new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								try {
									System.out.println("套间数据返回数据--》"+result);
									Message message = new Message();
									if (!result.equals("")) {
										// A literal "null" reply counts as an unknown suite and
										// closes the page through case 201.
										if(result.equals("null")){
											tip = "套间码不合格";
											message.what = 201;
										}else{
											JSONObject jsonObject = new JSONObject(result);
											if (jsonObject != null) {
												message.what = 200;
												roomEntty.roomMj = jsonObject
														.optString("suites_square");
												roomEntty.roomNum = jsonObject
														.optString("suites_number");
												roomEntty.roomPeiz = jsonObject
														.optString("suites_configure");
												roomEntty.roomRent = jsonObject
														.optString("suites_rent");
												roomEntty.roomType = jsonObject
														.optString("suites_type");
												roomEntty.roomCy = jsonObject
														.optString("term");
												roomEntty.roomYa = jsonObject
														.optString("pressure");
												// The server's suites_id replaces the local one, and
												// postBinding sends this value.
												roomEntty.roomId = jsonObject
														.optInt("suites_id");
												roomEntty.nextPay = jsonObject.optString("next_month_deposit");
											} else {
												tip = jsonObject.optString("result");
												message.what = 201;
											}
										}
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// An unparsable reply is reported to the user as a network
									// timeout (case -101).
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
	 * 提交数据
	 */
	private void postBinding() {
		if (!Network.checkNetWork(getApplicationContext())) {
			Toast.makeText(BindingRoomActivity.this, "请检查您的网络", 3000).show();
		} else {
			pd.show();
			try {
				JSONObject postjson = new JSONObject();
				postjson.put("id", SharedPreferencesMgr.getString("id", ""));
				postjson.put("suites_id", roomEntty.roomId);
				postjson.put("remark", frist);
				System.out.println("绑定套间提交数据--》"+postjson.toString());
				String url = "https://app.rental.example/index.php/bang/contract";
				System.out.println("接口--》"+url);
				HttpUtils.doPostAsyn(url, postjson.toString(), handler,
						new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								try {
									System.out.println("绑定套间返回数据--》"+result);
									Message message = new Message();
									if (!result.equals("")) {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.optString("status").equals(
												"success")) {
											JSONObject jsonObject2 = jsonObject.optJSONObject("result");
											message.what = 100;
											SharedPreferencesMgr.setString(
													"roomBuilding_id",
													jsonObject2.optString("building_id"));
											tip = jsonObject2.optString("tip");
											// Reads back the value just stored, so the tag equals
											// the returned building_id.
											tage.add(SharedPreferencesMgr
													.getString("roomBuilding_id", ""));
										} else {
											tip = jsonObject.optString("result");
											message.what = 101;
										}
										handler.sendMessage(message);
									}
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
	 * 调用极光初始化得到别名
	 */
	private void initB() {
		JPushInterface.init(getApplicationContext());
		if (!SharedPreferencesMgr.getString("roomBuilding_id", "").equals("")) {
			System.out.println("用户roomBuilding_id不为空");
			JPushInterface.setTags(getApplicationContext(), tage,
					new TagAliasCallback() {
						@Override
						public void gotResult(int returnCode, String alias,
								Set<String> tags) {
							if (returnCode == 0) {
								System.out.println("极光推送用户设置别名成功");
								SharedPreferencesMgr.setString("alias", alias);
							}
						}
					});
		}
	}

	/**
	 * Forwards the activity lifecycle to JPush; onPause below does the same.
	 */
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * 提交数据
	 */
	private void postCode() {
		if (!Network.checkNetWork(this)) {
			Toast.makeText(this, "请检查您的网络", 3000).show();
		} else {
			JSONObject postjson = new JSONObject();
			try {
				postjson.put("code", roomCode);
				postjson.put("tenant_user_id", SharedPreferencesMgr.getString("id", ""));
				postjson.put("check", frist);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				System.out.println("code绑定套间提交数据--》"+postjson.toString());
				String url = "https://app.rental.example/index.php/bang/contract_code";
				System.out.println("接口--》"+url);
				HttpUtils.doPostAsyn(url, postjson.toString(), handler,
						new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								try {
									System.out.println("code绑定套间返回数据--》"+result);
									Message message = new Message();
									if (!result.equals("")) {
										JSONObject jsonObject = new JSONObject(
												result);

										if (jsonObject != null) {

											message.what = 211;
											tip = jsonObject.optString("result");
										}
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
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
