package jin.example.migj.activity;

import android.app.Activity;

/**
 * 水电费缴费页面
 */
public class BillPayWaterActivity extends Activity {
}
