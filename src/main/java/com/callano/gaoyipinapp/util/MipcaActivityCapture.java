/*
 * Scans QR codes from the camera preview and routes the result. The camera is opened in onResume
 * and released in onPause. Preview starts once both the camera and the surface exist, from
 * whichever of onResume or surfaceCreated comes second. Frames are decoded one at a time off the
 * main thread. A found text goes to handleDecode on the main thread, which opens the matching
 * screen and closes the scanner.
 */
package com.callano.gaoyipinapp.util;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.ConfirmGetPinBiActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiPayActivity;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：相机预览帧交给 zxing 解码，读到的内容由 handleDecode 分发。
 * 拼币赠送码 → 领取页（extra info），拼币付款码 → 付款页（extra url），其余交给 UrlProtocolManager。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface = false;
	/** 一帧解码完成前不再取新帧；读到结果后保持为 true */
	private boolean decoding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open can throw when the camera is busy or absent. Both that and a null result
			// end the screen.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast("无法打开相机");
			finish();
			return;
		}
		// Rotates the preview 90 degrees for portrait display.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// If the surface already exists, for example when returning from pause, preview starts
		// here; otherwise surfaceCreated starts it.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// Clearing the callback before release stops frames from arriving for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			showToast("无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 预览帧（NV21，亮度在前）在线程池里解码，结果回到主线程。
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames are dropped while a decode is running, so at most one frame is being decoded at
		// any time.
		if (decoding) {
			return;
		}
		decoding = true;
		final Camera.Size size = camera.getParameters().getPreviewSize();
		exec.execute(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				// The flag and handleDecode are only touched back on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text == null) {
							// A frame with no readable code reopens the gate for the next frame.
							// After a success the flag stays true, so no second result is handled
							// before finish.
							decoding = false;
						} else {
							handleDecode(text);
						}
					}
				});
			}
		});
	}

	private static String decode(byte[] data, int width, int height) {
		// Uses the whole frame as the crop area and reads only the luminance plane at the start of
		// the NV21 data.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/**
	 * 处理扫到的内容，然后关闭扫描页。
	 */
	public void handleDecode(String text) {
		// Matching is by substring. A text containing both a gift marker and a payment marker goes
		// to the gift screen, because that check comes first.
		if (text.contains("act=member_pb&op=app_getpb")) {
			startActivity(new Intent(this, ConfirmGetPinBiActivity.class).putExtra("info", text));
		} else if (text.contains("act=member_pb&op=partner_getpb")
				|| text.contains("act=member_pb&op=getPayment")) {
			startActivity(new Intent(this, PinBiPayActivity.class).putExtra("url", text));
		} else if (!UrlProtocolManager.match(this, text)) {
			showToast("扫描结果：" + text);
		}
		// The scanner closes after every result, whether handled or not.
		finish();
	}
}
