/*
 * Relays in-process notification broadcasts to the broadcast popup screen, holding the popup back
 * until one of the app's activities is started.
 */
package com.garlevio.android.voicestorm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.activity.NavigationHelper;

public class NotificationReceiver extends BroadcastReceiver {

  public final static String ACTION = "INTENT.ACTION_"+NotificationReceiver.class.getName();

  /**
   * Puts the id as a long extra on an ACTION intent sent through LocalBroadcastManager, so only
   * receivers registered in this process get it.
   */
  public static void sendNotificationBroadcast(Context context, long notificationId) {
    LocalBroadcastManager
        .getInstance(context)
        .sendBroadcast(new Intent(ACTION)
          .putExtra("com.garlevio.android.voicestorm.NotificationId", notificationId));
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {

    // All extras go to the popup; FLAG_ACTIVITY_NEW_TASK is needed because the context here need
    // not be an activity.
    final Runnable displayPopup = () -> NavigationHelper.navigate(context, NavigationHelper.ScreenTarget.BroadcastPopup, intent.getExtras(), Intent.FLAG_ACTIVITY_NEW_TASK);
    VoiceStormApp.getInstance().runWhenStarted(displayPopup);
  }
}
