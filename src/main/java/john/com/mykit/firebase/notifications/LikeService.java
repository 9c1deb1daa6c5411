/*
 * A service with no binding: onBind returns null, so clients cannot bind to it.
 */
package john.com.mykit.firebase.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LikeService extends Service {

    /**
     * These key strings are the same ones MyFirebaseMessagingService puts on the intent it builds
     * for this service.
     */
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
