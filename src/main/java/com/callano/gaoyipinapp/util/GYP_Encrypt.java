/*
 * Reversible XOR scrambling of text with a caller-supplied KEY, sent as URL-encoded Base64.
 * encryptCode calls passport_encrypt, which interleaves a random key with masked characters and
 * then runs passport_key. decryptCode reverses this through passport_decrypt and the same
 * passport_key, so both ends need the same KEY.
 */
package com.callano.gaoyipinapp.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class GYP_Encrypt {
	
	public static final String KEY="ENCRYPTION_KEY_PLACEHOLDER";
	
	public static final String StoreKey="ENCRYPTION_KEY_PLACEHOLDER";
		/**
		 * For "ab" the buffer before passport_key is [k0, 'a'^k0, k1, 'b'^k1]. k0 and k1 come from
		 * a fresh random key string that repeats via ctr, so each call gives different output for
		 * the same text.
		 */
		public static String passport_encrypt(String txt,String KEY) {

			String encrypt_key;
			Random rand = new SecureRandom();

			encrypt_key = "" + rand.nextInt();

			encrypt_key = MD5.getMD5(encrypt_key);

			int ctr = 0;
	        byte[] tmarr=new byte[txt.length()*2];
			System.out.println("加密字符串长度："+tmarr.length);
			int j = 0;
			for (int i = 0; i < txt.length(); i++) {
				
				if (ctr == encrypt_key.length()) {
					ctr-=ctr;
				}

				tmarr[j] = (byte) encrypt_key.charAt(ctr);
				j++;
				tmarr[j] = (byte) (txt.charAt(i) ^ encrypt_key.charAt(ctr));
				
				ctr++;
				j++;
			}
			tmarr=passport_key(tmarr,KEY);

			return Base64.encodeToString(tmarr, Base64.DEFAULT);
		
        }
        
        
        /**
         * passport_key is its own inverse, so it strips the outer layer first. Each byte pair then
         * XORs back to one character, stored at the even index of tarr while the odd slots stay
         * zero.
         */
        public static String passport_decrypt(String txt,String KEY) {
        	byte[] txtarr=passport_key(Base64.decode(txt, Base64.DEFAULT),KEY);

        	Log.i("Application", Arrays.toString(txtarr));
        	String string="";
        	byte[] tarr=new byte[txtarr.length];
        	// 每两个字节一组：随机密钥字节与异或后的字节
        	for(int i=0;i<txtarr.length;i+=2){
        		byte c=txtarr[i];
        		if(i==txtarr.length-1){
        			break;
        		}
        		tarr[i]=(byte) (c^txtarr[i+1]);
        	}
        	
        	for(int i=0;i<tarr.length;i++){
        		// Only positive bytes are kept, which drops the zero slots and any byte of 0x80 or
        		// above.
        		if(tarr[i]>0){
        		string+=new String(new byte[]{tarr[i]});
        		}
        	}

			return string;
        }
        
        private static byte[] passport_key(byte[] txt,String KEY) {
			
			String encrypt_key=MD5.getMD5(KEY);
			byte[] tmarr=new byte[txt.length];
			int ctr=0;
			for(int i=0;i<txt.length;i++){
				if(ctr==encrypt_key.length()){
					ctr-=ctr;
				}
				byte c=txt[i];
				tmarr[i]=(byte) (c^encrypt_key.charAt(ctr));
				ctr++;
			}
			return tmarr;
		}


		/**
		 * 解密通信数据
		 */
		public static String decryptCode(String codeStr,String KEY) {
			// Any failure is logged and returned as an empty string.
			String decodeResult = "";
			try {
				
				// 解析前做URLDecoder
				try {
					codeStr = URLDecoder.decode(codeStr, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				decodeResult=passport_decrypt(codeStr,KEY);
				System.out.println("ddddd");
			} catch (Exception e) {
				Log.e("Application", "Attach_info解析失败：" + e.getMessage());
				decodeResult = "";
			}
			return decodeResult;
		}
		
/**
 * URL-encoding protects the '+', '/', '=' and line breaks that Base64 output can hold.
 */
public static String encryptCode(String mingcheng,String KEY) {
	String fanhui = "";
	//加密
	fanhui = passport_encrypt(mingcheng,KEY);
	try {
		fanhui = URLEncoder.encode(fanhui, "utf-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	
  return fanhui;
			
}
		
}
