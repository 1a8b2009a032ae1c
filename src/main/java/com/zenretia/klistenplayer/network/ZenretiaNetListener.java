/*
 * Receives the outcome of a ZenretiaNet get or post: the relative request URL, the status, the
 * headers and the parsed CommonResVo.
 */
package com.zenretia.klistenplayer.network;

import com.zenretia.klistenplayer.network.vo.CommonResVo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Callbacks from ZenretiaNet.post; aResvo is never null there.
 */
public interface ZenretiaNetListener {

    /**
     * jsonObject is the raw body that aResvo was parsed from.
     */
    void NetResponseSuccess(String url, int statusCode, Header[] headers, CommonResVo aResvo,
            JSONObject jsonObject);

    void NetResponseFailure(String url, int statusCode, Header[] headers, Throwable throwable,
            CommonResVo aResvo);
}
