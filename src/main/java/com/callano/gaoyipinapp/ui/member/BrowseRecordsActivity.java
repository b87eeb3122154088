/*
 * Shows the locally stored browsing history read from FootprintDBHelper in a list. Tapping a row
 * opens ProductInfoActivity for its goods id, a long press deletes that one record after
 * confirmation, and the dustbin header button clears all records after confirmation. After each
 * change upNodataView switches between the list and an empty view whose button closes this screen
 * and broadcasts a ChangerView intent with activityID HOME.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.BrowseRecordsAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.FootprintDBHelper;
import com.callano.gaoyipinapp.model.FootprintModel;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 * 
 * @ClassName: BrowseRecordsActivity
 */
public class BrowseRecordsActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener, OnItemLongClickListener {

	private ListView listview;

	private List<FootprintModel> list = null;
	private BrowseRecordsAdapter oapt;
	private FootprintDBHelper footprintDBHelper;

	private TextView infoTextView;
	private Button loadButton;
	private View loadingView;

	private LinearLayout btn_pre;
	private ImageView rightImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browserecords);
		setTitle(R.string.browserecords);

		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loadButton = (Button) findViewById(R.id.loadButton);
		loadingView = findViewById(R.id.loadingView);

		listview = (ListView) findViewById(R.id.productsListView);
		listview.setOnItemClickListener(this);

		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		rightImage.setBackgroundResource(R.drawable.dustbin);

		list = new ArrayList<FootprintModel>();
		footprintDBHelper = new FootprintDBHelper(this);

		list = footprintDBHelper.getFootprintList();

		// Called before the adapter is created; it only toggles views from the size of list, so
		// the empty state is set straight from the first query.
		upNodataView();

		oapt = new BrowseRecordsAdapter(this, list);
		listview.setAdapter(oapt);
		listview.setOnItemLongClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes list directly, so list has to stay in the same order as the adapter
		// rows.
		FootprintModel footprintModel = list.get(position);
		if (footprintModel != null) {
			Intent browseRecordsIntent = new Intent(BrowseRecordsActivity.this,
					ProductInfoActivity.class);
			browseRecordsIntent.putExtra("goodsid",
					footprintModel.getGoods_id());
			startActivity(browseRecordsIntent);
		}
	}

	public void upNodataView() {

		// An empty list also hides btn_pre, so the clear-all dialog is not offered when there is
		// nothing to clear.
		if (list.size() == 0) {
			btn_pre.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			infoTextView.setText(getResources().getString(R.string.nogoods));
			loadButton
					.setText(getResources().getString(R.string.goshoping));
			// The listener is set again each time the list becomes empty; the broadcast after
			// finish() still goes out, because finish() only schedules the close.
			loadButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					loadingView.setVisibility(View.GONE);
					finish();

					Intent intent = new Intent("ChangerView");
					intent.putExtra("activityID", "HOME");
					sendBroadcast(intent);
				}
			});
		} else {
			btn_pre.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre:
			if (list.size() > 0) {
				final MyAlertDialog md = new MyAlertDialog(this);
				md.setTitle("清空所有消息？");
				md.setConfirmText("返回").setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								md.dismiss();
							}
						});
				// The cancel-slot button, labelled 清空, carries the destructive action, while the
				// confirm-slot button, labelled 返回, only dismisses.
				md.setCancelText("清空").setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								md.dismiss();
								// The database is cleared first, then the in-memory list is
								// emptied and queried again before the adapter and the empty view
								// are refreshed.
								footprintDBHelper.cleanRecord();
								list.clear();
								list = footprintDBHelper.getFootprintList();
								oapt.notifyDataSetChanged();
								upNodataView();
							}
						});
				md.show();
			} else {
				showToast("没有记录");
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row is taken from the adapter, and the same object is later removed from list with
		// remove(Object), which drops its first equal entry.
		final FootprintModel footprintModel = (FootprintModel) parent
				.getItemAtPosition(position);

		final MyAlertDialog md = new MyAlertDialog(this);
		md.setTitle("删除本条记录？");
		md.setConfirmText("返回").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.setCancelText("删除").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
				FootprintDBHelper footprintDBHelper = new FootprintDBHelper(
						BrowseRecordsActivity.this);
				// Deletes by goods id through a new helper rather than the footprintDBHelper
				// field.
				footprintDBHelper.delete(footprintModel.getGoods_id());
				list.remove(footprintModel);
				oapt.notifyDataSetChanged();
				upNodataView();

			}
		});
		md.show();

		// Returning true consumes the long press so onItemClick does not also fire for it.
		return true;
	}

}
