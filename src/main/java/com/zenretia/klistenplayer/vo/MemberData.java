package com.zenretia.klistenplayer.vo;

import java.io.Serializable;

/**
 * SNS profile of the user who signs in, handed from LoginActivity to JoinActivity. Gson fills
 * id, name and email from the Facebook profile JSON, so the field names are its keys.
 */
public class MemberData implements Serializable {

    public String id;
    public String name;
    public String email;
    public String token;
    public String birthday;
    public String gender;
    public String sns_kind;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "MemberData{id=" + id + ", name=" + name + ", email=" + email + ", birthday=" + birthday
                + ", gender=" + gender + ", sns_kind=" + sns_kind + "}";
    }
}
