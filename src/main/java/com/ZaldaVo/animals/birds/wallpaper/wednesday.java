/*
 * Shows a gallery of bundled wallpaper thumbnails with a large preview, and lets the user set,
 * save to Downloads or share the selected image. On create it loads key/value strings from an
 * encoded raw resource into the private preferences file, reads many settings from them, bumps
 * launch counters and per-slot random picks, and builds the views. It then compares the version of
 * a locally stored JSON config with one in Firebase Realtime Database, downloads the remote config
 * when needed, and applyConfig uses the config to decide whether interstitials are shown or
 * preloaded for two slots. Gallery layout counts views to trigger ad refreshes, and each selection
 * cancels any running decode and starts a PreviewLoader. State is shared through fields and
 * SharedPreferences, and prefs is reopened after writes.
 */
package com.ZaldaVo.animals.birds.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements both listener interfaces itself, so gallery selection and all three buttons route
 * back into this activity.
 */
public class wednesday extends Activity
        implements Gallery.OnItemSelectedListener, View.OnClickListener {



    String spareText1;
    String slotA;
    String slotB;
    String launchTag;
    /**
     * Remembers which button asked for storage permission: 1 means save, 2 means share;
     * onRequestPermissionsResult replays that action once permission is granted.
     */
    int pendingAction;
    String nameSuffix;
    String pathPart;
    String spareText6;
    String separator;
    String shareExtension;
    String saveExtension;
    String dateColumn;
    Long remoteVersion;
    Long localVersion;
    ConfigNode remoteHolder;
    String slotH;
    String mediaType;
    String cacheFolder;
    String spareText3;
    String slotG;
    String gallerySlot;
    String slotE;
    String databasePath;
    String spareText2;
    String launchSlot;
    String numberDefault;
    String slotF;
    String spareText4;
    String secondReturnTag;
    String debugTag;
    String defaultConfigTag;
    String spareText5;
    String spareText7;
    String resourceType;
    String empty;
    String imageName;
    String chooserTitle;
    boolean loading;
    boolean spareFlag;
    /**
     * Parsed from the same preference key as baseVersion; it bounds the random picks in onCreate
     * and is also passed as the compression quality in shareImage.
     */
    int maxNumber;
    long baseVersion;
    long spareNumber;
    String spareText8;
    ConfigNode localHolder;
    ConfigNode spareHolder;
    private ImageView previewView;
    /**
     * Bitmap currently shown in previewView, recycled by PreviewLoader just before a new one
     * replaces it.
     */
    private Bitmap previousBitmap;
    String dataColumnSuffix;
    Config mLocalConfig;
    /**
     * The decode in flight, if any; PreviewLoader clears it when done, and onItemSelected and
     * onDestroy cancel it.
     */
    private PreviewLoader loader;
    FirebaseDatabase database;
    DatabaseReference versionRef;
    /**
     * Random value in 1..maxNumber drawn once per onCreate; applyConfig turns ads off for this
     * launch when it exceeds config.videos.
     */
    long randomPick;
    /**
     * Counts onResume calls on this instance; the first one is the resume that follows onCreate.
     */
    long resumeCount;
    int permissionRequestCode;
    SharedPreferences.Editor editor;
    String mimeColumn;
    private Gallery gallery;
    SharedPreferences prefs;
    /**
     * Zero until the first gallery-triggered ad refresh; it selects which config threshold getView
     * compares against.
     */
    long refreshCount;
    boolean fetchFinished;
    /**
     * Number of getView calls since the last ad refresh.
     */
    int viewCount;
    String firstReturnTag;
    Config config;
    Config newConfig;


    // Store resource ids
    private ArrayList<Integer> resourceIds;
    /**
     * Full-size image resources, filled from a separate string array in parallel with resourceIds;
     * preview, wallpaper and share index it by gallery position.
     */
    private ArrayList<Integer> imageIds;

    /**
     * Order matters: every setting read below comes from the file that loadPreferencesFromRaw
     * fills, and the views exist before the config fetch whose callbacks may run applyConfig.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        refreshCount = 0;
        prefs = getSharedPreferences("obscene",
                MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the reads below; if the keys were absent, each read would fall back to
        // the empty default and the parseLong calls would throw NumberFormatException.
        loadPreferencesFromRaw();

        empty = "";
        // Fallback for the numeric reads below, so a missing numeric key parses this value
        // instead.
        numberDefault = prefs.getString("supreme", empty);
        spareText1 = prefs.getString("schultz", empty);
        firstReturnTag = prefs.getString("fred", empty);

        slotA = prefs.getString("lalitkumar", empty);
        slotB = prefs.getString("authors", empty);
        launchTag = prefs.getString("farrell", empty);
        launchSlot = prefs.getString("exceeds", empty);
        gallerySlot = prefs.getString("opted", empty);
        spareText2 = prefs.getString("jelsoft", empty);

        slotE = prefs.getString("dundee", empty);
        slotF = prefs.getString("benz", empty);

        spareText3 = prefs.getString("https", empty);

        slotG = prefs.getString("directed", empty);

        slotH = prefs.getString("idiots", empty);

        databasePath = prefs.getString("kenneth", empty);

        spareText4 = prefs.getString("stuff", empty);
        secondReturnTag = prefs.getString("spyware", empty);

        debugTag = prefs.getString("extracted", empty);

        defaultConfigTag = prefs.getString("shah", empty);

        spareText5 = prefs.getString("western", empty);
        mediaType = prefs.getString("bankimchandra", empty);
        cacheFolder = prefs.getString("smoky", empty);
        nameSuffix = prefs.getString("spongebob", empty);
        pathPart = prefs.getString("histories", empty);


        spareText6 = prefs.getString("msrp", empty);
        separator = prefs.getString("beware", empty);
        shareExtension = prefs.getString("majority", empty);
        saveExtension = prefs.getString("sandwich", empty);
        dataColumnSuffix = prefs.getString("presence", empty);
        dateColumn = prefs.getString("governing", empty);
        mimeColumn = prefs.getString("akalpa", empty);
        spareText7 = prefs.getString("iham", empty);
        resourceType = prefs.getString("uganda", empty);
        chooserTitle = prefs.getString("feeding", empty);

        // baseVersion and maxNumber come from the same key; a non-numeric value here throws before
        // any view is built.
        baseVersion = Long.parseLong(prefs.getString("sweets", numberDefault));
        spareNumber = Long.parseLong(prefs.getString("vocabulary", numberDefault));
        maxNumber = Integer.parseInt(prefs.getString("sweets", numberDefault));

        viewCount = 0;

        Interstitials.newLaunch(this);
        // nextInt(maxNumber) yields 0..maxNumber-1, so the +1 gives 1..maxNumber; maxNumber must
        // be positive or nextInt throws IllegalArgumentException. With maxNumber 100 the pick lies
        // in 1..100.
        randomPick = new Random().nextInt(maxNumber) + 1;
        editor = prefs.edit();
        editor.putString("tragedy", launchTag);
        // Launch counter incremented once per onCreate, while three other counters are reset to
        // zero for this launch.
        editor.putLong("lying",
                1+prefs.getLong("lying", 0));
        editor.putLong("lacked", 0);
        editor.putLong("erie", 0);
        editor.putLong("hero", 0);

        // Each slot string forms its own key, so every slot gets an independent number in
        // 1..maxNumber; two equal slot strings would share one key and the later put wins.
        editor.putLong(
                "saudi" + slotA,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + slotB,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + launchSlot,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + gallerySlot,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + slotE,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + slotF,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + slotG,
                new Random().nextInt(maxNumber) + 1);

        editor.putLong(
                "saudi" + slotH,
                new Random().nextInt(maxNumber) + 1);

        // Reset on each launch: reaching starts true and applyConfig may clear it; toulouse gates
        // the error toasts and only applyConfig sets it.
        editor.putBoolean("reaching",
                true);
        editor.putBoolean("toulouse",
                false);
        editor.putString("repeat",
                prefs.getString("oils",
                        empty));
        // apply writes to disk asynchronously but updates the in-memory map at once, so later
        // reads already see these values.
        editor.apply();
        prefs = getSharedPreferences("obscene",
                MODE_PRIVATE);


        // Builds the gallery before any config is known; getView skips its refresh logic while no
        // config JSON is stored.
        setupViews();

        //CONFIG
        // Read saved json to objects
        Gson gson = new Gson();
        // Empty when no config has been stored yet; the local version then stays 0 and defaults
        // are written below.
        String json = prefs.getString("pitcairn", empty);
        localHolder = new ConfigNode();

        localVersion = 0L;
        // Update local values from saved strings
        if (!json.equals(empty)){
            localHolder.axis = gson.fromJson(json, Config.class);
            localVersion = prefs.getLong("keyword",
                    0) ;
            localHolder.abnormal= localVersion;
        }

        // A version of 0, whether missing or stored, triggers writing the defaults and treats the
        // local version as baseVersion.
        if (localVersion==0L){
            // Stores default JSON with version baseVersion, so a later applyConfig finds parseable
            // JSON.
            saveLocalConfig();
            localVersion = baseVersion;
        }

        // The no-network, no-Play-services, exception and cancelled-query paths all fall back to
        // the stored config, but only when the local version is at least baseVersion.
        if (isNetworkAvailable()) {
            try {

                if (isPlayServicesAvailable(this)){
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    versionRef = database.getReference(databasePath + prefs.getString("wayne", empty));

                    versionRef = versionRef.child("abnormal");

                    fetchFinished = false;
                    // Only the version child is read first, so the full config is downloaded only
                    // when the versions call for it.
                    database.getReference(databasePath + prefs.getString("wayne", empty))
                            .child("abnormal")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            //background finished
                            fetchFinished = true;
                            // getValue returns null when the node is absent; the defaults are then
                            // pushed to the database with version baseVersion.
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            if (remoteVersion == null){
                                saveRemoteConfig();
                                remoteVersion = baseVersion;
                            }
                            // Compared as primitives because == on two Long objects compares
                            // references outside the small cached range.
                            if(remoteVersion.longValue() == localVersion.longValue()) {
                                applyConfig();
                            }
                            else{
                                // A remote version of 999 skips the download when the local
                                // version is at least baseVersion. With remote 999, local 5 and
                                // base 3 the stored config is applied; with remote 7 and local 5
                                // it is fetched.
                                if (remoteVersion == 999 && localVersion >= baseVersion) {
                                    applyConfig();
                                }else{
                                    fetchRemoteConfig();
                                }

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            //background finished
                            fetchFinished = true;
                            // True only if applyConfig has already run in this launch with the
                            // debug tag, since onCreate resets the flag to false.
                            if (prefs.getBoolean("toulouse", false)){
                                Toast.makeText(wednesday.this, error.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }

                            if (localVersion >= baseVersion) {
                                applyConfig();
                            }
                        }
                    });
                }else{
                    if (prefs.getBoolean("toulouse", false)){
                        Toast.makeText(wednesday.this, "luck",
                                Toast.LENGTH_LONG).show();
                    }
                    if (localVersion >= baseVersion) {
                        applyConfig();
                    }

                }


            }catch(Exception ex){
                if (prefs.getBoolean("toulouse", false)){
                    Toast.makeText(wednesday.this, ex.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                if (localVersion >= baseVersion) {
                    applyConfig();
                }
            }
        }else{
            if (localVersion >= baseVersion) {
                applyConfig();

            }
        }

    }

    /**
     * The result returns through onRequestPermissionsResult, which acts on pendingAction rather
     * than on the request code.
     */
    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);
    }

    /**
     * Builds a default config from bundled preference values and writes it, wrapped with version
     * baseVersion, as the whole node at the database path. The numeric keys must hold numbers or
     * parseLong throws.
     */
    private void saveRemoteConfig(){
        newConfig = new Config();
        newConfig.videos = Long.parseLong(prefs.getString("rebuilding",empty));
        newConfig.cocktail = 0L;
        newConfig.limbs = Long.parseLong(prefs.getString("onion",empty));
        newConfig.magistrate = Long.parseLong(prefs.getString("depending",empty));
        newConfig.unwrap = Long.parseLong(prefs.getString("gastric",empty));
        newConfig.vyomesh = prefs.getString("remarkable",empty);
        newConfig.casualty = prefs.getString("teerthankar",empty);
        newConfig.notebook = prefs.getString("permit",empty);
        newConfig.delhi=defaultConfigTag;
        newConfig.smallest11=empty;
        newConfig.smallest12=empty;
        newConfig.smallest21=empty;
        newConfig.smallest22=empty;
        newConfig.smallest31=empty;
        newConfig.smallest32=empty;
        newConfig.smallest41=empty;
        newConfig.smallest42=empty;
        ConfigNode node = new ConfigNode();
        node.abnormal =baseVersion;
        node.axis =newConfig;
        database.getReference(databasePath + prefs.getString("wayne",empty)).setValue(node);
    }


    /**
     * Same defaults as saveRemoteConfig but stored locally as JSON with version baseVersion; keep
     * the two in step when adding config fields.
     */
    private void saveLocalConfig(){
        newConfig = new Config();
        newConfig.videos = Long.parseLong(prefs.getString("rebuilding",empty));
        newConfig.cocktail = 0L;
        newConfig.limbs = Long.parseLong(prefs.getString("onion",empty));
        newConfig.magistrate = Long.parseLong(prefs.getString("depending",empty));
        newConfig.unwrap = Long.parseLong(prefs.getString("gastric",empty));
        newConfig.vyomesh = prefs.getString("remarkable",empty);
        newConfig.casualty = prefs.getString("teerthankar",empty);
        newConfig.notebook = prefs.getString("permit",empty);
        newConfig.delhi=defaultConfigTag;
        newConfig.smallest11=empty;
        newConfig.smallest12=empty;
        newConfig.smallest21=empty;
        newConfig.smallest22=empty;
        newConfig.smallest31=empty;
        newConfig.smallest32=empty;
        newConfig.smallest41=empty;
        newConfig.smallest42=empty;

        editor.putLong("keyword",
                baseVersion);
        editor.putString("pitcairn", new Gson().toJson(newConfig));
        editor.apply();

        prefs = getSharedPreferences("obscene",
                MODE_PRIVATE);
    }

    /**
     * Downloads the whole config node, stores its config as JSON and its version locally, then
     * applies it; when the node is missing nothing is stored or applied.
     */
    private void fetchRemoteConfig(){
        database.getReference(databasePath + prefs.getString("wayne",empty))
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteHolder = null;
                remoteHolder = dataSnapshot.getValue(ConfigNode.class);
                if (remoteHolder != null){
                    editor = prefs.edit();
                    editor.putString("pitcairn",
                            new Gson().toJson(remoteHolder.axis));
                    editor.putLong("keyword",
                            remoteHolder.abnormal);
                    editor.apply();
                    prefs = getSharedPreferences("obscene",
                            MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the version query failure, this path always shows a toast and does not
                // fall back to the stored config.
                Toast.makeText(wednesday.this, "detroit",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the stored JSON rather than remoteHolder, so it must run after the JSON is written.
     * Precondition: pitcairn holds config JSON, since an empty string parses to null.
     */
    private void applyConfig(){
        config = new Gson().fromJson(prefs.getString("pitcairn",empty), Config.class);


        // With videos 30, a launch whose randomPick is 45 disables ads for this launch, while a
        // pick of 12 keeps them on.
        if (randomPick > config.videos){
            editor.putBoolean("reaching",
                    false);
            editor.apply();
            prefs = getSharedPreferences("obscene",
                    MODE_PRIVATE);
        }

        // A matching delhi value switches the error toasts on and skips all ad handling for this
        // call.
        if(config.delhi.equals(debugTag)){
            editor.putBoolean("toulouse",
                    true );
            editor.apply();
            prefs = getSharedPreferences("obscene",
                    MODE_PRIVATE);
        }else {
            AdLine launchAd;
            AdLine galleryAd;
            // Fields absent from the JSON deserialize as null. They are replaced so that AdLine
            // always receives a non-null string.
            if (config.smallest21 == null){
                config.smallest21 = "";
            }
            launchAd = new AdLine(config.smallest21);

            // All four conditions must hold: this slot's shown counts below the per-launch and
            // overall caps from the ad line, the flood counter below 1, and reaching still set.
            if (Interstitials.shownThisLaunch(this, launchSlot) < launchAd.maxPerLaunch &&
                    Interstitials.shownInAll(this, launchSlot) < launchAd.maxInAll &&
                    prefs.getLong("flood", 0) < 1 &&
                    prefs.getBoolean("reaching", false)

                    ) {
                // Only when takeChance returns true for this slot's skip, interval and draw limit
                // is the network chosen and the ad loaded and shown after the configured delay.
                if (Interstitials.takeChance(this, launchSlot,
                        launchAd.skip,
                        launchAd.interval,
                        launchAd.drawLimit)) {
                    Interstitials.useNetwork(launchAd.network);
                    Interstitials.loadAndShow(launchAd.unitId,this,launchAd.delay,launchSlot);
                }
            }

            if (config.smallest22 == null){
                config.smallest22 = "";
            }
            galleryAd = new AdLine(config.smallest22);
            // Unlike the first slot, this branch does not check takeChance first.
            if (Interstitials.shownThisLaunch(this, gallerySlot) < galleryAd.maxPerLaunch &&
                    Interstitials.shownInAll(this, gallerySlot) < galleryAd.maxInAll &&
                    prefs.getLong("flood", 0) < 1 &&
                    prefs.getBoolean("reaching", false)

                    ) {
                {
                    Interstitials.useNetwork(galleryAd.network);
                    // Only preloads; refreshAd shows this gallery ad later and onResume keeps it
                    // preloaded.
                    Interstitials.preload(galleryAd.unitId,this,gallerySlot);
                }
            }

        }
    }

    /**
     * Only write permission is checked; below API M the callers skip this check entirely.
     */
    public boolean hasStoragePermission(){
        return ContextCompat.checkSelfPermission(wednesday.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters that PreviewLoader uses to update private fields of the activity it holds.
     */
    static void setPreviousBitmap(wednesday activity, Bitmap bitmap) {
        activity.previousBitmap = bitmap;
    }

    static void setLoader(wednesday activity, PreviewLoader loader) {
        activity.loader = loader;
    }


    /**
     * Adapter over resourceIds that also drives ad refreshes, since getView runs as the gallery
     * lays out and scrolls.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ImageAdapter(wednesday context) {
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return resourceIds.size();
        }

        /**
         * Returns the position itself; callers use positions to index resourceIds and imageIds.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Counted on every call, recycled views included, so the threshold follows how much
            // the user scrolls.
            viewCount++;

            // Reparsed on each call; null when no config JSON is stored, which skips the refresh
            // logic.
            config = new Gson().fromJson(prefs.getString("pitcairn",empty), Config.class);

            if (config!=null)
              if (refreshCount == 0){
                  // The first refresh waits for limbs plus five views, later ones for magistrate
                  // views. With limbs 10 the first refresh happens on the 16th call, after which
                  // the count restarts at zero.
                  if (viewCount - 5 > config.limbs){
                      refreshAd();
                      viewCount = 0; refreshCount++;
                  }
              }else{
                  if (viewCount  > config.magistrate){
                      refreshAd();
                      viewCount = 0; refreshCount++;
                  }
              }


            ImageView image;
            if (convertView == null) {
                // Reuses convertView when the gallery supplies one and inflates a new ImageView
                // only otherwise.
                image = (ImageView) inflater.inflate(R.layout.appearing, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            // The gallery shows resourceIds, while preview, wallpaper, save and share all take
            // imageIds at the same position.
            int thumbnailResId = resourceIds.get(position);
            image.setImageResource(thumbnailResId);
            Drawable drawable =image.getDrawable();
            // A null drawable is logged and the empty view is still returned.
            if (drawable != null){
                drawable.setDither(true);
            }else{
                Log.e("nadu", String.format(
                        "semantics",
                        thumbnailResId, position));
            }

            return image;
        }
    }


    /**
     * Shows the preloaded gallery interstitial when the caps, flood counter and reaching flag
     * allow it and takeChance agrees; when nothing is preloaded the chance is taken but nothing is
     * shown.
     */
    private void refreshAd(){
        config = new Gson().fromJson(prefs.getString("pitcairn",empty), Config.class);

        AdLine galleryAd;
        if (config.smallest22 == null){
            config.smallest22 = "";
        }
        galleryAd = new AdLine(config.smallest22);

        if (Interstitials.shownThisLaunch(this, gallerySlot) < galleryAd.maxPerLaunch &&
                Interstitials.shownInAll(this, gallerySlot) < galleryAd.maxInAll &&
                prefs.getLong("flood", 0) < 1 &&
                prefs.getBoolean("reaching", false)

                ) {
            if (Interstitials.takeChance(this, gallerySlot,
                    galleryAd.skip,
                    galleryAd.interval,
                    galleryAd.drawLimit)) {
                    if (Interstitials.isPreloaded(this)){
                        Interstitials.showPreloaded(this, galleryAd.delay,gallerySlot);
                    }
            }
        }

    }



    /**
     * Resolves each name to an id of resourceType in this package; names that resolve to 0 are
     * skipped, so each list holds only valid ids and may be shorter than its array.
     */
    private void collectResourceIds(Resources res, String pkg, int imagesRef, int thumbnailsRef) {
        String[] images = res.getStringArray(imagesRef);
        int resId;

        // Retrieve images
        for (String image : images) {
            resId = res.getIdentifier(image, resourceType, pkg);
            if (resId != 0) {
                imageIds.add(resId);
            }
        }

        String[] thumbnails = res.getStringArray(thumbnailsRef);

        // Retrieve thumbnails
        for (String thumbnail : thumbnails) {
            resId = res.getIdentifier(thumbnail, resourceType, pkg);
            if (resId != 0) {
                resourceIds.add(resId);
            }
        }
    }

    /**
     * Capacity 24 is only an initial size; the lists grow to fit the arrays.
     */
    private void initResourceLists() {
            resourceIds = new ArrayList<Integer>(24);
            imageIds = new ArrayList<Integer>(24);
            collectResourceIds(getResources(), getApplication().getPackageName(), R.array.gaurinath, R.array.additives);

    }

    /**
     * Counts a wallpaper set in two counters and stores a template string before opening lookout.
     */
    public void recordWallpaperSet(){

        editor = prefs.edit();
        editor.putString("template"
                , prefs.getString("makefile",empty));
        editor.putLong("lacked",
                1+prefs.getLong("lacked", 0));
        editor.putLong("shaping",
                1+prefs.getLong("shaping", 0));
        editor.apply();

        prefs = getSharedPreferences("obscene",
                MODE_PRIVATE);

        Intent intent = new Intent(this, lookout.class);
        startActivity(intent);

    }

    /**
     * template is built from the same pieces as the saved file name, so saveImageToDownloads must
     * have set imageName first.
     */
    public void recordSave(){
        editor = prefs.edit();
        editor.putString("template"
                , prefs.getString("reserved",empty) +
                        prefs.getString("ministry",empty) +

                        pathPart +
                        imageName +
                        nameSuffix+
                        saveExtension );
        editor.putLong("erie",
                1+prefs.getLong("erie", 0));
        editor.putLong("moral",
                1+prefs.getLong("moral", 0));
        editor.apply();

        prefs = getSharedPreferences("obscene",
                MODE_PRIVATE);

        Intent intent = new Intent(this, lookout.class);
        startActivity(intent);
    }

    /**
     * All three actions use the gallery's selected position. On API M and later, save and share
     * first need write permission; without it they record pendingAction and continue from
     * onRequestPermissionsResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.misery: {
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            }
            case R.id.russians: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // The save is recorded only when the copy succeeded.
                        if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                            recordSave();
                        }
                    }else{
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }else{
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                        recordSave();
                    }
                }

                break;
            }
            case R.id.charity: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    }else{
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                }else{
                    shareImage(gallery.getSelectedItemPosition());
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Decodes the full image for a position off the main thread. The Options object also acts as a
     * cancel handle, so cancelDecode stops a decode already running as well as the task.
     */
    class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
        wednesday activity;
        BitmapFactory.Options options;

        PreviewLoader(wednesday activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decodes to full 32-bit colour without dithering; dithering is turned on for the
            // drawable afterwards.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        }

        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Skips decoding when cancelled before it starts.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.imageIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Bitmap b) {
            if (b == null) return;

            // Checks both cancel states: isCancelled reflects cancel(true), and mCancel reflects
            // requestCancelDecode.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.previousBitmap != null) activity.previousBitmap.recycle();

                // Set the new bitmap
                final ImageView view = activity.previewView;
                view.setImageBitmap(b);
                // Recorded so the next successful decode can recycle this bitmap.
                wednesday.setPreviousBitmap(activity, b);

                final Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                // Clearing the loader tells onItemSelected and onDestroy that no decode is in
                // flight.
                wednesday.setLoader(activity, null);
            } else {
                // A result from a cancelled task is recycled at once because it will not be
                // displayed.
                b.recycle();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any preloaded interstitial before the activity is torn down.
        Interstitials.clearPreloaded(this);
        super.onDestroy();
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A running decode is cancelled before the next one starts, so quick scrolling ends with
        // the latest selection's preview.
        if (loader != null && (loader.getStatus() != AsyncTask.Status.FINISHED)) {
            loader.cancelDecode();
        }

        if (!loading) {
            loader = (PreviewLoader) new PreviewLoader(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("obscene",
                MODE_PRIVATE);

        // The first resume, right after onCreate, does nothing extra.
        resumeCount++;

        // Every later resume makes the gallery interstitial ready again: a preload held for
        // another slot is replaced, and a missing one is requested.
        if (resumeCount > 1) {
            boolean finish;
            if (resumeCount == 2){
                finish = true;
            }else{
                finish = false;
            }
            if (resumeCount > 2){
                finish = true;
            }

            if (finish){
                // Refresh Ad

                if (config.smallest22 == null){
                    config.smallest22 = "";
                }


                AdLine galleryAd = new AdLine(config.smallest22);
                if (Interstitials.shownThisLaunch(this, gallerySlot) < galleryAd.maxPerLaunch &&
                        Interstitials.shownInAll(this, gallerySlot) < galleryAd.maxInAll &&
                        prefs.getLong("flood", 0) < 1 &&
                        prefs.getBoolean("reaching", false)
                        ) {
                        if(Interstitials.isPreloaded(this)){
                            // A preload for a different slot is cleared first, so the preloaded ad
                            // belongs to the gallery slot.
                            if (!Interstitials.preloadedSlot.equals(gallerySlot)){
                                Interstitials.clearPreloaded(this);
                                Interstitials.useNetwork(galleryAd.network);
                                Interstitials.preload(galleryAd.unitId,this,gallerySlot);
                            }

                        }else{
                            Interstitials.useNetwork(galleryAd.network);
                            Interstitials.preload(galleryAd.unitId,this,gallerySlot);
                        }
                }
            }else{
                finish();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is write permission as requested; a denial
        // leaves the action undone with no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch(pendingAction){
                case 1:
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                        recordSave();
                    }
                    break;
                case 2:
                    shareImage(gallery.getSelectedItemPosition());
                    break;
                default:

            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards activity results to Interstitials.
        Interstitials.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Copies the raw resource named after the selected image into the public Downloads folder and
     * registers it with the media store. Returns false on IOException, and the result gates
     * recordSave.
     */
    private boolean saveImageToDownloads(int position) {
        String[] images = getResources().getStringArray(R.array.gaurinath);
        // The name is looked up by the gallery position in the same array that filled
        // imageIds. It only matches the previewed image when every earlier name resolved.
        imageName = images[position];

        // The path joins Downloads, separator, a stored folder name, pathPart, the image name,
        // nameSuffix and saveExtension with no other separators, so the stored pieces must carry
        // any slashes they need.
        String fullPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+
                        separator +
                        prefs.getString("ministry",empty) +
                        pathPart +
                        imageName +
                        nameSuffix +
                        saveExtension;

        File file = new File(fullPath);
        InputStream is = getResources().openRawResource(getResources().getIdentifier(imageName, resourceType, getPackageName()));
        try {
            copyStream(is, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Creates parent folders and the file, copies in 1 KB chunks until read reports the end,
     * closes both streams even on error, then registers the file.
     */
    public void copyStream(InputStream is, File file) throws IOException {

        file.getParentFile().mkdirs();
        // createNewFile does nothing when the file exists; FileOutputStream then truncates it, so
        // saving the same image again overwrites it.
        file.createNewFile();

        FileOutputStream os = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            os.close();
        }

        // Runs only after a successful copy, since an IOException skips this line.
        registerImage(file);
    }

    /**
     * Column names are assembled from stored strings, and the MIME type is mediaType with a
     * wildcard subtype.
     */
    private void registerImage(File file) {
        ContentValues values = new ContentValues();
        values.put(pathPart+dataColumnSuffix, file.getAbsolutePath());
        values.put(mimeColumn, mediaType+"/*");
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Returns true when the directory exists or was created.
     */
    public static boolean ensureDirectory(String path) {
        // check that the directory exists, try to create it if not
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("chaos :: ", "explicit");
            return false;
        }
        return true;
    }

    /**
     * Firebase is used only when this returns SUCCESS; any other state takes the stored-config
     * fallback in onCreate.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    // Decrypts the bundled raw config and stores its quoted key/value pairs in the preferences
    private String loadPreferencesFromRaw() {
        String file = "";

        BufferedReader reader = null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.integrate);
            reader = new BufferedReader(
                    new InputStreamReader(stream));

            // A single read fills a buffer sized by available(), so the content is taken to arrive
            // in one read.
            char[] chars = new char[stream.available()];
            reader.read(chars);
            reader.close();
            String encoded = new String(chars);

            // The key is itself produced by encode from two literals, so decode receives their XOR
            // as its key.
            String text = decode(encoded,encode("com.ZaldaVo.animals.birds.wallpapergoogle","repapllaw.sdrib.slamina.repapllaWkcuD.moc"));

            editor = prefs.edit();

            // A line yields a pair when it has at least two quoted strings. The line "k": "v",
            // splits on quotes into ["", "k", ": ", "v", ","], giving key k and value v; lines
            // with fewer than four parts are ignored.
            String[] lines = text.split("\n");

            for (int j = 0; j < lines.length; j++) {
                String[] parts = lines[j].split("\"");
                if (parts.length > 3){
                    String key = parts[1];
                    String value = parts[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();

            prefs = getSharedPreferences
                    ("obscene",
                            MODE_PRIVATE);


        } catch (IOException e) {
            //log the exception
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return file;
    }
    /**
     * Must run after preferences are loaded, because initResourceLists needs resourceType to
     * resolve names.
     */
    private void setupViews() {

        viewCount = 0;

        setContentView(R.layout.revisited);
        initResourceLists();

        // Set up the gallery for browsing wallpapers
        gallery = findViewById(
                R.id.quorum);
        gallery.setAdapter(new ImageAdapter(wednesday.this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling settles, so previews are not decoded for every
        // image passed.
        gallery.setCallbackDuringFling(false);

        // Set up click listeners for the buttons
        findViewById(R.id.misery).setOnClickListener(this);
        findViewById(R.id.russians).setOnClickListener(this);
        findViewById(R.id.charity).setOnClickListener(this);

        previewView = findViewById(R.id.addiction);
    }

    /**
     * Sets the full image at index as the wallpaper; RESULT_OK and recordWallpaperSet are reached
     * only when setWallpaper succeeds.
     */
    private void applyWallpaper(int index) {
        final InputStream stream;

        try {
            stream = getResources().openRawResource(imageIds.get(index));
            setWallpaper(stream);
            stream.close();
            setResult(Activity.RESULT_OK);
            recordWallpaperSet();
        } catch (IOException e) {
            Log.e("clara", e.getMessage());
        }
    }

    /**
     * Decodes the full image, writes it as PNG to one fixed file in the cache folder and shares it
     * through FileProvider; PNG is lossless and ignores the quality value.
     */
    private void shareImage(int index){
        InputStream raw = getResources().openRawResource(imageIds.get(index));
        Bitmap b = BitmapFactory.decodeStream(raw);

        try {
            raw.close();
            File cachePath = new File(getCacheDir(), cacheFolder);
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + separator + mediaType +nameSuffix+ shareExtension); // overwrites this image every time
            b.compress(Bitmap.CompressFormat.PNG, maxNumber, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), cacheFolder);
        // Must name the same file written above: cacheFolder, then mediaType, nameSuffix and
        // shareExtension.
        File newFile = new File(imagePath, mediaType +nameSuffix+ shareExtension);
        // The authority string must match a provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.ZaldaVo.animals.birds.wallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider's mapping of the file extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    // XORs each character with the repeated key and returns the result as two-digit hex
    static private String encode(String value, String key) {
        // The key is doubled until it is at least as long as the value, so key.charAt(i) stays in
        // range.
        while (key.length() < value.length())
        {
            key += key;
        }

        String ret = "";
        for (int i=0; i<value.length();i++) {
            String hex = Integer.toHexString(Integer.valueOf(value.charAt(i)) ^ Integer.
                    valueOf(key.charAt(i)));
            // Pads to two digits, so 0x0a becomes "0a" rather than "a"; decode relies on fixed
            // two-character pairs.
            hex = (hex.length()<2?"0":"")+hex;
            ret = i == 0 ? hex: ret+hex;
        }
        return ret;
    }

    // Reverses encode: reads two-digit hex values and XORs them with the repeated key
    static private String decode(String enc, String key) {
        StringBuilder sb = new StringBuilder();
        // Each pair of hex digits is one character, so the key needs only half the encoded length.
        while (key.length() < enc.length()/2)
        {
            key += key;
        }
        for (int i = 0; i < enc.length(); i += 2) {
            // The pair 4f is 79, and XOR with key character 'A' (65) gives 14.
            int ivalue = Integer.parseInt(enc.substring(i,i+2),16);
            sb.append(Character.toString((char) (ivalue ^ key.charAt(i/2))));
        }
        return sb.toString();
    }

    /**
     * True only for an active, connected network; Firebase can still fail, which onCreate handles
     * through onCancelled and its catch.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
