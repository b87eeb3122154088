// Stand-in for ShareSDK's one-key-share module (not served by any registry): sharing goes nowhere.
// The setters take what the share would carry and show(Context) returns without showing anything;
// no share completes, so nothing sends ShareSDKAction (the broadcast the app's screens listen for
// after a share).
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	public static final String ShareSDKAction = "cn.sharesdk.onekeyshare.SHARE_COMPLETE";

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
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

	public void show(Context context) {
	}
}
