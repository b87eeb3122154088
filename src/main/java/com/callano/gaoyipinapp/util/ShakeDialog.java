/*
 * Shows the result of one shake as a dialog owned by ShakeActivity, picking a layout from that
 * activity's status field. onCreate binds every view, then status() reveals the matching layout,
 * fills it from the activity's public fields and wires its buttons. Most buttons dismiss the
 * static ShakeActivity.dialog, restart the activity's animation and shake listener, re-enable
 * animationIV, call addData() and set flag back to true. Several also reset status to 0, while the
 * "out of chances" buttons finish the activity instead. For a point prize, a background thread and
 * the handler count the displayed total upward one point at a time; onStop stops both.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.ShakeSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.member.ShakeActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

public class ShakeDialog extends Dialog {
	// 优惠
	private RelativeLayout ly_shake_preferential;
	private WebImageView iv_preferential;
	private TextView tv_preferential;
	private TextView tv_preferential_price;
	private TextView tv_current_price;
	// 积分
	private RelativeLayout ly_shake_integral;
	private TextView text_integral;
	private TextView text_all_integral;
	// 无
	private RelativeLayout ly_shake_null;
	private TextView text_none;
	private Button shake_btn_refresh;
	private Button shake_btn_cancel;
	// 胡言乱语
	private TextView tv_dialog_happy;
	private RelativeLayout ly_shake_happy;
	// iv_top
	private ImageView shake_iv_top;
	// button
	private Button shake_btn_preferential;
	private Button shake_btn_integral;
	private Button shake_btn_happy;
	private Button shake_btn_cancel_happy;
	private Button shake_btn_cancel_preferential;
	private Button shake_btn_cancel_integral;
	// 上下文
	ShakeActivity context;
	// 金币滚动线程
	private Thread countThread;

	// 自定义样式dialog
	public ShakeDialog(ShakeActivity context) {
		super(context);
		this.context = context;
	}

	public ShakeDialog(ShakeActivity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * findView() must run before status(), because status() sets text, visibility and listeners on
	 * the fields it fills; in the other order those fields would still be null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_dialog);
		findView();
		// 根据status状态不同显示不同的dialog
		status();
	}

	private void findView() {
		// 找到各个控件的id
		text_integral = (TextView) findViewById(R.id.text_integral);// 成功赠送积分
		shake_btn_cancel_preferential = (Button) findViewById(R.id.shake_btn_cancel_preferential);// 中奖优惠取消按钮
		shake_btn_cancel_integral = (Button) findViewById(R.id.shake_btn_cancel_integral);// 积分取消按钮
		shake_btn_happy = (Button) findViewById(R.id.shake_btn_happy);
		shake_btn_cancel_happy = (Button) findViewById(R.id.shake_btn_cancel_happy);// 胡言乱语取消按钮
		tv_dialog_happy = (TextView) findViewById(R.id.tv_dialog_happy);// 胡言乱语
		shake_btn_integral = (Button) findViewById(R.id.shake_btn_integral);// 积分兑换
		// The button label is the activity's jinBi text followed by a fixed suffix, set here for
		// every status even though only the point layout shows it.
		shake_btn_integral.setText(context.jinBi + "自由兑换区");
		shake_btn_preferential = (Button) findViewById(R.id.shake_btn_preferential);// 优惠下单
		text_all_integral = (TextView) findViewById(R.id.text_all_integral);// 我的总金币
		ly_shake_preferential = (RelativeLayout) findViewById(R.id.ly_shake_preferential);// 中奖优惠
		ly_shake_integral = (RelativeLayout) findViewById(R.id.ly_shake_integral);// 中奖积分
		ly_shake_happy = (RelativeLayout) findViewById(R.id.ly_shake_happy);// 你说什么

		iv_preferential = (WebImageView) findViewById(R.id.iv_preferential);
		tv_preferential = (TextView) findViewById(R.id.tv_preferential);// 商品名称
		tv_preferential_price = (TextView) findViewById(R.id.tv_preferential_price);// 特惠价格
		tv_current_price = (TextView) findViewById(R.id.tv_current_price);// 现价

		ly_shake_null = (RelativeLayout) findViewById(R.id.ly_shake_null);// 啥都没有
		shake_btn_cancel = (Button) findViewById(R.id.shake_btn_cancel);// 取消
		shake_btn_refresh = (Button) findViewById(R.id.shake_btn_refresh);// 再摇一次
		shake_iv_top = (ImageView) findViewById(R.id.shake_iv_top);// 上部图片
		text_none = (TextView) findViewById(R.id.text_none);// 上部文字
	}

	// 根据status状态码不同显示不同的Dialog
	private void status() {
		// Each case turns on exactly one result layout. A status outside -1 to 4 matches no case,
		// so the dialog shows only what the layout file shows by default and wires no buttons.
		switch (context.status) {
		// 状态码-1
		case -1:
			// 不显示图片
			ly_shake_null.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the top image's space in the layout, so the
			// empty-result panel keeps its position.
			shake_iv_top.setVisibility(View.INVISIBLE);
			// 点击按钮后继续摇
			shake_btn_refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This dismisses the dialog held in ShakeActivity's static field, not this
					// instance directly, so that field must refer to this dialog when the button
					// is pressed.
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					// 继续摇
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.addData();
					// Unlike most other shake-again buttons, this one leaves status unchanged, so
					// status stays -1 until the activity changes it.
					context.flag = true;
				}
			});
			// 取消按钮结束此类
			shake_btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShakeActivity.dialog.dismiss();
					context.finish();
				}
			});
			break;
		// 状态码0，啥都没有
		case 0:
			// Status 0 reuses the empty-result panel with a "shake again" label on the refresh
			// button.
			shake_btn_refresh.setText("再摇一次");
			shake_iv_top.setVisibility(View.INVISIBLE);
			ly_shake_null.setVisibility(View.VISIBLE);
			shake_btn_refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 关闭Dialog
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.flag = true;
					context.addData();
				}
			});
			// For status 0 the cancel button also resumes shaking instead of finishing the
			// activity as status -1 does, and it resets status to 0.
			shake_btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 关闭Dialog
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.addData();
					context.status = 0;
					context.flag = true;
				}
			});
			break;
		// 状态码1，优惠
		case 1:
			shake_iv_top.setImageResource(R.drawable.shake_image);
			shake_iv_top.setVisibility(View.VISIBLE);
			// 下单购买
			shake_btn_preferential.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.addData();
					context.flag = true;
					// Status is reset before the order page starts, so the next dialog built after
					// returning does not show this prize again unless a new result sets it.
					context.status = 0;
					// 跳转到下单页面
					Intent intent = new Intent(getContext(),
							ShakeSubmitOrderActivity.class);
					intent.putExtra("fromShake", true);
					// The cart_id extra is the goods_id, a "|" and the number 1; for goods_id "88"
					// the string is "88|1".
					intent.putExtra("cart_id", context.goods_id + "|" + 1);
					context.startActivity(intent);
				}
			});
			// 取消按钮
			shake_btn_cancel_preferential
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 关闭Dialog
							ShakeActivity.dialog.dismiss();
							// 启动动画和继续摇摇
							context.animation();
							context.mShakeListener.start();
							context.animationIV.setEnabled(true);
							context.addData();
							context.status = 0;
							context.flag = true;
						}

					});
			ly_shake_preferential.setVisibility(View.VISIBLE);
			iv_preferential.setImageWithURL(getContext(),
					context.goods_image_url, R.drawable.default_100);
			tv_preferential.setText(context.goods_name);
			tv_preferential_price.setText("特惠价 ：￥ \t" + context.shake_price);
			// 中间加横线
			tv_current_price.getPaint().setFlags(tv_current_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tv_current_price.setText("商城价 ：￥ \t" + context.goods_price);
			break;
		// 状态码2，积分
		case 2:
			shake_iv_top.setImageResource(R.drawable.shake_image);
			shake_iv_top.setVisibility(View.VISIBLE);
			shake_btn_integral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.addData();
					context.status = 0;
					context.flag = true;
					// 跳转到积分兑换区
					context.startActivity(new Intent(context,
							IntergralAreaActivity.class));
				}
			});
			// 取消
			shake_btn_cancel_integral
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 关闭Dialog
							ShakeActivity.dialog.dismiss();
							// 启动动画和继续摇
							context.animation();
							context.mShakeListener.start();
							context.animationIV.setEnabled(true);
							context.addData();
							context.status = 0;
							context.flag = true;
						}
					});

			ly_shake_integral.setVisibility(View.VISIBLE);
			// score_shake is shown as text here and is also parsed as an integer by the counting
			// thread below, so it must hold a decimal number.
			text_integral.setText(context.score_shake);
			// 赠送积分的渐变效果
			Shader shader = new LinearGradient(0, 0, 0, 200, Color.WHITE,
					Color.YELLOW, Shader.TileMode.MIRROR);
			text_integral.getPaint().setShader(shader);
			// 实现金币的动态滚动
			countThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The loop bound is parsed from score_shake each pass. For "5", five messages
					// are sent about 300 ms apart, and the total shown rises by 5 over roughly 1.5
					// seconds.
					for (int i = 0; i < Integer
							.valueOf(context.score_shake).intValue(); i++) {
						Message message = new Message();
						message.what = 1000;
						// Only the main-thread handler touches text_all_integral; this worker
						// thread only posts messages.
						handler.sendMessage(message);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							// Restoring the interrupt flag and returning ends the count as soon as
							// onStop interrupts the thread during its sleep.
							Thread.currentThread().interrupt();
							return;
						}
					}
				}
			});
			// The thread starts inside onCreate, so the count begins as soon as the point prize is
			// shown.
			countThread.start();
			break;
		case 3:
			shake_iv_top.setImageResource(R.drawable.shake_image);
			shake_iv_top.setVisibility(View.VISIBLE);
			// 关闭
			shake_btn_happy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 消除dialog
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.addData();
					context.status = 0;
					context.flag = true;
				}

			});
			// 取消
			shake_btn_cancel_happy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShakeActivity.dialog.dismiss();
					// 启动动画和继续摇
					context.animation();
					context.mShakeListener.start();
					context.animationIV.setEnabled(true);
					context.addData();
					context.status = 0;
					context.flag = true;
				}
			});
			// 胡言乱语
			tv_dialog_happy.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			// Scrolling movement lets a joke longer than the text box be scrolled inside the
			// dialog.
			ly_shake_happy.setVisibility(View.VISIBLE);
			tv_dialog_happy.setText(context.joke_contents);
			break;
		// 状态码4，机会用完
		case 4:
			shake_iv_top.setVisibility(View.INVISIBLE);
			// Status 4 reuses the empty-result panel with its own text; both of its buttons finish
			// the activity, so shaking cannot resume.
			text_none.setText("亲~今天机会已用完");
			shake_btn_refresh.setText("明天再来");
			ly_shake_null.setVisibility(View.VISIBLE);
			// 消除Dialog
			shake_btn_refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShakeActivity.dialog.dismiss();
					// 结束此活动
					context.finish();
				}
			});
			// 关闭
			shake_btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShakeActivity.dialog.dismiss();
					// 结束此活动
					context.finish();
				}
			});
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Interrupting the counting thread stops any further messages. countThread stays null for
		// every status except 2, hence the check.
		if (countThread != null) {
			countThread.interrupt();
		}
		// Messages already queued would still raise the total after the dialog stops, so they are
		// removed from the queue too.
		handler.removeMessages(1000);
	}

	/**
	 * Created with the no-argument constructor, this handler binds to the looper of the thread
	 * that constructs the dialog, where its view updates run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Each message raises the activity's score_total before building the text, so a
				// total of 40 is shown as 41 after the first message; the change is kept on the
				// activity, not only in the view.
				text_all_integral.setText("我的总" + context.jinBi
						+ ++context.score_total);
				break;
			}
		}
	};

	/**
	 * 获取屏幕的宽度
	 */
	private int getWindowWidth() {
		// Returns the default display's width in pixels, read through the activity's window
		// service.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * 获取屏幕的高度
	 */
	private int getWindowHeight() {
		// Like getWindowWidth, but returns the default display's height in pixels.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
}
