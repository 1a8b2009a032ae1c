/*
 * Sends HTTP requests that expect JSON replies and turns every outcome into a CommonResVo
 * delivered to a ZenretiaNetListener. Each get or post builds a new AsyncNetRestClient holding the
 * relative URL and the listener, and an anonymous JsonHttpResponseHandler reads both back when the
 * response arrives. Success bodies are parsed with Gson. Failures use the error body when it is
 * JSON and a fixed unknown result otherwise. Only post can show a progress dialog, which is shown
 * in onStart and dismissed in onFinish.
 */
package com.zenretia.klistenplayer.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenretia.klistenplayer.KPLog;
import com.zenretia.klistenplayer.network.vo.CommonResVo;
import com.zenretia.klistenplayer.view.CustomProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Singleton. Each post keeps its own dialog and showDialog in its response handler, so requests in
 * flight at the same time do not overwrite each other's.
 */
public class ZenretiaNet {
    /**
     * volatile, so a thread that sees the field set also sees the fully constructed instance.
     */
    private static volatile ZenretiaNet uniqueInstance;
    private final String TAG = ZenretiaNet.class.getName();

    /**
     * Creates the instance on the first call while holding the class lock; later calls return it
     * directly.
     */
    public static ZenretiaNet getInstance() {
        if (uniqueInstance == null) {
            synchronized (ZenretiaNet.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new ZenretiaNet();
                }
            }
        }

        return uniqueInstance;
    }

    /**
     * Follows the same response flow as post but never shows a progress dialog.
     */
    public void get(final Context ctxt, ZenretiaNetListener listener, String url,
            RequestParams params) {
        KPLog.e(TAG, "url >> " + url);
        KPLog.e(TAG, "parameters >> " + params);

        final AsyncNetRestClient client = new AsyncNetRestClient();
        client.setReqUrl(url);
        client.setListener(listener);
        // url is relative: the client adds the base URL for the request, while getReqUrl still
        // gives this relative form to the listener.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e(TAG, "get onStart====================");
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "get onFinish====================");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                KPLog.e(TAG, "get onSuccess====================");
                KPLog.e(TAG, "request Url >> " + client.getReqUrl());
                KPLog.e(TAG, "statusCode >> " + statusCode);
                KPLog.e(TAG, "response >> " + jsonObject.toString());

                // The body is parsed from its string form into the common result, and the raw
                // JSONObject is passed on as well.
                CommonResVo resvo = new Gson().fromJson(jsonObject.toString(), CommonResVo.class);
                client.getListener().NetResponseSuccess(client.getReqUrl(), statusCode, headers, resvo, jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                KPLog.e(TAG, "get onFailure====================");
                KPLog.e(TAG, "request Url >> " + client.getReqUrl());
                KPLog.e(TAG, "statusCode >> " + statusCode);

                // A JSON error body is parsed the same way as a success body; without one the
                // listener gets getUnknownResult.
                CommonResVo resvo = errorResponse != null
                        ? new Gson().fromJson(errorResponse.toString(), CommonResVo.class)
                        : getUnknownResult();
                client.getListener().NetResponseFailure(client.getReqUrl(), statusCode, headers, throwable, resvo);
            }

            // Failure without a JSON body: the text is only logged, and the listener always gets
            // the unknown result.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                KPLog.e(TAG, "get onFailure >>> " + client.getReqUrl() + "'s responseString >> " + responseString);
                client.getListener().NetResponseFailure(client.getReqUrl(), statusCode, headers, throwable, getUnknownResult());
            }
        });
    }

    /**
     * Defaults to showing the dialog, with isMusic false.
     */
    public void post(Context ctxt, ZenretiaNetListener listener,
                     String url, RequestParams params) {
        post(ctxt, listener, url, params, true, false);
    }

    /**
     * Defaults isMusic to false.
     */
    public void post(Context ctxt, ZenretiaNetListener listener, String url,
                     RequestParams params, boolean _showDialog) {
        post(ctxt, listener, url, params, _showDialog, false);
    }

    /**
     * ctxt and listener are final because the anonymous handler captures them.
     */
    public void post(final Context ctxt, final ZenretiaNetListener listener, String url,
            RequestParams params, final boolean _showDialog, boolean isMusic) {
        KPLog.e(TAG, "post url >> " + url + " / parameters >> " + params);

        final AsyncNetRestClient client = new AsyncNetRestClient();
        client.setReqUrl(url);
        client.setListener(listener);
        client.post(url, params, new JsonHttpResponseHandler() {
            private final boolean showDialog = _showDialog;
            // The dialog is built when the handler is constructed on the calling thread, before
            // the request starts, and is null when showDialog is false.
            private CustomProgressDialog dialog = showDialog ? new CustomProgressDialog(ctxt) : null;

            @Override
            public void onStart() {
                KPLog.e(TAG, "post onStart >>> " + client.getReqUrl());
                try {
                    // A null ctxt skips showing the dialog. If show throws, dialog is cleared so
                    // onFinish does not try to dismiss it.
                    if (ctxt != null && showDialog) {
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dialog = null;
                }
            }

            @Override
            public void onFinish() {
                KPLog.e(TAG, "post onFinish >>> " + client.getReqUrl());
                // Runs after both success and failure. dialog is set to null whether or not
                // dismiss throws, so a second call skips it.
                if (dialog != null && showDialog) {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog = null;
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                KPLog.e(TAG, "post onSuccess >>> " + client.getReqUrl());
                KPLog.e(TAG, "post onSuccess >>> " + client.getReqUrl() + "'s statusCode >> " + statusCode);
                KPLog.e(TAG, "post onSuccess >>> " + client.getReqUrl() + "'s response >> " + jsonObject.toString());

                CommonResVo resvo = new Gson().fromJson(jsonObject.toString(), CommonResVo.class);
                // getReqUrl gives the relative URL passed to post, so the listener receives the
                // same URL string the caller used.
                client.getListener().NetResponseSuccess(client.getReqUrl(), statusCode, headers, resvo, jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl());
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl() + "'s statusCode >> " + statusCode);
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl() + "'s throwable >> " + throwable.getMessage());

                CommonResVo resvo = null;
                if(errorResponse != null) {
                    resvo = new Gson().fromJson(errorResponse.toString(), CommonResVo.class);
                } else {
                    resvo = getUnknownResult();
                }
                // The result is either the parsed error body or the unknown result from the branch
                // above.
                client.getListener().NetResponseFailure(client.getReqUrl(), statusCode, headers, throwable, resvo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl());
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl() + "'s statusCode >> " + statusCode);
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl() + "'s responseString >> " + responseString);
                KPLog.e(TAG, "post onFailure >>> " + client.getReqUrl() + "'s throwable >> " + throwable.getMessage());

                // Failures with a plain-text body always report the unknown result.
                client.getListener().NetResponseFailure(client.getReqUrl(), statusCode, headers, throwable,getUnknownResult());
            }
        });
    }


    /**
     * Builds a new result for every call, with msgCd "-1" and a fixed network-error message, used
     * when a failure has no JSON body.
     */
    private CommonResVo getUnknownResult() {
        CommonResVo resvo = new CommonResVo();
        resvo.msgCd = "-1";
        resvo.msg = "네트워크 오류입니다.\n잠시 후 다시 시도해 주세요.";

        return resvo;
    }
}
