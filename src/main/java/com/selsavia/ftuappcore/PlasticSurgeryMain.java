/*
 * Starting screen for reshaping a photo: the user picks a bundled sample, takes a camera photo or
 * chooses one from the gallery, and the image path and its EXIF rotation are passed to
 * PlasticSurgery. Camera and gallery first go through requestStoragePermission, and
 * onRequestPermissionsResult resumes a pending action by its request code. For the bariatric
 * surgery type the launch may go through BariatricTutorial instead. onActivityResult turns the
 * returned content URI into a file path through MediaStore.
 */
package com.selsavia.ftuappcore;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.SharedData;

import java.io.IOException;
import java.util.UUID;

public class PlasticSurgeryMain extends BaseActivity {
    /**
     * Codes for startActivityForResult. The two large values keep camera and gallery results
     * apart, while the small codes below are used in this class only for permission requests.
     */
    private static final int ACTIVITY_SELECT_IMAGE = 32123;
    private static final int REQUEST_IMAGE_CAPTURE = 32334;
    private static final int SELECT_PHOTO_REQUEST_CODE = 2;
    public static final int TAKE_PHOTO_REQUEST_CODE = 1;

    /**
     * Output URI the camera writes into. It is set in takePhoto before launch, and
     * onActivityResult takes a capture result from here rather than from the returned intent.
     */
    private Uri cameraPhotoUri = null;


