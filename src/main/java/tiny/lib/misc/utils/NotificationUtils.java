/*
 * Builds Notification objects with the older constructor-and-setLatestEventInfo style, then posts
 * or cancels them through the system NotificationManager. Every notify overload goes through
 * createNotification, posts the result under a tag and id pair, and returns it to the caller. The
 * resource-id variants read their strings from the Context first.
 */
package tiny.lib.misc.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationUtils {
    public static final int DEFAULT_NOTIFICATION_ID = 262143;

    public static Notification createNotification(Context context, int smallIconId, String ticker, CharSequence title, CharSequence text, PendingIntent contentIntent) {
        Notification ret = new Notification(smallIconId, ticker, System.currentTimeMillis());
        // When contentIntent is null, a broadcast PendingIntent for a fixed action string is built
        // instead, so setLatestEventInfo always gets a non-null intent. FLAG_UPDATE_CURRENT reuses
        // one matching PendingIntent across calls.
        ret.setLatestEventInfo(context, title, text, contentIntent == null ?
                PendingIntent.getBroadcast(context, 0, new Intent("faked.unknown.pending.intent.action"), PendingIntent.FLAG_UPDATE_CURRENT) : contentIntent);
        return ret;
    }

    public static Notification notify(Context context, int notificationId, String tag, int smallIconId, String ticker, CharSequence title, CharSequence text, PendingIntent contentIntent) {
        Notification ret = createNotification(context, smallIconId, ticker, title, text, contentIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag and id together identify the notification, so posting again with the same pair
        // replaces the earlier one.
        nm.notify(tag, notificationId, ret);
        return ret;
    }

    public static Notification notify(Context context, int notificationId, String tag, int smallIconId, int tickerId, int titleId, int textId, PendingIntent contentIntent) {
        // A tickerId of 0 means no ticker text (null). titleId and textId are always looked up.
        Notification ret = createNotification(context, smallIconId, tickerId != 0 ? context.getString(tickerId) : null, context.getString(titleId), context.getString(textId), contentIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(tag, notificationId, ret);
        return ret;
    }

    public static Notification notify(Context context, int notificationId, int smallIconId, CharSequence title, CharSequence text, PendingIntent contentIntent) {
        return notify(context, notificationId, null, smallIconId, null, title, text, contentIntent);
    }

    public static Notification notify(Context context, int notificationId, int smallIconId, int titleId, int textId, PendingIntent contentIntent) {
        return notify(context, notificationId, null, smallIconId, 0, titleId, textId, contentIntent);
    }

    public static void cancel(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This matches only a notification posted with this id and a null tag, which is how the
        // shorter notify overloads post. One posted with a tag stays.
        nm.cancel(notificationId);
    }
}
