package john.com.mykit.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailablity {

    //This class check if user has Internet connection
    public static boolean checkNetworkStatus(Context ctx) {
        ConnectivityManager cManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        //Check if it is connected through WiFi or 3G or 4G
        for (NetworkInfo netInfo : cManager.getAllNetworkInfo()) {
            // Only WIFI and MOBILE count. Any other connected network type, such as Ethernet,
            // leaves the result false, as does having no networks at all.
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiConnected = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileConnected = true;
        }
        return wifiConnected || mobileConnected;
    }
}
