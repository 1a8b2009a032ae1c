// Stand-in for com.kakao.auth.KakaoSDK (Kakao SDK v1 sign-in, not served by a registry): keeps the app's adapter;
// a Session opens only after init.
package com.kakao.auth;

public class KakaoSDK {
    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }

    static KakaoAdapter getAdapter() {
        return adapter;
    }
}
