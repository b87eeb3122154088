/*
 * Lists the goods of an order as rows where the buyer types a comment and sets a star score for
 * each item. Edits are written straight back into the GoodsModel entries of the list passed in.
 * getView inflates and caches views once per row view, then ViewHolder.upView rebinds the row to a
 * position. It fills name, price, count and image, restores the stored comment and score, and
 * attaches fresh listeners bound to that position. Because listeners are swapped before restoring
 * values, restoring never writes back, and edits land on the item the row currently shows.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class OrderCommentList_Adapter extends BaseAdapter {

    /**
     * Entries are changed in place by the comment and rating listeners, so this list is what holds
     * each item's typed comment and score.
     */
    private List<GoodsModel> list;
    private Context context;

    public OrderCommentList_Adapter(Context context, List<GoodsModel> list) {
	this.list = list;
	this.context = context;

    }

    @Override
    public int getCount() {
	return this.list.size();
    }

    @Override
    public Object getItem(int position) {
	return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder vHolder;
	if (convertView == null) {
	    vHolder = new ViewHolder();
	    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ordercommentlist, null);
	    vHolder.tv_proName = (TextView) convertView.findViewById(R.id.tv_proName);
	    vHolder.tv_proPrice = (TextView) convertView.findViewById(R.id.tv_proPrice);
	    vHolder.tv_proNum = (TextView) convertView.findViewById(R.id.tv_proNum);
	    vHolder.iv_orderImg = (WebImageView) convertView.findViewById(R.id.iv_orderImg);
	    vHolder.goodsStateTextView = (TextView) convertView.findViewById(R.id.goodsStateTextView);
	    vHolder.mycommentTextView = (TextView) convertView.findViewById(R.id.mycommentTextView);
	    vHolder.commentEditText = (EditText) convertView.findViewById(R.id.commentEditText);
	    vHolder.scoreTextView = (TextView) convertView.findViewById(R.id.scoreTextView);
	    vHolder.scoreTextView = (TextView) convertView.findViewById(R.id.scoreTextView);
	    vHolder.goodsRatingBar = (RatingBar) convertView.findViewById(R.id.goodsRatingBar);

	    convertView.setTag(vHolder);
	} else {
	    vHolder = (ViewHolder) convertView.getTag();
	}
	// Called for new and recycled rows, so every bind resets content and listeners to this
	// position.
	vHolder.upView(position);
	return convertView;
    }

    /**
     * Inner (non-static) class, so its listeners reach the adapter's list and context directly.
     */
    class ViewHolder {
	TextView tv_proName;
	TextView tv_proPrice;
	TextView tv_proNum;
	WebImageView iv_orderImg;
	TextView goodsStateTextView;
	TextView mycommentTextView;
	EditText commentEditText;
	TextView scoreTextView;
	RatingBar goodsRatingBar;
	// watcher currently attached to commentEditText, replaced when the view is rebound
	TextWatcher commentWatcher;

	public void upView(final int position) {
	    tv_proName.setText("" + list.get(position).getGoods_name());
	    tv_proPrice.setText("￥" + list.get(position).getGoods_price());
	    tv_proNum.setText("x" + list.get(position).getGoods_num());
	    // Prefers goods_image_url and falls back to goods_image when the url is empty.
	    String url = "";
	    if (NormalUtil.isEmpty(list.get(position).getGoods_image_url())) {
		url = list.get(position).getGoods_image();
	    } else {
		url = list.get(position).getGoods_image_url();
	    }
	    iv_orderImg.setImageWithURL(context, url, R.drawable.default_100);
	    // setText fires onTextChanged, so the watcher bound to the row's earlier position must be
	    // detached first, or that earlier item's comment would be overwritten with this one's.
	    if (commentWatcher != null) {
		commentEditText.removeTextChangedListener(commentWatcher);
	    }
	    commentEditText.setText(list.get(position).getCommentStr());
	    commentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		    // Stores the full current text on every change, not just the delta.
		    list.get(position).setCommentStr(paramCharSequence.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		}
		@Override
		public void afterTextChanged(Editable paramEditable) {
		}
	    };
	    commentEditText.addTextChangedListener(commentWatcher);

	    // The score label and bar show the stored score, or 5 when none is stored.
	    String scoreStr = list.get(position).getScoreStr();
	    // The previous listener is detached so setRating does not write into an earlier position.
	    goodsRatingBar.setOnRatingBarChangeListener(null);
	    // With no stored score the row shows 5 stars, but nothing is written to the model until
	    // the user moves the bar, so getScoreStr stays empty.
	    if (NormalUtil.isEmpty(scoreStr)) {
		scoreTextView.setText(Html.fromHtml("<font color=\"red\">5</font>分"));
		goodsRatingBar.setRating(5f);
	    } else {
		scoreTextView.setText(Html.fromHtml("<font color=\"red\">" + scoreStr + "</font>分"));
		// A stored "4.0" sets the bar to 4 stars; the listener below stores values in that same
		// float-string form.
		goodsRatingBar.setRating(Float.parseFloat(scoreStr));
	    }
	    goodsRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar paramRatingBar, float paramFloat, boolean paramBoolean) {
		    // The fromUser flag is ignored, yet the initial setRating does not reach here because
		    // this listener is attached after it; a move to 3.5 shows "3.5分" and stores "3.5".
		    scoreTextView.setText(Html.fromHtml("<font color=\"red\">" + paramFloat + "</font>分"));
		    list.get(position).setScoreStr("" + paramFloat);
		}
	    });

	}
    }
}
