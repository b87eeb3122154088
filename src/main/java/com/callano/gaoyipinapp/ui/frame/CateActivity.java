/*
 * Shows the page at UrlManager.OTOUrl in a HomePluginWebView inside a pull-to-refresh container.
 * When the web view reports an error through its callback, it is hidden and a no-network layout is
 * shown. Pulling to refresh or tapping the no-network text hides that layout, shows the web view
 * again and reloads the same URL.
 */
package com.callano.gaoyipinapp.ui.frame;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.HomePluginWebView;

public class CateActivity extends BaseActivity implements View.OnClickListener
{
	private HomePluginWebView otoWebView;
	private View nonetWorkLayout;
	private TextView no_network;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cate);
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
		// The listener reads otoWebView, which findView assigns before any refresh can fire.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				otoWebView.setVisibility(View.VISIBLE);
				nonetWorkLayout.setVisibility(View.GONE);
				otoWebView.loadUrl(UrlManager.OTOUrl);
			}
		});
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		setTitle("O2O体验专区");
		findView();
		// findView has to run first, since it assigns otoWebView and installs the error callback
		// before this first load.
		otoWebView.loadUrl(UrlManager.OTOUrl);
	}

	private void findView()
	{
		nonetWorkLayout = findViewById(R.id.nonetWorkLayout);
		no_network = (TextView) findViewById(R.id.no_network);
		no_network.setOnClickListener(this);
		otoWebView = (HomePluginWebView) findViewById(R.id.otoWebView);
		otoWebView.setErrorCallBack(new HomePluginWebView.ErrorCallBack()
		{

			@Override
			public void callBack()
			{
				otoWebView.setVisibility(View.GONE);
				nonetWorkLayout.setVisibility(View.VISIBLE);
			}
		});

		// The posted runnable runs later on the UI thread, after this setup finishes, and forces
		// the web view to redraw.
		otoWebView.post(new Runnable()
		{
			public void run()
			{
				Log.i("Application", "otoWebView.post");
				otoWebView.refreshDrawableState();
				otoWebView.invalidate();
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Same recovery as a pull-to-refresh: the web view is shown again and the URL reloaded.
		case R.id.no_network:
			otoWebView.setVisibility(View.VISIBLE);
			nonetWorkLayout.setVisibility(View.GONE);
			otoWebView.loadUrl(UrlManager.OTOUrl);
			break;
		default:
			break;
		}
	}

}
