package jin.example.migj.activity;

import android.app.Activity;

/**
 * 房租详情页面
 */
public class RentDetailsActivity extends Activity {
}
