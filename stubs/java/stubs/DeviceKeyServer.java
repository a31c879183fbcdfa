package stubs;

import com.sun.net.httpserver.HttpServer;

import app.fragments.AppConstants;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain stand-in for the maker's device-key server and its address lookup. A POST to
 * AppConstants.deviceKeyPath carries {"data": encrypted {mac_address, app_type}} and is answered
 * with {"data": encrypted {"device_key": key}}, the key derived from the MAC address sent;
 * GET /lookup answers {"url": this server's address}.
 */
public class DeviceKeyServer {

    public final HttpServer server;

    public DeviceKeyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(AppConstants.deviceKeyPath, exchange -> {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject device = new JSONObject(crypt(Cipher.DECRYPT_MODE, request.getString("data")));
                JSONObject key = new JSONObject().put("device_key", keyFor(device.getString("mac_address")));
                UpdateServer.send(exchange, new JSONObject().put("data", crypt(Cipher.ENCRYPT_MODE, key.toString()))
                        .toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
            }
        });
        server.createContext("/lookup", exchange ->
                UpdateServer.send(exchange, ("{\"url\":\"" + address() + "\"}").getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    /**
     * The first six bytes of the SHA-256 of the MAC address, as upper-case hex.
     */
    public static String keyFor(String mac) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(mac.getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            key.append(String.format("%02X", digest[i]));
        }
        return key.toString();
    }

    static String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AppConstants.encryptionKey.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getUrlEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
