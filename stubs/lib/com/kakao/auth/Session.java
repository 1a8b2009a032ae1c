// Stand-in for com.kakao.auth.Session (Kakao SDK v1 sign-in): open() signs in at once, on the main thread, as the
// account that the system property kplayer.account.id names (see UserManagement), with a fresh access token, and
// tells the registered callbacks; it fails when KakaoSDK.init has not run. No Kakao service is reached.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private static final Session CURRENT = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private TokenInfo tokenInfo;

    public static class TokenInfo {
        private final String accessToken;

        TokenInfo(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (KakaoSDK.getAdapter() == null) {
                for (ISessionCallback c : new ArrayList<>(callbacks)) c.onSessionOpenFailed(new KakaoException("KakaoSDK is not initialized"));
                return;
            }
            tokenInfo = new TokenInfo(UUID.randomUUID().toString());
            for (ISessionCallback c : new ArrayList<>(callbacks)) c.onSessionOpened();
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return tokenInfo != null;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }
}
