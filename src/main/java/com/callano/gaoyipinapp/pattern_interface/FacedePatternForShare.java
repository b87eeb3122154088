/*
 * Declares one operation that fetches a remote image for sharing.
 */
package com.callano.gaoyipinapp.pattern_interface;

/**
 * 外观模式的接口，用于下载GIF图片，属于外观模式接口
 */
public interface FacedePatternForShare {

	public void downloadGifImg();
}
