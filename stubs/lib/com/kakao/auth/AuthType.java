// Stand-in for com.kakao.auth.AuthType (Kakao SDK v1): how the sign-in is offered.
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
