/*
 * Hosts an image reshaping screen: onCreate sets up Facebook sharing and the shake sensor, then
 * loadMorphView turns the picture named by the intent action, or a bundled sample, into a
 * MorphView. Tab buttons switch its touch mode, a seek bar sets the brush radius, and undo, redo
 * and shake-to-reset act on its history, while its change listener keeps the undo and redo buttons
 * in step. Sharing builds a side-by-side before/after JPEG on a worker thread, then
 * processNextShare saves, sends, posts or consults with it back on the UI thread. Lifecycle
 * callbacks are forwarded to both the view and the sensor.
 */
package com.selsavia.ftuappcore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.selsavia.ftuappcore.data.SharedData;
import com.selsavia.ftuappcore.tools.ShakeSensorManager;
import com.selsavia.ftumorph.MorphView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PlasticSurgery extends BaseActivity implements ShakeSensorManager.OnClapShakeListener
{
    /**
     * Called at the start of processNextShare so the DCIM/Camera folder exists on external storage
     * before a gallery save; mkdirs also creates any missing parent folders. Nothing is done when
     * the storage directory is null or the folder is already there.
     */
    private static void fixMediaDir()
    {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null)
        {
            File mediaCard = new File(sdcard, "DCIM/Camera");
            if (!mediaCard.exists())
            {
                mediaCard.mkdirs();
            }
        }
    }

    /**
     * Supplies the plastic_surgery layout; the findViewById calls in initViews and setResizeDialog
     * expect the ids it defines.
     */
    @Override
    public int getLayoutXML()
    {
        return R.layout.plastic_surgery;
    }

    private final String TAG = "PlasticSurgery";
    /**
     * Parent layout that receives the MorphView once an image has loaded.
     */
    private LinearLayout llMorphContainer;
    /**
     * Holds the brush size seek bar, preview and label; starts hidden and is toggled by
     * btnSensitivity.
     */
    private LinearLayout brushContainer;
    private ImageView btnSensitivity;
    private Button btnRequestConsult;
    private LinearLayout compareButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView infoButton;
    /**
     * Editing view for the loaded image; it stays null when loading fails, in which case onCreate
     * finishes the activity before anything else uses it.
     */
    private MorphView morphView;

    /**
     * Calls OnShakeEvent on this activity; created and registered in onCreate, then paused and
     * resumed together with the activity.
     */
    private ShakeSensorManager shakeSensorManager;

    private Button reshapeButton;
    private Button scrollButton;

    /**
     * Opens the share menu whose choices are handled by processShare and processNextShare.
     */
    private ImageButton shareButton;

    /**
     * Holds the one-time flags for the first-run help overlay and the shake hint.
     */
    private MySharedPref sharedPref;

    /**
     * Shared by both tab buttons: a click on scrollButton selects drag-and-zoom, and a click on
     * any other view, including reshapeButton, selects morph mode. The clicked button gets the
     * unselected_toggle colour and the other gets selected_toggle; onCreate calls this directly
     * with reshapeButton to set the starting state.
     */
    private View.OnClickListener tabOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            if (v == scrollButton)
            {
                scrollButton.setBackgroundResource(R.color.unselected_toggle);
                reshapeButton.setBackgroundResource(R.color.selected_toggle);
                morphView.setTouchMode(MorphView.TouchMode.DragAndZoom);
            }
            else
            {
                reshapeButton.setBackgroundResource(R.color.unselected_toggle);
                scrollButton.setBackgroundResource(R.color.selected_toggle);
                morphView.setTouchMode(MorphView.TouchMode.Morph);
            }

        }

    };

    /**
     * This value determine whether the loaded bitmap is provided by app
     */
    private boolean isSamplePhoto;

    public PlasticSurgery()
    {
        super();
    }

    /**
     * Order matters here: the callback manager and share dialog exist before any share, initViews
     * finds the container before loadMorphView adds the MorphView to it, and setResizeDialog and
     * initClickListeners need a non-null morphView, hence the early return placed before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Facebook results arrive through onActivityResult, which forwards them to this manager so
        // the callback registered below is invoked.
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                FlurryAgent.logEvent("Virtual Surgery - Publish Photo by Facebook - Published");
                Log.i(TAG, "Posted to facebook with post ID: " + result.getPostId());
                Toast.makeText(PlasticSurgery.this, "Photo shared successfully on Facebook!",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel()
            {
                Log.i(TAG, "Posting to facebook cancelled");
            }

            @Override
            public void onError(FacebookException e)
            {
                Log.e(TAG, "Error posting to Facebook", e);
                Toast.makeText(
                        PlasticSurgery.this,
                        "Could not post photo to Facebook. Please check that you have the Facebook app installed.",
                        Toast.LENGTH_LONG).show();
            }
        });

        sharedPref = new MySharedPref(this);
        // The sensor is registered before the image loads, which is why a failed load below has to
        // stop it explicitly.
        shakeSensorManager = new ShakeSensorManager(this, this);
        shakeSensorManager.Register(1, 35);

        initViews();
        loadMorphView();
        // Without an image there is nothing to edit, so the screen closes after its toast and
        // stops the shake sensor that onPause would otherwise have paused.
        if (morphView == null)
        {
            shakeSensorManager.Stop();
            finish();
            return;
        }
        updateUndoRedoButtonState();
        setResizeDialog();
        initClickListeners();

        tabOnClickListener.onClick(reshapeButton); // SET INITIAL SELECTION TO RESHAPE

        // On first use the help overlay opens 500 ms after creation; the flag is cleared inside
        // the delayed task, so later launches skip it.
        if (sharedPref.isShowInfo())
        {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    sharedPref.setInfo(false);
                    Intent shared = new Intent(context, PlasticSurgeryHelpInfo.class);
                    shared.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(shared);
                }
            }, 500);

        }

    }

    /**
     * Wires the toolbar buttons; every handler except the brush toggle and info button touches
     * morphView, so this runs only after loadMorphView has created it.
     */
    private void initClickListeners()
    {
        btnSensitivity.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Flips the brush size panel between visible and gone on each tap.
                brushContainer.setVisibility(brushContainer.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The doctor feedback entry is added only when the doctor data allows sending
                // photos, so item positions shift with that setting; processNextShare therefore
                // matches the chosen label text rather than the index.
                final ArrayList<CharSequence> shareItems = new ArrayList<CharSequence>()
                {
                    {
                        if (SharedData.msDoctorInfoData.allow_send_photo_to_dr)
                        {
                            add(SharedData.msDoctorInfoData.feedback_button_title);
                        }
                        add(getString(R.string.reshapeView_saveToAlbum));
                        add(getString(R.string.reshapeView_shareWithFriend));
                        add(getString(R.string.reshapeView_shareOnFacebook));
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.reshapeView_sharePrompt);
                builder.setItems(shareItems.toArray(new CharSequence[shareItems.size()]), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        String shareItem = shareItems.get(item).toString();
                        // Both the position and the label are passed on, but only the label
                        // decides the action later.
                        processShare(item, shareItem);
                    }
                });
                builder.show();

            }
        });

        btnRequestConsult.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                requestConsult();
            }
        });

        // The before and after images come straight from the view at click time, so the comparison
        // reflects the current edit state.
        compareButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Collect data using functions in morphView
                BeforeAfterActivity.beforeBitmap = morphView.getBeforeImage();
                BeforeAfterActivity.afterBitmap = morphView.getAfterImage();

                // Start BeforeAfter Activity
                Intent intent = new Intent(context, BeforeAfterActivity.class);
                // The intent carries no extras; BeforeAfterActivity gets the images through the
                // static fields assigned just above.
                startActivity(intent);
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // While the shake hint flag is set, an undo also opens PlasticSurgeryShakeInfo and
                // clears the flag, so that hint appears once.
                morphView.undo();

                if (sharedPref.isShowShakeInfo())
                {
                    sharedPref.setShakeInfo(false);
                    Intent shared = new Intent(context, PlasticSurgeryShakeInfo.class);
                    shared.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(shared);
                }
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                morphView.redo();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Replays the step-by-step walkthrough in PlasticSurgeryDemo on request.
                Intent intent = new Intent(context, PlasticSurgeryDemo.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
        });
    }

    /**
     * Looks up every control used later by loadMorphView, setResizeDialog and the click handlers;
     * the brush panel starts hidden and both tab buttons share tabOnClickListener.
     */
    private void initViews()
    {
        llMorphContainer = findViewById(R.id.llMorphContainer);
        brushContainer = findViewById(R.id.llBrushContainer);
        brushContainer.setVisibility(View.GONE);

        btnSensitivity = findViewById(R.id.btnSensitivity);
        shareButton = findViewById(R.id.btnShare);
        btnRequestConsult = findViewById(R.id.btnRequestConsult);
        compareButton = findViewById(R.id.btnCompare);
        undoButton = findViewById(R.id.btnUndo);
        redoButton = findViewById(R.id.btnRedo);
        infoButton = findViewById(R.id.btnInfo);

        scrollButton = findViewById(R.id.btnScroll);
        scrollButton.setOnClickListener(tabOnClickListener);
        reshapeButton = findViewById(R.id.btnReshape);
        reshapeButton.setOnClickListener(tabOnClickListener);

    }

    /**
     * The intent action carries the image path and the isAssetFile extra says whether it names an
     * asset or a file on storage. A file goes through Utils.loadImage with 1024, 1024 and the
     * orientation extra, which defaults to 0; an asset goes through Utils.getImageFromAsset. With
     * no action, the bundled sample photo is used and isSamplePhoto is set so requestConsult skips
     * writing the images.
     */
    private void loadMorphView()
    {
        // Default
        String filepath = null;
        Bitmap bmp = null;
        boolean isAssetFile = false;

        // The image path is passed as the intent action
        filepath = getIntent().getAction();
        isAssetFile = getIntent().getBooleanExtra("isAssetFile", false);

        if (filepath != null)
        {
            if (!isAssetFile)
            {
                // Load image from sdcard
                Log.d(TAG, "load from sdcard : " + filepath);
                bmp = Utils
                        .loadImage(
                                filepath,
                                1024,
                                1024,
                                getIntent().getIntExtra("orientation", 0));
            }
            else
            {
                // Load image from asset folder
                Log.d(TAG, "load from asset : " + filepath);
                bmp = Utils.getImageFromAsset(this, filepath);
            }
        }
        else
        {
            // Load one sample photo from asset folder
            Log.d(TAG, "load from asset default : branding/sample_photo.png");
            isSamplePhoto = true;
            bmp = Utils.getImageFromAsset(this, "branding/sample_photo.png");
        }

        // On load failure only a toast is shown, and morphView stays null, so onCreate closes
        // the screen.
        if (bmp == null)
        {
            Toast.makeText(this, "Failed load image", Toast.LENGTH_LONG).show();
        }
        else
        {
            // The decoded bitmap is recycled as soon as the view is built and is not used again in
            // this method.
            morphView = new MorphView(getApplicationContext(), bmp);
            bmp.recycle();
            // Keeps the undo and redo buttons enabled to match the view's history whenever its
            // stacks change.
            morphView.setOnChangeListener(new MorphView.OnChangeListener()
            {

                @Override
                public void undoRedoStackChanged()
                {
                    updateUndoRedoButtonState();
                }
            });

            llMorphContainer.addView(morphView);
        }
    }

    /**
     * The sensor is paused before the view and resumed after it, bracketing the time the view is
     * active.
     */
    @Override
    protected void onPause()
    {

        shakeSensorManager.Pause();
        morphView.onPause();

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        morphView.onResume();
        shakeSensorManager.Resume();
    }

    @Override
    protected void onStop()
    {
        morphView.onStop();
        super.onStop();
    }

    /**
     * Releases the view and drops the reference; the null check covers a failed load where
     * onCreate finished early.
     */
    @Override
    protected void onDestroy()
    {
        if (morphView != null)
        {
            morphView.onDestroy();
            morphView = null;
        }

        super.onDestroy();
    }

    /**
     * For a user photo, writes the before and after images as before.jpeg and after.jpeg in the
     * external cache and turns them into file URIs. For the sample photo both URIs stay null; if a
     * write fails an error dialog is shown, beforeUri may be set while afterUri stays null, and
     * the consultation screen still opens.
     */
    private void requestConsult()
    {
        Uri beforeUri = null;
        Uri afterUri = null;

        if (!isSamplePhoto)
        {
            try
            {
                File tempBefore = bitmapToJpegFile(morphView.getBeforeImage(), "before.jpeg");
                beforeUri = Uri.parse("file://" + tempBefore);

                File tempAfter = bitmapToJpegFile(morphView.getAfterImage(), "after.jpeg");
                afterUri = Uri.parse("file://" + tempAfter);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                ShowSimpleDialog(null, e.getMessage());
            }
        }

        // Opens the bottom navigation at the consultation tab, passing the before and after URIs.
        startActivity(BottomNavigation.createIntent(context, BottomNavigation.REQUEST_CONSULTATION, beforeUri, afterUri));
    }

    /**
     * Called once in onCreate, from the MorphView change listener, and after a shake reset.
     */
    private void updateUndoRedoButtonState()
    {
        undoButton.setEnabled(morphView.undoAvailable());
        redoButton.setEnabled(morphView.redoAvailable());
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under the given name in the external cache,
     * overwriting any earlier file of that name since names are reused on each call. A failure to
     * open or close the stream is logged and rethrown to the caller.
     */
    private File bitmapToJpegFile(Bitmap bitmap, String filename) throws IOException
    {
        final File tempFile = new File(getExternalCacheDir(), filename);
        try
        {

            FileOutputStream fOutput = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutput);
            fOutput.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        return tempFile;
    }

    /**
     * Facebook share dialog built in onCreate; its outcome is reported to the callback registered
     * there.
     */
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Combined image written by processShare's worker thread and read back on the UI thread in the
     * runnable it posts.
     */
    private File fileToUploadFB;

    /**
     * Shows the wait indicator, builds and writes the combined picture off the UI thread, then
     * returns to the UI thread to hide the indicator and either show the write error or continue
     * with processNextShare. The position in which is only passed along.
     */
    public void processShare(final int which, final String shareOption)
    {
        showWait();
        new Thread()
        {
            String msgError = null;

            @Override
            public void run()
            {

                Bitmap b1 = morphView.getBeforeImage();
                Bitmap b2 = morphView.getAfterImage();

                // Before and after images side by side
                Bitmap combined = Bitmap.createBitmap(b1.getWidth() + b2.getWidth(), b1
                        .getHeight(), Bitmap.Config.ARGB_8888);
                Canvas combinedCanvas = new Canvas(combined);

                combinedCanvas.drawBitmap(b1, 0, 0, null);
                combinedCanvas.drawBitmap(b2, b1.getWidth(), 0, null);

                try
                {
                    fileToUploadFB = bitmapToJpegFile(combined, "before_after.jpg");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    msgError = e.getMessage();
                }
                // The combined bitmap is recycled once written; only the JPEG file is used from
                // here on.
                combined.recycle();

                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        hideWait();
                        if (msgError != null)
                        {
                            ShowSimpleDialog(null, msgError);
                        }
                        else
                        {
                            processNextShare(which, shareOption, fileToUploadFB);
                        }
                    }
                });
            }
        }
                .start();
    }

    /**
     * Chooses the action by comparing shareOption with each menu label; a label matching none of
     * the first three, which is the Facebook entry, falls through to the upload. The doctor
     * feedback entry ignores fileToShare and writes separate before and after images through
     * requestConsult.
     */
    public void processNextShare(int which, String shareOption, File fileToShare)
    {
        fixMediaDir();

        if (shareOption.equals(SharedData.msDoctorInfoData.feedback_button_title))
        {
            requestConsult();
        }
        else if (shareOption.equals(getString(R.string.reshapeView_saveToAlbum)))
        {
            String timestamp = Long.toString(System.currentTimeMillis());

            try
            {
                // insertImage copies the file into the media store with the title My After and the
                // current time in milliseconds as its description, returning null on failure.
                String result = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        fileToShare.getAbsolutePath(),
                        "My After",
                        timestamp);
                if (result != null)
                {
                    ShowSimpleDialog(
                            getString(R.string.reshapeView_saveSuccessTitle),
                            getString(R.string.reshapeView_saveSuccessMsg));
                }
                else
                {
                    ShowSimpleDialog(
                            getString(R.string.reshapeView_saveErrorTitle),
                            getString(
                                    R.string.reshapeView_saveErrorMsg,
                                    "check that external storage is available"));
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                ShowSimpleDialog(
                        getString(R.string.reshapeView_saveErrorTitle),
                        getString(R.string.reshapeView_saveErrorMsg, e.getMessage()));
            }

        }
        else if (shareOption.equals(getString(R.string.reshapeView_shareWithFriend)))
        {
            FlurryAgent.logEvent("Virtual Surgery - Send Photo by Email - Sent/Saved");
            // app_name is resolved by name in the running package, so that package's own app name
            // fills the email subject and body.
            Resources resources = context.getResources();
            CharSequence appName = resources.getText(resources.getIdentifier(
                    "app_name",
                    "string",
                    context.getPackageName()));

            String emailBody = getString(R.string.reshapeView_emailBody, appName);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // The type and the HTML body go together: the body string is converted with
            // Html.fromHtml below.
            intent.setType("text/html");
            intent
                    .putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.reshapeView_emailSubject, appName));
            // Other apps get the photo through the FileProvider, as a file URI may not leave the
            // app.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fileToShare));
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));

            // The chooser lets the user pick which app sends the combined picture.
            activity.startActivity(Intent.createChooser(
                    intent,
                    getString(R.string.reshapeView_shareWithFriend)));
        }
        else
        {
            // Upload to facebook
            doUploadToFB(fileToShare);
        }
    }

    /**
     * Forwards every result to the Facebook callback manager, which is how the share callbacks
     * registered in onCreate get invoked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the combined JPEG back into a bitmap and opens the Facebook share dialog with it as
     * a single photo.
     */
    private void doUploadToFB(File fileToShare)
    {
        Log.d(TAG, "doUploadToFB");
        Bitmap bm = BitmapFactory.decodeFile(fileToShare.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        SharePhoto photo = new SharePhoto.Builder().setBitmap(bm).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

        shareDialog.show(content);

    }

    /**
     * Set up the brush size seek bar, preview and label
     */
    private void setResizeDialog()
    {
        final StrokePreview preview = findViewById(R.id.preview);
        final TextView txtSize = findViewById(R.id.txtSize);
        // The label, seek bar and preview all start from the view's current radius; the preview is
        // always given the diameter, twice the radius.
        txtSize.setText(Integer.toString(morphView.getMorphRadius()));
        SeekBar seekBar = findViewById(R.id.sbSeekbar);

        // Radius range is 8..64, the seek bar holds the offset from 8
        seekBar.setMax(MorphView.MAX_MORPH_RADIUS - MorphView.MIN_MORPH_RADIUS);
        // Progress is the radius minus MIN_MORPH_RADIUS, so the bar's zero maps to the smallest
        // radius and its maximum to the largest.
        seekBar.setProgress(morphView.getMorphRadius() - MorphView.MIN_MORPH_RADIUS);

        preview.setBrushSize(morphView.getMorphRadius() * 2);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(
                    SeekBar seekBar,
                    int progress,
                    boolean fromUser)
            {
                // Adds the minimum back to get the radius; the label then shows the radius read
                // back from the view rather than the computed one, so it reflects whatever value
                // the view accepted.
                morphView.setMorphRadius(progress + MorphView.MIN_MORPH_RADIUS);
                preview.setBrushSize((progress + MorphView.MIN_MORPH_RADIUS) * 2);
                txtSize.setText(Integer.toString(morphView.getMorphRadius()));

            }
        });

    }

    /**
     * A shake calls resetImage on the view, ignoring the reported percent, and then refreshes the
     * undo and redo buttons.
     */
    @Override
    public void OnShakeEvent(int percent)
    {
        Log.d(TAG, "OnShakeEvent");
        morphView.resetImage();
        updateUndoRedoButtonState();
    }
}
