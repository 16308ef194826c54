/*
 * Ties the camera preview and video encoder to the life of a preview surface, storing what it
 * creates in fields of the owning VideoCallFrameActivity. On creation it opens and configures a
 * camera only if none is open, builds an encoder, attaches it and the surface to the camera, and
 * starts the preview; any failure finishes the activity. On destruction it stops the camera, then
 * stops and releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.shabeer_tele.R;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    SurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // An already open camera is reused, so the camera choice and setup below run only when no
        // manager exists or the camera is closed.
        if (activity.cameraManager == null || !CameraManager.isCameraOpen()) {
            activity.cameraManager = new CameraManager(activity.getApplicationContext());
            // use the second camera when the device has one, otherwise hide the switch button
            if (CameraManager.hasCamera(1)) {
                // cameraId is a static field, so this choice is shared by every instance of the
                // activity.
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // Setup runs only after the camera opens, and either failure returns before an encoder
            // is built.
            if (!activity.cameraManager.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            } else if (!activity.cameraManager.setupCamera(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }
        // A new encoder is built on every surface creation, even when the camera was reused.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            activity.cameraManager.setEncoder(activity.encoder);
            activity.cameraManager.setPreviewDisplay(holder);
            activity.cameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Keeps the preview surface drawn above the activity's other views each time the surface
        // changes.
        VideoCallFrameActivity.previewSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        // The camera stops before the encoder; any exception is passed to reportError with an
        // empty message.
        try {
            if (activity.cameraManager != null) {
                activity.cameraManager.stopCamera();
            }
            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.reportError(activity, "");
        }
    }
}
