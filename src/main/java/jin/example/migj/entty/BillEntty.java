/*
 * Public field holder for one bill. MyRentAapter reads building_name, roomnNumber, timeStart,
 * timeEnd and rent_total_cost from it to fill a row.
 */
package jin.example.migj.entty;

/**
 * 账单
 */
public class BillEntty {
	public String order_id;
	public String we_order_id;
	public String roomId;
	public String roomnNumber;
	public String timeStart;
	public String timeEnd;
	public int w_e_remark;
	public String order_style;
	public String building_name;
	public String rent_total_cost;
	public String electric_total_money;
	public String payment_type;
	public String addtime;
	public String add_time;
	public String remarks;
}
