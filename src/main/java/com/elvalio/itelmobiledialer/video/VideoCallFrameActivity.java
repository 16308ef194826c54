/*
 * Shows the video-call preview screen. It inflates the layout, keeps the preview SurfaceView in a
 * static field and registers a SurfaceCallback for its surface events. createEncoder builds a
 * started H.264 encoder whose frame size matches the preview size. Errors are shown to the user as
 * a long toast.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.shabeer_tele.R;

public class VideoCallFrameActivity extends Activity {
    /**
     * Static, so these values are shared by every instance and default to 0.
     */
    static int cameraId, cameraOrientation;
    static SurfaceView previewSurfaceView;
    CameraManager cameraManager;
    MediaCodec encoder;
    /**
     * The encoder is created at this size. Each camera frame is copied whole into one input
     * buffer, so the preview must use the same size.
     */
    int previewWidth = 320, previewHeight = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        previewSurfaceView = findViewById(R.id.previewSurfaceView);
        previewSurfaceView.getHolder().addCallback(new SurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
        format.setInteger("color-format", CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger("bitrate", 500000);
        format.setInteger("frame-rate", 15);
        // Requests a key frame about once per second.
        format.setInteger("i-frame-interval", 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Any failure to create, configure or start the codec gives null, so callers must
            // check for it.
            return null;
        }
    }

    static void reportError(Activity activity, String message) {
        Toast.makeText(activity, "Video error! " + message, Toast.LENGTH_LONG).show();
    }
}
