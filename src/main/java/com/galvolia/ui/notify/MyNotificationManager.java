/*
 * A lazily created singleton that posts a notification with a given title and body. Tapping the
 * notification opens MyOrder on top of its declared parent activities.
 */
package com.galvolia.ui.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;

import com.galvolia.R;
import com.galvolia.ui.myorder.MyOrder;

public class MyNotificationManager extends AppCompatActivity {
    //the attributes are declared private

    private Context mCtx;
    /**
     * Created once in getInstance and then reused, so the context passed on the first call is kept
     * for all later calls.
     */
    private static MyNotificationManager mInstance;
    private MyNotificationManager(Context context) {
        mCtx = context;
    }
    /**
     * Returns the single shared instance, creating it on first use.
     * **/
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }
    public void displayNotification(String title, String body) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(body).setAutoCancel(true)
                .setColor(Color.LTGRAY);

        Intent resultIntent = new Intent(mCtx, MyOrder.class);
        // The task stack builder adds MyOrder's declared parent activities, so Back from the
        // opened screen returns through them.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mCtx);
        stackBuilder.addParentStack(MyOrder.class);
        stackBuilder.addNextIntent(resultIntent);

        // FLAG_UPDATE_CURRENT reuses an existing matching pending intent and replaces its extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) mCtx.getSystemService(NOTIFICATION_SERVICE);
        // Id 3 differs from the id 0 used by the messaging service, so these never replace those.
        // Each call here does replace the previous notification posted from here.
        mNotifyMgr.notify(3, mBuilder.build());
    }
}
