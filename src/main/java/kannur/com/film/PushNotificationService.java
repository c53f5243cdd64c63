/*
 * Turns each incoming cloud message into a status-bar notification; tapping it opens
 * ViewNotification with the message and the date. onMessageReceived reads the message and date
 * fields from the bundle and passes them to sendNotification, which builds the pending intent and
 * posts the notification.
 */
package kannur.com.film;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

public class PushNotificationService extends GcmListenerService {
    Context c=this;
    @Override
    public void onMessageReceived(String from, Bundle data) {

        String message = data.getString("message");
        String date = data.getString("date");

        sendNotification(message,date);
        Database_operations db=new Database_operations(c);


    }

    private void sendNotification(String message,String date) {
        Intent intent = new Intent(this, ViewNotification.class);
        intent.putExtra("msg", message);
        intent.putExtra("dt", date);

        // Closes any activities above an existing ViewNotification in the task when the
        // notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        int requestCode = 0;
        // The fixed request code 0 and notify id 0 mean each new message replaces the last
        // notification, FLAG_UPDATE_CURRENT puts the new message and date in its intent, and
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The message is the only text shown; the date is carried only in the intent extras, and
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.cpalm)
                .setContentTitle(message)
                .setAutoCancel(true)

                .setContentIntent(pendingIntent);



        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, noBuilder.build());
    }
}
