/*
 * Stand-in for the outside library class unnamed.BroadcastSender, which the download receiver
 * uses to announce finished downloads. It hands each broadcast on to the application context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {

    private final Context context;

    private BroadcastSender(Context context) {
        this.context = context;
    }

    public static BroadcastSender getInstance(Context context) {
        return new BroadcastSender(context.getApplicationContext());
    }

    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }
}
