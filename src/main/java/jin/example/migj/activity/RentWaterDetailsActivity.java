package jin.example.migj.activity;

import android.app.Activity;

/**
 * 水电费详情页面
 */
public class RentWaterDetailsActivity extends Activity {
}
