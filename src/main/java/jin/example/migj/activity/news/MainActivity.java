/*
 * Hosts the home page: registers itself in the application's activity list, then places
 * HomePageFragment in main_content.
 */
package jin.example.migj.activity.news;

import android.app.Activity;
import android.os.Bundle;

import jin.example.migj.GjApplication;
import jin.example.migj.R;
import jin.example.migj.fragment.HomePageFragment;

/**
 * 主页面，显示首页
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GjApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		// On re-creation the FragmentManager restores the fragment it already had, so adding
		// another would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.main_content, new HomePageFragment()).commit();
		}
	}
}
