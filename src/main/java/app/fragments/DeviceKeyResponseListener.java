/*
 * Handles a Volley reply for the instructions screen. It reads the "data" string, decrypts it with
 * WeatherTask.decryptAes using the bytes of AppConstants.encryptionKey, parses the plaintext as
 * JSON and shows its "device_key" in the activity's text view.
 */
package app.fragments;

import com.android.volley.Response;
import com.dalvaria.meplayerib4k.InstructionsActivity;

import org.json.JSONObject;

public class DeviceKeyResponseListener implements Response.Listener<Object> {
    public final InstructionsActivity activity;
    public DeviceKeyResponseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // A missing field, a failed decryption or plaintext that is not JSON ends here with only a
        // stack trace, and the text view keeps its old value.
        try {
            String data = json
                    .getString("data");
            data =WeatherTask.decryptAes(data, AppConstants.encryptionKey.getBytes());

            JSONObject jsonObject=new JSONObject(data);
            activity.deviceKeyText.setText(jsonObject.getString("device_key"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
