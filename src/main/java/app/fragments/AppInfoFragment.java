/*
 * Builds the app-info page. It reads the installed version name from the package manager and the
 * first MAC address from DeviceUtils, then writes each one after its localized label. The key
 * listener sits on the root view, not on a child control.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page with the app's version and the device id (its MAC address).
 */
public class AppInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        view.setOnKeyListener(new ClearCacheKeyListener(this));
        // Stays empty if the package lookup throws, so the version label then ends with ": " and
        // nothing after it.
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DeviceUtils can return an empty array, and then no id follows the label.
        String[] macs = DeviceUtils.getMacAddresses(getActivity());
        ((TextView) view.findViewById(R.id.app_version)).setText(getResources().getString(R.string.version) + ": " + version);
        ((TextView) view.findViewById(R.id.device_id_text)).setText(getResources().getString(R.string.device_id) + ": "
                + (macs.length > 0 ? macs[0] : ""));
        return view;
    }
}
