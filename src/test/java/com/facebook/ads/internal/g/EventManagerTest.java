package com.facebook.ads.internal.g;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loggedEventsMakeTheUploadWithTheirTokens() throws Exception {
        g manager = g.a(app);
        manager.a("token-1", Collections.singletonMap("placement", "list"));
        manager.b("token-1", (java.util.Map<String, String>) null);
        manager.a("", (java.util.Map<String, String>) null);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject upload = manager.a();
        assertEquals("token-1", upload.getJSONObject("tokens").getString(
                upload.getJSONArray("events").getJSONObject(0).getString("token_id")));
        JSONArray events = upload.getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("impression", events.getJSONObject(0).getString("type"));
        assertEquals("list", events.getJSONObject(0).getJSONObject("data").getString("placement"));
        assertEquals("off_target_click", events.getJSONObject(1).getString("type"));

        app.getSharedPreferences("FBAdPrefs", 0).edit().putInt("adnw_max_events_per_upload", 0).commit();
        assertEquals(2, manager.a().getJSONArray("events").length());
        manager.a(new JSONArray().put(new JSONObject().put("id", events.getJSONObject(0).getString("id")).put("code", 1)));
        assertEquals(1, manager.a().getJSONArray("events").length());
    }
}
