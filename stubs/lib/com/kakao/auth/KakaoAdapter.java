// Stand-in for com.kakao.auth.KakaoAdapter (Kakao SDK v1): the app's session and application settings.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract ISessionConfig getSessionConfig();

    public abstract IApplicationConfig getApplicationConfig();
}
