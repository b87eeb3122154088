/*
 * Text scrambling with the fixed class KEY, using the same scheme GYP_Encrypt applies with a
 * caller key. passport_encrypt pairs each character with a random key byte, XORs the whole buffer
 * through passport_key and Base64-encodes it, and passport_decrypt runs these steps in reverse. No
 * URL encoding is applied here.
 */
package com.callano.gaoyipinapp.util;

import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

/**

 * 加密算法通用子程序.

 */

public class JKF_Encrypt {
	
	private static final String KEY="ENCRYPTION_KEY_PLACEHOLDER";
	
	/**
     * 加密函数
     * 
     * @param txt
     * @return
     */
		public static String passport_encrypt(String txt) {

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
			// The outer layer uses a repeating string from MD5.getMD5(KEY). The random key string
			// already sits inside the buffer, so decryption needs only KEY.
			tmarr=passport_key(tmarr);

			return Base64.encodeToString(tmarr, Base64.DEFAULT);
		
        }
        /**
         * 解密函数
         * 
         * @param txt
         * @return
         */
        public static String passport_decrypt(String txt) {
        	byte[] txtarr=passport_key(Base64.decode(txt, Base64.DEFAULT));

        	Log.i("Application", Arrays.toString(txtarr));
        	String string="";
        	byte[] tarr=new byte[txtarr.length];
        	// 每两个字节一组：随机密钥字节与异或后的字节
        	for(int i=0;i<txtarr.length;i+=2){
        		byte c=txtarr[i];
        		// The last byte of an odd-length buffer has no partner and is skipped.
        		if(i==txtarr.length-1){
        			break;
        		}
        		tarr[i]=(byte) (c^txtarr[i+1]);
        	}
        	
        	for(int i=0;i<tarr.length;i++){
        		// Skipping non-positive bytes drops the empty odd slots of tarr.
        		if(tarr[i]>0){
        		string+=new String(new byte[]{tarr[i]});
        		}
        	}

			return string;
        }
        
        private static byte[] passport_key(byte[] txt) {
			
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
     
		
}
