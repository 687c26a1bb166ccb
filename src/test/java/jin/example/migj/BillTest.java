/*
 * Screen tests for bills against the seeded back end. They check the bill list, its header and the
 * pay screen each row opens, then a pull to refresh after another client changes the data. They
 * also cover one BillAdapter row built by hand, the grouped MyRentActivity list with its detail
 * screens, and a tenant without rooms.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

import jin.example.migj.activity.BillPayActivity;
import jin.example.migj.activity.BillPayWaterActivity;
import jin.example.migj.activity.MyRentActivity;
import jin.example.migj.activity.RentDetailsActivity;
import jin.example.migj.activity.RentWaterDetailsActivity;
import jin.example.migj.activity.news.BillActivity;
import jin.example.migj.adapter.BillAdapter;
import jin.example.migj.entty.BillEntty;
import jin.example.migj.http.SharedPreferencesMgr;
import jin.example.migj.library.PullToRefreshListView;

public class BillTest extends AppTest {

	@Test
	public void billsLoadOnResumeReloadOnPullAndOpenTheirPayScreens() throws Exception {
		BillActivity page = start(BillActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.bill_list);
		ListView list = pull.getRefreshableView();
		// Rows arrive asynchronously, so the test runs the looper until both are present.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("阳光公寓-101", text(page, R.id.bill_tip));
		assertEquals("4500.00", text(page, R.id.bill_money));
		assertEquals("请及时支付", text(page, R.id.pay_style));
		assertFalse(shown(page, R.id.remarksLayout));

		list.getChildAt(0).findViewById(R.id.bill_lay).performClick();
		Intent rent = nextStarted(page);
		assertEquals(BillPayActivity.class.getName(), rent.getComponent().getClassName());
		assertEquals("1001", rent.getStringExtra("order_id"));
		// Opening a rent bill sets the static payis flag in BillActivity.
		assertTrue(BillActivity.payis);
		list.getChildAt(1).findViewById(R.id.bill_lay).performClick();
		Intent water = nextStarted(page);
		assertEquals(BillPayWaterActivity.class.getName(), water.getComponent().getClassName());
		assertEquals("2001", water.getStringExtra("order_id"));

		// Changes the server's data through a separate client, so the refresh that follows returns
		// four rows instead of two.
		post("/index.php/bang/contract", "{\"id\":\"1\",\"suites_id\":2,\"remark\":1}");
		// A 390 px drag halves to 195 px, past the 60 dp threshold at density 1, so the header
		// stays shown while the refresh runs.
		drag(pull, 10, 400);
		assertTrue(pull.isHeaderShown());
		waitFor(() -> list.getCount() == 4);
		assertEquals(4, list.getCount());
		// The header collapses once the refresh has finished.
		assertFalse(pull.isHeaderShown());

		click(page, R.id.bill_deles);
		assertEquals(MyRentActivity.class.getName(), nextStarted(page).getComponent().getClassName());
	}

	@Test
	public void billWithoutAKindOpensTheWaterAndElectricityScreen() {
		BillPayActivity page = start(BillPayActivity.class);
		BillEntty bill = new BillEntty();
		// Blank times and the text "null" in remarks, with order_style left unset, so the adapter
		// must fall back to the water and electricity screen.
		bill.timeStart = bill.timeEnd = bill.add_time = bill.addtime = "";
		bill.remarks = "null";
		bill.payment_type = "1";
		bill.we_order_id = "2001";
		// The row is built outside any list, with a plain FrameLayout as its parent, inside a
		// running activity so that its click can start another one.
		View row = new BillAdapter(page, Arrays.asList(bill)).getView(0, null, new FrameLayout(page));
		row.findViewById(R.id.bill_lay).performClick();
		Intent water = nextStarted(page);
		assertEquals(BillPayWaterActivity.class.getName(), water.getComponent().getClassName());
		assertEquals("2001", water.getStringExtra("order_id"));
	}

	@Test
	public void myRentGroupsBillsByKindAndOpensTheirDetails() {
		MyRentActivity page = start(MyRentActivity.class);
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.myrent_list);
		// Four visible children: two group headers plus one bill under each, with both groups
		// expanded.
		waitFor(() -> list.getChildCount() == 4);
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		assertEquals("房租", text(page, R.id.myrent_group));
		assertEquals("阳光公寓-101", text(page, R.id.myrent_room));

		// Flat position 1 is the rent group's bill and position 3 is the water group's bill.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent rent = nextStarted(page);
		assertEquals(RentDetailsActivity.class.getName(), rent.getComponent().getClassName());
		assertEquals("1001", rent.getStringExtra("order_id"));
		list.performItemClick(list.getChildAt(3), 3, 0);
		Intent water = nextStarted(page);
		assertEquals(RentWaterDetailsActivity.class.getName(), water.getComponent().getClassName());
		assertEquals("2001", water.getStringExtra("we_order_id"));
	}

	@Test
	public void tenantWithoutRoomsSeesTheEmptyViews() {
		// Tenant 9 has no rooms, so both pages show their empty views.
		SharedPreferencesMgr.setString("id", "9");
		BillActivity bills = start(BillActivity.class);
		waitFor(() -> shown(bills, R.id.bill_one));
		assertTrue(shown(bills, R.id.bill_one));
		MyRentActivity rent = start(MyRentActivity.class);
		waitFor(() -> shown(rent, R.id.myrent_one));
		assertTrue(shown(rent, R.id.myrent_one));
	}
}
