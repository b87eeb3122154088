/*
 * Converts between Bitmap and Base64 text. bitmaptoString compresses the image and encodes the
 * bytes, and stringtoBitmap decodes such a string back into a Bitmap.
 */
package com.callano.gaoyipinapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class ImageToBinaryUtil {
    
    
   public static String bitmaptoString(Bitmap bitmap,int bitmapQuality,String imagetype){
       String string = null;
       ByteArrayOutputStream bStream = new ByteArrayOutputStream();
       if(!NormalUtil.isEmpty(imagetype)){
    	   // Only the exact lower-case "png" selects PNG, for which Android ignores the quality
    	   // value. Any other non-empty type is compressed as JPEG.
    	   if(imagetype.equals("png")){
    		   //压缩
    		   bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
    		   Log.i("Application", "我以png方式压缩");
    	   }else{
    		   bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, bStream);
    		   Log.i("Application", "我以jpeg方式压缩"+bStream);
    	   }
       }else{
    	   Log.i("Application", "照片格式不正确~");
    	   return null;
       }
       //转换
       byte[] bytes = bStream.toByteArray();
       
       Log.i("Application", "流传："+Arrays.toString(bytes));
       //编码
       byte[] encode = Base64.encode(bytes, Base64.DEFAULT);
       
       string = new String(encode);
       
       return string;
   }
   
   /**
    * Returns null when the text is not valid Base64 (the exception is caught) or when the bytes
    * are not a decodable image.
    */
   public static Bitmap stringtoBitmap(String string){
       //将字符串转换成Bitmap类型
       Bitmap bitmap=null;
       try {
           byte[] bitmapArray;
           //解码
           bitmapArray = Base64.decode(string, Base64.DEFAULT);
           
           bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
           
       } catch (Exception e) {
           e.printStackTrace();
       }
       return bitmap;
  }
}
