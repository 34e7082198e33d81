/*
 * Drives the flash through the legacy Camera API from a tiny, invisible activity. The
 * SERVICE_TO_TORCH_ACTIVITY extra selects the path. The on path opens the camera and finishes in
 * surfaceCreated once torch mode and the preview run. The off path reopens the same camera, turns
 * the flash off and releases it. The camera and torchOn are static, so the open camera outlives
 * the activity that lit it and a later off run can release it. Each outcome goes to
 * FlashLightControlService as an ON, OFF or FAIL action.
 */
package com.brironia.flashlight;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.prime.R;
import com.brironia.FlashlightActions;

import java.io.IOException;
import java.util.List;

public class FlashLightCompatActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Static so that it survives finish(); the off path reaches the camera that the on path left
     * open.
     */
    private static Camera camera;
    /**
     * Set true only after a successful startPreview. surfaceCreated does nothing while it is true.
     */
    private static boolean torchOn = false;
    private Camera.Parameters cameraParameters;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 1% of the display in each dimension, e.g. 1080x1920 gives 10x19. It is
        // fully transparent with no dim, so nothing visible appears.
        params.height = (int) (display.getHeight() * 0.01d);
        params.width = (int) (display.getWidth() * 0.01d);
        params.alpha = 0.0f;
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        setContentView(R.layout.a5);
        this.surfaceView = (SurfaceView) findViewById(R.id.cj);
        String status = getIntent().getStringExtra(FlashlightActions.SERVICE_TO_TORCH_ACTIVITY);
        // The on path returns here and continues in surfaceCreated; everything below is the off
        // path.
        if (status.equals(FlashlightActions.STATUS_ON_VALUE)) {
            openCamera();
            return;
        }
        // openCamera reuses the static camera if the on path left one open.
        openCamera();
        try {
            if (this.cameraParameters != null) {
                this.cameraParameters.setFlashMode("off");
                camera.setParameters(this.cameraParameters);
            }
        } catch (Exception e) {
        }
        // Each step is wrapped on its own, so a failure, including a null camera after openCamera
        // failed, never stops the following cleanup or finish.
        try {
            camera.setPreviewCallback(null);
        } catch (Exception e2) {
        } catch (Error e3) {
        }
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
            torchOn = false;
            // LIGHT_OFF is sent only if both stop and release succeeded.
            sendServiceAction(FlashlightActions.ACTION_LIGHT_OFF);
        } catch (Exception e4) {
        }
        finish();
    }

    /**
     * Opens the shared camera if needed, reads its parameters and registers this activity as the
     * surface callback. Every failure sends LIGHT_FAIL and finishes.
     */
    private void openCamera() {
        int index = 0;
        // Camera.open can return null, so it is retried. After the sixth null result index reaches
        // 6 and the loop gives up, while an exception fails at once.
        while (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                sendServiceAction(FlashlightActions.ACTION_LIGHT_FAIL);
                finish();
                return;
            }
            index++;
            if (index > 5) {
                sendServiceAction(FlashlightActions.ACTION_LIGHT_FAIL);
                finish();
                return;
            }
        }
        if (camera == null) {
            sendServiceAction(FlashlightActions.ACTION_LIGHT_FAIL);
            finish();
            return;
        }
        try {
            this.cameraParameters = camera.getParameters();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Without parameters the flash mode cannot be set, so the camera is released and the
        // static state is reset.
        if (this.cameraParameters == null) {
            camera.release();
            camera = null;
            torchOn = false;
            sendServiceAction(FlashlightActions.ACTION_LIGHT_FAIL);
            finish();
            return;
        }
        // The on path continues in surfaceCreated.
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        // Push buffers are the surface type the legacy Camera preview expects on early Android
        // versions.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        if (!torchOn) {
            try {
                List<String> supportedFlashModes = this.cameraParameters.getSupportedFlashModes();
                // With no reported flash modes, or no torch mode among them, the camera is
                // released and FAIL is reported. The flash is set to off only when a mode list
                // exists.
                if (supportedFlashModes == null || !supportedFlashModes.contains("torch")) {
                    if (supportedFlashModes != null) {
                        this.cameraParameters.setFlashMode("off");
                        camera.setParameters(this.cameraParameters);
                    }
                    try {
                        camera.setPreviewDisplay(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    torchOn = false;
                    Intent intent = new Intent();
                    intent.setClass(this, FlashLightControlService.class);
                    intent.setAction(FlashlightActions.ACTION_LIGHT_FAIL);
                    startService(intent);
                    finish();
                    return;
                }
                camera.setPreviewDisplay(this.surfaceHolder);
                this.cameraParameters.setFlashMode("torch");
                camera.setParameters(this.cameraParameters);
                // LIGHT_ON is sent before startPreview. If startPreview then throws, a LIGHT_FAIL
                // follows and the service ends with the torch marked off.
                sendServiceAction(FlashlightActions.ACTION_LIGHT_ON);
            } catch (Exception e2) {
            }
            try {
                camera.startPreview();
            } catch (Exception e3) {
                Intent intent2 = new Intent();
                intent2.setClass(this, FlashLightControlService.class);
                intent2.setAction(FlashlightActions.ACTION_LIGHT_FAIL);
                startService(intent2);
                finish();
                return;
            }
            // Finishing here leaves the camera open; only the off path releases it.
            torchOn = true;
            finish();
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every result goes to the service as a started intent whose action names the outcome.
     */
    private void sendServiceAction(String action) {
        Intent intent = new Intent();
        intent.setClass(this, FlashLightControlService.class);
        intent.setAction(action);
        startService(intent);
    }
}
