/*
 * Turns each incoming FCM data message into a system notification. onMessageReceived reads the
 * url, title, message and image keys from the data map and downloads the image through
 * getBitmapfromUrl. It then posts a notification on the admin channel, and tapping it opens Web
 * with the url and title as extras. On Android O and later, setupChannels first registers that
 * channel, using the notificationManager field that onMessageReceived has just filled. A random id
 * per message serves both as the PendingIntent request code and as the notification id.
 */
package john.com.mykit.firebase.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import john.com.mykit.R;
import john.com.mykit.web.Web;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private NotificationManager notificationManager;
    /**
     * Each message overwrites these, so they hold only the latest message's values. A key missing
     * from the data map leaves them null.
     */
    String url, title;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        url = remoteMessage.getData().get("url");
        title = remoteMessage.getData().get("title");

        final Intent intent = new Intent(this, Web.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        final Random random = new Random();
        // Ids fall in 0 to 59999. If two messages draw the same id, the later notify replaces the
        // earlier notification.
        int notificationId = random.nextInt(60000);

        // PendingIntent matching ignores extras, so each message's own request code keeps its
        // url and title.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, 0);

        // When the download or decode fails this is null, and the notification then has no large
        // icon and no big picture.
        Bitmap theBitmap = getBitmapfromUrl(remoteMessage.getData().get("image"));

        Intent likeIntent = new Intent(MyFirebaseMessagingService.this, LikeService.class);
        likeIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        likeIntent.putExtra(IMAGE_URL_EXTRA, remoteMessage.getData().get("url"));

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This must be assigned before setupChannels runs, because that method reads the field and
        // skips channel creation when it is null.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }
        // The channel id must match the one setupChannels registers. On O and later, a
        // notification posted to a channel that was never created is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID);
        notificationBuilder.setLargeIcon(theBitmap);
        notificationBuilder.setSmallIcon(R.drawable.my_kit_firebase);
        notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                .setSummaryText(remoteMessage.getData().get("message"))
                .bigPicture(theBitmap));/*Notification with Image*/
        notificationBuilder.setContentText(remoteMessage.getData().get("message"));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationManager.notify(notificationId, notificationBuilder.build());

    }


    /**
     * Any exception is caught and turned into a null result, including the one new URL throws for
     * a null or malformed string. BitmapFactory also returns null when the bytes are not a
     * decodable image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {

            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }


}
