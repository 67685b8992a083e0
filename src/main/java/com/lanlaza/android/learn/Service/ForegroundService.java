/*
 * Runs as a foreground service that keeps the CPU awake with a partial wake lock while started,
 * and shows a "Downloading..." notification that reopens SmartSchoolMenuActivity. onStartCommand
 * creates the lock once, acquires it only when it is not already held, and then posts the
 * notification. onDestroy and onTaskRemoved both release the lock if it is held and then stop the
 * service.
 */
package com.lanlaza.android.learn.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;

public class ForegroundService extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Created lazily on the first start and reused; because acquire runs only when the lock is not
     * held, repeated starts never stack holds.
     */
    PowerManager.WakeLock wl;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
         if (wl == null) {
             wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
         }
        if (!wl.isHeld()) {
            wl.acquire();
        }

        // Must run before the notification is posted, because on Android O and later a
        // notification on an unregistered channel ID is not shown.
        createNotificationChannel();
        Intent notificationIntent = new Intent(getApplicationContext(), SmartSchoolMenuActivity.class);
        // Brings an existing menu activity to the front instead of stacking a new copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Downloading...")
                .setContentText("")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.download_manager_icon)
                .setContentIntent(pendingIntent)
                .build();
        // Posts with notification ID 1; START_NOT_STICKY means the system does not recreate the
        // service after killing it.
        startForeground(1, notification);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(wl!=null){
            if(wl.isHeld()){
                wl.release();
            }
        }
        Intent lintent=new Intent(this, ForegroundService.class);
        stopService(lintent);
        stopSelf();
        Log.i("Service_stop","service_stops");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if(wl!=null){
            if(wl.isHeld()){
                wl.release();
            }
        }
        Intent lintent=new Intent(this, ForegroundService.class);
        stopService(lintent);
        stopSelf();
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26 onward; registering the same ID again is harmless, so
        // this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
