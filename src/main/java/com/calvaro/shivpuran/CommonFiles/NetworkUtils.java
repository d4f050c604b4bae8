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
     * connecting, gives false.
     */
    public static boolean hasConnectedMobileOrWifi(Context context){
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()== NetworkInfo.State.CONNECTED ||
                manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.CONNECTED){
            return true;
        }else if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()== NetworkInfo.State.DISCONNECTED
                && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.DISCONNECTED){
            return false;
        }
        return false;
    }
}
