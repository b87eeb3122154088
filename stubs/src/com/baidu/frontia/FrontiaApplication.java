// Stand-in for the Baidu Frontia SDK (not served by any registry): the Application base class
// that GypApplication extends. It adds nothing to android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
