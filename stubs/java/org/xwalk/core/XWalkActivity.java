// Stand-in for Crosswalk's XWalkActivity (org.xwalk.core is not served): the runtime counts as
// ready once the activity first resumes, and onXWalkReady() is called that once.
package org.xwalk.core;

import android.app.Activity;

public abstract class XWalkActivity extends Activity {

    private boolean mReady;

    protected abstract void onXWalkReady();

    public boolean isXWalkReady() {
        return mReady;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mReady) {
            mReady = true;
            onXWalkReady();
        }
    }
}
