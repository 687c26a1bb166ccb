/*
 * List adapter for notices: getView inflates property_item only when there is no view to reuse,
 * then fills the title, the time and the unread marker from the PropertyEntty at that position.
 * Item ids are simply positions.
 */
package jin.example.migj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jin.example.migj.R;
import jin.example.migj.entty.PropertyEntty;

/*
 * 物业通知适配
 */
public class PropertyAdapter extends BaseAdapter {
	private Context context;
	private List<PropertyEntty> propertyEntties;

	public PropertyAdapter(Context context, List<PropertyEntty> propertyEntties) {
		this.context = context;
		this.propertyEntties = propertyEntties;
	}

	@Override
	public int getCount() {
		return propertyEntties.size();
	}

	@Override
	public Object getItem(int position) {
		return propertyEntties.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view keeps its old contents, so every field below is set again on each
			// call.
			convertView = LayoutInflater.from(context).inflate(R.layout.property_item, parent, false);
		}
		TextView property_title = (TextView) convertView.findViewById(R.id.property_title);
		TextView property_time = (TextView) convertView.findViewById(R.id.property_time);
		View property_unread = convertView.findViewById(R.id.property_unread);
		// Any status other than "2", null included, leaves the unread marker visible, because the
		// comparison is made on the literal.
		PropertyEntty entty = propertyEntties.get(position);
		property_title.setText(entty.message);
		property_time.setText(entty.time);
		// status为"2"表示已读，隐藏未读标记
		property_unread.setVisibility("2".equals(entty.status) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
