// Stand-in for ShareSDK's one-key-share module (not served by any registry): sharing goes nowhere.
// The setters keep the title, text, link and image the share would carry; show(Context) shows them in a
// plain dialog. Its "分享" button stands for a share done: it sends ShareSDKAction (the broadcast the
// app's screens listen for after a share) to the app's package; "取消" sends nothing.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class OnekeyShare {
	public static final String ShareSDKAction = "cn.sharesdk.onekeyshare.SHARE_COMPLETE";
	private String title, text, image, url;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		image = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		image = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilePath(String filePath) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setSilent(boolean silent) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(final Context context) {
		StringBuilder what = new StringBuilder();
		for (String s : new String[] {text, url, image}) {
			if (s != null && s.length() > 0) {
				what.append(what.length() > 0 ? "\n" : "").append(s);
			}
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(what)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.sendBroadcast(new Intent(ShareSDKAction).setPackage(context.getPackageName()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
