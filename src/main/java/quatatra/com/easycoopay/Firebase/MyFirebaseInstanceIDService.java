/*
 * Writes each token passed to onNewToken to the debug log and keeps nothing else.
 */
package quatatra.com.easycoopay.Firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public void onNewToken(String s) {
        Log.d("ContentValues", "Refreshed token: " + s);
    }
}
