/*
 * Checks that HttpUtils.post takes its timeout in seconds and sets the connection timeout, in
 * milliseconds, on the client that getHttpClient returns.
 */
package com.norrotra.easybuycn.toolutils;

import static org.junit.Assert.assertEquals;

import org.apache.http.NameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Reads CONNECTION_TIMEOUT from the client's parameters, or 0 when it is not set.
     */
    private static int connectTimeout() {
        return HttpUtils.getHttpClient().getParams().getIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
    }

    @Test
    public void postWithATimeoutConnectsWithinIt() throws Exception {
        ShopServer.start();
        HttpUtils.post("http://www.shop.example/Item/step3.shtml", 7);
        // 7 seconds become 7000 ms; the later call with a parameter list resets it to 9000, so
        // each post sets the timeout again.
        assertEquals(7000, connectTimeout());
        HttpUtils.post("http://www.shop.example/Item/step3.shtml", 9, new ArrayList<NameValuePair>());
        assertEquals(9000, connectTimeout());
    }
}
