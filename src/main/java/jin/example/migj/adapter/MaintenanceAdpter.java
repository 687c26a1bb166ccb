/*
 * Binds MaintenanceEntty repair records to maintenance_item rows, showing creation time, suite
 * number, building name, content and a status icon. A row is inflated only when no recycled view
 * is passed, and its views are looked up again on every call.
 */
package jin.example.migj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.R;
import jin.example.migj.entty.MaintenanceEntty;

/*
 * 我的报修适配
 */
public class MaintenanceAdpter extends BaseAdapter
{
	/**
	 * Starts empty, so the context-only constructor gives no rows; the two-argument constructor
	 * stores the caller's list reference itself.
	 */
	private List<MaintenanceEntty> maintenanceEntties = new ArrayList<MaintenanceEntty>();
	private TextView maintenance_time;
	private TextView maintenance_status;
	private TextView maintenance_roomname;  //房间号
	private TextView maintenance_buildname;  //楼盘名字
	private TextView maintenance_markes;  //事项内容
	private ImageView stateImg;
	
	public MaintenanceAdpter(Context context){
		this.context=context;
	}
	
	public MaintenanceAdpter(Context context,List<MaintenanceEntty> maintenanceEntties){
		this.context=context;
		this.maintenanceEntties=maintenanceEntties;
	}
	
	
	@Override
	public int getCount()
	{
		return maintenanceEntties.size();
	}
	@Override
	public Object getItem(int position)
	{
		// Returns null for every position, so callers read records from the list they passed in.
		return null;
	}
	@Override
	public long getItemId(int position)
	{
		return position;

	}

	/**
	 * Needed by getView to obtain a LayoutInflater; both constructors set it.
	 */
	Context context;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.maintenance_item,parent, false);
		}
		maintenance_time=(TextView)convertView.findViewById(R.id.maintenance_time);
		maintenance_roomname=(TextView)convertView.findViewById(R.id.maintenance_roomname);
		maintenance_buildname=(TextView)convertView.findViewById(R.id.maintenance_buildname);
		maintenance_markes=(TextView)convertView.findViewById(R.id.content);
		stateImg = (ImageView)convertView.findViewById(R.id.stateImg);
		
		// Status "0" shows the untreated icon and any other value shows processed; status must not
		// be null, as equals is called on it.
		if (maintenanceEntties.get(position).status.equals("0")) {
			stateImg.setImageResource(R.drawable.untreated);
		}else {
			stateImg.setImageResource(R.drawable.processed);
		}
		
		maintenance_time.setText(maintenanceEntties.get(position).createtime);
		maintenance_roomname.setText(maintenanceEntties.get(position).suites_number);
	    maintenance_buildname.setText(maintenanceEntties.get(position).building_name);
		maintenance_markes.setText(maintenanceEntties.get(position).remarks);

	    return convertView;
	}

}
