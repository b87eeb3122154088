// Stand-in for ShareSDK's one-key-share module (not served by any registry): the share screen's look.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
