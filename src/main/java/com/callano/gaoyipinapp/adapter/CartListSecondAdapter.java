/*
 * Binds one store group's cart items inside a cart row and handles per-item checking and quantity
 * editing. An item tap flips the item's check flag. The group flag is then set true when every
 * item is checked, or setCartOnly(false) is called otherwise; the group checkbox passed in from
 * CartListAdapter is redrawn and the activity recomputes the price. Tapping the quantity opens a
 * dialog whose plus and minus buttons keep the count between 1 and the stock. Confirming sends the
 * new count from a background thread, and the reply comes back through the handler as message
 * 1001, where the row and model are updated. Rows are found again by the position their holder was
 * last bound to.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CartItemModel;
import com.callano.gaoyipinapp.model.CartListModel;
import com.callano.gaoyipinapp.network.CartListNetWork;
import com.callano.gaoyipinapp.ui.frame.CartListActivity;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyImageView;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class CartListSecondAdapter extends BaseAdapter {

	private CartListActivity context;
	private List<CartListModel> secData;
	/**
	 * Holders in first-seen order. The handler looks a row up by the position its holder was last
	 * bound to, not by the index in this list.
	 */
	public List<Holder> hldList;
	private ImageView selectImg;
	private Bitmap bmp2;
	private Bitmap bmp1;
	private Bitmap defaultImg;
	private List<CartListModel> payDataList;
	/**
	 * result and tempPostion are set by the handler from message 1001, which carries the reply and
	 * the item position of one request.
	 */
	private CartListModel result;
	private int tempPostion = 0;
	private int pn;
	/**
	 * Set true just before the confirm handler's simulated tap unchecks an item, and reset to
	 * false when the reply with arg2 1 re-checks it.
	 */
	private boolean selectFlag = false;
	private CartItemModel cartItemModel;

	/**
	 * Created with no looper argument, so it runs on the thread that built the adapter; the worker
	 * thread's replies are applied there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 修改单项数量及价格之后
			case 1001:
				result = (CartListModel) msg.obj;
				tempPostion = msg.arg1;
				// hold is null when no holder is bound to that position, e.g. after the row
				// scrolled away and its view was reused. The row text is then skipped, but the
				// model still gets the new count.
				Holder hold = findHolder(tempPostion);
				if (result != null) {
					if (hold != null) {
						hold.proNum.setText("×" + result.getGoods_num());
						hold.proPrice.setText("￥" + result.getGoods_price());
					}
					// The reply's goods_num must parse as an int. The model keeps the server's
					// count.
					setItemProNum(hold, tempPostion,
							Integer.parseInt(result.getGoods_num()));
					RemoveDupToastUtil.getInstance().showToast("修改成功！",
							context);
				}
				// arg2 1 means the item was checked before the change and the confirm handler
				// unchecked it. Tapping again toggles it back, which also redraws the group box
				// and recomputes the total with the new count.
				if (msg.arg2 == 1) {
					if (hold != null) {
						hold.selectBtn.performClick();
					}
					selectFlag = false;
				}
				// The loading dialog closes whether or not the reply was null.
				loadingActivity.cancelDialog();
				break;
			default:
				break;
			}

		};
	};

	public CartListSecondAdapter(CartListActivity context,
			CartItemModel cartItemModel, int pn, ImageView selectImg) {
		this.context = context;
		this.pn = pn;
		this.secData = cartItemModel.getCartList();
		this.cartItemModel = cartItemModel;
		this.selectImg = selectImg;
		hldList = new ArrayList<Holder>();
		// 初始化 复选框图片
		BitmapFactory.Options opts1 = new BitmapFactory.Options();
		opts1.inSampleSize = 1;
		bmp2 = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.cartchecked, opts1);
		bmp1 = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.cartcheck, opts1);
		defaultImg = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.default_100, opts1);
	}

	@Override
	public int getCount() {
		return secData.size();
	}

	@Override
	public Object getItem(int position) {
		return secData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.cart_second_list_item, null);
			holder.selectBtn = (LinearLayout) view
					.findViewById(R.id.btn_cart_sec_list_item_select);
			holder.selectImg = (MyImageView) view
					.findViewById(R.id.btn_cart_select_img);
			holder.proContent = (TextView) view
					.findViewById(R.id.pro_detial_content);
			holder.proImg = (WebImageView) view
					.findViewById(R.id.cart_list_pro_images);
			holder.proNum = (TextView) view.findViewById(R.id.pro_detial_num);
			holder.proPrice = (TextView) view
					.findViewById(R.id.pro_detial_price);
			holder.unEditProInfo = (RelativeLayout) view
					.findViewById(R.id.unedit_pro_info_layout);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		updateView(holder, pos, view);
		if (!hldList.contains(holder)) {
			hldList.add(holder);
		}
		return view;
	}

	private void updateView(final Holder hold, final int position, View view) {
		// The holder records the position it now shows so findHolder can locate it when a reply
		// arrives.
		hold.position = position;
		if (secData.get(position).isCheck()) {
			hold.selectImg.setImageBitmap(bmp2);
		} else {
			hold.selectImg.setImageBitmap(bmp1);
		}
		Drawable drawable = new BitmapDrawable(defaultImg);
		hold.proImg.setImageWithURL(context, secData.get(position)
				.getGoods_image_url(), drawable);
		hold.proContent.setText(secData.get(position).getGoods_name());
		String tempPrice = secData.get(position).getGoods_price();
		// A goods state of "0" shows the invalid label instead of the price and hides the count.
		// Because the count is hidden, its tap cannot open the quantity dialog.
		if (!CommonUtils.IsEmpty(secData.get(position).getGoods_states())
				&& secData.get(position).getGoods_states().equals("0")) {
			hold.proPrice.setText("[已失效]");
			hold.proNum.setVisibility(View.GONE);
		} else {
			hold.proPrice.setText("￥" + tempPrice);
			hold.proNum.setVisibility(View.VISIBLE);
			hold.proNum.setText("x" + secData.get(position).getGoods_num());
		}
		hold.proNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatDialog(hold, position);
			}
		});
		hold.selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean state = secData.get(position).isCheck();
				secData.get(position).setCheck(!state);
				state = secData.get(position).isCheck();
				hold.selectImg.setImageBitmap(state ? bmp2 : bmp1);
				boolean flag = true;
				// The group counts as selected only if every item is checked; e.g. with three
				// items and one unchecked, flag ends false.
				for (int i = 0; i < secData.size(); i++) {
					if (!secData.get(i).isCheck()) {
						flag = false;
						break;
					}
				}
				// When all items are checked the group flag is set through setCheck(true);
				// otherwise setCartOnly(false) is called.
				if (flag)
					cartItemModel.setCheck(flag);
				else
					cartItemModel.setCartOnly(flag);
				selectImg.setImageBitmap(flag ? bmp2 : bmp1);
				context.CalculatePrice();
			}
		});
	}

	/**
	 * Linear search over the holders. Returns the first holder last bound to position, or null.
	 */
	private Holder findHolder(int position) {
		for (Holder h : hldList) {
			if (h.position == position) {
				return h;
			}
		}
		return null;
	}

	/**
	 * Only the model's count changes; holder is not used, so callers update any row text
	 * themselves.
	 */
	public void setItemProNum(Holder holder, int position, int num) {
		secData.get(position).setGoods_num("" + num);
	}

	/**
	 * 发送ChangedData广播，携带位置、选中状态和商品数量
	 * 
	 * @param pos
	 * @param check
	 * @param num
	 */
	public void sendBrodcastToChangeUI(int pos, boolean check, String num) {
		Intent intent = new Intent();
		intent.setAction("ChangedData");
		// Receivers must match these exact extra keys, including the spelling Postion.
		intent.putExtra("Postion", pos);
		intent.putExtra("CheckFlag", check);
		intent.putExtra("ProNum", num);
		context.sendBroadcast(intent);
	}

	private void creatDialog(final Holder holder, final int position) {

		final MyDialogForCart dialog = new MyDialogForCart(context,
				R.style.dialogstyle);
		dialog.setContentView(R.layout.dialog_for_cartlist_change_pro_num);
		final EditText editview = (EditText) dialog
				.findViewById(R.id.edit_cart_pro_num_dialog);
		editview.setText(secData.get(position).getGoods_num());
		// With the key listener removed the user cannot type. The text changes only through the
		// plus, minus and cancel buttons.
		editview.setKeyListener(null);

		dialog.findViewById(R.id.add_pro_num).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int num = Integer.valueOf(editview.getText().toString()
								.trim());
						// Without a stock value the cap is 1, so pressing plus sets any count to 1
						// and also shows the unknown-stock toast.
						int tempNum = 1;
						if (!NormalUtil.isEmpty(secData.get(position)
								.getGoods_storage())) {
							tempNum = Integer.parseInt(secData.get(position)
									.getGoods_storage());
						} else {
							RemoveDupToastUtil.getInstance().showToast(
									"库存数量未知，无效操作！", context);
						}
						// With stock "5", a count of 3 becomes 4. A count of 5 stays 5 and shows
						// the stock-limit toast. A count above the stock, such as 7, drops to 5.
						if (num < tempNum) {
							num++;
						} else {
							num = tempNum;
							RemoveDupToastUtil.getInstance().showToast(
									"商品数量达到库存上限了哦！", context);
						}
						editview.setText(num + "");
					}
				});

		dialog.findViewById(R.id.cut_pro_num).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int num = Integer.valueOf(editview.getText().toString()
								.trim());
						if (NormalUtil.isEmpty(secData.get(position)
								.getGoods_storage())) {
							RemoveDupToastUtil.getInstance().showToast(
									"库存数量未知，无效操作！", context);
						}
						// The count never goes below 1: 1 becomes 0, which is raised back to 1.
						// Unknown stock only shows a toast and does not block the decrement.
						if (--num <= 0) {
							num = 1;
						}
						editview.setText(num + "");
					}
				});

		dialog.findViewById(R.id.btn_mark_sure_change).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A checked item is first unchecked by a simulated tap, which also updates
						// the group box and the price. reCheck carries that earlier state so the
						// handler can tap again after the reply.
						final boolean reCheck = secData.get(position).isCheck();
						if (secData.get(position).isCheck()) {
							selectFlag = true;
							holder.selectBtn.performClick();
						}
						// Read here on the main thread so the worker thread needs no access to the
						// EditText.
						final int currentNum = Integer.parseInt(editview
								.getText().toString().trim());
						loadingActivity.showDialog(context);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The network call runs off the main thread. position is captured
								// so the reply goes back to this item's row and model even if rows
								// are rebound meanwhile.
								CartListModel res = CartListNetWork.changeCartListItem(
										context.getKey(), secData.get(position)
												.getCart_id(), currentNum);
								Message msg = Message.obtain();
								msg.what = 1001;
								// The message carries this item's reply, position and re-check state.
								msg.obj = res;
								msg.arg1 = position;
								msg.arg2 = reCheck ? 1 : 0;
								handler.sendMessage(msg);
							}
						}).start();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btn_cancel_change).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RemoveDupToastUtil.getInstance().showToast("已取消修改！",
								context);
						// Restores the stored count, discarding any plus and minus changes.
						editview.setText(secData.get(position).getGoods_num());
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	class Holder {
		public LinearLayout selectBtn;
		public MyImageView selectImg;
		WebImageView proImg;
		TextView proContent;
		TextView proPrice;
		TextView proNum;
		RelativeLayout unEditProInfo;
		LinearLayout proNumLayout;
		int position;
	}
}
