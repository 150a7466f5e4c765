/*
 * Shares one connectivity receiver among ad views and turns Android connectivity broadcasts into
 * "wifi", "cell", "offline" or "unknown" states. The receiver is registered when the first view is
 * added and unregistered when the last one is removed. On each broadcast it recomputes the state.
 * Only when the state differs from the stored one does it forward it to the controller of every
 * registered AdWebView through fireNetworkChange.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton class which provides access to the network state.
 * 
 */
final class NetworkStateReceiver extends BroadcastReceiver {
    private static final String tag = NetworkStateReceiver.class.getSimpleName();

    private final Context context;
    private final ConnectivityManager connectivityManager;
    /**
     * The last state passed to views; it starts as the state found at construction.
     */
    private String networkState = "unknown";

    private final List views;
    private static NetworkStateReceiver instance = null;

    private NetworkStateReceiver (final Context context) {
        this.context = context;
        this.views = new ArrayList();
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkState = getNetworkState();
    }

    /**
     * The context given on the first call is kept; later calls return the same instance and ignore
     * their context.
     */
    public static synchronized NetworkStateReceiver getInstance(final Context context) {
        if (instance == null) {
            instance = new NetworkStateReceiver(context);
        }
        return instance;
    }

    /**
     * Maps the active network: none or DISCONNECTED gives "offline", UNKNOWN gives "unknown", and
     * any other state gives "wifi" for a Wi-Fi network or "cell" otherwise, for example a
     * connected mobile network. An exception leaves "unknown".
     */
    public final String getNetworkState () {
        String networkState = "unknown";

        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                networkState = "offline";
            } else {
                switch (activeNetworkInfo.getState()) {
                case UNKNOWN:
                    networkState = "unknown";
                    break;
                case DISCONNECTED:
                    networkState = "offline";
                    break;
                default:
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkState = "wifi";
                    } else {
                        networkState = "cell";
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // The stored state is replaced here only while it is still "unknown"; otherwise onReceive
        // performs the update, so that it can detect the change.
        if (this.networkState.equalsIgnoreCase("unknown")) {
            this.networkState = networkState;
        }
        return networkState;
    }

    /**
     * Registration happens only on the transition from zero views, and adding the same view twice
     * keeps a single entry.
     */
    public final synchronized void addView (final View view) {
        if (this.views.size() == 0) {
            try {
                this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception e) {
                // ignore
            }
        }

        if (!this.views.contains(view)) {
            this.views.add(view);
        }
    }

    /**
     * Removing a view that was never added does nothing, so it cannot unregister the receiver
     * early.
     */
    public final synchronized void removeView (final View view) {
        if (this.views.contains(view)) {
            this.views.remove(view);

            if (this.views.size() == 0) {
                try {
                    this.context.unregisterReceiver(this);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public final void onReceive (final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String networkState = getNetworkState();
            // Views are told only on a real change, such as "wifi" to "cell"; a repeated broadcast
            // with the same state is ignored.
            if (!networkState.equals(this.networkState)) {
                this.networkState = networkState;

                Iterator it = this.views.iterator();
                while (it.hasNext()) {
                    Object view = it.next();
                    // Entries that are not AdWebView instances stay in the list but receive
                    // nothing.
                    if (view instanceof AdWebView) {
                        ((AdWebView)view).getController().fireNetworkChange(this.networkState);
                    }
                }
            }
        }
    }

}
