// Stand-in for com.kakao.auth.ApprovalType (Kakao SDK v1): the app's approval type.
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
