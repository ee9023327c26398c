// Stand-in for Crosswalk's XWalkCookieManager (org.xwalk.core is not served), over CookieManager.
package org.xwalk.core;

import android.webkit.CookieManager;

public class XWalkCookieManager {

    public void removeSessionCookie() {
        CookieManager.getInstance().removeSessionCookies(null);
    }

    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
