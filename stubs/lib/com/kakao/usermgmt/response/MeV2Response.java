// Stand-in for com.kakao.usermgmt.response.MeV2Response (Kakao SDK v1): the signed-in user's profile.
package com.kakao.usermgmt.response;

public class MeV2Response {
    private final long id;
    private final UserAccount kakaoAccount;

    public static class UserAccount {
        private final String email;

        public UserAccount(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        /**
         * This is always null in this stub, as are getBirthday and getGender; the SDK fills them
         * from the user's profile.
         */
        public String getAgeRange() {
            return null;
        }

        public String getBirthday() {
            return null;
        }

        public String getGender() {
            return null;
        }
    }

    public MeV2Response(long id, UserAccount kakaoAccount) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
    }

    public long getId() {
        return id;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }
}
