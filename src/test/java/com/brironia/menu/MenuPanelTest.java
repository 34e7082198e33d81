/*
 * Tests the quick settings panel that the launcher opens on a MENU key-up. Setup turns Wi-Fi on
 * and brightness to automatic before the panel opens, so the tiles start out showing those states.
 * Each test then taps tiles or drags sliders and checks the system services that Robolectric
 * shadows: audio, Wi-Fi, Bluetooth, system settings, notification policy and the camera2 torch.
 * The tap helper idles the main looper so that posted updates have run before anything is
 * asserted. A tile's on state is read by comparing its background with the drawable resource it
 * was created from.
 */
package com.brironia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.android.launcher3.TestLauncherApplication;
import com.android.store.activity.theme.ThemeMainActivity;
import com.brironia.flashlight.FlashLightControlService;
import com.brironia.menu.controller.VerticalSeekBar;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.LauncherSettings;
import com.ioslauncher.prime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class MenuPanelTest {
    private BrironiaLauncher launcher;
    private Context app;

    @Before
    public void openPanel() {
        app = RuntimeEnvironment.getApplication();
        launcher = HomeScreenTest.startHome();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // A key-up, not a key-down, is what the panel responds to; the visibility check confirms
        // it opened before any test runs.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.d1).getVisibility());
    }

    private void tap(int id) {
        launcher.findViewById(id).performClick();
        // Idling runs every task queued on the main looper; without it, changes the tile makes
        // through posted work would not show yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOpenPanelShowsEachStateOverTheBackdrop() {
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.al).getVisibility());
        // Auto brightness is on: its tile shows the on state at once.
        assertEquals(R.drawable.a2, shadowOf(launcher.findViewById(R.id.c0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theVolumeSliderSetsAndFollowsTheMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The lookup goes through sound_slider because the id ca is reused; an unscoped
        // findViewById returns the first match in the tree, which is what the brightness test
        // uses.
        VerticalSeekBar slider = (VerticalSeekBar) launcher.findViewById(R.id.sound_slider).findViewById(R.id.ca);
        // The exact 100x200 measure and layout give the vertical bar a height, so touch positions
        // can be turned into progress.
        slider.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 100, 200);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 150, 0));
        // Releasing at y = 0, the top edge, should set full progress, so the music stream reaches
        // its maximum.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 0, 0));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The volume is changed outside the slider, and the panel is told by broadcast; the slider
        // then follows the stream one to one, so 2 becomes progress 2.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, slider.getProgress());
    }

    @Test
    public void radioTilesSwitchWifiAndBluetooth() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting with Wi-Fi off means the first tap has to turn it on and the second off.
        wifi.setWifiEnabled(false);
        tap(R.id.bu);
        assertTrue(wifi.isWifiEnabled());
        tap(R.id.bu);
        assertFalse(wifi.isWifiEnabled());

        // The adapter starts disabled in Robolectric; the assertion confirms it so the tap's
        // effect can be seen.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(R.id.bv);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Only the system may switch airplane mode: its settings open.
        tap(R.id.bs);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void settingTilesChangeRingerAndRotation() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Android only lets an app switch into or out of silent mode if it holds notification
        // policy access, so access is granted before the ringer tile is tapped.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        tap(R.id.c1);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap(R.id.c1);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // A change made outside the tile, e.g. with the volume keys, shows on it.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The tile picked up the outside change through the ringer broadcast and shows background
        // a2, the resource other checks use for the on state.
        assertEquals(R.drawable.a2, shadowOf(launcher.findViewById(R.id.c1).getBackground()).getCreatedFromResId());

        // Writing ACCELEROMETER_ROTATION needs permission to write settings; the assertion guards
        // that precondition.
        assertTrue(Settings.System.canWrite(app));
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        tap(R.id.c5);
        // The -1 default tells a missing setting apart from the expected 0.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
    }

    @Test
    public void theBrightnessSliderSetsTheScreenBrightness() {
        assertTrue(Settings.System.canWrite(app));
        View slider = launcher.findViewById(R.id.ca);
        slider.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 100, 200);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 150, 0));
        // Press at y = 150 and release at y = 50 on a 200-pixel bar: 150 of 200 from the bottom is
        // 0.75, and 0.75 × 255 = 191.25, which is stored as 191.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        // Three quarters up the 0..255 slider.
        assertEquals(191, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // Dragging also switches the mode from the automatic value set up earlier to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void shortcutTilesOpenTheirScreensAndClose() {
        tap(R.id.c8);
        Intent privacy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrivacyPasswordActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen is started with mode 2004, the same value the PIN tests use to open
        // it for entry.
        assertEquals(2004, privacy.getIntExtra("mode", 0));
        assertEquals(View.GONE, launcher.findViewById(R.id.d1).getVisibility());

        // Each shortcut tile closes the panel, so MENU is sent again before the next tile is
        // tapped.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        tap(R.id.c9);
        assertEquals(ThemeMainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        tap(R.id.c3);
        assertEquals(LauncherSettings.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFlashlightTileTurnsTheTorchOnThroughCamera2() throws Exception {
        // The flash feature flag and a back-facing camera with a flash, registered as "0", give
        // the tile a torch it can use.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", back);

        tap(R.id.c7);
        // Android starts the service the tile asked for.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records startService, so the test builds the service from the recorded
        // intent and runs onStartCommand itself, with flags 0 and start id 1.
        Robolectric.buildService(FlashLightControlService.class, request).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Both the camera's torch state and the service's static flag are checked.
        assertTrue(FlashLightControlService.torchOn);
        // The broadcast reached the tile: it shows the on state.
        assertEquals(R.drawable.a2, shadowOf(launcher.findViewById(R.id.c7).getBackground()).getCreatedFromResId());
    }
}
