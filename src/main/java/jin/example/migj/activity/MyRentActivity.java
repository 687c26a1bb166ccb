/*
 * Lists the user's bills in an ExpandableListView, with one group for each key of the reply's
 * "resulf" object. onCreate prepares the progress dialog and an adapter over allBillEntties, then
 * posts the stored id to the my_rent_list endpoint. The callback builds an AllBillEntty for each
 * key, storing the key in stapy, and a BillEntty child for each array element. It then signals the
 * handler with 100, 101 or -101. On 100 every group is expanded, and group clicks are consumed so
 * the groups stay open. Tapping a child opens one of two detail screens, chosen by its group's
 * key.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jin.example.migj.GjApplication;
import jin.example.migj.R;
import jin.example.migj.adapter.MyRentAapter;
import jin.example.migj.entty.AllBillEntty;
import jin.example.migj.entty.BillEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRentActivity extends Activity {

	private List<AllBillEntty> allBillEntties = new ArrayList<AllBillEntty>();
	private MyRentAapter adapter;
	private ExpandableListView myList;
	private LinearLayout back;
	private ProgressDialog pd;
	private LinearLayout myrent_one;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把activity添加到管理栈中
		GjApplication.getInstance().addActivity(this);
		if (pd == null) {
			pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
		}

		initView();
		postMyRent();
	}

	private void initView() {
		setContentView(R.layout.activity_myrent);
		myList = (ExpandableListView) findViewById(R.id.myrent_list);
		back = (LinearLayout) findViewById(R.id.myrent_back);
		myrent_one = (LinearLayout) findViewById(R.id.myrent_one);
		adapter = new MyRentAapter(this, allBillEntties);

		myList.setAdapter(adapter);
		myList.setDividerHeight(0);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Removes the expand arrow. Groups are expanded on 100, and the listener below keeps them
		// from collapsing.
		myList.setGroupIndicator(null);
		myList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Returning true consumes the group click, so the list's default expand/collapse
				// never runs.
				return true;
			}
		});
		
		myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// Group key "1" opens RentDetailsActivity with the child's order_id, and any other
				// key opens RentWaterDetailsActivity with its we_order_id. For example, the second
				// row under key "1" passes billEnttyies.get(1).order_id.
				if (allBillEntties.get(groupPosition).stapy.equals("1")) {
					startActivity(new Intent(MyRentActivity.this, RentDetailsActivity.class).putExtra("order_id", allBillEntties.get(groupPosition).billEnttyies.get(childPosition).order_id));
				}else {
					startActivity(new Intent(MyRentActivity.this, RentWaterDetailsActivity.class).putExtra("we_order_id", allBillEntties.get(groupPosition).billEnttyies.get(childPosition).we_order_id));
				}
				
				
				return false;
			}
		});
	}

	private void postMyRent() {
		boolean network = Network.checkNetWork(getApplicationContext());

		if (!network) {
			Toast.makeText(this, "请检查您的网络", 3 * 1000).show();
		} else {
			// This endpoint takes the stored id under the field name "id", not "user_id".
			String pers = "id=" + SharedPreferencesMgr.getString("id", "");
			try {
				System.out.println("我的房租提交数据--》" + pers);

				String url = "https://app.tenant.example/tenant.php/home/rent/my_rent_list";
				System.out.println("接口--》" + url);
				pd.show();
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {

					@Override
					public void onRequestComplete(String result) {
						System.out.println("我的房租列表返回数据--》" + result);
						// 在这里根据返回内容执行具体的逻辑 显示请求返回后的数据
						Message message = new Message();
						try {
							if (!result.equals("")) {
								JSONObject jsonObject = new JSONObject(result);
								JSONObject resulf = jsonObject
										.optJSONObject("resulf");
								if (resulf != null) {
									// 100 is set as soon as "resulf" is an object. An empty object
									// {} therefore yields zero groups yet still hides the empty
									// view.
									message.what = 100;
									
									// 得到迭代器
									 Iterator<String> its = resulf.keys();
									 // Groups are appended in the order keys() yields them, and
									 // that is the order the adapter shows.
									 while(its.hasNext()){
									 // 得到key
									 String key = its.next();
									 AllBillEntty allBillEntty = new AllBillEntty();
									 allBillEntty.stapy = key;
									 // getJSONArray throws if a key holds no array. That aborts
									 // the whole parse and -101 is sent.
									 JSONArray jsonArray = resulf.getJSONArray(key);
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject2 = jsonArray
													.optJSONObject(i);

											BillEntty rentEntty = new BillEntty();
											rentEntty.timeStart = jsonObject2.optString("time_start");
											rentEntty.timeEnd = jsonObject2.optString("time_end");
											rentEntty.rent_total_cost = jsonObject2.optString("rent_total_cost");
											rentEntty.order_style = jsonObject2.optString("order_style");
											rentEntty.roomnNumber = jsonObject2.optString("suites_number");
											rentEntty.building_name = jsonObject2.optString("building_name");
											rentEntty.order_id = jsonObject2.optString("order_id");
											rentEntty.we_order_id = jsonObject2.optString("we_order_id");
											allBillEntty.billEnttyies.add(rentEntty);
											
										}
									 // A group is appended only after all its children parse. If a
									 // later key throws, groups already appended stay in the list,
									 // but no 100 is sent, so notifyDataSetChanged is not called
									 // for them.
									 allBillEntties.add(allBillEntty);
								         
								       }

								} else {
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
				// Expands indexes 0 to size-1. With two keys in the reply, groups 0 and 1 open.
				if (allBillEntties != null) {
					for (int i = 0; i < allBillEntties.size(); i++) {
						myList.expandGroup(i);// 将ExpandableListView以展开的方式呈现
					}
				}
				
				adapter.notifyDataSetChanged();
				myrent_one.setVisibility(View.GONE);
				break;
			case 101:
				pd.dismiss();
				myrent_one.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

}
