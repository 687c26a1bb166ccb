/*
 * Shows DeviceEntty lamps in a list, each row giving a name and a state area that forwards taps to
 * a listener supplied from outside. Rows reuse an inflated view through the LampHolder stored as
 * the view's tag. The shown name is the device's own unless mNameList holds an entry with a
 * matching type id, whose name then replaces it.
 */
package jin.example.migj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jin.example.migj.R;
import jin.example.migj.entty.DeviceEntty;

/*
 * 灯具展示
 */
public class LampAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<DeviceEntty> mList;
	/**
	 * Matched against each device's getTypeIds() through getTypeId(); it may be empty but its size
	 * is read, so it must not be null.
	 */
	private List<DeviceEntty> mNameList;
	
	/**
	 * Shared by every row's state area; set it with setmOnclickBtnListener before rows are bound,
	 * because rows already bound keep the listener they got.
	 */
	private View.OnClickListener mOnclickBtnListener;
	
	public LampAdapter(Context context,List<DeviceEntty> list,List<DeviceEntty> nameList){
		this.mContext = context;
		this.mList = list;
		this.mNameList = nameList;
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
		LampHolder mHolder = null;
		if(null == convertView){
			mHolder = new LampHolder();
			convertView = mInflater.inflate(R.layout.layout_lamp, parent,false);
			mHolder.deviceName=(TextView)convertView.findViewById(R.id.name);
			mHolder.stateImg=(LinearLayout)convertView.findViewById(R.id.stateLayout);
			convertView.setTag(mHolder);
		}else{
			
			mHolder = (LampHolder) convertView.getTag();
		}
		
		if(mList.size() > 0  && mList!=null){
			
			DeviceEntty info = mList.get(position);
			String typeId = info.getTypeIds();
			String ss = info.getName();
			mHolder.deviceName.setText(ss);  //灯具
			
			if(mNameList.size() > 0){
				// Every entry is checked and a later match overwrites an earlier one: with entries
				// (typeId "3", name "A") and ("3", "B"), a device of type "3" shows "B".
				for(int i=0;i<mNameList.size();i++){
					String nameId = mNameList.get(i).getTypeId();
					if(nameId.equals(typeId)){
						String name = mNameList.get(i).getName();
						mHolder.deviceName.setText(name);
					}
				}
			}else{
				
				if (!TextUtils.isEmpty(typeId)) {
					mHolder.deviceName.setText(ss);
				}
			}
			mHolder.stateImg.setOnClickListener(mOnclickBtnListener);
			// The device goes into the tag under key_recId so the shared listener can tell which
			// row's device was tapped.
			mHolder.stateImg.setTag(R.id.key_recId, info);
		}
		
		return convertView;
	}
	
	public class LampHolder{
		private TextView deviceName;
		private LinearLayout stateImg;
	}


	public View.OnClickListener getmOnclickBtnListener() {
		return mOnclickBtnListener;
	}


	public void setmOnclickBtnListener(View.OnClickListener mOnclickBtnListener) {
		this.mOnclickBtnListener = mOnclickBtnListener;
	}
}
