/*
 * Shows a gallery of thumbnails; choosing one decodes the matching full-size image off the UI
 * thread into a preview, and three buttons share that image, save it to Downloads, or set it as
 * wallpaper. onCreate builds two parallel id lists, thumbIds for the gallery and imageIds for full
 * images, and each button action decodes the image at the gallery's selected position from
 * imageIds. Settings come from the "samplingobsolete" preferences, which the save and wallpaper
 * actions update before opening drawn. At most one ThumbnailLoader is held in loader, and only one
 * preview bitmap is kept, recycled when replaced. Calls into muhamad run in onCreate, in onResume
 * and while the adapter binds views.
 */
package com.Nornera.Gardenpicture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class uniprotkb extends AppCompatActivity
        implements  AdapterView.OnItemSelectedListener,View.OnClickListener {

    /**
     * Resource ids of the gallery thumbnails; its size is the gallery's item count.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Resource ids of the full-size images, indexed by the same gallery position as thumbIds.
     */
    private ArrayList<Integer> imageIds;
    private Gallery gallery;
    private ThumbnailLoader loader;
    private ImageView previewImage;
    /**
     * The bitmap now shown in previewImage, kept so it can be recycled when the next one replaces
     * it.
     */
    private Bitmap currentBitmap;
    String empty;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String  secondSetting, thirdSetting,spareSetting,extraValue;
    String defaultQuality,firstSetting;
    String resourceType;
    String appname;
    String fileNamePrefix;
    long adCounter;
    /**
     * While true, onItemSelected starts no new load, though it still cancels the running one
     * first.
     */
    boolean busy;
    long resumeCount;
    /**
     * Counts views bound by ImageAdapter since the last ad call or resume; compared with the
     * thresholds in getView.
     */
    int viewCount;
    int jpegQuality;
    String markerValue;
    AppCompatActivity hostActivity;
    Activity active_activity;
    /**
     * A new selection first stops any unfinished load, so only the latest position ends up in the
     * preview. The new ThumbnailLoader decodes imageIds.get(position) in the background and swaps
     * the result into previewImage.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        //stop loading previous, only the last one selected
        if (loader != null && loader.getStatus()!= AsyncTask.Status.FINISHED) {
            loader.cancelLoading();
        }
        if (busy) {
            return;
        }
        loader = (ThumbnailLoader) new ThumbnailLoader(this).execute(position);
    }

    /**
     * Turns each name in the two string arrays into a resource id of type resourceType in
     * packageName. Names that do not resolve (id 0) are skipped, so a list can be shorter than its
     * array. Gallery positions index both lists, and the save action also indexes the freezers
     * array by position. These line up only when every name resolves: with "a", "b", "c" and "b"
     * missing, position 1 would give imageIds' "c" but the name "b".
     */
    private void loadResourceIds(Resources r, String packageName, int imageNamesId, int thumbNamesId) {

        String[] array = r.getStringArray(thumbNamesId);
        for (String anArray : array) {
            int id = r.getIdentifier(anArray, resourceType, packageName);
            if (id != 0) {
                thumbIds.add(id);
            }
        }
        array = r.getStringArray(imageNamesId);
        for (String anArray : array) {
            int id = r.getIdentifier(anArray, resourceType, packageName);
            if (id != 0) {
                imageIds.add(id);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Runs on every destroy, so the task cannot deliver a bitmap afterwards. cancel(true) means
     * onPostExecute will not run for that task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            if (!(loader.getStatus()== AsyncTask.Status.FINISHED)) {
                loader.cancel(true);
                loader = null;
            }
        }
    }

    /**
     * Writes bitmap as a JPEG at jpegQuality into the public Downloads folder. A null, empty or
     * blank subDir writes straight into Downloads. Returns false, after printing the failure, when
     * the file could not be written.
     */
    private boolean saveBitmapToDownloads(Bitmap bitmap, String fileName, String subDir) {

        String pathstr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (subDir == null || subDir.equals("") || subDir.trim().equals("")) {
        }
        else {
            pathstr += "/" + subDir;
        }
        // A failure here is only printed; if the folder still does not exist, opening the stream
        // below throws and the method returns false.
        File dir1 = new File(pathstr);
        try {
            if (!dir1.exists()) {
                dir1.mkdirs();
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
        try {
            File file1 = new File(dir1, fileName);
            // Deleting first makes a save under an existing name replace the earlier image.
            if (file1.exists()) {
                file1.delete();
            }
            // The try-with-resources closes the stream even when compress throws.
            try (FileOutputStream outStream = new FileOutputStream(file1)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outStream);
                outStream.flush();
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Decodes the full image at the selected gallery position and hands it to WallpaperManager
     * with FLAG_SYSTEM, FLAG_LOCK or both. The FLAG overloads of setBitmap need API 24, and this
     * is only reached from the dialog shown on API 24 and up. After a successful set, each case
     * adds 1 to "bank" and "rathin" (4 becomes 5), copies "pedro" into "firm" and opens drawn. An
     * IOException shows its message as a toast and skips those steps. Any other wallpaperType
     * string does nothing.
     */
    private void applyWallpaper(String wallpaperType)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int position = gallery.getSelectedItemPosition();

        int id = imageIds.get(position);
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(id));

        try {
            switch (wallpaperType) {
                case "home_and_lock":
                    // A null crop hint uses the whole bitmap; false passes allowBackup as false.
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);//Home screen
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);//Lock screen
                    // Update the stored counters
                    editor = prefs.edit();
                    editor.putLong("bank", prefs.getLong("bank", 0) + 1);
                    editor.putString("firm", prefs.getString("pedro", empty));
                    editor.putLong("rathin", prefs.getLong("rathin", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                    Intent downloadIntent = new Intent(uniprotkb.this, drawn.class);
                    startActivity(downloadIntent);
                    break;

                case "home":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);//Home screen
                    editor = prefs.edit();
                    editor.putString("firm", prefs.getString("pedro", empty));
                    editor.putLong("rathin", prefs.getLong("rathin", 0) + 1);
                    editor.putLong("bank", prefs.getLong("bank", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                    startActivity(new Intent(uniprotkb.this, drawn.class));
                    break;

                case "lock":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);//Lock screen
                    editor = prefs.edit();
                    editor.putString("firm", prefs.getString("pedro", empty));
                    editor.putLong("rathin", prefs.getLong("rathin", 0) + 1);
                    editor.putLong("bank", prefs.getLong("bank", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                    startActivity(new Intent(uniprotkb.this, drawn.class));
                    break;
            }
        } catch (IOException e) {
            String message = e.getMessage();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call inserts a new MediaStore image row titled "title", writes the bitmap into it as a
     * JPEG at jpegQuality, and offers that content Uri to a share chooser. Repeated shares
     * therefore add more rows.
     */
    private void shareBitmap(Bitmap bitmapImage)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
        } catch (Exception e) {
            // No row or no written image: there is nothing to share.
            System.err.println(e.toString());
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counters start at zero for each new instance of the activity.
        adCounter = 0; //number of ads we have shown since this activity was loaded
        resumeCount = 0; //number times we've been resumed
        hostActivity=this;

        // The muhamad calls run before the preferences below are read.
        muhamad.loadSettings(this);
        muhamad.setUpAds(this);
        muhamad.syncSettings(this, false);

        prefs = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);
        editor = prefs.edit();
        empty = "";
        defaultQuality  = prefs.getString("uncut",empty);
        extraValue  = prefs.getString("napoleon",empty);
        markerValue  = prefs.getString("sanitary",empty);
        thirdSetting  = prefs.getString("culture",empty);
        spareSetting = prefs.getString("rasik",empty);
        firstSetting =prefs.getString("shesh",empty) ;
        viewCount = 0;
        appname  = prefs.getString("attraction", empty);
        // Spaces are stripped so the saved file name has none: "My Garden" becomes "MyGarden".
        fileNamePrefix =  appname.replace(" ","");
        secondSetting  = prefs.getString("chittaranjan",empty);
        resourceType = prefs.getString("downward",empty);
        // "posture" must hold a decimal integer, or, when it is absent, "uncut" must, since
        // parseInt throws NumberFormatException otherwise. The value is the JPEG quality used by
        // both save and share: "90" gives quality 90, where Bitmap.compress takes 0 to 100.
        jpegQuality = Integer.parseInt(prefs.getString("posture",defaultQuality));

        editor = prefs.edit();
        editor.putString("ukrainian", markerValue);
        // "prithviraj" counts how many times this screen has been created.
        editor.putLong("prithviraj", prefs.getLong("prithviraj", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);

        String packageName = getApplication().getPackageName();

        // 24 is only the starting capacity; the lists grow to however many names resolve.
        imageIds = new ArrayList<>(24);
        Resources r = getResources();

        setContentView(R.layout.cynthia);
        thumbIds = new ArrayList<>(24);

        //setup adview
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The lists must be filled before the adapter is set, because getCount reads
        // thumbIds.size().
        loadResourceIds(r, packageName, R.array.freezers, R.array.terre);

        gallery = findViewById(R.id.manuj);


        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);

        // With this false, selection callbacks wait until a fling settles, so a fast scroll starts
        // one decode instead of one per passing item.
        gallery.setCallbackDuringFling(false);


        findViewById(R.id.survivors).setOnClickListener(this);

        findViewById(R.id.nobel).setOnClickListener(this);

        findViewById(R.id.preferable).setOnClickListener(this);

        previewImage = findViewById(R.id.closeout);

    }
    /**
     * Shows a borderless, transparent dialog whose three buttons call applyWallpaper with "home",
     * "lock" or "home_and_lock" and then dismiss. The close icon, the back key or a touch outside
     * closes it without setting anything.
     */
    private void showWallpaperDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.norton);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        ImageView close = dialog.findViewById(R.id.close);
        Button homeScreenBtn = dialog.findViewById(R.id.home_screen);

        Button lockScreenBtn = dialog.findViewById(R.id.lock_screen);

        Button homeAndLockScreenBtn = dialog.findViewById(R.id.home_and_lock_screen);

        close.setOnClickListener(v -> dialog.dismiss());

        homeScreenBtn.setOnClickListener(v -> {

            applyWallpaper("home");

            dialog.dismiss();
        });

        lockScreenBtn.setOnClickListener(v -> {

            applyWallpaper("lock");

            dialog.dismiss();
        });

        homeAndLockScreenBtn.setOnClickListener(v -> {

            applyWallpaper("home_and_lock");

            dialog.dismiss();
        });

    }
    /**
     * Dispatches the three buttons: survivors shares, nobel saves to Downloads, and preferable
     * sets the wallpaper. The share and save cases decode the full image before asking for storage
     * permissions, and the listener captures that bitmap. When any permission is refused, nothing
     * else happens.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {

            case R.id.survivors:
                int position = gallery.getSelectedItemPosition();
                int imageId = imageIds.get(position);
                Bitmap bitmap = BitmapFactory.decodeStream(hostActivity.getResources().openRawResource(imageId));

                Dexter.withContext(hostActivity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    shareBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(
                                    List<PermissionRequest> list,
                                    PermissionToken permissionToken
                            ) {
                                // Continuing lets the permission request go on after the rationale
                                // callback instead of stopping there.
                                permissionToken.continuePermissionRequest();
                            }
                        })
                        .check();
                break;

            case R.id.nobel:
                //save to downloads

                int position_0 = gallery.getSelectedItemPosition();
                String nameInfix = prefs.getString("passes",empty);
                int imageId_0 = imageIds.get(position_0);
                String extension = prefs.getString("xxxx",empty);
                Bitmap bitmap_0 = BitmapFactory.decodeStream(hostActivity.getResources().openRawResource(imageId_0));
                String[] tags = getResources().getStringArray(R.array.freezers);
                // The name is built from four parts: prefix "MyGarden", infix "_", tag "rose" and
                // extension ".jpg" give "MyGarden_rose.jpg".
                String fileName = fileNamePrefix + nameInfix + tags[position_0] + extension;

                Dexter.withContext(hostActivity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    // An empty subDir saves straight into Downloads; a failed
                                    // write stops here, so nothing is recorded and drawn is not
                                    // opened.
                                    if (!saveBitmapToDownloads(bitmap_0, fileName, "")) return;

                                    // Store the saved file name
                                    SharedPreferences prefs = hostActivity.getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // This local prefs hides the field; "firm" is set to the
                                    // "sweetheart" value followed by the saved file name.
                                    editor.putString("firm", prefs.getString("sweetheart", empty) + fileName);
                                    editor.apply();

                                    Intent downloadIntent = new Intent(hostActivity, drawn.class);
                                    hostActivity.startActivity(downloadIntent);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(
                                    List<PermissionRequest> list,
                                    PermissionToken permissionToken
                            ) {
                                permissionToken.continuePermissionRequest();
                            }

                        })
                        .check();
                break;

            case R.id.preferable:
                // Check the SDK version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Show the wallpaper setting dialog
                    showWallpaperDialog();
                }
                else {
                    int position_1 = gallery.getSelectedItemPosition();

                    int id = imageIds.get(position_1);
                    try (InputStream is_temp = getResources().openRawResource(id)) {
                        setWallpaper(is_temp);
                        setResult(RESULT_OK);
                    }
                    catch(IOException e)
                    {
                        // A wallpaper that was not set is not counted and opens no prompt.
                        Log.e("wheel",String.valueOf(e.getMessage()));
                        break;
                    }

                    // Update the stored counters
                    editor = prefs.edit();
                    // These are the same counter updates that applyWallpaper makes after a
                    // successful set.
                    editor.putLong("bank", prefs.getLong("bank", 0) + 1);
                    editor.putString("firm", prefs.getString("pedro", empty));
                    editor.putLong("rathin", prefs.getLong("rathin", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("samplingobsolete", Context.MODE_PRIVATE);

                    Intent downloadIntent = new Intent(uniprotkb.this, drawn.class);
                    startActivity(downloadIntent);
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //record that we've resumed
        resumeCount = resumeCount + 1; // update number of times we've been resumed
        //and reset counter
        viewCount=0;
        // The first resume follows onCreate directly and is skipped; only later returns re-read
        // settings. "protesters" must hold JSON by then, since Gson yields null for an empty
        // string and storedSettings would be null.
        if (resumeCount > 1) {
            // read the stored settings again, they may have been updated
            SharedPreferences settings = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);
            settings.getString("ukrainian","");
            Gson gson = new Gson();
            entropy storedSettings = gson.fromJson(settings.getString("protesters",""),entropy.class);
            // Passes the three settings read in onCreate, each paired with the matching genre
            // field of the stored JSON, with false as the last argument.
            muhamad.preloadAd(hostActivity,firstSetting,storedSettings.genre11,secondSetting,storedSettings.genre12,thirdSetting,storedSettings.genre13, false);
        }
    }
    /**
     * Binds thumbIds into the gallery; item and id are both just the position. Binding views also
     * drives the ad counter.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        uniprotkb activity;
        ImageAdapter(uniprotkb wallpaperActivity) {
            activity = wallpaperActivity;
            layoutInflater= wallpaperActivity.getLayoutInflater();
        }
        public int getCount() {
            return activity.thumbIds.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // This is the activity's viewCount, the same field as activity.viewCount, because the
            // adapter is built with the activity itself.
            viewCount++;

            // after enough views, pass the stored settings to muhamad.showAdIfAllowed
            if (((adCounter == 0 && (activity.viewCount > 32))) || (adCounter != 0 && (activity.viewCount > 25))) {
                SharedPreferences settings = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);
                Gson gson = new Gson();
                entropy storedSettings = gson.fromJson(settings.getString("protesters",""),entropy.class);
                adCounter = adCounter + 1;
                activity.viewCount = 0;
                muhamad.showAdIfAllowed(hostActivity,firstSetting,storedSettings.genre11,secondSetting,storedSettings.genre12,thirdSetting,storedSettings.genre13);
            }

            int res = activity.thumbIds.get(position);
            // A recycled view from the gallery is reused; only a new one is inflated from the
            // layout.
            if (convertView == null) { // if it's not recycled, initialize some attributes
                imageView = (ImageView) layoutInflater.inflate(R.layout.managed, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageResource(res);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("notorious", String.format("nedumaran", res, position));
            }
            return imageView;
        }

    }
    /**
     * Decodes one full-size image in the background and installs it as the preview, keeping a
     * single preview bitmap alive. The Options object is also the handle used to stop a decode
     * that is in progress.
     */
    class ThumbnailLoader extends AsyncTask<Integer, Void, Bitmap> {
        uniprotkb activity;
        BitmapFactory.Options options = new BitmapFactory.Options();

        //at time of finishing, the previous full size bitmap in the preview image spot is cleared
        ThumbnailLoader(uniprotkb wallpaperActivity) {
            activity = wallpaperActivity;
            options.inDither = false;
            // ARGB_8888 keeps full colour depth, at 4 bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        /**
         * requestCancelDecode asks a decode already running on this Options to stop early;
         * BitmapFactory then returns null. cancel(true) marks the task itself as cancelled.
         */
        void cancelLoading() {
            options.requestCancelDecode();
            cancel(true);
        }
        @Override
        protected Bitmap doInBackground(Integer... integers) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.imageIds.get(integers[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            if (!isCancelled() && !options.mCancel) {
                // The old preview bitmap is recycled as the new one replaces it, so at most one
                // full-size preview is held.
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }
                activity.previewImage.setImageBitmap(bitmap);
                activity.currentBitmap = bitmap;
                ImageView imageViewer= activity.previewImage;
                Drawable drawable = imageViewer.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                imageViewer.postInvalidate();
                // Clearing loader tells the next selection that nothing is running.
                activity.loader = null;
            } else {
                // A result that arrives after cancellation is never shown, so its memory is freed
                // right away.
                bitmap.recycle();
            }
        }
    }
}
