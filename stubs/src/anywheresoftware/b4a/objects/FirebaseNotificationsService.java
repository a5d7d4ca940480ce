// A plain stand-in for the push service (Firebase Cloud Messaging), which is not rebuilt here, written
// from firebasemessaging's calls: the token is a random UUID made once per install (SharedPreferences
// "push"), and Deliver hands a message's data to the service as <event>_messagearrived(Map).
package anywheresoftware.b4a.objects;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.UUID;

public class FirebaseNotificationsService {
    private static BA ba;
    private static String event;

    public void Initialize(BA ba, String eventName) {
        FirebaseNotificationsService.ba = ba;
        event = eventName + "_messagearrived";
    }

    /** Messages of every topic come through Deliver. */
    public void SubscribeToTopic(String topic) {
    }

    public String getToken() {
        SharedPreferences p = BA.applicationContext.getSharedPreferences("push", 0);
        if (!p.contains("token"))
            p.edit().putString("token", UUID.randomUUID().toString()).commit();
        return p.getString("token", "");
    }

    /** A message arrives: its data (title, body, ...) goes to the initialized service. */
    public static void Deliver(java.util.Map<Object, Object> data) {
        Map m = new Map();
        m.setObject(data);
        ba.raiseEvent(null, event, m);
    }
}
