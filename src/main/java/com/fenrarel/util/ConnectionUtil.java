/*
 * Reports connectivity as true when any network entry whose type name is WIFI or MOBILE, in any
 * case, is connected. Other network types never count.
 */
package com.fenrarel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {
    public static boolean isNetworkConnection(Context context) {
        boolean wifiAvailable = false, mobileAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworkInfo lists every network type, connected or not, so each entry's
        // isConnected is checked.
        NetworkInfo[] netInfoList = cm.getAllNetworkInfo();
        for (NetworkInfo netInfo : netInfoList) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileAvailable = true;
        }
        return (wifiAvailable || mobileAvailable);
    }
}
