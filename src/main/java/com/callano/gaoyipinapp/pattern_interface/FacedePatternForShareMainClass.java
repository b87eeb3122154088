/*
 * Clears Util.TEST_IMAGE, then starts a background download only for URLs containing ".gif". Once
 * the image is saved, that download sets the field to a cached PNG path.
 */
package com.callano.gaoyipinapp.pattern_interface;

import android.content.Context;

import com.callano.gaoyipinapp.util.Util;

public class FacedePatternForShareMainClass {

	public FacedePatternForShareMainClass(){
		
	}
	
	public void getLocalImagePath(String url, Context context){
		Util.TEST_IMAGE = "";
		if(url != null && url.contains(".gif")){
			
			FacedePatternForShareComplete facedePatternForShareComplete = new FacedePatternForShareComplete(url,context);
			
			facedePatternForShareComplete.downloadGifImg();
		}
		
	}
}
