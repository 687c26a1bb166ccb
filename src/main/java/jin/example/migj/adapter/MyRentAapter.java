/*
 * Feeds an ExpandableListView from a list of AllBillEntty: each entry is one group, headed by its
 * kind, and its billEnttyies are that group's children. Group and child ids are plain positions,
 * which is why hasStableIds returns false. Both row builders inflate a layout only when no
 * recycled view is passed in, then rewrite every text field, so reused rows never keep old values.
 */
package jin.example.migj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import jin.example.migj.R;
import jin.example.migj.entty.AllBillEntty;
import jin.example.migj.entty.BillEntty;

/*
 * 我的房租适配：每类账单一组（"1"为房租，其他为水电费）
 */
public class MyRentAapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AllBillEntty> allBillEntties;

	public MyRentAapter(Context context, List<AllBillEntty> allBillEntties) {
		this.context = context;
		this.allBillEntties = allBillEntties;
	}

	@Override
	public int getGroupCount() {
		return allBillEntties.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions index straight into the lists, so the counts reported here bound every
		// position the list view later asks for.
		return allBillEntties.get(groupPosition).billEnttyies.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return allBillEntties.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allBillEntties.get(groupPosition).billEnttyies.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myrent_group, parent, false);
		}
		TextView myrent_group = (TextView) convertView.findViewById(R.id.myrent_group);
		// A stapy of "1" labels the group as rent, and any other value labels it as water and
		// electricity; equals is called on stapy, so it must not be null.
		myrent_group.setText(allBillEntties.get(groupPosition).stapy.equals("1") ? "房租" : "水电费");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myrent_item, parent, false);
		}
		TextView myrent_room = (TextView) convertView.findViewById(R.id.myrent_room);
		TextView myrent_time = (TextView) convertView.findViewById(R.id.myrent_time);
		TextView myrent_money = (TextView) convertView.findViewById(R.id.myrent_money);
		BillEntty entty = allBillEntties.get(groupPosition).billEnttyies.get(childPosition);
		// Example: building 阳光公寓 with room 101 is shown as 阳光公寓-101.
		myrent_room.setText(entty.building_name + "-" + entty.roomnNumber);
		myrent_time.setText(entty.timeStart + " 至 " + entty.timeEnd);
		// The amount shown is rent_total_cost for the children of every group.
		myrent_money.setText(entty.rent_total_cost);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 子项可点击，打开账单详情
		return true;
	}
}