    @Override
    public int getLayoutXML() {
        return R.layout.plastic_surgery_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Change background
        try {
            // Any failure loading or applying the branding background is only logged, so the
            // layout's own background stays.
            Bitmap b = Utils.getImageFromAsset(this, "branding/main_bg.png");
            BitmapDrawable bd = new BitmapDrawable(getResources(), b);
            LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
            llRoot.setBackground(bd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Change top image
        {
            ImageView ivTop = (ImageView) findViewById(R.id.ivReshapeTop);
            Bitmap b = Utils.getImageFromAssetAutoResizeFullWidth(this, "branding/reshape_top.png", width);
            ivTop.setImageBitmap(b);
        }

        Button btnSamplePhoto = (Button) findViewById(R.id.btnSamplePhoto);
        btnSamplePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With several sample photos the user chooses one. With exactly one,
                // PlasticSurgery opens directly with the sample's file path as the intent action
                // and isAssetFile set. With none, it opens with no image.
                if (SharedData.msDoctorInfoData.mSamplePhotos.size() > 1) {
                    Intent intent = new Intent(context, SelectSamplePhoto.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (SharedData.msDoctorInfoData.mSamplePhotos.size() == 1) {
                    Intent intent = new Intent(context, PlasticSurgery.class);
                    intent.setAction(DoctorInfoData.getSamplePhotoFilePath(0));
                    intent.putExtra("isAssetFile", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    goToPlasticSurgery(null, 0);
                }
            }
        });

        Button btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requestStoragePermission(TAKE_PHOTO_REQUEST_CODE)) {
                    takePhoto();
                }
            }
        });

        Button btnPhotoFromAlbum = (Button) findViewById(R.id.btnPhotoFromAlbum);
        btnPhotoFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requestStoragePermission(SELECT_PHOTO_REQUEST_CODE)) {
                    selectPhoto();
                }
            }
        });
    }

    private void selectPhoto() {
        Intent photoSelect = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        photoSelect.setType("image/*");
        if (shouldShowBariatricTutorial()) {
            showBariatricTutorial(photoSelect, context, ACTIVITY_SELECT_IMAGE);
        } else {
            startActivityForResult(photoSelect, ACTIVITY_SELECT_IMAGE);
        }
    }

    /**
     * The real camera or gallery intent rides along as an extra, and the tutorial is started under
     * the caller's request code, so any result it sets reaches onActivityResult under that same
     * code.
     */
    private void showBariatricTutorial(Intent targetIntent, Context context, int requestCode) {
        final Intent tutorialIntent = new Intent(context, BariatricTutorial.class);

        tutorialIntent.putExtra("targetIntent", targetIntent);
        tutorialIntent.putExtra("requestCode", requestCode);
        startActivityForResult(tutorialIntent, requestCode);
    }

    private void takePhoto() {
        // A new MediaStore row with a random UUID title gives the camera somewhere to write its
        // photo.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString() + ".jpg");
        cameraPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);

        if (shouldShowBariatricTutorial()) {
            showBariatricTutorial(takePictureIntent, context, REQUEST_IMAGE_CAPTURE);
        } else {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Returns true only if both read and write storage are already granted. Otherwise it asks for
     * both and returns false, and the caller waits for onRequestPermissionsResult.
     */
    public boolean requestStoragePermission(int requestCode) {
        if (hasPermission()) {
            return true;
        }

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The rationale check comes first: after a denial that may still be asked again, a
        // snackbar offers a retry. Otherwise a grant resumes the photo action for the request
        // code, and a refusal is treated as permanent and points to app settings.
        if (shouldShowPermissionRationale()) {
            showStorageDeniedSnackBar(false, requestCode);
        } else {
            if (hasPermission()) {
                if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                    takePhoto();
                } else if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
                    selectPhoto();
                }
            } else {
                showStorageDeniedSnackBar(true, requestCode);
            }
        }
    }

    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldShowPermissionRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void showSnackBar(String actionText, View.OnClickListener onClickListener) {
        Snackbar
                .make(findViewById(R.id.llRoot), getString(R.string.storage_permission_denied),
                        Snackbar.LENGTH_LONG)
                .setAction(actionText, onClickListener)
                .show();
    }

    /**
     * permanentlyDenied picks the snackbar action. It either opens this app's settings page, or
     * requests again with the original code so the action resumes after a grant.
     */
    private void showStorageDeniedSnackBar(boolean permanentlyDenied, final int requestCode) {
        if (permanentlyDenied) {
            showSnackBar(getString(R.string.settings), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back
                    // stack and the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            });
        } else {
            showSnackBar(getString(R.string.continue_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission(requestCode);
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    private boolean shouldShowBariatricTutorial() {
        int timesShown = BariatricTutorial.timesShown(this);
        // The tutorial applies only when surgery_type equals Bariatric, ignoring case, and the
        // count from BariatricTutorial is below 3. For example, counts 0 to 2 show it and 3 does
        // not.
        return SharedData.msDoctorInfoData.surgery_type.equalsIgnoreCase("Bariatric") && timesShown < 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;

        // Only successful results are used. A capture takes cameraPhotoUri and a gallery pick
        // takes the URI in the result data. Cancelled or unknown results leave uri null, and
        // nothing happens.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                uri = cameraPhotoUri;
            } else if (requestCode == ACTIVITY_SELECT_IMAGE) {
                uri = data.getData();
            }
        }

        if (uri != null) {
            String[] fileProjection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, fileProjection, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor does nothing. An exception from reading the row or starting
                    // PlasticSurgery shows a toast, and the cursor is closed either way.
                    if (cursor.moveToFirst()) {
                        String imgDecodable = cursor.getString(cursor.getColumnIndexOrThrow(fileProjection[0]));
                        goToPlasticSurgery(imgDecodable, getRotationForImage(imgDecodable));
                    }
                } catch (Exception e) {
                    Log.w("PlasticSurgeryMain", "onActivityResult: Couldn't get image");
                    Toast.makeText(this, "Failed load image", Toast.LENGTH_LONG).show();
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads the EXIF orientation tag, which defaults to normal when absent, and converts it to
     * degrees. If the file can't be read, the rotation stays 0.
     */
    private int getRotationForImage(String imgDecodable) {
        int rotation = 0;

        try {
            ExifInterface exif = new ExifInterface(imgDecodable);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("ftu", "image " + imgDecodable + " exif orientation: " + exifOrientation);
            rotation = exifOrientationToDegrees(exifOrientation);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }


    /**
     * The image path travels as the intent action, and the orientation extra is added only with a
     * path. A null path opens PlasticSurgery with no image.
     */
    private void goToPlasticSurgery(String imgDecodable, int rotation) {
        Intent intent = new Intent(context, PlasticSurgery.class);

        if (imgDecodable != null) {
            intent.setAction(imgDecodable);
            intent.putExtra("orientation", rotation);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only the three plain rotations map to degrees, for example ORIENTATION_ROTATE_270 gives 270.
     * Normal, undefined and mirrored orientations give 0.
     */
    private static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
