/*
 * Downloads the image at a URL on a new thread and saves it as a PNG in the share cache directory.
 * The worker thread stores the bitmap in a shared field, then signals a Handler with code 1001.
 * The Handler runs on the Looper of the constructing thread; it writes the file there and
 * publishes the path through Util.TEST_IMAGE.
 */
package com.callano.gaoyipinapp.pattern_interface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.utils.R;

import com.callano.gaoyipinapp.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class FacedePatternForShareComplete implements FacedePatternForShare {
	
	private Context context;
	private Bitmap bitmap;
	private String imageUrl;
	
	public FacedePatternForShareComplete(String url, Context context){
		this.imageUrl = url;
		this.context = context;
	}
	
	@Override
	public void downloadGifImg() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Assigned before the message is sent, so the handler reads the finished bitmap.
				bitmap = Util.getbitmap(imageUrl);
				
				Message msg = Message.obtain();
				msg.what = 1001;
				handler.sendEmptyMessage(msg.what);
			}
		}).start();
	}
	
	/**
	 * Built without a Looper argument, so this object must be constructed on a thread that has
	 * one.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1001){
				if(bitmap != null){
					
					String basePath = R.getCachePath(context, null);
					
					// Publishes the path through the shared Util.TEST_IMAGE field once the file is
					// written; on a null bitmap or a failed write the caller's value is kept.
					String imagePath = basePath + "sharetestpng.png";
					File myCaptureFile = new File(imagePath); 
					myCaptureFile.deleteOnExit();
							try {
								myCaptureFile.createNewFile();
								FileOutputStream fos = new FileOutputStream(myCaptureFile);
								try {
									// PNG is lossless, so the quality argument 100 has no effect.
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
									fos.flush();
								} finally {
									fos.close();
								}
								Util.TEST_IMAGE = imagePath;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							catch (IOException e) {
								e.printStackTrace();
							}
				}
			}
		}
	};

}
