/*
 * Runs under Robolectric with a fake camera and a fake H.264 encoder. It creates the activity and
 * then calls the surface callback by hand in lifecycle order: created, changed, destroyed. At each
 * step it checks the visible state, that frames reach the encoder, and that the camera is
 * released.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.shabeer_tele.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    /**
     * Counts the times the fake encoder processes an input buffer.
     */
    int frames;

    @Test
    public void startsAndStopsPreview() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(9, 9, (in, out) -> frames++));
        var activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = shadowOf(VideoCallFrameActivity.previewSurfaceView).getFakeSurfaceHolder();
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertEquals(View.GONE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
        // Reads the private static camera by reflection and sends one preview frame, so exactly
        // one encode is expected.
        shadowOf((Camera) ReflectionHelpers.getStaticField(CameraManager.class, "camera")).invokePreviewCallback(new byte[9]);
        assertEquals(1, frames);
        callback.surfaceChanged(holder, 0, 1, 1);
        assertTrue(VideoCallFrameActivity.previewSurfaceView.isZOrderedOnTop());
        callback.surfaceDestroyed(holder);
        // After destroy the static camera field must be null again.
        assertFalse(CameraManager.isCameraOpen());
    }
}
