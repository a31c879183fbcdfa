package stubs;

import android.content.Context;

import app.fragments.AppConstants;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the stand-in servers of stubs/ on this machine and points the app's settings at them, as
 * the run command and the tests do before a screen opens.
 */
public class StandIns {

    public static final Path folder = Paths.get(System.getProperty("stubs.dir", "stubs"));

    public final PanelServer panel;
    public final UpdateServer update;
    public final DeviceKeyServer deviceKey;
    public final WeatherServer weather;
    public final StreamServer stream;

    public StandIns(Context context) throws Exception {
        panel = new PanelServer(folder.resolve("panel.json"));
        context.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE).edit()
                .putString("server_url", panel.address())
                .putString("username", panel.data.getString("username"))
                .putString("password", panel.data.getString("password"))
                .commit();
        update = new UpdateServer(folder);
        deviceKey = new DeviceKeyServer();
        weather = new WeatherServer(folder.resolve("weather.json"));
        stream = new StreamServer(folder);
        context.getSharedPreferences(AppConstants.addressPreferences, Context.MODE_PRIVATE).edit()
                .putString("update_url", update.address() + "/update")
                .putString("device_key_url", deviceKey.address())
                .putString("url_lookup", deviceKey.address() + "/lookup")
                .putString("weather_url", weather.address() + "/weather?q=" + System.getProperty("place", "London"))
                .commit();
        AppConstants.load(context);
    }

    public void stop() {
        panel.stop();
        update.stop();
        deviceKey.stop();
        weather.stop();
        stream.stop();
    }
}
