/*
 * Stand-in for the outside library class unnamed.NotificationBuilder, which the download receiver
 * uses to build its "download complete" notice: an android.app.Notification.Builder made from a
 * context.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public class NotificationBuilder extends Notification.Builder {

    public NotificationBuilder(Context context) {
        super(context);
    }
}
