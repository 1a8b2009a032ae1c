/*
 * Wraps one AsyncHttpClient and forwards get and post calls after prefixing each relative URL with
 * the configured base. It also stores a request URL and a listener so a response handler can read
 * them back later. ZenretiaNet creates one instance per request.
 */
package com.zenretia.klistenplayer.network;

import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.constant.KPlayerConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncNetRestClient {
    private static final String TAG = AsyncNetRestClient.class.getName();

    /**
     * Created in the constructor, so each wrapper owns its own client.
     */
    private AsyncHttpClient client = null;

    private ZenretiaNetListener listener;
    /**
     * Only stored and returned; get and post build their URL from their own url argument.
     */
    private String reqUrl;

    public AsyncNetRestClient() {
        client = new AsyncHttpClient();
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public ZenretiaNetListener getListener() {
        return listener;
    }

    public void setListener(ZenretiaNetListener listener) {
        this.listener = listener;
    }

    /**
     * The request runs asynchronously and this returns at once; the outcome is delivered to
     * responseHandler.
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * relativeUrl is appended to the base (KPlayerConst.BASE_URL + BASE_PATH) unchanged, e.g. "a/b" becomes base + "a/b"; a
     * leading slash gives a double slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        String fullUrl = KPlayerConst.BASE_URL + KPlayerConst.BASE_PATH + relativeUrl;
        KPLog.e(TAG, "fullUrl >> " + fullUrl);
        return fullUrl;
    }
}
