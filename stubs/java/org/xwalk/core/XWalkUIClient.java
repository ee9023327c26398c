// Stand-in for Crosswalk's XWalkUIClient (org.xwalk.core is not served): XWalkView calls it on
// page start and stop.
package org.xwalk.core;

public class XWalkUIClient {

    public enum LoadStatus {
        FINISHED
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }
}
