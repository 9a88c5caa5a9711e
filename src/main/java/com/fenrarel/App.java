package com.fenrarel;

import android.app.Application;

import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.noti.model.NotiModel;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Starts OneSignal. Each notification that arrives is stored, unread, for the signed-in user;
 * MainActivity counts it on the bell and NotiActivity lists it.
 */
public class App extends Application implements OneSignal.NotificationReceivedHandler {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).setNotificationReceivedHandler(this).init();
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        new DataBaseHandler(this).INSERT_TABLE_NOTI(new NotiModel(notification.payload.body, notification.payload.title,
                DataUtil.getCurrentDate("dd-MM-yyyy hh:mm a"), Preference.getPreference(this, StringsUtil.PRE_USER_ID, ""),
                "0", notification.androidNotificationId));
    }
}
