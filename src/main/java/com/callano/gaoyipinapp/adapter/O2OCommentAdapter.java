/*
 * Shows a list of user comments. Each row carries an avatar, a member name, a star rating parsed
 * from the score string, optional text, and a strip of up to three photo thumbnails plus a fourth
 * tile that reads "共N张". The isHide flag chooses between showing the avatar and showing the fourth
 * tile, and the photo count then overrides the tile's visibility. Tapping a thumbnail opens
 * PhotosBrowseActivity at that photo. When more than three photos exist, tapping the count tile
 * opens VipMyPhotosActivity with all of them. All binding happens in CateHolder.updateView, which
 * runs for both fresh and recycled rows.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OEvaluetionModel;
import com.callano.gaoyipinapp.ui.oto.PhotosBrowseActivity;
import com.callano.gaoyipinapp.ui.oto.VipMyPhotosActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.ArrayList;

public class O2OCommentAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<O2OEvaluetionModel> list;

	/**
	 * Read on every bind, so a change affects only rows bound afterwards; rows already on screen
	 * keep their look until they are rebound.
	 */
	private boolean isHide = false;

	public O2OCommentAdapter(Context context, ArrayList<O2OEvaluetionModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	@Override
	public int getCount() {
		// Assumes list is non-null; a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CateHolder cateHolder = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_o2ocomment, null);

			cateHolder = new CateHolder();
			cateHolder.userImg = (RoundAngleImageView) view.findViewById(R.id.userImg);
			cateHolder.tv_proName = (TextView) view.findViewById(R.id.tv_proName);
			cateHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			cateHolder.introduceTextView = (TextView) view.findViewById(R.id.introduceTextView);
			cateHolder.horizontalListView = (LinearLayout) view.findViewById(R.id.horizontalListView);
			cateHolder.webImage1 = (RoundAngleImageView) view.findViewById(R.id.webImage1);
			cateHolder.webImage2 = (RoundAngleImageView) view.findViewById(R.id.webImage2);
			cateHolder.webImage3 = (RoundAngleImageView) view.findViewById(R.id.webImage3);
			cateHolder.webImage4 = (TextView) view.findViewById(R.id.webImage4);
			view.setTag(cateHolder);

		} else {
			view = convertView;
			cateHolder = (CateHolder) view.getTag();
		}
		// Fresh and recycled rows go through the same binding path, so every visible field is
		// reset on each bind.
		cateHolder.updateView(position);
		return view;
	}

	class CateHolder {

		private RoundAngleImageView userImg;
		private TextView tv_proName;
		private RatingBar ratingBar;
		private TextView introduceTextView;
		private LinearLayout horizontalListView;
		
		private RoundAngleImageView webImage1;
		private RoundAngleImageView webImage2;
		private RoundAngleImageView webImage3;		
		private TextView webImage4;

		public void updateView(final int position) {
			// Thumbnails are squared on every bind before any visibility or image changes are
			// applied.
			dealNoNetWorkImage(webImage1);
			dealNoNetWorkImage(webImage2);
			dealNoNetWorkImage(webImage3);
			dealNoNetWorkImage(webImage4);

			// Each listener keeps the row position and the thumbnail's index, so tapping a thumbnail
			// opens the photos of that row at that photo (the "共N张" tile is given its own listener below).
			webImage1.setOnClickListener(new MyImageOnClickListioner(position, 0));
			webImage2.setOnClickListener(new MyImageOnClickListioner(position, 1));
			webImage3.setOnClickListener(new MyImageOnClickListioner(position, 2));
			webImage4.setOnClickListener(new MyImageOnClickListioner(position, 3));

			// The fourth tile's visibility set here is overridden further down whenever the
			// comment has photos.
			if (!isHide) {
				userImg.setVisibility(View.VISIBLE);
				// The "" + prefix makes a null avatar become the string "null" instead of null.
				userImg.setImageWithURL(context, "" + list.get(position).getMember_avatar(), R.drawable.default_100);
				webImage4.setVisibility(View.INVISIBLE);
			} else {
				userImg.setVisibility(View.GONE);
				webImage4.setVisibility(View.VISIBLE);
			}
			tv_proName.setText("" + list.get(position).getMember_name());
			// A null or unparsable score leaves the rating at 0 stars; the caught exception is
			// discarded.
			float ratingBarNum = 0;
			try {
				ratingBarNum = Float.valueOf(list.get(position).getAmount_score());
			} catch (Exception e) {
			}
			ratingBar.setRating(ratingBarNum);
			
			// Empty text hides the view entirely, so no blank line is left in the row.
			if (!NormalUtil.isEmpty(list.get(position).getComment())) {
				introduceTextView.setVisibility(View.VISIBLE);
				introduceTextView.setText(list.get(position).getComment());				
			}
			else {
				introduceTextView.setVisibility(View.GONE);	
			}
			
			// The photo strip is shown only when the comment exists and has at least one photo;
			// otherwise the whole strip is hidden.
			if (list.get(position) != null && list.get(position).getPhotoArr() != null && list.get(position).getPhotoArr().length > 0) {
				horizontalListView.setVisibility(View.VISIBLE);
				int length = list.get(position).getPhotoArr().length;
				// More than three photos show the first three plus the count tile; for example, 5
				// photos show thumbnails 0–2 and "共5张". The try keeps a failed image load from
				// aborting the rest of the bind.
				if (length > 3) {
					webImage1.setVisibility(View.VISIBLE);
					webImage2.setVisibility(View.VISIBLE);
					webImage3.setVisibility(View.VISIBLE);
					webImage4.setVisibility(View.VISIBLE);
					try {
						webImage1.setImageWithURL(context, "" + list.get(position).getPhotoArr()[0], R.drawable.default_100);
						webImage2.setImageWithURL(context, "" + list.get(position).getPhotoArr()[1], R.drawable.default_100);
						webImage3.setImageWithURL(context, "" + list.get(position).getPhotoArr()[2], R.drawable.default_100);
						webImage4.setText("共" + length + "张");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The "共N张" tile opens all the photos of the comment as a grid.
					webImage4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context, VipMyPhotosActivity.class)
									.putExtra("imageList", list.get(position).getPhotoArr()));
						}
					});

				} else if (length < 4) {
					webImage4.setVisibility(View.INVISIBLE);
					switch (length) {
					case 1:
						webImage1.setVisibility(View.VISIBLE);
						webImage2.setVisibility(View.INVISIBLE);
						webImage3.setVisibility(View.INVISIBLE);
						webImage4.setVisibility(View.INVISIBLE);
						try {
							webImage1.setImageWithURL(context, "" + list.get(position).getPhotoArr()[0], R.drawable.default_100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						webImage1.setVisibility(View.VISIBLE);
						webImage2.setVisibility(View.VISIBLE);
						webImage3.setVisibility(View.INVISIBLE);
						webImage4.setVisibility(View.INVISIBLE);
						try {
							webImage1.setImageWithURL(context, "" + list.get(position).getPhotoArr()[0], R.drawable.default_100);
							webImage2.setImageWithURL(context, "" + list.get(position).getPhotoArr()[1], R.drawable.default_100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						webImage1.setVisibility(View.VISIBLE);
						webImage2.setVisibility(View.VISIBLE);
						webImage3.setVisibility(View.VISIBLE);
						webImage4.setVisibility(View.INVISIBLE);
						try {
							webImage1.setImageWithURL(context, "" + list.get(position).getPhotoArr()[0], R.drawable.default_100);
							webImage2.setImageWithURL(context, "" + list.get(position).getPhotoArr()[1], R.drawable.default_100);
							webImage3.setImageWithURL(context, "" + list.get(position).getPhotoArr()[2], R.drawable.default_100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			} else {
				horizontalListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击图片时间
	 */
	public class MyImageOnClickListioner implements View.OnClickListener {
		/**
		 * position selects the comment row; index is the photo index passed as the "position"
		 * extra.
		 */
		private int position;
		private int index;

		public MyImageOnClickListioner(int position, int index) {
			this.position = position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, PhotosBrowseActivity.class);
			// The photo array is read from list when the tap happens, not when the row was bound,
			// so it reflects the list's contents at tap time.
			intent.putExtra("picList", list.get(position).getPhotoArr());
			intent.putExtra("position", index);
			intent.putExtra("title", "评论图片");
			context.startActivity(intent);

		}

	}

	public void dealNoNetWorkImage(View imageView) {
		// Any failure, such as params that are not LinearLayout.LayoutParams or null params, is
		// swallowed and the view keeps its size.
		try {

			LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) imageView.getLayoutParams();// 取控件当前的布局参数
			// Height copies width. If the width is a layout constant such as MATCH_PARENT, the
			// height receives that same constant rather than a pixel size.
			linearParams1.height = linearParams1.width;

			linearParams1.width = linearParams1.width;

			imageView.setLayoutParams(linearParams1);

		} catch (Exception e) {
			System.out.println("");
		}

	}

}
