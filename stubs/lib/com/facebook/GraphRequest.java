// Stand-in for com.facebook.GraphRequest (Facebook SDK): the "me" request answers, on the main thread, with the
// fields asked for ("fields" parameter; default id,name) of the account named by the system properties
// kplayer.account.id (default 1001), kplayer.account.name (default Tester) and kplayer.account.email
// (default tester@example.com); a token that is not the current login's gets an error. No Facebook service is reached.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
                callback.onCompleted(null, new GraphResponse(null, new FacebookRequestError("An active access token must be used")));
                return;
            }
            JSONObject user = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    String name = field.trim();
                    if (name.equals("id")) user.put("id", accessToken.getUserId());
                    else if (name.equals("name")) user.put("name", System.getProperty("kplayer.account.name", "Tester"));
                    else if (name.equals("email")) user.put("email", System.getProperty("kplayer.account.email", "tester@example.com"));
                }
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(null, new FacebookRequestError(e.getMessage())));
                return;
            }
            callback.onCompleted(user, new GraphResponse(user, null));
        });
    }
}
