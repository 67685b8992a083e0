/*
 * Reports whether the device has a connected Wi-Fi or mobile network by checking each network that
 * ConnectivityManager lists.
 */
package com.lanlaza.android.learn.connectiondetector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    Context context;

    public ConnectionDetector(Context context){
        this.context = context;
    }

    /** Method for check Internet Status **/
    public static boolean isNetworkAvailable(Context con) {
        boolean WIFI = false;
        boolean MOBILE = false;

        // Walks every network entry rather than only the active one, so any connected and
        // available Wi-Fi or mobile entry counts; other types such as Ethernet are ignored and
        // give false.
        ConnectivityManager CM = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = CM.getAllNetworkInfo();
        // A null array leaves both flags false.
        if (networkInfos != null)
            for (NetworkInfo netInfo : networkInfos) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    if (netInfo.isConnected() && netInfo.isAvailable())
                        WIFI = true;
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    if (netInfo.isConnected() && netInfo.isAvailable())
                        MOBILE = true;
            }

        return MOBILE || WIFI;
    }


}
