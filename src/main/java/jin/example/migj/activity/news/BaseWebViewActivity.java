/*
 * Template for web pages: onCreate inflates a layout holding a back button, a title and a WebView,
 * then calls the subclass's loadData as its very last step. This order means mTitle and mWebview
 * are already found and ready when loadData runs.
 */
package jin.example.migj.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import jin.example.migj.R;

/**
 * 网页页面基类：子类在loadData中设置标题并加载网页
 */
public abstract class BaseWebViewActivity extends Activity {
	private LinearLayout web_back;
	protected TextView mTitle;
	protected WebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_web);
		web_back = (LinearLayout) findViewById(R.id.web_back);
		mTitle = (TextView) findViewById(R.id.web_title);
		mWebview = (WebView) findViewById(R.id.webview);
		// 链接在本页面内打开
		mWebview.setWebViewClient(new WebViewClient());
		web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the whole page rather than stepping back through the WebView's
				// history.
				finish();
			}
		});
		loadData();
	}

	public abstract void loadData();
}
