/*
 * Shows one completed level's picture with its number, time and move count, all passed in Intent
 * extras, and offers back, save, set-as-wallpaper and share actions. The picture is looked up by
 * name as the drawable "level_" followed by the position. Saving and sharing need write permission
 * on external storage; when it is missing, IsShare records which button asked, and
 * onRequestPermissionsResult resumes that action once it is granted. Sharing first saves the
 * picture through saveImage, then hands the resulting imageFile to other apps through a
 * FileProvider URI. An interstitial ad is loaded in onCreate and shown through
 * ADMOB_ADS.Ads_Interstitial from the back, save and wallpaper buttons.
 */
package anime.puzzle.com.narutoshippuden.Activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.ADMOB_ADS;
import anime.puzzle.com.narutoshippuden.utilities.AppConstants;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShowLevels extends AppCompatActivity  {

    private CardView buttonback, btndownloadimage;
    private ImageView imageMain;
    /**
     * Set by saveImage and read by ShareImage.
     */
    private File imageFile;
    private TextView txtlevel, txttime, txtmove;
    private ImageView buttonwallpaper, buttonShare;
    private String Time, Moves;
    /**
     * True when the share button requested permission, false when the save button did.
     */
    private boolean IsShare = false;
    private  int mCurrentPosition;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_levels);
        imageMain = findViewById(R.id.imageMain);
        buttonback = findViewById(R.id.buttonback);
        txtlevel = findViewById(R.id.txtlevel);
        txttime = findViewById(R.id.txttime);
        txtmove = findViewById(R.id.txtmove);
        btndownloadimage = findViewById(R.id.buttondownload);
        buttonwallpaper = findViewById(R.id.buttonwallpaper);
        buttonShare = findViewById(R.id.buttonShare);

        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, which then looks up a drawable named
        // "level_-1".
        mCurrentPosition = intent.getIntExtra("POSITION", -1);
        Time = intent.getStringExtra("Time");
        Moves = intent.getStringExtra("Moves");

        // The text shows the raw position, so POSITION 7 displays as "7" and loads drawable
        // level_7.
        txtlevel.setText(String.valueOf(mCurrentPosition));
        txttime.setText(Time);
        txtmove.setText(Moves);


        Glide.with(this)
                .load(getResources().getIdentifier("level_" + mCurrentPosition, "drawable", this.getPackageName()))
                .thumbnail(0.01f)
                .centerCrop()
                .into(imageMain);

        // Interstitial ad
        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(ShowLevels.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter));
        // Prepare the Interstitial Ad
        AdRequest adRequestinter = new AdRequest.Builder()
                .build();
        // Loaded here so the ad may be ready by the time a button asks for it.
        mInterstitialAd.loadAd(adRequestinter);

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show interstitial ad
                ADMOB_ADS.Ads_Interstitial(ShowLevels.this, mInterstitialAd);
                // finish() runs right after the ad call, without waiting for the ad to close.
                finish();
            }
        });

        btndownloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(ShowLevels.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Show interstitial ad
                    ADMOB_ADS.Ads_Interstitial(ShowLevels.this, mInterstitialAd);
                    if (saveImage()) {
                        Toast.makeText(ShowLevels.this, "Save image success", Toast.LENGTH_LONG).show();
                    }
                } else {
                    IsShare = false;
                    // Saving resumes in onRequestPermissionsResult if the user grants the request.
                    requestStoragePermission();
                }

            }
        });

        buttonwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show interstitial ad
                ADMOB_ADS.Ads_Interstitial(ShowLevels.this, mInterstitialAd);
                // Setting the wallpaper reads the drawable directly, so it needs no storage
                // permission.
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                try {
                    // Uses the same "level_" + position name as the displayed picture.
                    myWallpaperManager.setResource(getResources().getIdentifier("level_" + mCurrentPosition, "drawable", ShowLevels.this.getPackageName()));
                    Toast.makeText(ShowLevels.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ShowLevels.this, "Wallpaper not set", Toast.LENGTH_LONG).show();
                }

            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(ShowLevels.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ShareImage();

                } else {
                    // Tells onRequestPermissionsResult to share, not just save, once permission is
                    // granted.
                    IsShare = true;
                    requestStoragePermission();
                }

            }
        });

    }

    private void requestStoragePermission() {
        // Request code 1 is the value onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(ShowLevels.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

    }

    // This the callback method that
    // the system will invoke after requesting permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == 1) {
            //If the permission is granted
            //displaying a toast

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Resumes the action whose button raised the request, using IsShare.
                if (!IsShare) {
                    if (saveImage()) {
                        Toast.makeText(ShowLevels.this, "Save image success", Toast.LENGTH_LONG).show();
                    }
                } else {
                    ShareImage();
                }
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(ShowLevels.this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Writes the level drawable as a JPEG at quality 100 to the "PUZZLE Naruto Shippuden" folder
     * on external storage. Saving the same level again overwrites level_N.jpg. Returns whether the
     * picture was written, and tells the user here when it was not.
     */
    public boolean saveImage() {
        // The full-size drawable is decoded into memory each time the picture is saved.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("level_" + mCurrentPosition, "drawable", this.getPackageName()));
        File folder = Environment.getExternalStorageDirectory();
        // AppConstants.FILE_NAME names the folder under the external storage root.
        File pictureFile = new File(folder, AppConstants.FILE_NAME);
        if (!pictureFile.exists()) {
            pictureFile.mkdir();
        }
        // imageFile is assigned before the write is attempted, so it is set even when the write
        // fails.
        imageFile = new File(pictureFile, "level_" + mCurrentPosition + ".jpg");
        // try-with-resources closes the stream even when compress or flush throws.
        try (OutputStream fOut = new FileOutputStream(imageFile)) {
            // compress returns false when the bitmap could not be written; that falls through to
            // the failure toast.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            if (written) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("zz", "ll");
        }
        // Reached both when compress returns false and after an IOException.
        Toast.makeText(ShowLevels.this, "Save image failed", Toast.LENGTH_LONG).show();
        return false;
    }

    public void ShareImage() {
        // The image is saved first so that imageFile points at the file being shared.
        if (!saveImage()) {
            return;
        }
        // Receiving apps read the picture through this app's FileProvider.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK starts the chooser in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the receiving app read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, "Play Puzzle And Get more amazing wallpapers,Download now \n" + getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Declares the stream as a JPEG image, matching how saveImage writes it.
        intent.setType("image/jpg");
        startActivity(Intent.createChooser(intent, "Share with"));

    }
}
