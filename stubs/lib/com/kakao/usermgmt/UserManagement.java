// Stand-in for com.kakao.usermgmt.UserManagement (Kakao SDK v1): me() answers, on the main thread, with the profile
// of the signed-in account named by the system properties kplayer.account.id (numeric, default 1001) and
// kplayer.account.email (default tester@example.com; given only when "kakao_account.email" is asked for);
// with no open Session it reports the session closed. No Kakao service is reached.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    public void me(List<String> propertyKeys, MeV2ResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Session.getCurrentSession().isOpened()) {
                callback.onSessionClosed(new ErrorResult("session is closed"));
                return;
            }
            long id;
            try {
                id = Long.parseLong(System.getProperty("kplayer.account.id", "1001"));
            } catch (NumberFormatException e) {
                callback.onFailure(new ErrorResult("invalid user id"));
                return;
            }
            String email = propertyKeys.contains("kakao_account.email")
                    ? System.getProperty("kplayer.account.email", "tester@example.com") : null;
            callback.onSuccess(new MeV2Response(id, new MeV2Response.UserAccount(email)));
        });
    }
}
