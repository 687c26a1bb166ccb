/*
 * Lists the user's rent bills in a pull-to-refresh list and reloads them each time the page
 * resumes. postBill checks connectivity and posts the stored user id to the bill endpoint. Its
 * callback parses the "resulf" array into BillEntty objects and sends them to handler, which
 * replaces the contents of billEntties, the list the adapter was built with, and toggles bill_one.
 * A pull-down reload clears isTost, which turns off the progress dialog for that load and later
 * ones. The adapter reports a tapped row through billClic. When the static posiChange is set,
 * onStart updates that row's payment type locally before onResume reloads.
 */
package jin.example.migj.activity.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.R;
import jin.example.migj.activity.MyRentActivity;
import jin.example.migj.adapter.BillAdapter;
import jin.example.migj.entty.BillEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;
import jin.example.migj.library.PullToRefreshBase;
import jin.example.migj.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends Activity implements BillAdapter.BillInterface {

	private PullToRefreshListView bill_list;
	
	private List<BillEntty> billEntties = new ArrayList<BillEntty>();
	
	public static boolean payis=false;
	private BillAdapter adapter;
	
	/**
	 * While this is true, loads show and dismiss pd. onRefresh sets it to false and no code here
	 * sets it back, so after the first pull no load shows the dialog.
	 */
	private boolean isTost=true;
	private ProgressDialog pd;
	/**
	 * Index of the row last reported by the adapter through billClic; -1 means no row is pending.
	 */
	private int position=-1;
	private final static int UPDATE_ADAPTER = 17;
	public static boolean posiChange = false;
	
	private LinearLayout bill_one;
	private TextView bill_deles;
	
	private final String mPageName = "BillActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		setContentView(R.layout.fragment_bill);
		initView();
	}
	
	public void initView(){
		if(pd==null){
			pd=new ProgressDialog(BillActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
		}
		bill_list = (PullToRefreshListView) findViewById(R.id.bill_list);
		bill_one = (LinearLayout) findViewById(R.id.bill_one);
		bill_deles = (TextView) findViewById(R.id.bill_deles);
		adapter = new BillAdapter(BillActivity.this,billEntties);
		ListView mListView = bill_list.getRefreshableView();
		mListView.setDivider(null);
		mListView.setAdapter(adapter);
		// Only pulling from the top is enabled, so onRefresh sees the header shown and reloads
		// through postBill(1).
		bill_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		bill_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.isHeaderShown()){
					isTost=false;
					bill_list.getLoadingLayoutProxy(true, false);
					postBill(1);
				}
			}
		});
		
		bill_deles.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BillActivity.this,MyRentActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	public void onBack(View view){
		finish();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			// 101 means the response had no "resulf" array; the list keeps its current rows and
			// bill_one is shown.
			case 101:{		
					bill_list.onRefreshComplete();
					adapter.notifyDataSetChanged();
					bill_one.setVisibility(View.VISIBLE);
				}
				break;
				
			// A parsed list, even an empty one, replaces the contents of billEntties in place and
			// hides bill_one.
			case UPDATE_ADAPTER:{
					@SuppressWarnings("unchecked")
					List<BillEntty> list=(List<BillEntty>)msg.obj;
					billEntties.clear();
					if(list.size()>0&&adapter!=null){
						billEntties.addAll(list);
					}
					adapter.notifyDataSetChanged();
					bill_list.onRefreshComplete();
					bill_one.setVisibility(View.GONE);
				}
				break;
				
			// Sent when parsing throws; pd is dismissed only if isTost is still true, matching how
			// the load began.
			case -101:{
					if(isTost)
						pd.dismiss();
					bill_list.onRefreshComplete();
					bill_one.setVisibility(View.VISIBLE);
					Toast.makeText(BillActivity.this, "网路访问超时，请检查你的网络", 3000).show();
				}
				break;

			default:
				break;
			}
			
		}
	};

		private void postBill(final int i) {
			// Without a network, the toast and bill_one appear and a pull's header closes.
			if (!Network.checkNetWork(BillActivity.this)) {
				bill_list.onRefreshComplete();
				bill_one.setVisibility(View.VISIBLE);
				Toast.makeText(BillActivity.this, "请检查您的网络", 3000).show();
			} else {
				String pers="id="+SharedPreferencesMgr.getString("id","");
				try {
					System.out.println("获取账单提交数据--》"+pers);
					String url="https://app.tenantservice.example/tenant.php/home/rent/rent_lists";
					System.out.println("接口--》"+url);
					if(i==1&&isTost){
						pd.show();
					}
					HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {
						
						@Override
						public void onRequestComplete(String result) {
							System.out.println("账单返回数据--》"+result);
							// A fresh Message has what 0; before sending it is either replaced by
							// an UPDATE_ADAPTER message or given what 101.
							Message message=new Message();
							if(i==1&&isTost)
							pd.dismiss();
							try {
								// An empty response string sends no message at all, so the list
								// and any open pull header stay as they were.
								if(!result.equals("")){
									JSONObject ob = new JSONObject(result);
									// optJSONArray, optString and optInt return null, empty
									// strings or 0 instead of throwing, so missing fields leave
									// blank values in BillEntty; for example, an entry without
									// remarks ends up with an empty remarks.
									JSONArray resulf = ob.optJSONArray("resulf");
									if(resulf!=null){
									List<BillEntty> list=new ArrayList<BillEntty>();
									for(int j=0;j<resulf.length();j++){
										JSONObject obs = resulf.optJSONObject(j);
										BillEntty billEntty=new BillEntty();
										billEntty.order_id=obs.optString("order_id");
										billEntty.we_order_id=obs.optString("we_order_id");
										billEntty.roomId=obs.optString("suites_id");
										billEntty.roomnNumber=obs.optString("suites_number");
										billEntty.timeStart=obs.optString("time_start");
										billEntty.timeEnd=obs.optString("time_end");
										billEntty.w_e_remark=obs.optInt("w_e_remark");
										billEntty.order_style=obs.optString("order_style");
										billEntty.building_name=obs.optString("building_name");
										billEntty.rent_total_cost=obs.optString("rent_total_cost");
										billEntty.electric_total_money=obs.optString("all_total_money");
										billEntty.payment_type=obs.optString("payment_type");
										billEntty.addtime=obs.optString("addtime");
										billEntty.add_time=obs.optString("add_time");
										billEntty.remarks=obs.optString("remarks");
										list.add(billEntty);
									}
										message=handler.obtainMessage(UPDATE_ADAPTER, list);
									}else{
										message.what=101;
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
		
		@Override
		public void onResume(){
			// Reloads on every return to the page, after onStart has applied any local payment
			// change.
			postBill(1);
			System.out.println("fagemnt周期函数--onResume执行");
			super.onResume();
			MobclickAgent.onPageStart(mPageName);
			MobclickAgent.onResume(this);
		}
		
		@Override
		public void billClic(int posi) {
			position=posi;
		}
		/**
		 * 每次回到该页面都会调用onstart
		 */
		@Override
		public void onStart() {
			super.onStart();
			// Example: the adapter reports row 2 through billClic and posiChange is set to true.
			// On return, row 2's payment_type becomes "2", position goes back to -1 and the list
			// is redrawn, all before onResume reloads from the server.
			if(posiChange){
				posiChange=false;
				if(position!=-1){
					billEntties.get(position).payment_type="2";
					position=-1;
				}
				adapter.notifyDataSetChanged();
			}
			System.out.println("每次到此页面都会执行的onstart--》");
		}
		
		@Override
		public void onPause(){
			super.onPause();
			MobclickAgent.onPageEnd(mPageName);
			MobclickAgent.onPause(this);
		}
		
	
}
