/*
 * Shows a VAST video ad. loadParams takes the document URL, prepare downloads it asynchronously,
 * and parse pulls out one media URL, the click-through link and tracking URLs grouped by event;
 * isReady is true once a media URL was found. show plays the media through an ExternalVastPlayback
 * if one was set, otherwise in VastPlayerActivity. The player reports back through the
 * package-private onVideo methods, which ping the matching tracking URLs and notify the base
 * class. The static playing field hands the shown wrapper to the activity.
 */
package ads.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import org.fenveto.ads.AdWrapper;
import org.fenveto.ads.ExternalVastPlayback;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A VAST ad: fetches the VAST document named by "url" in its config entry, picks its media file
 * (MP4 first) and plays it full screen, pinging the document's tracking URLs.
 */
public class VastWrapper extends AdWrapper {

    /**
     * The wrapper being shown: set by show, read by VastPlayerActivity.onCreate and cleared by
     * onVideoClosed.
     */
    static VastWrapper playing;

    private String url;
    private ExternalVastPlayback externalPlayback;
    /**
     * Written on the HTTP callback thread and read by isReady elsewhere, hence volatile; null
     * means not ready.
     */
    private volatile String media;
    private String clickThrough;
    /**
     * Tracking URLs by key: Impression, ClickTracking, or a Tracking element's event attribute
     * such as start or complete; emptied at the start of each parse.
     */
    private final Map<String, List<String>> tracking = new HashMap<>();

    public VastWrapper(Context context) {
        super(context);
    }

    public void setExternalPlayback(ExternalVastPlayback externalPlayback) {
        this.externalPlayback = externalPlayback;
    }

    @Override
    public void initSdk(Activity activity) {
    }

    @Override
    public boolean loadParams(JSONObject paramsJson) {
        // A missing url becomes empty, which makes the params invalid.
        url = paramsJson.optString("url", "");
        return parseParams(paramsJson, "vast", "vast") && !url.isEmpty();
    }

    @Override
    public void prepare(Context context) {
        // Cleared first, so isReady reports false until the new document has been parsed.
        media = null;
        HttpClients.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postStatus("VAST request failed: " + e.getMessage(), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Runs on OkHttp's callback thread; any exception here, a missing body
                    // included, is reported as an invalid document.
                    parse(response.body().string());
                    postStatus(media == null ? "The VAST document has no media file." : "VAST media: " + media, media != null);
                } catch (Exception e) {
                    postStatus("Invalid VAST document: " + e.getMessage(), false);
                } finally {
                    // Closed in every case, so the connection is released even when parsing
                    // throws.
                    response.close();
                }
            }
        });
    }

    /**
     * Walks the XML with a pull parser and keeps the first MediaFile, unless a later one has type
     * video/mp4 and the kept one does not. The choice is tagged with an mp4: or any: prefix to
     * remember that. Example: video/webm then video/mp4 keeps the mp4 file; two mp4 files keep the
     * first. The last ClickThrough wins.
     */
    void parse(String document) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(document));
        String chosen = null;
        String link = null;
        // Tracking is emptied here, while clickThrough and media are assigned only after a full
        // pass.
        tracking.clear();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("MediaFile")) {
                String type = parser.getAttributeValue(null, "type");
                // nextText reads the element's text up to its end tag and leaves the parser there.
                String file = parser.nextText().trim();
                if (chosen == null || "video/mp4".equals(type) && !chosen.startsWith("mp4:")) {
                    chosen = ("video/mp4".equals(type) ? "mp4:" : "any:") + file;
                }
            } else if (name.equals("ClickThrough")) {
                link = parser.nextText().trim();
            } else if (name.equals("Impression") || name.equals("Tracking") || name.equals("ClickTracking")) {
                // Tracking elements are keyed by their event attribute, Impression and
                // ClickTracking by their element name.
                String key = name.equals("Tracking") ? parser.getAttributeValue(null, "event") : name;
                if (!tracking.containsKey(key)) {
                    tracking.put(key, new ArrayList<String>());
                }
                tracking.get(key).add(parser.nextText().trim());
            }
        }
        clickThrough = link;
        // Both prefixes are four characters long, so substring(4) gives back the bare URL.
        media = chosen == null ? null : chosen.substring(4);
    }

    @Override
    public boolean isReady() {
        return media != null;
    }

    @Override
    public void show() {
        // Set before playback starts, so the activity can find this wrapper in onCreate.
        playing = this;
        if (externalPlayback != null) {
            externalPlayback.play(Uri.parse(media));
            // With external playback the start is reported as soon as play has been handed the
            // URI.
            onVideoStarted();
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
        context.startActivity(new Intent(context, VastPlayerActivity.class)
                .putExtra(VastPlayerActivity.MEDIA, media).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void onVideoStarted() {
        ping("Impression");
        ping("start");
        notifyShown();
    }

    void onVideoCompleted() {
        ping("complete");
        notifyFinished();
    }

    void onVideoClicked(Activity activity) {
        ping("ClickTracking");
        notifyClicked();
        if (clickThrough != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough)));
        }
    }

    void onVideoClosed() {
        // Cleared so a VastPlayerActivity started without a new show finishes at once.
        playing = null;
        postBooleanAction(this, true);
    }

    /**
     * Sends a GET to each URL stored under the event without waiting. An event with no URLs sends
     * nothing, failures are ignored, and responses are closed unread.
     */
    private void ping(String event) {
        List<String> urls = tracking.get(event);
        for (String trackingUrl : urls == null ? new ArrayList<String>() : urls) {
            HttpClients.getClient().newCall(new Request.Builder().url(trackingUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
