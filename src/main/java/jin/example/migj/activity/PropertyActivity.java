/*
 * Loads the current user's notices from the server and shows them in a list, where each row opens
 * one of two detail screens. onCreate builds the views, starts the asynchronous POST, then binds
 * PropertyAdapter to propertyEntties. The request callback fills that same list and signals the
 * handler, which hides property_layout and refreshes the adapter. Rows from the "notice" array are
 * tagged stytle "1" and rows from the "system" array "2", and that tag alone picks the screen a
 * tap opens.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.R;
import jin.example.migj.adapter.PropertyAdapter;
import jin.example.migj.entty.PropertyEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyActivity extends Activity {
	private ListView property_list;
	private LinearLayout property_layout;
	private LinearLayout property_back;
	/**
	 * Shared by the request callback, which appends parsed rows, and by the adapter and click
	 * listener, which read them by position.
	 */
	private List<PropertyEntty> propertyEntties = new ArrayList<PropertyEntty>();
	private PropertyAdapter adapter;
	/**
	 * Holds the server's "resulf" text, stored by the callback before message 200 and shown by the
	 * handler.
	 */
	private String tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The request is only started here. Its result comes back later through the handler, and
        // by then the adapter below has been assigned.
        postMeage();
        adapter = new PropertyAdapter(PropertyActivity.this, propertyEntties);
        property_list.setAdapter(adapter);
        property_list.setDivider(null);

        property_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tag "1" marks a row built from the "notice" array and anything else a row from
				// the "system" array. Both screens get the row's messageId as the "messageId"
				// extra.
				if(propertyEntties.get(position).stytle.equals("1")){
                startActivity(new Intent(PropertyActivity.this,PropertyDateilActivity.class).putExtra("messageId", propertyEntties.get(position).messageId));
				}else{
	                startActivity(new Intent(PropertyActivity.this,SystemDateilActivity.class).putExtra("messageId", propertyEntties.get(position).messageId));					
				}
				// The status change stays local: it is written into the entity and the list is
				// redrawn, with no request sent.
				propertyEntties.get(position).status = "2";
				adapter.notifyDataSetChanged();
			}
		});
    }
    private void initView(){
		setContentView(R.layout.activity_property);
    	property_list = (ListView)findViewById(R.id.property_list);
    	property_layout = (LinearLayout)findViewById(R.id.property_layout);
    	property_back = (LinearLayout)findViewById(R.id.property_back);
    	property_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }

	/**
	 * View changes happen here rather than in the request callback. Cases -101 and 100 both hide
	 * property_layout, while 200 only shows tip and leaves the layout visible.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -101:
				property_layout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网路访问超时，请检查你的网络", 3000)
						.show();
				break;
			case 100:
				property_layout.setVisibility(View.GONE);
			    adapter.notifyDataSetChanged();
				break;
			case 200:
				Toast.makeText(getApplicationContext(), tip, 3000).show();
				break;

			default:
				break;
			}

		}
	};

	private void postMeage() {
		if (!Network.checkNetWork(PropertyActivity.this)) {
			Toast.makeText(PropertyActivity.this, "请检查您的网络", 3000).show();
		} else {
			String pers = "user_id="
					+ SharedPreferencesMgr.getString("id", "");
			try {
				System.out.println("获取物业提交数据--》" + pers);
				 String url = "https://app.tenant-portal.example/tenant.php/home/tenant/notice_list";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler,
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								System.out.println("获取物业列表返回数据--》" + result);
								Message message = new Message();
								try {
									// An empty result sends no message, so the loading layout
									// stays visible; a JSONException sends -101.
									if (!result.equals("")) {
										JSONObject jsonObject = new JSONObject(
												result);
										String status = jsonObject
												.optString("status");
										if (status.equals("success")) {
											message.what = 100;
											JSONObject resulf = jsonObject
													.optJSONObject("resulf");

											// optJSONArray returns null for a missing array, and
											// the checks below skip it, so a reply with only
											// "system" entries still fills the list.
											JSONArray jsonArray = resulf.optJSONArray("notice");
											JSONArray jsonArray2 = resulf.optJSONArray("system");

											System.out.println("jsonArray-》"+jsonArray);
											if(jsonArray!=null){
											// Entries are added after any already in the list, in
											// server order, with notices first and system messages
											// after them. For example, 2 notices and 3 system
											// items give rows 0-1 tagged "1" and rows 2-4 tagged
											// "2".
											for (int i = 0; i < jsonArray.length(); i++) {
					                  		JSONObject obj = jsonArray.optJSONObject(i);

											PropertyEntty propertyEntty = new PropertyEntty();
											propertyEntty.messageId =  obj.optString("id");
											propertyEntty.message =  obj.optString("title");
											propertyEntty.time =  obj.optString("addtime");
											propertyEntty.status =  obj.optString("status");
										    propertyEntty.stytle = "1";					
											propertyEntties.add(propertyEntty);
											}
											}
											
											if(jsonArray2!=null){
												for (int i = 0; i < jsonArray2.length(); i++) {
						                  		JSONObject obj = jsonArray2.optJSONObject(i);

												PropertyEntty propertyEntty = new PropertyEntty();
												propertyEntty.messageId =  obj.optString("id");
												propertyEntty.message =  obj.optString("title");
												propertyEntty.time =  obj.optString("addtime");
												propertyEntty.status =  obj.optString("status");
												propertyEntty.stytle = "2";				
												propertyEntties.add(propertyEntty);
												
												}
												}

										} else {
											// On any status other than "success" no rows are
											// added, and the server's text is kept for the
											// handler's toast.
											message.what = 200;
											tip = jsonObject.optString("resulf");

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
}
