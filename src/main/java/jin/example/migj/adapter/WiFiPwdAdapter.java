/*
 * Lists WiFi credentials per suite and building, and copies a row's password to the clipboard when
 * its password area is tapped. Rows are inflated once and reuse a WiFiHolder kept in the view's
 * tag. Each bind writes all four text fields, then installs a new click listener holding the
 * password as shown in that row.
 */
package jin.example.migj.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jin.example.migj.R;
import jin.example.migj.entty.WiFiEntty;

/*
 * WiFi密码适配
 */
public class WiFiPwdAdapter extends BaseAdapter{
	
	/**
	 * Used for the inflater, the clipboard service and the toasts.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private List<WiFiEntty> mList;
	
	
	public WiFiPwdAdapter(Context context,List<WiFiEntty> list){
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WiFiHolder mHolder = null;
		if(null == convertView){
			mHolder = new WiFiHolder();
			convertView = mInflater.inflate(R.layout.layout_wifi, parent,false);
			mHolder.suitetv=(TextView)convertView.findViewById(R.id.suiteText);
			mHolder.housestv=(TextView)convertView.findViewById(R.id.housesText);
			mHolder.wifiNametv=(TextView)convertView.findViewById(R.id.wifiName);
			mHolder.wifiPwdtv=(TextView)convertView.findViewById(R.id.wifiPwd);
			mHolder.pwdLayout = (LinearLayout)convertView.findViewById(R.id.pwdLayout);
			convertView.setTag(mHolder);
		}else{
			mHolder = (WiFiHolder) convertView.getTag();
		}
		
		WiFiEntty info = mList.get(position);
		String suite = info.getSuite();
		// Empty fields are cleared, so a recycled row never keeps the text of the entry it last
		// displayed.
		if (!TextUtils.isEmpty(suite)) {
			mHolder.suitetv.setText(suite);
		} else {
			mHolder.suitetv.setText("");
		}
		
		String house = info.getHouses();
		if (!TextUtils.isEmpty(house)) {
			mHolder.housestv.setText(house);
		} else {
			mHolder.housestv.setText("");
		}
		
		String wifiName = info.getWifiName();
		if (!TextUtils.isEmpty(wifiName)) {
			mHolder.wifiNametv.setText(wifiName);
		} else {
			mHolder.wifiNametv.setText("");
		}
		
		String wifiPwd = info.getWifiPwd();
		if (!TextUtils.isEmpty(wifiPwd)) {
			mHolder.wifiPwdtv.setText(wifiPwd);
		} else {
			mHolder.wifiPwdtv.setText("");
		}
		
		// Read back from the view after binding, so an entry without a password copies an empty
		// string; as a final local it stays fixed for this row, and a rebind of a recycled view
		// installs a fresh listener with the new value.
		final String ss = mHolder.wifiPwdtv.getText().toString();
		mHolder.pwdLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int sdk = Build.VERSION.SDK_INT;  
				// Above HONEYCOMB the android.content ClipboardManager is used, at or below it the
				// older android.text one; the two conditions are complementary, so exactly one
				// branch runs and one toast appears per tap.
				if(sdk>Build.VERSION_CODES.HONEYCOMB){  
					ClipboardManager copy = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
				        copy.setText(ss);
				        Toast.makeText(mContext, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
				}   
				if(sdk<=Build.VERSION_CODES.HONEYCOMB){   
					android.text.ClipboardManager copyq = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
				        copyq.setText(ss);  
				        Toast.makeText(mContext, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
				} 
			}
		});
		return convertView;
	}
	
	/**
	 * Caches a row's views so a recycled row skips the findViewById lookups.
	 */
	public class WiFiHolder{
		private TextView suitetv;
		private TextView housestv;
		private TextView wifiNametv;
		private TextView wifiPwdtv;
		private LinearLayout pwdLayout;
	}
}
