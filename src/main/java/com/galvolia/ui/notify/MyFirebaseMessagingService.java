/*
 * Turns incoming Firebase messages into status-bar notifications. onMessageReceived passes only
 * messages that carry a notification payload with a non-null body to sendNotification. That method
 * converts "<br />" markers to line breaks in the title and body, builds a notification with the
 * default sound, and posts it. Tapping the notification opens the Notification activity.
 */
package com.galvolia.ui.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvolia.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Overwritten on every message, so these only hold the title and body of the last notification
     * shown.
     */
    String title="";
    String body="";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage.getNotification()!=null && remoteMessage.getNotification().getBody()!=null)
        {
            Log.e("FIREBASE", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.e("NOTIFICATIONBODY :--> ",remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage);
        }

    }
    private void sendNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Intent mIntent = new Intent(this, Notification.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be used once. Request code 0 is shared by every
        // notification posted from here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
        // The title may be absent, so it is null-checked before the marker test. A null title
        // stays null.
        if(notification.getTitle()!=null && notification.getTitle().contains("<br />")){
            title = notification.getTitle().replace("<br />", "\n");
            Log.e("strTitle  : ",title);
        }
        else{
            title=notification.getTitle();
        }
        // The body needs no null check, because onMessageReceived only calls here with a non-null
        // body.
        if(notification.getBody().contains("<br />")){
            body = notification.getBody().replace("<br />", "\n");
            Log.e("strBody : ",body);
        }
        else{
            body=notification.getBody();
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.cefaria_icon))
                .setSmallIcon(R.drawable.cefaria_icon)
                .setContentTitle(title)
                .setContentText(body).setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent);
        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 means each new message replaces the previous notification instead of
        // stacking.
        notiManager.notify(0, builder.build());
    }
}
