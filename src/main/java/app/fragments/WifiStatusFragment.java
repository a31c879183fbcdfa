/*
 * Settings fragment that reports network status. It picks a TV, tablet or phone layout and shows
 * whether any network is connected and whether the active one is Wi-Fi or Ethernet. It also lets
 * the user recheck or open the system Wi-Fi settings. updateNetworkStatus writes the status fields
 * and the views together, so it must run after onCreateView binds the views. It runs once on
 * creation and again, through refreshNetworkStatus, two seconds after each recheck tap.
 */
package app.fragments;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvaria.meplayerib4k.HomeActivity;
import com.dalvaria.meplayerib4k.SettingActivity;
import com.rgvip.ibo4k.R;

public class WifiStatusFragment extends Fragment {

    public boolean isTablet;
    public DisplayMetrics metrics;

    public ProgressBar progressBar;
    public Button checkNetworkButton;
    public Button openSettingsButton;

    public boolean connected;
    public String connectionType;
    public String statusMessage;

    public TextView statusText;
    public TextView connectionTypeText;

    public ImageView iconView;

    /**
     * Status starts as not connected with empty texts until the first updateNetworkStatus call in
     * onCreateView replaces it.
     */
    public WifiStatusFragment() {
        this.connected = false;
        this.connectionType = "";
        this.statusMessage = "";
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle s) {
        View view = null;
        isTablet = getResources().getBoolean(R.bool.isTablet);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // TV detection takes priority over the tablet flag, and the phone layout is used only when
        // neither applies. Each layout must contain every ID looked up below, or the later calls
        // throw.
        if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), metrics.densityDpi)) {
            view = layoutinflater.inflate(R.layout.fragment_fragment_wifi_tv, viewgroup, false);
        } else if (isTablet) {
            view = layoutinflater.inflate(R.layout.fragment_fragment_wifi, viewgroup, false);
        } else {
            view = layoutinflater.inflate(R.layout.fragment_fragment_wifi_mobile, viewgroup, false);
        }
        statusText = view.findViewById(R.id.net_status);
        connectionTypeText = view.findViewById(R.id.net_type);
        iconView = view.findViewById(R.id.net_iv);
        progressBar = view.findViewById(R.id.main_progress);
        checkNetworkButton = (Button) view.findViewById(R.id.check_network_btn);
        openSettingsButton = (Button) view.findViewById(R.id.open_network_btn);

        // D-pad left, and up on this button, hand focus back to the host's settings list. The cast
        // requires the host to be a SettingActivity.
        checkNetworkButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((SettingActivity) getActivity()).focusSettingsList();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((SettingActivity) getActivity()).focusSettingsList();
                }
                // Returning false lets default key handling still run after focusSettingsList.
                return false;
            }
        });

        openSettingsButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((SettingActivity) getActivity()).focusSettingsList();
                }
                return false;
            }
        });

        // This call comes after all views are bound because it writes to iconView, statusText and
        // connectionTypeText.
        updateNetworkStatus();

        checkNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The result views are hidden and the progress bar shown; after 2000 ms the
                    // check reruns and the views swap back. Each tap queues its own delayed check.
                    statusText.setVisibility(View.INVISIBLE);
                    connectionTypeText.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Show the progress for a moment, then re-check the network
                    new Handler().postDelayed(new Runnable() {
                        // If the fragment has lost its activity by the time this runs,
                        // getActivity() is null, and the resulting exception is caught and printed
                        // inside updateNetworkStatus.
                        public void run() {
                            try {
                                refreshNetworkStatus(WifiStatusFragment.this);
                                statusText.setVisibility(View.VISIBLE);
                                connectionTypeText.setVisibility(View.VISIBLE);
                                iconView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure to start the settings screen, such as no app handling the action,
                    // is printed and ignored.
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            String s = getArguments().getString("param1");
            String s1 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sets the connection type and icon from the active network. The connected flag is set
     * separately, from whether any network reports CONNECTED. With no active network, the type
     * text is empty.
     */
    public final void updateNetworkStatus() {
        try {
            boolean netConnected;
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Only Wi-Fi and Ethernet set a type. Any other type, such as mobile, or no network
            // leaves the type and the icon empty.
            this.connectionType = "";
            iconView.setBackgroundResource(0);
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    this.connectionType = getResources().getString(R.string.wifi);
                    iconView.setBackgroundResource(R.drawable.wifi_net);
                }

                if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    this.connectionType = getResources().getString(R.string.ethernet_wire);
                    iconView.setBackgroundResource(R.drawable.ethernet_net);
                }
            }

            Context context = getActivity();
            try {
                netConnected = false;
                ConnectivityManager connectivity = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    // Stops at the first CONNECTED entry: with two networks where only the second
                    // is connected, the flag is still true. A null manager or array leaves it
                    // false.
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                        for (int i = 0; i < info.length; i++) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                netConnected = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                netConnected = false;
            }
            // The texts are written last, so a failure earlier in the method leaves the previous
            // text on screen.
            this.connected = netConnected;
            this.statusMessage = this.connected ? getResources().getString(R.string.connected) : getResources().getString(R.string.not_connected);
            statusText.setText(this.statusMessage);
            connectionTypeText.setText(this.connectionType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only forwards to updateNetworkStatus on the given fragment; a null fragment throws
     * NullPointerException.
     */
    public static void refreshNetworkStatus(WifiStatusFragment fragment) {
        fragment.updateNetworkStatus();
    }
}
