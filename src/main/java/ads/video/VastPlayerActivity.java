/*
 * Plays the media of the VastWrapper held in VastWrapper.playing, full screen. It builds a black
 * FrameLayout in code, with a centered VideoView and a close button at the top end. It plays the
 * URL from the MEDIA extra and reports start, completion, taps and closing back to that wrapper.
 * The wrapper must be stored in playing before the activity starts; without one the activity
 * finishes at once.
 */
package ads.video;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a VAST ad's media full screen; a tap opens the ad's link, the close button or back ends it.
 */
public class VastPlayerActivity extends Activity {

    /**
     * Intent extra key for the media URL string to play.
     */
    static final String MEDIA = "media";

    private VastWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once, so the callbacks and onDestroy keep this wrapper even after onVideoClosed
        // clears the static field.
        wrapper = VastWrapper.playing;
        if (wrapper == null) {
            // finish still leads to onDestroy, where the null check keeps onVideoClosed from
            // running for a wrapper that never played.
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        video.setId(android.R.id.primary);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText(android.R.string.cancel);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Preparation finishing counts as the start, which sends the impression and start
                // pings.
                wrapper.onVideoStarted();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                wrapper.onVideoCompleted();
            }
        });
        video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the finger lifting counts as a click, so one tap opens the link once;
                // returning true consumes every touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    wrapper.onVideoClicked(VastPlayerActivity.this);
                }
                return true;
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button only finishes; the wrapper hears of it in onDestroy, which the
                // back button reaches too.
                finish();
            }
        });
        // The URL comes from the intent extra that VastWrapper.show puts there, not from the
        // wrapper.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(MEDIA)));
        video.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wrapper != null) {
            // Runs however the activity ends, so the close button and back both reach
            // onVideoClosed.
            wrapper.onVideoClosed();
        }
    }
}
