/*
 * A WorkManager job that posts one reminder notification asking the user to return to their
 * reading. doWork builds the notification through displayNotification, which first makes sure a
 * channel exists on Android 8.0 and later. It then attaches the tap action from contentIntent,
 * which opens BookActivity. The job reports success without checking whether the notification was
 * shown.
 */
package ek.ghntachakra100.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ek.ghntachakra100.R;
import ek.ghntachakra100.views.BookActivity;

public class TriggerTask extends Worker {

    Context context;

    public TriggerTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Tapping the notification launches BookActivity. FLAG_UPDATE_CURRENT lets a repeat call with
     * request code 1 reuse and refresh the same pending intent.
     */
    private static PendingIntent contentIntent(Context context) {
        Intent startActivityIntent = new Intent(context, BookActivity.class);
        return PendingIntent.getActivity(context, 1, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    @Override
    public Result doWork() {
        displayNotification(context.getString(R.string.app_name), "Let's finished the chapter where you left.");
        return Result.success();
    }

    private void displayNotification(String title, String task) {
        // The package name is used as the channel id, so every run posts to one channel.
        String channel_ID = context.getPackageName();
        String channel_Name = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 onward. Creating a channel whose id already exists does
        // not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel_ID, channel_Name, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel_ID)
                .setContentTitle(title)
                .setContentText(task)
                .setContentIntent(contentIntent(context))
                .setSmallIcon(R.drawable.ic_notifications)
                .setAutoCancel(true);

        // The fixed id 1 means a later reminder replaces the earlier one instead of stacking.
        manager.notify(1, builder.build());
    }
}
