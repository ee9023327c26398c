// Stand-in for Crosswalk's XWalkResourceClient (org.xwalk.core is not served): XWalkView calls it
// on URL loading and page finish.
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}
