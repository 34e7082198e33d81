/*
 * Checks that choosing a picture for the first dock icon runs a pick step and then a crop step,
 * and that the cropped image replaces the icon and survives a restart. The helpers find the first
 * hotseat child, sample the centre pixel of its top drawable, and open the picker through the
 * long-press popup. The test plays the part of the other apps by sending results back through the
 * launcher's shadow: a picked file, then a crop result after writing the crop file itself, then a
 * cancelled pick, and finally a fresh home start.
 */
package com.brironia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.android.launcher3.Hotseat;
import com.android.launcher3.TestLauncherApplication;
import com.ioslauncher.prime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
    /**
     * Child 0 of the hotseat's shortcut container is the first docked item. The cast fails with an
     * exception, not an assertion, if that slot is empty or holds a non-TextView.
     */
    static TextView dockIcon(BrironiaLauncher launcher) {
        return (TextView) ((Hotseat) launcher.findViewById(R.id.hotseat)).getLayout().getShortcutsAndWidgets().getChildAt(0);
    }

    /** The colour at the middle of the first dock icon's picture. */
    static int dockIconCentre(BrironiaLauncher launcher) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the picture above
        // the label. For a 58x58 bitmap the sampled pixel is (29, 29).
        Bitmap picture = ((BitmapDrawable) dockIcon(launcher).getCompoundDrawables()[1]).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** A long press on the icon, then "Choose picture": the picker starts. */
    static ShadowActivity.IntentForResult choosePicture(BrironiaLauncher launcher) {
        dockIcon(launcher).performLongClick();
        // The long click must come first so that the popup exists; getLatestPopupWindow picks the
        // most recently shown one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_choose_picture).performClick();
        // Pops the next recorded start-for-result, so each call consumes the picker launch it
        // caused.
        return shadowOf(launcher).getNextStartedActivityForResult();
    }

    @Test
    public void aPictureChosenForAnIconIsCroppedAndShownOnItAlsoAfterARestart() throws Exception {
        // Storage is marked as mounted so the external storage directory can be used for the
        // picked file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeScreenTest.installApps(1);
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        // Sampled before any change so the end of the test can show that blue really is new.
        int original = dockIconCentre(launcher);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        picture.getParentFile().mkdirs();
        // An empty file is enough here, because only its Uri is handed back as the pick result.
        new FileOutputStream(picture).close();

        ShadowActivity home = shadowOf(launcher);
        ShadowActivity.IntentForResult pick = choosePicture(launcher);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning RESULT_OK with the file's Uri is what makes the launcher request the crop that
        // is checked next.
        home.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = home.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropper writes its square picture where it was asked to.
        Bitmap blue = Bitmap.createBitmap(58, 58, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The crop result intent below carries no data, so the image has to be in this file under
        // ImagePicker.outputDir.
        try (FileOutputStream out = new FileOutputStream(new File(ImagePicker.outputDir, "crop_icon.png"))) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Runs work posted to the main thread, such as the icon update, before the icon is
        // sampled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, dockIconCentre(launcher));

        // A cancelled pick leaves the icon as it is; a new start shows the chosen picture again.
        pick = choosePicture(launcher);
        home.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Color.BLUE, dockIconCentre(launcher));
        // A new home activity builds its icons again, so blue here must come from stored state and
        // not from the old view.
        BrironiaLauncher restarted = HomeScreenTest.startHome();
        assertEquals(Color.BLUE, dockIconCentre(restarted));
        // Keeps the test from passing trivially if the default icon were already blue at its
        // centre.
        assertNotEquals(Color.BLUE, original);
    }
}
