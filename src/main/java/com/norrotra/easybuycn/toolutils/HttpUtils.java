/*
 * Static HTTP helpers built on Apache HttpClient and the loopj AsyncHttpClient. httpGet1 and
 * httpGet2 send blocking GETs with a fresh client per call. The post methods send blocking form or
 * raw-string POSTs through one shared client from getHttpClient and decode the reply as UTF-8
 * text; since the client is shared, a timeout set by one post call stays for later ones. downFile
 * and uploadFile start asynchronous transfers that report through HttpCallBack.
 */
package com.norrotra.easybuycn.toolutils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/*
 * http请求帮助类
 */
public class HttpUtils {

    /**
     * Used for form entities, raw POST bodies, decoded POST responses and the shared client's
     * content charset; the GET helpers do not use it.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * Built lazily by getHttpClient and shared by every post method. httpGet1 and httpGet2 build a
     * new client on each call instead; httpGet2 shuts its client down when done.
     */
    private static HttpClient sCustomerHttpClient;

    /**
     * ***************************************************
     * Title：httpGet1
     * Description：httpclient发送简单的get请求
     * ***************************************************
     *
     * @param pUrl 请求的url
     * @return 返回服务器返回的结果
     */
    public static InputStream httpGet1(String pUrl) {
        // Stays null on a non-200 status or any exception, so callers must check for null before
        // reading.
        InputStream is = null;
        try {

            //创建HttpGet对象。
            HttpGet httpRequest = new HttpGet(pUrl);

            //使用execute方法发送HTTP GET请求，并返回HttpResponse对象。
            HttpClient httpclient = new DefaultHttpClient();

            HttpResponse httpResponse = httpclient.execute(httpRequest);

            // On success the client is left running because its connection supplies the returned
            // stream; the caller reads it and then closes it, for example with closeInputStream.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得相应对象
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } else {
                // 释放连接
                httpclient.getConnectionManager().shutdown();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Catching Exception as well means this method never throws; every failure shows only
            // as a null return and a stack trace.
            e.printStackTrace();
        }
        return is;

    }

    /**
     * ***************************************************
     * Title：httpGet2
     * Description：使用httpclient的返回查询结果
     * ***************************************************
     *
     * @param pUrl 请求的url
     * @return 以字符串类型返回服务器响应的结果
     */
    public static String httpGet2(String pUrl) {
        // The result is the body, or "" when the status is not 200 or on error.
        String result = "";

        //使用execute方法发送HTTP GET请求，并返回HttpResponse对象。
        HttpClient httpclient = new DefaultHttpClient();
        // The whole exchange sits inside the try so the finally always shuts the client down,
        // which happens only after the body has been read into result.
        try {
            //创建HttpGet对象。
            HttpGet httpRequest = new HttpGet(pUrl);

            HttpResponse httpResponse = httpclient.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得相应对象
                HttpEntity httpEntity = httpResponse.getEntity();
                // No charset is passed, so the bytes are decoded with the platform default rather
                // than CHARSET.
                InputStreamReader input = new InputStreamReader(httpEntity.getContent());
                BufferedReader buf = new BufferedReader(input);
                String readLine;
                String separator = "";
                // readLine strips line terminators; lines are joined with "\n", and a last
                // terminator is dropped, so "1\n" comes back as "1".
                while ((readLine = buf.readLine()) != null) {
                    result += separator + readLine;
                    separator = "\n";
                }

                // 关闭字符流
                input.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Resetting to "" drops any partly read body, so callers get either the complete text
            // or the empty string.
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            // 释放连接
            httpclient.getConnectionManager().shutdown();
        }
        return result;

    }

