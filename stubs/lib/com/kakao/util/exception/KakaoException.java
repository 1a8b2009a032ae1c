// Stand-in for com.kakao.util.exception.KakaoException (Kakao SDK v1): a sign-in failure.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
