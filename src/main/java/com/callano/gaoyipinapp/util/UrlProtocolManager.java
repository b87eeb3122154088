package com.callano.gaoyipinapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.callano.gaoyipin.ui.distribution.DistributionGoodsDetailsActivity;
import com.callano.gaoyipin.ui.distribution.PurchaseActivity;
import com.callano.gaoyipin.ui.distribution.RecommendDistributorActivity;
import com.callano.gaoyipinapp.ui.home.CategryActivity;
import com.callano.gaoyipinapp.ui.home.DistributionErWeiMaResultActivity;
import com.callano.gaoyipinapp.ui.home.ErWeiMaResultActivity;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.ui.home.ProductListActivity;
import com.callano.gaoyipinapp.ui.home.RecomendActivity;
import com.callano.gaoyipinapp.ui.home.ShopInfoWebViewActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.member.ShakeActivity;
import com.callano.gaoyipinapp.ui.oto.CommunityMerchantActivity;
import com.callano.gaoyipinapp.ui.oto.MerchantDetailActivity;
import com.callano.gaoyipinapp.ui.oto.O2OEnterLocationActivity;
import com.callano.gaoyipinapp.ui.oto.O2OWebCommunityEnterActtvity;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class UrlProtocolManager {
	
	/**
	 * Returns true when a rule handled the string, including rules that start nothing, such as a
	 * community link whose number is not "2". Mall links that fall to the p4 rule, and strings
	 * matching no rule, return false. Patterns are tested with find(), so a rule hits when its
	 * text appears anywhere in the string, not only when it covers the whole string.
	 */
	public static boolean match(Context ctx, String resultStr)
	{
		// Reset first so a flag set by an earlier call does not carry into this one; only the
		// normalization step below may set it again.
		distribution_flag = "";
		resultStr=dealSpecialRulesToNormal(resultStr);
		Log.i("Application", "匹配规则链接地址："+resultStr);
		boolean flag = false;
		
		// Patterns are compiled on every call. Each rule below uses its pattern only as a test and
		// takes its values with indexOf and substring, so a capture group here does not decide
		// what is extracted.
		String regEx01 = "http:\\/\\/jump\\/1#([\\d]+)";
		String regEx02 = "http:\\/\\/jump\\/2#([\\d]+)";
		String regEx03 = "http:\\/\\/jump\\/3#([\\d]+)";
		// Rules 4 and 5 accept any text after the "#", so everything after the marker, including
		// spaces or further "#" characters, becomes the keyword or the URL.
		String regEx04 = "http:\\/\\/jump\\/4#(.+)";
		String regEx05 = "http:\\/\\/jump\\/5#(.+)";
		String regEx06 = "http://jump/hotgoods#key=([\\d]+)#order=([\\d]+)";
		String regEx07 = "http://jump/rushpurchase#key=([\\d]+)#order=([\\d]+)";
		String regEx08 = "http:\\/\\/jump\\/shake";
		String regEx09 = "http:\\/\\/jump\\/score";
		String regEx10 = "http:\\/\\/jump\\/category";
		String regEx11 = "http:\\/\\/jump\\/recommend";
		String regEx12 = "http:\\/\\/jump\\/6#goods_commenid=([\\d]+)";
		String regEx13 = "http:\\/\\/jump\\/7#goods_commenid=([\\d]+)";
		String regEx14 = "http:\\/\\/community.html\\/#([\\d]+)";
		String o2oRegEx1 = "http:\\/\\/merchant.html\\/\\?class_id=([\\d]+)&class_name=(.*?)";
		String o2oRegEx2 = "http:\\/\\/merchant_info.html\\/\\?store_id=([\\d]+)";
		String jumpToO2OEx = "http:\\/\\/community_info.html\\/\\?village_name=(.*?)&village_id=([\\d]+)";
		// In the mall host patterns the dots are unescaped, so each one matches any character.
		String regEx1 = "(?:b2c|mall).tradehub.example\\/shop-([\\d]*).html";
		String regEx2 = "(?:b2c|mall).tradehub.example\\/item-([\\d]*).html";
		String regEx3 = "(?:b2c|mall).tradehub.example\\/cate-([\\d]*).*\\.html";
		// Catches every remaining mall link. It is tested after the shop, item and category rules
		// and before the generic rule, which keeps such links from reaching the generic http
		// handler.
		String regEx4 = "((?:b2c|mall).tradehub.example\\/.*)";
		// Generic fallback for any http link with a dot after the scheme; it is tested last so
		// every more specific rule wins first.
		String regEx5 = "(http:\\/\\/.*\\..*)";
		String regEx6 = "tel:\\/\\/(.*)";
		String regEx16 = "act=changeregister&op=invitation";
		String regEx17 = "http:\\/\\/m.brandshop.example\\/category.html#id=([\\d]+)";
		
		
		
		Pattern p01 = Pattern.compile(regEx01);
		Pattern p02 = Pattern.compile(regEx02);
		Pattern p03 = Pattern.compile(regEx03);
		Pattern p04 = Pattern.compile(regEx04);
		Pattern p05 = Pattern.compile(regEx05);
		Pattern p06 = Pattern.compile(regEx06);
		Pattern p07 = Pattern.compile(regEx07);
		Pattern p08 = Pattern.compile(regEx08);
		Pattern p09 = Pattern.compile(regEx09);
		Pattern p10 = Pattern.compile(regEx10);
		Pattern p11 = Pattern.compile(regEx11);
		Pattern p12 = Pattern.compile(regEx12);
		Pattern p13 = Pattern.compile(regEx13);
		Pattern p14 = Pattern.compile(regEx14);
		Pattern p10001 = Pattern.compile(o2oRegEx1);
		Pattern p10002= Pattern.compile(o2oRegEx2);
		Pattern p10003= Pattern.compile(jumpToO2OEx);
		
		Pattern p1 = Pattern.compile(regEx1);
		Pattern p2 = Pattern.compile(regEx2);
		Pattern p3 = Pattern.compile(regEx3);
		Pattern p4 = Pattern.compile(regEx4);
		Pattern p5 = Pattern.compile(regEx5);
		Pattern p6 = Pattern.compile(regEx6);
		Pattern p17 = Pattern.compile(regEx17);
		
		
		Pattern p16 = Pattern.compile(regEx16);
		
		// The order of this chain decides which rule wins when several patterns could match, so a
		// new rule must go before any broader pattern that would also match it.
		if(p01.matcher(resultStr).find())
		{
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("jump/1#")+7);
			Intent ishop = new Intent(ctx, ShopInfoWebViewActivity.class);
			ishop.putExtra("storeid", itme);
			ctx.startActivity(ishop);
		}else if(p02.matcher(resultStr).find())
		{
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("jump/2#")+7);
			Intent iProduct = new Intent(ctx, ProductInfoActivity.class);
			iProduct.putExtra("goodsid", itme);
			// Non-empty only when the link arrived in the url.php form carrying fx_id and
			// goods_id, which normalization rewrote to this rule.
			iProduct.putExtra("distribution_flag", distribution_flag);
			iProduct.putExtra("goods_commonid", itme);
			ctx.startActivity(iProduct);
		}else if(p03.matcher(resultStr).find())
		{
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("jump/3#")+7);
			Intent category = new Intent(ctx, ProductListActivity.class);
			category.putExtra("gc_id", itme);
			ctx.startActivity(category);
		}else if(p04.matcher(resultStr).find())
		{
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("jump/4#")+7);
			Intent category = new Intent(ctx, ProductListActivity.class);
			category.putExtra("keyword", itme);
			ctx.startActivity(category);
		}else if(p05.matcher(resultStr).find())
		{
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("jump/5#")+7);
			Intent intent = new Intent(ctx, ErWeiMaResultActivity.class);
			intent.putExtra("erweima_url", itme);
			ctx.startActivity(intent);
		}
		else if(p06.matcher(resultStr).find()){
			flag = true;
			String key = resultStr.substring(resultStr.indexOf("#key=")+5,resultStr.indexOf("#order="));
			String order = resultStr.substring(resultStr.indexOf("#order=")+7);
			Intent category = new Intent(ctx, ProductListActivity.class);
			category.putExtra("key", key);
			category.putExtra("order", order);
			ctx.startActivity(category);
		}
		else if(p07.matcher(resultStr).find()){
			flag = true;
			String key = resultStr.substring(resultStr.indexOf("#key=")+5,resultStr.indexOf("#order="));
			String order = resultStr.substring(resultStr.indexOf("#order=")+7);
			Intent category = new Intent(ctx, ProductListActivity.class);
			category.putExtra("key", key);
			category.putExtra("order", order);
			ctx.startActivity(category);
		}
		else if(p1.matcher(resultStr).find())
		{
			
			flag = true;
			// The id ends at the first ".html" in the whole string, e.g. ".../shop-8.html" gives
			// "8"; the item rule below does the same with "/item-".
			String itme = resultStr.substring(resultStr.indexOf("/shop-")+6, resultStr.indexOf(".html"));
			Intent ishop = new Intent(ctx, ShopInfoWebViewActivity.class);
			ishop.putExtra("storeid", itme);
			ctx.startActivity(ishop);
		}else if(p2.matcher(resultStr).find())
		{
			
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("/item-")+6, resultStr.indexOf(".html"));
			Intent iProduct = new Intent(ctx, ProductInfoActivity.class);
			iProduct.putExtra("goodsid", itme);
			ctx.startActivity(iProduct);
		}else if(p3.matcher(resultStr).find())
		{
			flag = true;
			// The id ends at the next "-", or at ".html" when there is none, e.g. "cate-15-0.html" gives "15".
			int cateStart = resultStr.indexOf("/cate-")+6;
			int cateEnd = resultStr.indexOf("-", cateStart);
			if(cateEnd < 0)
				cateEnd = resultStr.indexOf(".html", cateStart);
			String itme = resultStr.substring(cateStart, cateEnd);
			Intent category = new Intent(ctx, ProductListActivity.class);
			category.putExtra("gc_id", itme);
			ctx.startActivity(category);
		}else if(p4.matcher(resultStr).find())
		{
			// 其他商城链接不做处理
		}else if(p16.matcher(resultStr).find()){
			// The whole string, not an extracted part, is handed on as the link.
			flag = true;
			Intent intent = new Intent(ctx, DistributionErWeiMaResultActivity.class);
			intent.putExtra("erweima_url", resultStr);
			ctx.startActivity(intent);
		}else if(p14.matcher(resultStr).find())
		{
			flag = true;
			// Only the value "2" launches anything; other numbers still set flag and return true.
			String itme = resultStr.substring(resultStr.indexOf("html/#")+6);
			Log.i("Application", "resultStr=====>"+resultStr+"itme===>"+itme);
			if("2".equals(itme))
			{
				SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(ctx, "CurrentCommunity");//获取取缓存中CurrentCommunity的信息
				String village_id = sharePreferenceUtil.getStrData("village_id","");
				String village_name = sharePreferenceUtil.getStrData("village_name","");
				String city_name = sharePreferenceUtil.getStrData("city_name","");
				// A cached village id is written by the community_info rule below. When one is
				// present the community page opens directly; without one the location screen opens
				// instead.
				if(!NormalUtil.isEmpty(village_id))
				{
					Intent jumpO2OCummunityIntent = new Intent(ctx, O2OWebCommunityEnterActtvity.class);
					ctx.startActivity(jumpO2OCummunityIntent);
				}else
				{
					ctx.startActivity(new Intent(ctx, O2OEnterLocationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}else if(p10001.matcher(resultStr).find())
		{
			flag = true;
			// class_id runs up to the next "&" after it, and class_name is everything after
			// "class_name=", URL-decoded for the title. For example,
			// "class_id=12&class_name=a%20b" gives "12" and "a b".
			String itme = resultStr.substring(resultStr.indexOf("class_id=")+9,resultStr.indexOf('&', resultStr.indexOf("class_id=")+9));
			String class_name = URLDecoder.decode(resultStr.substring(resultStr.indexOf("class_name=")+11));//对class_name进行URL解码
			Log.i("Application", "resultStr=====>"+resultStr+"class_name===>"+class_name);
			Intent community2merchantIntent = new Intent(ctx, CommunityMerchantActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			community2merchantIntent.putExtra("class_id", itme);
			community2merchantIntent.putExtra("title", class_name);
			ctx.startActivity(community2merchantIntent);
		}else if(p10002.matcher(resultStr).find())
		{
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("store_id=")+9);
			Intent o2oStoreInfoIntent = new Intent(ctx, MerchantDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			o2oStoreInfoIntent.putExtra("store_id", itme);
			ctx.startActivity(o2oStoreInfoIntent);
		}else if(p10003.matcher(resultStr).find())
		{
			flag = true;
			// The name ends at the first "&" in the whole string, which in this form is the one
			// before village_id.
			String village_name = URLDecoder.decode(resultStr.substring(resultStr.indexOf("village_name=")+13,resultStr.indexOf('&')));
			String village_id = resultStr.substring(resultStr.indexOf("village_id=")+11);
			// These values go into the same "CurrentCommunity" store that the community rule above
			// reads, so later community links open the community page directly. city_id and
			// city_name get fixed values rather than values from the link.
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(ctx, "CurrentCommunity");//将社区信息存到本地
			sharePreferenceUtil.saveStrData("city_id", "000001");
			sharePreferenceUtil.saveStrData("village_id", village_id);
			sharePreferenceUtil.saveStrData("village_name", village_name);
			sharePreferenceUtil.saveStrData("city_name", "切换");
			Intent jumpO2OCummunityIntent = new Intent(ctx, O2OWebCommunityEnterActtvity.class);
			ctx.startActivity(jumpO2OCummunityIntent);
		}else if(p6.matcher(resultStr).find()){
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("tel://")+6);
			Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + itme));
			ctx.startActivity(intent);
		}else if(p08.matcher(resultStr).find()){
			flag = true;
			Intent intent = new Intent(ctx,ShakeActivity.class);
			// The shake screen opens only for a logged-in user; otherwise the login screen opens.
			sendActivityByLogin(intent, ctx);
		}else if(p09.matcher(resultStr).find()){
			flag = true;
			Intent intent = new Intent(ctx,IntergralAreaActivity.class);
			ctx.startActivity(intent);
		}else if(p10.matcher(resultStr).find()){
			flag = true;
			Intent intent = new Intent(ctx,CategryActivity.class);
			ctx.startActivity(intent);
		}else if(p11.matcher(resultStr).find()){
			flag = true;
			SharePreferenceUtil spu=new SharePreferenceUtil(ctx, "userName");
			// is_fx defaults to "0", so a user with no stored value gets the ordinary recommend
			// screen; either screen needs login.
			String is_fx=spu.getStrData("is_fx", "0");
			if("1".equals(is_fx)){
				Intent intent=new Intent(ctx,RecommendDistributorActivity.class);
				sendActivityByLogin(intent, ctx);
			}else{
				Intent intent=new Intent(ctx,RecomendActivity.class);
				sendActivityByLogin(intent, ctx);
			}
		}else if(p12.matcher(resultStr).find()){
			flag = true;
			// The marker "jump/6#goods_commenid=" is 22 characters long, so the id is all text
			// after it; rule 7 below reads the same way.
			String itme = resultStr.substring(resultStr.indexOf("jump/6#goods_commenid=")+22);
			Intent intent = new Intent(ctx, DistributionGoodsDetailsActivity.class);
			intent.putExtra("goods_commonid", itme);
			intent.putExtra("status", "1");
			ctx.startActivity(intent);
		}else if(p13.matcher(resultStr).find()){
			flag = true;
			String itme = resultStr.substring(resultStr.indexOf("jump/7#goods_commenid=")+22);
			Intent intent = new Intent(ctx, PurchaseActivity.class);
			intent.putExtra("goods_commonid", itme);
			ctx.startActivity(intent);
		}else if(p17.matcher(resultStr).find()){
			flag = true;
			// The id is all text after the first "id=" in the string.
			String itme = resultStr.substring(resultStr.indexOf("id=")+3);
			Intent iProduct = new Intent(ctx, ProductInfoActivity.class);
			iProduct.putExtra("goodsid", itme);
			ctx.startActivity(iProduct);
		}else if(p5.matcher(resultStr).find())
		{
			flag = true;
			Intent intent = new Intent(ctx, ErWeiMaResultActivity.class);
			// The full link is passed on, not a part of it.
			intent.putExtra("erweima_url", resultStr);
			ctx.startActivity(intent);
		}
		
		return flag;
	}
	
	private static String dealSpecialRulesToNormal(String resultStr) {
		String resultStr000 = resultStr;
		
		String regEx001 = "brandshop.example\\/url.php\\?type=([\\d]+)&data=([\\d]+)";
		String regEx002 = "brandshop.example\\/url.php\\?type=([\\d]+)&fx_id=([\\d]+)&goods_id=([\\d]+)";
		
		Pattern p001 = Pattern.compile(regEx001);
		Pattern p002 = Pattern.compile(regEx002);
		
		if(p001.matcher(resultStr000).find())
		{
			// url.php?type=type&data=data
			// 转化成http://jump/type#data
			String type = resultStr000.substring(resultStr000.indexOf("type=")+5,resultStr000.indexOf('&', resultStr000.indexOf("type=")+5));
			String data = resultStr000.substring(resultStr000.indexOf("data=")+5);
			resultStr000 = "http://jump/"+type+"#"+data;
			
		}else if(p002.matcher(resultStr000).find()) {
			// resultStr000 still equals resultStr at this point, so an index found in one is valid
			// in the other.
			resultStr000 = "http://jump/2#"+resultStr.substring(resultStr000.indexOf("goods_id=")+9);
			distribution_flag="distribution_flag";
		}
		return resultStr000;
	}

	//从缓存中获取KEY
	public static String getKey(Context ctx)
	{
		// Returns null when no key is stored.
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(ctx, "APP_KEY");
		String key = sharePreferenceUtil.getStrData("key", null);
		return key;
	}
	//判断是否登录
	public static boolean isLogin(Context ctx)
	{
		boolean flag = false;
		// Login is judged only by whether a stored key is present.
		String key = getKey(ctx);
		if(!NormalUtil.isEmpty(key))
			flag = true;
		return flag;
	}
	///如果已经登录则跳转到请求页面，如果没有登录则跳转到登录页面
	public static void sendActivityByLogin(Intent intent, Context ctx)
	{
		if(isLogin(ctx))
		{
			ctx.startActivity(intent);
		}else
		{
			// The requested intent is not passed to the login screen.
			Intent iAuth = new Intent(ctx, AuthActivity.class);
			ctx.startActivity(iAuth);
		}
	}
	/**
	 * Set by dealSpecialRulesToNormal, and cleared and read by match within the same call.
	 */
	public static String distribution_flag="";
}
