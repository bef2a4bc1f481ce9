/*
 * Stand-in for Firebase's FirebaseInstanceIdService: the base of the app's token service, a plain
 * Service that the platform never calls here.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
