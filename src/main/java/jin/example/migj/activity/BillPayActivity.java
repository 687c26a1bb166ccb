package jin.example.migj.activity;

import android.app.Activity;

/**
 * 房租缴费页面
 */
public class BillPayActivity extends Activity {
}
