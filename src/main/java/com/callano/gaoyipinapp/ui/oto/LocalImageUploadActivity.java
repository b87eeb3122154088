/*
 * Lets the user pick photos from the device's MediaStore images for upload. onCreate works out how
 * many more may be chosen, fills imagePaths newest first, and builds the grid. Each tap toggles a
 * path in selectedPaths, after which the done button's count and the grid's check boxes are
 * refreshed. The done button returns selectedPaths as "imgpathdata" with RESULT_OK.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 从本机相册选图片。extra size 是调用方已选的张数，合计不超过 4 张；
 * 点“完成”以 extra imgpathdata（图片文件路径的 ArrayList）返回，按返回键则不带数据返回。
 */
public class LocalImageUploadActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int MAX_IMAGES = 4;
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Remaining quota is MAX_IMAGES minus the "size" extra; for example, 1 already chosen leaves
	 * 3. A size of 4 or more makes the quota zero or negative, so every new selection is refused.
	 */
	private int maxCount;
	private Button doneButton;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);
		setTitle("选择图片");
		maxCount = MAX_IMAGES - getIntent().getIntExtra("size", 0);
		// The grid's getView loads thumbnails through ImageLoader, so the loader is configured
		// before the adapter is set.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loadImagePaths();

		doneButton = (Button) findViewById(R.id.button1);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("imgpathdata", selectedPaths));
				finish();
			}
		});
		updateDoneButton();
		adapter = new ImageGridAdapter();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/** 相册里的图片文件，新的在前 */
	private void loadImagePaths() {
		// Reads only the file path column, ordered by DATE_ADDED descending so the newest pictures
		// come first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, giving an empty grid.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			imagePaths.add(cursor.getString(0));
		}
		cursor.close();
	}

	private void updateDoneButton() {
		doneButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = imagePaths.get(position);
		// Tapping a chosen picture again deselects it, even when the quota is full.
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() >= maxCount) {
			// The toast names the overall limit of 4, not the remaining quota.
			showToast("最多选择" + MAX_IMAGES + "张图片");
			return;
		} else {
			selectedPaths.add(path);
		}
		updateDoneButton();
		// Redraws the grid so each check box follows selectedPaths.
		adapter.notifyDataSetChanged();
	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. Both the image and the check box are set on every call
			// below, so a row never keeps the previous picture's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_multiphoto_item, parent, false);
			}
			String path = imagePaths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path,
					(ImageView) convertView.findViewById(R.id.imageView_1));
			((CheckBox) convertView.findViewById(R.id.checkBox1)).setChecked(selectedPaths.contains(path));
			return convertView;
		}
	}
}
