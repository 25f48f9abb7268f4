// Stand-in for firebase-iid's FirebaseInstanceId (com.google.firebase.iid), which needs a real Firebase project
// key and Google's server: getInstance().getToken() gives this install's own id, a random UUID made once per
// process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here, unlike Firebase's getToken, which gives null until a token has been
     * fetched.
     */
    public String getToken() {
        return token;
    }
}
