/*
 * Holds the bills of one kind; the list starts out empty, so callers can add bills to it directly.
 */
package jin.example.migj.entty;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一类（order_style）的账单
 */
public class AllBillEntty {
	public String stapy;
	public List<BillEntty> billEnttyies = new ArrayList<BillEntty>();
}
