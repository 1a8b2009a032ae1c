// Stand-in for com.kakao.auth.ISessionCallback (Kakao SDK v1): hears the session open or fail.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
