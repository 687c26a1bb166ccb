/*
 * Sets the inherited title and loads a fixed page URL into the inherited web view.
 */
package jin.example.migj.activity.news;

public class GuideActivity extends BaseWebViewActivity {
	@Override
	public void loadData() {
		mTitle.setText("新手引导");
		mWebview.loadUrl("http://tenantservice.example/novice_boot/novice_boot.php");
	}
}
