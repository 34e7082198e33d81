/*
 * Launches the system image picker and a crop activity, then turns their results into local file
 * paths. pickImage starts a picker with request code 11111. The host activity must forward its
 * onActivityResult here, where the returned URI is resolved to a path and passed to
 * selectPictureFinish. A path can then be given to cropImage, which asks a crop activity for a
 * square PNG written to crop_icon.png under outputDir with request code 11112. That target path is
 * kept in cropOutputPath, so the same instance must receive the crop result for cropPictureFinish
 * to fire.
 */
package com.brironia;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.store.cache2.StorageUtils;
import com.ioslauncher.prime.R;
import com.brironia.u2c6.util.ScreenUtils;

import java.io.File;

public final class ImagePicker {
    /**
     * Evaluated once at class load from the external storage root; both launch methods create this
     * directory if it is missing.
     */
    public static final String outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XLaunchers";
    /**
     * Set only by cropImage and read when the 11112 result arrives; while it is still null, a crop
     * result reports nothing.
     */
    private String cropOutputPath;
    private Activity activity;

    public ImagePicker(Activity act) {
        this.activity = act;
    }

    public final void pickImage() {
        // Without external storage a long toast is shown and no picker is started.
        if (!StorageUtils.isExternalStorageAvailable()) {
            ToastUtil.show2(activity, R.string.c_, Toast.LENGTH_LONG);
            return;
        }
        File outDir = new File(outputDir);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // Any earlier crop output is deleted, so the isFile check on a later crop result only
        // succeeds if the crop activity wrote a new file.
        File outFile = new File(outputDir, "crop_icon.png");
        if (outFile.exists()) {
            outFile.delete();
        }
        Intent pickerIntent;
        // From KitKat on, GET_CONTENT may return document URIs, which the result handler resolves
        // separately; older versions pick straight from the MediaStore images table.
        if (AndroidVersionHelper.isAtLeastKitKat()) {
            pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickerIntent.setType("image/*");
        } else {
            pickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(pickerIntent, 11111);
    }

    public final void cropImage(final String sourcePath) {
        File sourceFile = new File(sourcePath);
        // sourcePath needs a parent directory, since getParentFile() returns null for a bare file
        // name.
        if (!sourceFile.getParentFile().exists()) {
            sourceFile.getParentFile().mkdirs();
        }
        File outDir = new File(outputDir);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File outFile = new File(outputDir, "crop_icon.png");
        if (outFile.exists()) {
            outFile.delete();
        }
        cropOutputPath = outFile.getAbsolutePath();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        Uri dataUri;
        Uri outputUri;
        if (AndroidVersionHelper.isAtLeastNougat()) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dataUri = FileProvider.getUriForFile(
                    activity, "com.ioslauncher.prime.fileprovider", sourceFile);
            Uri out = Uri.fromFile(new File(cropOutputPath));
            outputUri = out;
        } else {
            dataUri = Uri.fromFile(sourceFile);
            outputUri = Uri.fromFile(new File(cropOutputPath));
        }
        // The output side length is 58 dp converted to pixels by ScreenUtils.
        int iconPx = ScreenUtils.dpToPx(activity, 58.0f);
        cropIntent.setDataAndType(dataUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // A 1:1 aspect with equal outputX and outputY yields a square icon; return-data false
        // makes the crop activity write to the output URI instead of returning the bitmap in the
        // result intent.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", iconPx);
        cropIntent.putExtra("outputY", iconPx);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("output", outputUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(cropIntent, 11112);
    }

    /**
     * Only RESULT_CANCELED returns early, so any other result code is processed. The listener is
     * called at most once, and not at all when no usable file path comes out.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data, ImagePickListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        String imagePath = null;
        switch (requestCode) {
            case 11111:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        UriPathResolver.init();
                        Context context = activity;
                        // Resolve the picked URI to a file path
                        if (!AndroidVersionHelper.supportsDocumentUris() || !DocumentsContract.isDocumentUri(context, uri)) {
                            if ("content".equalsIgnoreCase(uri.getScheme())) {
                                imagePath = UriPathResolver.getDataColumn(context, uri, null, null);
                            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                                imagePath = uri.getPath();
                            }
                        } else if (UriPathResolver.isExternalStorageDocument(uri)) {
                            // A document id such as "primary:DCIM/a.png" becomes the storage root
                            // plus "/DCIM/a.png"; ids for other volumes leave imagePath null.
                            String[] split = DocumentsContract.getDocumentId(uri).split(":");
                            if ("primary".equalsIgnoreCase(split[0])) {
                                imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        } else if (UriPathResolver.isDownloadsDocument(uri)) {
                            String id = DocumentsContract.getDocumentId(uri);
                            // Only numeric document ids are resolved; others leave imagePath null.
                            try {
                                imagePath = UriPathResolver.getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
                            } catch (NumberFormatException e) {
                                imagePath = null;
                            }
                        } else if (UriPathResolver.isMediaDocument(uri)) {
                            String type;
                            Uri contentUri;
                            String wholeID = DocumentsContract.getDocumentId(uri);
                            // For an id such as "image:123", the part before the colon picks the
                            // MediaStore table, and the part after it (held in type) is matched
                            // against _id.
                            String id = wholeID.split(":")[0];
                            if ("image".equals(id)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(id)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(id)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                contentUri = null;
                            }
                            type = wholeID.split(":")[1];
                            String selection = "_id=?";
                            String[] selectionArgs = new String[] {type};
                            imagePath = UriPathResolver.getDataColumn(context, contentUri, selection, selectionArgs);
                        }
                        // A path is reported only if it names an existing regular file.
                        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
                            listener.selectPictureFinish(imagePath);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11112:
                // The crop is reported only if the output file now exists.
                if (!TextUtils.isEmpty(cropOutputPath) && new File(cropOutputPath).isFile()) {
                    listener.cropPictureFinish(cropOutputPath);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
