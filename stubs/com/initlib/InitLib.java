// Stand-in for the InitLib config service (not the real one): the config is the JSON file
// "initlib.json" in the app's files dir when a run provides one, else empty; purchases are logged.
package com.initlib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.json.JSONObject;

public class InitLib {

    private static InitLib instance;
    private final File file;

    private InitLib(Context context) {
        file = new File(context.getFilesDir(), "initlib.json");
    }

    public static synchronized InitLib getInstance(Context context) {
        if (instance == null || !instance.file.getParentFile().equals(context.getFilesDir())) {
            instance = new InitLib(context);
        }
        return instance;
    }

    public JSONObject getConfig() {
        try {
            if (file.exists()) {
                return new JSONObject(new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")));
            }
        } catch (Exception e) {
            Log.w("InitLib", "Can't read " + file, e);
        }
        return new JSONObject();
    }

    public void reportSuccessfulIap(String productId, String currencyCode, long priceMicros) {
        Log.i("InitLib", "Successful purchase: " + productId + " " + priceMicros + " " + currencyCode);
    }
}
