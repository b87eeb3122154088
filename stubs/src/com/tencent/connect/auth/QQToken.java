// Stand-in for the Tencent QQ SDK (not served by any registry): the session a UserInfo request would
// use; only passed from Tencent.getQQToken() to new UserInfo(...).
package com.tencent.connect.auth;

public class QQToken {
}
