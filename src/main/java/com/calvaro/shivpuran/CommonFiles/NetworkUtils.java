package com.calvaro.shivpuran.CommonFiles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True if any network the manager reports is connected. False when the service or its list is
     * unavailable.
     */
    public static boolean hasConnectedNetwork(Context context){
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager!=null){
            NetworkInfo infos[]=manager.getAllNetworkInfo();
            if(infos!=null){
                for(int i=0;i<infos.length;i++){
                    if(infos[i].getState()==NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Only mobile and Wi-Fi are checked. Any state other than CONNECTED on both, including
     * connecting, gives false. A device without one of the two, such as a Wi-Fi-only tablet, is
     * judged by the other.
     */
    public static boolean hasConnectedMobileOrWifi(Context context){
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if((mobile!=null && mobile.getState()== NetworkInfo.State.CONNECTED) ||
                (wifi!=null && wifi.getState()== NetworkInfo.State.CONNECTED)){
            return true;
        }else if((mobile==null || mobile.getState()== NetworkInfo.State.DISCONNECTED)
                && (wifi==null || wifi.getState()== NetworkInfo.State.DISCONNECTED)){
            return false;
        }
        return false;
    }
}
