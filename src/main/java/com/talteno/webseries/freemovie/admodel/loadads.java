/*
 * Reports whether the active network is routed through a VPN, using one shared instance that is
 * created on first use.
 */
package com.talteno.webseries.freemovie.admodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class loadads {
    private static loadads instance;

    public static loadads getInstance() {
        if (instance == null) {
            instance = new loadads();
        }
        return instance;
    }

    /** True when the active network goes through a VPN. */
    public boolean isvpn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Null capabilities, as for a network that is gone, give false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
