/*
 * Fetches weather JSON from a URL on a background thread and turns it into a short summary for a
 * caller-supplied callback. onPreExecute signals loading, doInBackground reads the whole response
 * body as text, and onPostExecute pulls out the icon code, main condition, city and country, and
 * the current, minimum and maximum temperatures in Celsius, storing each in a field and building a
 * JSON summary. The callback receives that summary, the raw body when parsing fails or the body
 * has five characters or fewer, or null when the request failed. The callback field must be set
 * before execute() for the loading signal to reach it.
 */
package app.fragments;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherTask extends AsyncTask<String, Void, String> {

    public String result = null;
    public String mainWeather = null;
    public String imageCode = null;
    public String location = null;
    public String temperature = null;
    public String minTemperature = null;
    public String maxTemperature = null;
    /**
     * Optional; both callback methods run on the UI thread, and a null callback is skipped.
     */
    public WeatherCallback callback;

    @Override
    public final void onPreExecute() {

        if(callback != null) callback.onWeatherLoading();

    }

    @Override
    public String doInBackground(String... urls) {

        Log.d("Jorin", "doinBackground weather task");

        String response = null;

        // Only the first URL is used; further arguments are ignored.
        String urlString = urls[0];

        HttpURLConnection urlConnection = null;

        InputStream inputStream = null;

        try {

            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoInput(true);

            urlConnection.connect();

            StringBuffer sb = new StringBuffer();

            inputStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    inputStream));

            String inputLine = "";

            // readLine strips line breaks, so each line gets "\r\n" back, and the body ends with
            // one even if the server sent none.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine + "\r\n");
            }

            inputStream.close();

            urlConnection.disconnect();

            response = sb.toString();

        } catch (Exception e) {

            // Any failure, including an error status that makes getInputStream throw, leaves
            // response null.
            e.printStackTrace();

        } finally {

            try{
                if(inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                if(urlConnection != null) urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return response;

    }

    @Override
    public void onPostExecute(String result){

        // Bodies of five characters or fewer, and null, go to the callback unchanged.
        if(result != null && result.length() > 5) {
            try {

                Log.d("Jorin", result);

                imageCode = getWeatherField(result, "icon");
                mainWeather = getWeatherField(result, "main");

                // without weather data the callback gets the raw body, as with any parse failure
                if(mainWeather == null) throw new JSONException("no weather");

                JSONObject mainObJson = new JSONObject();

                JSONObject jsonObj = new JSONObject(result);

                location = getLocation(jsonObj);
                temperature = getTemperature("temp", jsonObj);
                minTemperature = getTemperature("temp_min", jsonObj);
                maxTemperature = getTemperature("temp_max", jsonObj);

                // Concatenating with "" turns a null from getTemperature into the text "null" in
                // the summary.
                minTemperature = minTemperature + "";
                maxTemperature = maxTemperature + "";

                mainObJson.put("imageCode", imageCode);
                mainObJson.put("weather", mainWeather);
                mainObJson.put("location", location);
                mainObJson.put("current_temp", temperature);
                mainObJson.put("min_temp", minTemperature);
                mainObJson.put("max_temp", maxTemperature);

                // Stored in the field and copied into the parameter, so the callback below gets
                // the summary instead of the raw body.
                this.result = mainObJson.toString();
                result = this.result;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(callback != null) callback.onWeatherLoaded(result);

    }

    //DECRYPT
    public static String decryptAes(String src, byte[] key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Decodes src as URL-safe Base64 without line wraps, decrypts it with AES in ECB mode with
        // PKCS5 padding, and reads the result as UTF-8; init throws InvalidKeyException unless the
        // key is 16, 24 or 32 bytes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));

        byte[] raw = Base64.decode(src, Base64.URL_SAFE + Base64.NO_WRAP);
        byte[] stringBytes = cipher.doFinal(raw);
        String clearValue = new String(stringBytes, "UTF-8");
        return clearValue;
    }

    /**
     * Reads a field from the entries of the "weather" array; with several entries the last one's
     * value wins, and an empty array, a missing or null "weather" key, or unparsable text gives
     * null.
     */
    public String getWeatherField(String jsonBody, String fieldName){

        String value = null;

        if(jsonBody != null) {
            try {

                JSONObject jsonObject = new JSONObject(jsonBody);

                if(jsonObject.isNull("weather")) return null;

                JSONArray weatherArray = (JSONArray) jsonObject.get("weather");

                for (int i = 0; i < weatherArray.length(); i++) {
                    JSONObject weatherObject = (JSONObject) weatherArray.get(i);
                    value = (String) weatherObject.get(fieldName);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public String getTemperature(String field, JSONObject obj){

        String tempValFormat = null;

        try{

            JSONObject jsonObj = (JSONObject) obj.get("main");
            // Converts kelvin to whole degrees Celsius: 293.65 becomes 20.5, which Math.round
            // makes 21, shown as "21 ℃" for "temp" and "21°" for the other two fields.
            double celsius = Math.round( jsonObj.getDouble(field) - 273.15);

            if(field == "temp"){
                tempValFormat = String.format("%.0f", celsius) + " ℃";
            } else {
                tempValFormat = String.format("%.0f", celsius) + '\u00B0';
            }

        } catch (JSONException e) {
            // A missing "main" object or field is logged and gives null.
            e.printStackTrace();
        }

        return tempValFormat;
    }

    public String getLocation(JSONObject obj) {

        String locationName = null;

        try {

            JSONObject sysJson = (JSONObject) obj.get("sys");

            // The city comes from the top-level "name" and the country code from "sys", giving
            // text such as "Paris, FR"; if either is missing the result is null.
            String city = obj.getString("name");
            String country = sysJson.getString("country");

            locationName = city + ", " + country;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return locationName;
    }

    /**
     * onWeatherLoading fires before the request, and onWeatherLoaded once afterwards with the
     * summary JSON, the raw body or null.
     */
    public interface WeatherCallback {
        void onWeatherLoaded(String result);
        void onWeatherLoading();
    }
}