    /**
     * Synchronized so concurrent first calls build just one client. It uses HTTP/1.1 with Expect:
     * 100-continue and registers http on port 80 and https on 443. The ThreadSafeClientConnManager
     * lets several threads run requests on it at once. Once built it is never replaced, so any
     * parameter changed on it stays for later calls.
     */
    public static synchronized HttpClient getHttpClient() {
        if (null == sCustomerHttpClient) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);
            HttpProtocolParams.setUseExpectContinue(params, true);
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            sCustomerHttpClient = new DefaultHttpClient(conMgr, params);
        }
        return sCustomerHttpClient;
    }

    /**
     * *
     * 进行http提交，返回json
     *
     * @param url
     * @param params
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String post(String url, NameValuePair... params)
            throws ClientProtocolException, IOException {
        // The varargs are copied into a list because UrlEncodedFormEntity takes a List; with no
        // params the body is an empty form.
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        for (NameValuePair p : params) {
            formparams.add(p);
        }
        // Pairs become an application/x-www-form-urlencoded body in UTF-8, so a value "a b" is
        // sent as a+b.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
                CHARSET);

        HttpPost request = new HttpPost(url);

        request.setEntity(entity);

        HttpClient client = getHttpClient();
        // A 15000 ms socket read timeout written to the shared client's params, so it also governs
        // later requests that set none.
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
        // The status code is not checked: any response body, including an error page, comes back
        // as text, while I/O and protocol errors propagate to the caller.
        HttpResponse response = client.execute(request);

        HttpEntity resEntity = response.getEntity();
        // A response with no entity yields null rather than an empty string.
        return (resEntity == null) ? null : EntityUtils.toString(resEntity,
                CHARSET);
    }

    /**
     * The params string is sent unchanged as the UTF-8 request body; like the varargs post, it
     * sets the shared 15 s read timeout and returns null when the response has no entity.
     */
    public static String postJson(String url, String params)
            throws ClientProtocolException, IOException {

        HttpPost request = new HttpPost(url);
        request.setEntity(new StringEntity(params, CHARSET));

        HttpClient client = getHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
        HttpResponse response = client.execute(request);

        HttpEntity resEntity = response.getEntity();
        return (resEntity == null) ? null : EntityUtils.toString(resEntity,
                CHARSET);
    }

    /**
     * Takes the list directly and sets no timeout, so the request runs with whatever timeouts
     * earlier calls left on the shared client.
     */
    public static String post(String url, List<NameValuePair> pListParams) throws ClientProtocolException,
            IOException {
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pListParams,
                CHARSET);

        HttpPost request = new HttpPost(url);
        request.setEntity(entity);

        HttpClient client = getHttpClient();
        HttpResponse response = client.execute(request);

        HttpEntity resEntity = response.getEntity();
        return (resEntity == null) ? null : EntityUtils.toString(resEntity,
                CHARSET);
    }

    /**
     * Sets the connect timeout from a value in seconds instead of the read timeout; the read
     * timeout stays at whatever the shared client already holds.
     */
    public static String post(String url, int timeout, NameValuePair... params) throws ClientProtocolException,
            IOException {
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        for (NameValuePair p : params) {
            formparams.add(p);
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
                CHARSET);

        HttpPost request = new HttpPost(url);

        request.setEntity(entity);

        HttpClient client = getHttpClient();
        // Seconds to milliseconds: 20 gives 20000; 0 gives 0, which HttpClient treats as no
        // connect timeout.
        int intTimeout = timeout * 1000;
        // The connect timeout is written into the shared client's params and stays there for every
        // later request.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, intTimeout);
        HttpResponse response = client.execute(request);
        HttpEntity resEntity = response.getEntity();
        return (resEntity == null) ? null : EntityUtils.toString(resEntity,
                CHARSET);
    }

    /**
     * Same as the previous method but with a prebuilt list of form pairs.
     */
    public static String post(String url, int timeout, List<NameValuePair> pListParams) throws
            ClientProtocolException, IOException {
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pListParams,
                CHARSET);
        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        HttpClient client = getHttpClient();
        int intTimeout = timeout * 1000;
        // The same connect timeout, again set on the shared client.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, intTimeout);
        HttpResponse response = client.execute(request);
        HttpEntity resEntity = response.getEntity();
        return (resEntity == null) ? null : EntityUtils.toString(resEntity,
                CHARSET);
    }

    /**
     * ***************************************************
     * Title：closeInputStream
     * Description：关闭字节流
     * ***************************************************
     *
     * @param pInputStream
     */
    public static void closeInputStream(InputStream pInputStream) {
        // Ignores null and only logs a failed close, so it can be called from a finally block
        // without more checks.
        if (pInputStream != null) {
            try {
                pInputStream.close();
            } catch (IOException pE) {
                pE.printStackTrace();
            }
        }
    }

    /**
     * ***************************************************
     * Title：closeOutputStream
     * Description：关闭输出流
     * ***************************************************
     *
     * @param pOutputStream 输出流处理类
     */
    public static void closeOutputStream(FileOutputStream pOutputStream) {
        // Flushing before close pushes buffered bytes to the file; null is ignored and an
        // IOException is only logged.
        if (pOutputStream != null) {
            try {
                pOutputStream.flush();
                pOutputStream.close();
            } catch (IOException pE) {
                pE.printStackTrace();
            }
        }
    }

    /**
     * ***************************************************
     * Title：getUrl
     * Description：把域名换成ip
     * ***************************************************
     *
     * @param pHostName HostName
     * @param pPort     端口号
     * @return
     */
    public static String getUrl(String pHostName, String pPort) {
        return "http://" + StringUtil.getIPAddress(pHostName) + ":" + pPort;
    }

    /**
     * ***************************************************
     * Title：downFile
     * Description：下载文件工具类
     * ***************************************************
     *
     * @param remoteFileUrl 远程文件地址
     * @param localFilePath 本地文件存储位置
     * @param callBack      接口回调方法
     * @return asyncHttpClient
     */
    public static AsyncHttpClient downFile(String remoteFileUrl, String localFilePath, final HttpCallBack callBack) {
        // Returns null without any callback when the local file is missing and cannot be created;
        // otherwise returns the client running the download.
        AsyncHttpClient asyncHttpClient = null;
        File localFile = new File(localFilePath);
        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (IOException pE) {
                return asyncHttpClient;
            }
        }
        asyncHttpClient = new AsyncHttpClient();
        // FileAsyncHttpResponseHandler writes the response body into localFile, and each of its
        // events is passed on only when callBack is not null.
        asyncHttpClient.get(remoteFileUrl, new FileAsyncHttpResponseHandler(localFile) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (callBack != null) {
                    callBack.successCallBack(statusCode, headers, file);
                }
            }

            @Override
            public void onFailure(int                    statusCode,
                                  Header[]               headers,
                                  Throwable 			 throwable,
                                  File 					 file) {
                if (callBack != null) {
                    // Only status, headers and throwable are forwarded; the partly written file is
                    // not.
                    callBack.failCallBack(statusCode, headers, throwable);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (callBack != null) {
                    // Progress is forwarded only for downloads; uploadFile never calls
                    // progressCallBack.
                    callBack.progressCallBack(bytesWritten, totalSize);
                }
            }
        });
        return asyncHttpClient;
    }

    /**
     * ***************************************************
     * Title：uploadFile
     * Description：上传文件工具类
     * ***************************************************
     *
     * @param remoteFileUrl 远程地址
     * @param localFilePath 本地文件路径
     * @param callBack      接口回调方法
     * @return asyncHttpClient
     */
    public static AsyncHttpClient uploadFile(String remoteFileUrl, String localFilePath, final HttpCallBack callBack) {
        // Returns null with no callback when the local file does not exist or cannot be opened;
        // otherwise the file is sent as a multipart form field named uploadFile.
        AsyncHttpClient asyncHttpClient = null;
        File localFile = new File(localFilePath);
        if (localFile.exists()) {
            RequestParams _RequestParams = new RequestParams();
            try {
                _RequestParams.put("uploadFile", localFile);
            } catch (FileNotFoundException pE) {
                return asyncHttpClient;
            }
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(remoteFileUrl, _RequestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int pStatusCode, Header[] pHeaders, byte[] pBytes) {
                    if (callBack != null) {
                        // The response bytes are dropped and file is null, since an upload
                        // produces no local file.
                        callBack.successCallBack(pStatusCode, pHeaders, null);
                    }
                }

                @Override
                public void onFailure(int       pStatusCode,
                                      Header[]  pHeaders,
                                      byte[]    pBytes,
                                      Throwable pThrowable) {
                    if (callBack != null) {
                        callBack.failCallBack(pStatusCode, pHeaders, pThrowable);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Only the handler's default progress handling runs here.
                    super.onProgress(bytesWritten, totalSize);
                }
            });
        }
        return asyncHttpClient;
    }

    /**
     * ***************************************************
     * Title：HttpCallBack
     * Description：HTTP服务回调接口
     * ***************************************************
     */
    public interface HttpCallBack {
        /**
         * For downFile, file is the local file written; for uploadFile it is null.
         */
        void successCallBack(int statusCode, Header[] headers, File file);

        void failCallBack(int statusCode, Header[] headers, Throwable throwable);

        void progressCallBack(long bytesWritten, long totalSize);
    }

}
