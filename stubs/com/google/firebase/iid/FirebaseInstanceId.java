// Stand-in for FirebaseInstanceId (com.google.firebase.iid): only the members this app calls.
package com.google.firebase.iid;

/** No Firebase service here: there is one instance and it has no token. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
