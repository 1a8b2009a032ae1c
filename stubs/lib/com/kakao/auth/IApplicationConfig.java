// Stand-in for com.kakao.auth.IApplicationConfig (Kakao SDK v1): gives the SDK the application context.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
