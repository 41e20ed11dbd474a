// Stand-in for Baidu Frontia's FrontiaApplication: the Application base class of the push SDK.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
