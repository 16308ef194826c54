/*
 * Wraps a single camera held in a static field, so isCameraOpen and stopCamera see whichever
 * instance opened it. Callers open the camera, set its preview size and display, and give it an
 * encoder before starting the preview. After that, each preview frame is copied into an encoder
 * input buffer. stopCamera releases the camera and clears the field.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraManager {
    /**
     * Shared by all instances; null means no camera is open.
     */
    private static Camera camera;
    private MediaCodec encoder;

    public CameraManager(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        // Ids are zero-based, so with two cameras ids 0 and 1 pass and 2 fails.
        return id < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int id, int orientation) {
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            // Camera.open and setDisplayOrientation report a busy or missing camera as a
            // RuntimeException, which turns into false here.
            return false;
        }
    }

    public boolean setupCamera(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws Exception {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        // The encoder must be set before the first frame arrives, since the callback uses it
        // directly.
        camera.setPreviewCallback((data, c) -> {
            // A timeout of 0 means no waiting, so a frame is dropped when no input buffer is free.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // The presentation time is in microseconds, taken from nanoTime divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
        camera.startPreview();
    }

    public void stopCamera() {
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
