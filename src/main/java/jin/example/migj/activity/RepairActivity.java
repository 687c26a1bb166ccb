/*
 * Lets a tenant file a water, electricity or other repair request for one of their bound rooms.
 * onCreate builds the progress dialog, starts the room-list request and then builds the views. The
 * room-list reply fills RoomEntties and posts 100, after which the handler builds the picker rows,
 * makes the first room the default and shows its label. The radio group sets items, and the popup
 * picker sets dateStr and roomId. postSure sends items, the trimmed remarks and roomId. Both
 * requests report back only through the shared handler, which dismisses the dialog and closes the
 * page after a submit reply.
 */
package jin.example.migj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.GjApplication;
import jin.example.migj.R;
import jin.example.migj.entty.RoomEntty;
import jin.example.migj.http.HttpUtils;
import jin.example.migj.http.Network;
import jin.example.migj.http.SharedPreferencesMgr;
import jin.example.migj.view.PickerScrollView;
import jin.example.migj.view.Pickers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 房屋报修页面
 *
 */
public class RepairActivity extends Activity implements OnClickListener {
	private LinearLayout back;// 返回
	private TextView repair_text; // 选择房间列表点击控件
	private TextView repair_sure;// 确定提交按钮
	private RadioGroup my_radio; // 单项按钮组
	private RadioButton repair_otherche; // 其他报修按钮
	private RadioButton repair_waterche;// 水报修按钮
	private RadioButton repair_eleche;// 电报修按钮
	private EditText repair_edit;// 报修内容编辑框
	/**
	 * Empty until the picker reports a selection; the confirm button then falls back to the first
	 * room's label.
	 */
	private String dateStr = ""; // 当前页选择的窗口字符串。（楼盘+房间）
	/**
	 * Set to the first room's id by initData and replaced by each picker selection; it is sent as
	 * suites_id.
	 */
	private String roomId; // 当前页选择的窗口ID
	private TextView mRecordText; // 报修记录
	/**
	 * Filled by the room-list callback in server order; element 0 serves as the default room.
	 */
	private List<RoomEntty> RoomEntties = new ArrayList<RoomEntty>();
	/**
	 * Picker rows, one per room, built by initData; it stays null until then.
	 */
	private List<Pickers> list;
	/**
	 * The server's "resulf" text from the submit reply, which the handler shows for cases 200 and
	 * 201.
	 */
	private String tip;// 提交成功或失败提示
	/**
	 * Stays empty until a radio button is checked, and postSure refuses to submit while it is
	 * empty.
	 */
	String items = "";// 报修的项目类型（水、电。。。。）
	private ProgressDialog pd;
	private final String mPageName = "RepairActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		GjApplication.getInstance().addActivity(this);
		// The dialog is built once. postSure shows it, and the handler dismisses it on 200, 201
		// or -101.
		if (pd == null) {
			pd = new ProgressDialog(RepairActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
		}
		// postRoom runs before initView, but its result reaches the views only through a message
		// handled later on the UI thread, so the views are found by then.
		postRoom();// 联网获取是否绑定房产
		initView();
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

	private void initView() {
		setContentView(R.layout.activity_repair);
		repair_text = (TextView) findViewById(R.id.repair_text);
		repair_sure = (TextView) findViewById(R.id.repair_sure);
		back = (LinearLayout) findViewById(R.id.repair_back);
		my_radio = (RadioGroup) findViewById(R.id.my_radio);
		repair_otherche = (RadioButton) findViewById(R.id.repair_otherche);
		repair_waterche = (RadioButton) findViewById(R.id.repair_waterche);
		repair_eleche = (RadioButton) findViewById(R.id.repair_eleche);
		repair_edit = (EditText) findViewById(R.id.repair_edit);
		mRecordText = (TextView) findViewById(R.id.recordText);
		repair_text.setOnClickListener(this);
		back.setOnClickListener(this);
		repair_sure.setOnClickListener(this);
		mRecordText.setOnClickListener(this);
		// Maps the checked button to the type text sent as items; for example, checking
		// repair_eleche sets items to "电".
		my_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (repair_otherche.getId() == checkedId) {
					items = "其他";
				}
				if (repair_eleche.getId() == checkedId) {
					items = "电";
				}
				if (repair_waterche.getId() == checkedId) {
					items = "水";
				}
			}
		});

	}

	/**
	 * 初始化pickerview 数据 需要展示的数据
	 */
	private void initData() {
		list = new ArrayList<Pickers>();
		roomId = RoomEntties.get(0).roomIdS;// 默认是第一个房间数据的ID
		if (RoomEntties != null) {
			for (int i = 0; i < RoomEntties.size(); i++) {
				// Each row's label is the building name, a double dash and the room number, so
				// building "A座" with room "301" gives "A座——301". Its id is the room's suites id,
				// which onSelect copies into roomId.
				Pickers fPicker = new Pickers("" + RoomEntties.get(i).buildingName + "——" + RoomEntties.get(i).roomNum, RoomEntties.get(i).roomIdS, 0);
				list.add(fPicker);
				System.out.print("数据是否执行");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.repair_back:
				finish();
				break;
			case R.id.recordText://保修记录点击
				startActivity(new Intent(this, MaintenanceActivity.class));
				break;
			case R.id.repair_text: //弹出房间选择
				// The picker opens only after at least one room has loaded, and it is anchored to
				// the submit button's window.
				if (RoomEntties.size() > 0) {
					new PopupWindows(RepairActivity.this, repair_sure);
				}
				break;
			case R.id.repair_sure:// 联网提交数据
				postSure();
				break;
		}

	}

	/**
	 * 联网提交报修
	 */
	private void postSure() {
		// The checks run in order: repair type first, then connectivity. Only when both pass is
		// the dialog shown and the request sent.
		if (items.equals("")) {
			Toast.makeText(RepairActivity.this, "请选择报修类型", 3000).show();
		} else if (!Network.checkNetWork(getApplicationContext())) {
			Toast.makeText(RepairActivity.this, "请检查您的网络", 3000).show();
		} else {

			// The remarks are trimmed and URI-encoded so that characters such as & or = typed by
			// the user cannot split the form body; for example, "a&b" is sent as "a%26b".
			String pers = "id=" + SharedPreferencesMgr.getString("id", "") + "&items=" + items + "&remarks="
					+ Uri.encode(repair_edit.getText().toString().trim()) + "&suites_id=" + roomId;
			pd.show();
			try {
				System.out.println("水电报修提交数据--》" + pers);
				String url = "https://app.rental-portal.example/tenant.php/home/barrier/repair";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						System.out.println("水电报修返回数据--》" + result);
						Message message = new Message();
						// An empty or malformed reply sends -101, which closes the dialog.
						if (!result.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.optString("status");
								// The server puts its message under "resulf"; optString gives ""
								// when the key is absent.
								tip = jsonObject.optString("resulf");
								if (status.equals("success")) {// 提交水电报修成功
									message.what = 200;
								} else {
									message.what = 201;// 提交失败
								}
								handler.sendMessage(message);
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(-101);
							}
						} else {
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
	 * 网络请求：检查是否绑定房间
	 */
	private void postRoom() {

		// With no network only a toast appears, so RoomEntties stays empty and the room picker
		// never opens.
		if (!Network.checkNetWork(getApplicationContext())) {
			Toast.makeText(RepairActivity.this, "请检查您的网络", 3000).show();
		} else {

			String pers = "user_id=" + SharedPreferencesMgr.getString("id", "");

			try {
				System.out.println("获取绑定套间提交数据--》" + pers);
				String url = "https://app.rental-portal.example/tenant.php/home/Tenant/suite_list";
				System.out.println("接口--》" + url);
				HttpUtils.doPostAsyn(url, pers, handler, new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						System.out.println("已经绑定的套件返回数据--》" + result);
						Message message = new Message();
						// An empty reply or a JSON parse failure posts nothing, so the room label
						// keeps its layout text.
						if (!result.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.optString("status");
								// A status other than success still sends the message, with what
								// left at 0, and the handler has no case for 0.
								if (status.equals("success")) {
									JSONArray resulf = jsonObject.optJSONArray("resulf");
									// An absent "resulf" array posts 101. A present but empty
									// array still posts 100, and the handler then skips initData
									// because no room was added.
									if (resulf != null) {
										message.what = 100;
										for (int i = 0; i < resulf.length(); i++) {
											JSONObject jsona = resulf.getJSONObject(i);
											RoomEntty entty = new RoomEntty();
											entty.roomIdS = jsona.optString("suites_id");
											entty.roomNum = jsona.optString("suites_number");
											entty.roomMj = jsona.optString("suites_square");
											entty.roomPeiz = jsona.optString("suites_configure");
											entty.roomRent = jsona.optString("suites_rent");
											entty.roomType = jsona.optString("pressure");
											JSONObject build = jsona.optJSONObject("build");
											entty.buildingId = build.optString("building_id");
											entty.buildingNumber = build.optString("building_number");
											entty.buildingAddress = build.optString("building_address");
											entty.buildingName = build.optString("building_name");
											// Rooms are added before the message is sent, so the
											// handler sees the full list.
											RoomEntties.add(entty);
										}
									} else {
										message.what = 101;// 暂无数据
									}
								}
								handler.sendMessage(message);
								System.out.println("返回数据--》" + jsonObject);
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

	/**
	 * 房间选择
	 *
	 */
	public class PopupWindows extends PopupWindow {
		PickerScrollView pickerscrlllview;

		/**
		 * The popup shows itself from the constructor, so creating it is all a caller does; it
		 * sits at the bottom of the parent's window.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.picker_layout, null);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable, with focusable and outside-touchable set, lets a touch
			// outside the popup or the back key dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			setAnimationStyle(R.style.AnimBottom);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			pickerscrlllview = (PickerScrollView) view.findViewById(R.id.pickerscrlllview);
			Button bt_yes = (Button) view.findViewById(R.id.picker_yes);
			Button bt_no = (Button) view.findViewById(R.id.picker_no);
			// 设置数据，默认选择第一条。
			if (list != null) {
				pickerscrlllview.setData(list);
				pickerscrlllview.setSelected(0);
			}

			// pickerListener is a field initializer, which Java runs before this constructor body,
			// so it is already set here.
			pickerscrlllview.setOnSelectListener(pickerListener);
			bt_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					repair_text.setText(dateStr);
					// If the user confirms without scrolling, dateStr is still empty and the first
					// room's label is shown; roomId then still holds the id that initData set.
					if (dateStr.equals("")) {
						repair_text.setText("" + RoomEntties.get(0).buildingName + "——" + RoomEntties.get(0).roomNum);
					} else {
						repair_text.setText(dateStr);
					}
					dismiss();
				}
			});
			bt_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		// 滚动选择------监听接口
		PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {
			@Override
			public void onSelect(Pickers pickers) {
				System.out.println("选择：" + pickers.getShowId() + "--楼盘套间：" + pickers.getShowConetnt());
				// Updates both the label and the id sent on submit; the label reaches the screen
				// only when the confirm button is pressed.
				dateStr = pickers.getShowConetnt();
				roomId = pickers.getShowId();
			}
		};
	}

	/**
	 * Created with the activity on the UI thread, so every case runs there and may touch views and
	 * the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// A time-out, or a repair reply that is empty or malformed.
				case -101:
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "网路访问超时，请检查你的网络", 3000).show();

					break;
				case 100:
					// A success with an empty list also reaches here; the size check then skips
					// initData and the label.
					if (RoomEntties.size() > 0) {
						initData();
						repair_text.setText("" + RoomEntties.get(0).buildingName + "——" + RoomEntties.get(0).roomNum);
					}
					break;
				// Both submit outcomes dismiss the dialog, show the server's tip and close the
				// page, so a rejected request is not kept open for editing.
				case 200:// 报修成功
					pd.dismiss();
					Toast.makeText(getApplicationContext(), tip, 3000).show();
					finish();
					break;
				case 201:// 报修失败
					pd.dismiss();
					finish();
					Toast.makeText(getApplicationContext(), tip, 3000).show();
					break;
				case 101: // 暂无数据
					// Replaces the picker trigger's text; because RoomEntties is empty, the picker
					// stays closed.
					repair_text.setText("暂无数据");
					Toast.makeText(getApplicationContext(), "暂无数据", 3000).show();
					break;
			}
		}

	};

}
