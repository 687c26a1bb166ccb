/*
 * Binds BillEntty records to bill_item rows and sends a tap on a row to the matching payment
 * screen. getView inflates a row only when no recycled view is given, then fills the icon, title,
 * dates, remarks, pay time, amount and payment hint from the entry at that position. The click
 * listener opens BillPayActivity for order_style "1" and BillPayWaterActivity otherwise, passing
 * an order id and payment_type as extras and setting the static BillActivity.payis flag. The list
 * passed to the constructor is stored as the same reference, so changes to it show once the
 * adapter is refreshed.
 */
package jin.example.migj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jin.example.migj.R;
import jin.example.migj.activity.BillPayActivity;
import jin.example.migj.activity.BillPayWaterActivity;
import jin.example.migj.entty.BillEntty;
import jin.example.migj.activity.news.BillActivity;

/*
 * 账单适配
 */
public class BillAdapter extends BaseAdapter
{
	/**
	 * Starts empty, so an adapter built with the context-only constructor reports zero rows.
	 */
	List<BillEntty> billEntties = new ArrayList<BillEntty>();
	
	public BillAdapter(Context context){
		this.context=context;
	}
	
	
	public BillAdapter(Context context,List<BillEntty> billEntties){
		this.context=context;
		this.billEntties=billEntties;
	}
	
	
	@Override
	public int getCount()
	{
		return billEntties.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself as an Integer, not the BillEntty; a caller wanting the bill
		// has to index the list.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;

	}

	/**
	 * Used both to inflate rows and to start the payment activities; both constructors set it.
	 */
	Context context;

	/**
	 * These view fields hold only the row bound by the latest getView call, which overwrites all
	 * of them each time; the click listener reads the list, not these fields.
	 */
	private TextView bill_tip;
	private TextView bill_startime;
	private TextView bill_endtime;
	private TextView paytime;          //缴费时间
	private LinearLayout bill_lay;
	private TextView bill_money;
	private TextView remarksText;
	private TextView pay_style;//缴费方式
	private ImageView pay_stutas;
	private RelativeLayout remarksLayout;
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_item,parent, false);
		}
		
		bill_tip=(TextView)convertView.findViewById(R.id.bill_tip);
		bill_startime=(TextView)convertView.findViewById(R.id.bill_startime);
		bill_endtime=(TextView)convertView.findViewById(R.id.bill_endtime);
		paytime=(TextView)convertView.findViewById(R.id.paytime);
		bill_lay=(LinearLayout)convertView.findViewById(R.id.bill_lay);
		bill_money=(TextView)convertView.findViewById(R.id.bill_money);
		remarksText=(TextView)convertView.findViewById(R.id.remarksText);  //备注
		pay_style=(TextView)convertView.findViewById(R.id.pay_style);
		pay_stutas=(ImageView)convertView.findViewById(R.id.pay_stutas);
		remarksLayout=(RelativeLayout)convertView.findViewById(R.id.remarksLayout); //显示备注与否
		       
		// Only order_style "1" is rent; any other value, null included, shows as water and
		// electricity, so a recycled row never keeps the previous bill's icon and title.
		if("1".equals(billEntties.get(position).order_style))
		{
			pay_stutas.setBackgroundResource(R.drawable.bill_rent);
			bill_tip.setText(billEntties.get(position).building_name+"-"+billEntties.get(position).roomnNumber);
		} else {
			pay_stutas.setBackgroundResource(R.drawable.bill_hydropower);
			bill_tip.setText(billEntties.get(position).building_name+"-"+billEntties.get(position).roomnNumber);
		}
		String startTime=billEntties.get(position).timeStart;       //开始时间
		// A non-empty time must have at least 10 characters, since only the first 10 are shown; an
		// empty one leaves the view's text as it was.
		if(startTime.length()>0){
			startTime=startTime.substring(0, 10);
			bill_startime.setText(startTime);
		}
		
		String endTime=billEntties.get(position).timeEnd;            //结算时间
		if(endTime.length()>0){
			endTime=endTime.substring(0, 10);
			bill_endtime.setText(endTime);
		}
		
		String remarks=billEntties.get(position).remarks;           //备注
		// Remarks equal to the literal string "null" hide the whole remarks row; any other value
		// is shown in it.
		if(remarks.equals("null")){
			remarksLayout.setVisibility(View.GONE);
		} else {
			remarksLayout.setVisibility(View.VISIBLE);
			remarksText.setText(remarks);
		}
		
		// add_time wins when non-empty, otherwise addtime is used; either must have at least 16
		// characters and is cut to its first 16, and with both empty the view is set to an empty
		// string.
		String lengStr="";  
		if(billEntties.get(position).add_time.length()>0){
			lengStr=billEntties.get(position).add_time.substring(0, 16);       //缴费时间
		}
		else if(billEntties.get(position).addtime.length()>0){
			lengStr=billEntties.get(position).addtime.substring(0, 16);       //未缴费显示的时间
		}
		
		paytime.setText(lengStr);
		
		bill_money.setText(billEntties.get(position).rent_total_cost+billEntties.get(position).electric_total_money);    //缴费金额
		
		// payment_type "1" asks the user to pay promptly; any other value says offline payment was
		// chosen.
		if(billEntties.get(position).payment_type.equals("1")){
			pay_style.setText("请及时支付");
		} else {
			pay_style.setText("选择线下支付");
		}
		
		bill_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the list at click time using the captured position. Rent bills pass
				// order_id, and all others (null order_style included) pass we_order_id.
				if("1".equals(billEntties.get(position).order_style)){  //房租
					context.startActivity(new Intent(context,BillPayActivity.class).putExtra("order_id", billEntties.get(position).order_id).putExtra("payment_type", billEntties.get(position).payment_type));
					BillActivity.payis=true;
				} else {
					context.startActivity(new Intent(context,BillPayWaterActivity.class).putExtra("order_id", billEntties.get(position).we_order_id).putExtra("payment_type", billEntties.get(position).payment_type));
					BillActivity.payis=true;
				}
			}
		});
		
		return convertView;
	}

	
	public interface BillInterface{
	 	void billClic(int position);
	 }
}
