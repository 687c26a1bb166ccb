/*
 * Shows the signed-in user's repair requests in a list. onCreate prepares a progress dialog,
 * inflates the layout and binds a MaintenanceAdpter to maintenanceEntties, then posts the stored
 * user id to the fault_list endpoint. The callback turns each element of the reply's "resulf"
 * array into a MaintenanceEntty appended to that same list, then reports through the handler: 100
 * refreshes the list, 101 shows the empty view, -101 reports an unparsable reply. The dialog must
 * exist and initView must have run before the request, because the handler uses pd, adapter and
 * mymaintenance_one.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.GjApplication;
import jin.example.migj.R;
import jin.example.migj.adapter.MaintenanceAdpter;
import jin.example.migj.entty.MaintenanceEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceActivity extends Activity {

	/**
	 * The adapter holds this same list. The callback appends to it and the adapter redraws from it
	 * on notifyDataSetChanged. Nothing clears it, so each completed request adds to what is
	 * already there.
	 */
	private List<MaintenanceEntty> maintenanceEntties = new ArrayList<MaintenanceEntty>();
	private MaintenanceAdpter adapter;
	private ListView myList;
	private LinearLayout back;
	private ProgressDialog pd;
	private LinearLayout mymaintenance_one;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把activity添加到管理栈中
		GjApplication.getInstance().addActivity(this);
		if (pd == null) {
			pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
		}

		initView();
		postMaintenance();
	}

	private void initView() {
		setContentView(R.layout.activity_maintenance);
		myList = (ListView) findViewById(R.id.maintenance_list);
		back = (LinearLayout) findViewById(R.id.maintenance_back);
		adapter = new MaintenanceAdpter(this, maintenanceEntties);
		mymaintenance_one = (LinearLayout) findViewById(R.id.mymaintenance_one);
		
		myList.setAdapter(adapter);
		myList.setDividerHeight(0);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void postMaintenance() {
		boolean network = Network.checkNetWork(getApplicationContext());

		if (!network) {
			Toast.makeText(this, "请检查您的网络", 3 * 1000).show();
		} else {
			// Form body with one field. When no id is stored, the default gives "user_id=" with an
			// empty value.
			String pers = "user_id=" + SharedPreferencesMgr.getString("id", "");
			try {
				System.out.println("维修提交数据--》"+pers);

				String url = "https://app.tenant.example/tenant.php/home/Tenant/fault_list";
				System.out.println("接口--》"+url);
				// Shown before the request. Handler codes 100, 101 and -101 each dismiss it.
				pd.show();
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {

					@Override
					public void onRequestComplete(String result) {
						System.out.println("维修列表返回数据--》"+result);
						// 在这里根据返回内容执行具体的逻辑 显示请求返回后的数据
						Message message = new Message();
						try {
							// An empty reply sends no message at all, so nothing in this callback
							// dismisses the dialog.
							if (!result.equals("")) {
								JSONObject jsonObje = new JSONObject(result);

								String status = jsonObje.optString("status");
								// Any other status, or a missing one (optString gives ""), yields
								// 101 and the empty view.
								if (status.equals("success")) {
									JSONArray jsonArray = jsonObje.optJSONArray("resulf");
									if (jsonArray != null) {
										// 100 is chosen once the array exists, even with zero
										// elements. An empty array then refreshes an empty list
										// and still hides the empty view.
										message.what = 100;

										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject = jsonArray
													.optJSONObject(i);
											MaintenanceEntty maintenanceEntty = new MaintenanceEntty();
											// Fields missing from an element become empty strings
											// through optString.
											maintenanceEntty.status = jsonObject.optString("status");
											maintenanceEntty.createtime = jsonObject.optString("createtime");
											maintenanceEntty.remarks = jsonObject.optString("remarks");
											maintenanceEntty.building_id = jsonObject.optString("building_id");
											maintenanceEntty.suites_id = jsonObject.optString("suites_id");
											maintenanceEntty.building_name = jsonObject.optString("building_name");
											maintenanceEntty.suites_number = jsonObject.optString("suites_number");
											
											maintenanceEntties
													.add(maintenanceEntty);
										}
									}else{
										message.what = 101;
									}

								}else{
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
	 * 100 refreshes the list and hides the empty view, and 101 shows the empty view. -101 comes
	 * from doPostAsyn on a time-out, or from the callback on a malformed reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 关闭加载提示
			switch (msg.what) {
			case -101:
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接超时，请检查网络", 3 * 1000)
						.show();
				break;
			case 100:
				pd.dismiss();
				adapter.notifyDataSetChanged();
				mymaintenance_one.setVisibility(View.GONE);
				break;
			case 101:
				pd.dismiss();
				mymaintenance_one.setVisibility(View.VISIBLE);
				break;

			// Any other code is ignored and leaves the dialog as it is.
			default:
				break;
			}
		};
	};

}
