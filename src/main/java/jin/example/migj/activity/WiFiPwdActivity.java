/*
 * Shows the current user's WiFi entries in a list, or an empty-state image when there are none.
 * onCreate wires the list to an adapter over mList and calls getData, which posts the stored user
 * id to the server asynchronously. The response callback parses each entry into a WiFiEntty and
 * sends the new list to handler as an UPDATE_ADAPTER message. The handler refills mList on its own
 * thread and switches between the list and the image. The resume and pause hooks report page start
 * and end to the Umeng analytics agent.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.R;
import jin.example.migj.adapter.WiFiPwdAdapter;
import jin.example.migj.entty.WiFiEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.SharedPreferencesMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiPwdActivity extends Activity{
	
	private ImageView icon_back;
	private ListView mWifiList;
	private ImageView mEmptyImg;
	private static final int UPDATE_ADAPTER = 1;
	private List<WiFiEntty> mList;
	private WiFiPwdAdapter mAdapter;
	
	private final String mPageName = "WiFiPwdActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mWifiList = (ListView) findViewById(R.id.wifiList);
		mEmptyImg = (ImageView) findViewById(R.id.emptyImg);
		// mList is the single list object handed to the adapter, so later updates refill it in
		// place rather than replacing it.
		mList = new ArrayList<WiFiEntty>();
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new WiFiPwdAdapter(this, mList);
		mWifiList.setAdapter(mAdapter);
		getData();
	}
	
	public void getData(){
		// With no stored id the body becomes "user_id=" with an empty value.
		String pers = "user_id=" + SharedPreferencesMgr.getString("id","");
		System.out.println("wifi参数--》https://app.tenantservice.example/tenant.php/home/wifiInfo/index"+pers);
		try {
			HttpUtils.doPostAsyn("https://app.tenantservice.example/tenant.php/home/wifiInfo/index",
					pers, handler, new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					// The response carries WiFi passwords, so it is not logged
					System.out.println("wifi列表返回数据--》");
					try {
						JSONObject ob = new JSONObject(result);
						// getJSONArray and each getString below throw JSONException when a key is
						// missing, so one incomplete entry drops the whole response and no message
						// is sent.
						JSONArray resulf = ob.getJSONArray("resulf");
						List<WiFiEntty> list = new ArrayList<WiFiEntty>();
						for(int i = 0; i < resulf.length(); i++){
							JSONObject ob1 = resulf.getJSONObject(i);
							String houses = ob1.getString("building_name");
							String suite = ob1.getString("suites_number");
							String ssid = ob1.getString("ssid");
							String key = ob1.getString("key");
							WiFiEntty info = new WiFiEntty();
							info.setSuite(suite);
							info.setHouses(houses);
							info.setWifiName(ssid);
							info.setWifiPwd(key);
							list.add(info);
						}
						// The parsed list goes through a message so that mList and the views
						// change only on handler's thread; for example, two parsed entries end up
						// as two rows.
						Message msg = handler.obtainMessage(UPDATE_ADAPTER,list);
						handler.sendMessage(msg);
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
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
				case UPDATE_ADAPTER:{
					@SuppressWarnings("unchecked")
					List<WiFiEntty> list = (List<WiFiEntty>)msg.obj;
					mList.clear();
					// An empty list hides the list view and shows mEmptyImg; notifyDataSetChanged
					// runs in both branches so that a cleared list is redrawn too.
					if(list.size() > 0 && mAdapter != null){
						mList.addAll(list);
						mWifiList.setVisibility(View.VISIBLE);
						mEmptyImg.setVisibility(View.GONE);
					}else{
						mWifiList.setVisibility(View.GONE);
						mEmptyImg.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
					
				}
				break;

				default:
				break;
			}
		}
	};
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
