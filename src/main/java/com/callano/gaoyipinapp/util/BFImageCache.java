/*
 * Two-level bitmap cache for Volley's ImageLoader: entries are keyed by the MD5 of the URL, held
 * in a map, and spilled to the app cache directory as JPEG files. A shared instance comes from
 * getInstance, and initilize must run before getBitmap or putBitmap because it creates the map and
 * sets the directory.
 */
package com.callano.gaoyipinapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class BFImageCache implements ImageLoader.ImageCache{

	private String cacheDir;
	private HashMap<String,Bitmap> memory;
	private static BFImageCache cache = null;
	
	public static BFImageCache getInstance(){
		if(cache == null)
			cache = new BFImageCache();
		return cache;
	}
	
	public void initilize(Context context){
		memory = new HashMap<String,Bitmap>();
		cacheDir = context.getCacheDir().toString() + File.separator;
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		try {
			// Lookups check memory first, then a file named by the hash; a disk hit is decoded but
			// not put back into memory.
			String cacheName = MD5.getMD5(url);
			if (memory.containsKey(cacheName)) {
				return memory.get(cacheName);
			}
			
			File cacheFile = new File(cacheDir+cacheName);
			if(cacheFile.exists()){
				return BitmapFactory.decodeFile(cacheFile.toString());
			}
		} catch (Exception ex) {
			
		}
		// Reached on a miss or on any exception, including a call made before initilize.
		return null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		
		// When the memory cache is full, flush every entry to disk and start over
		if(memory.size() == 10){
			// With ten entries, each one is written as a full-quality JPEG that overwrites any
			// file of the same name; a failed write only loses that entry's disk copy.
			Iterator<String> iterator = memory.keySet().iterator();
			while(iterator.hasNext()){
				try{
					String key = iterator.next();
					Bitmap temp = memory.get(key);
					File file = new File(cacheDir + key);
					FileOutputStream fos = new FileOutputStream(file, false);
					try{
						temp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					}finally{
						fos.close();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			// The map is emptied after the flush, so the new bitmap becomes its only entry; for
			// example, the eleventh put leaves one item in memory and ten files on disk.
			memory.clear();
		}
		memory.put(MD5.getMD5(url), bitmap);
	}

}
