// Stand-in for com.kakao.auth.ISessionConfig (Kakao SDK v1): the sign-in session settings.
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSecureMode();

    ApprovalType getApprovalType();

    boolean isSaveFormData();
}
