/*
 * Drives the gallery screen in wednesday: thumbnails and the preview, setting the wallpaper,
 * saving to Downloads behind the storage permission, sharing a PNG through the chooser, and the
 * lookout confirmation. Setting, saving and sharing each end in preference counters, files or a
 * started activity that the tests check. Saving and sharing act only once
 * onRequestPermissionsResult is called with a grant.
 */
package com.ZaldaVo.animals.birds.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NATIVE graphics decode real pixels, which the getPixel checks below need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

    @Test
    public void galleryShowsThumbnailsAndANewerSelectionReplacesARunningDecode() {
        wednesday app = launch();
        Gallery gallery = app.findViewById(R.id.quorum);
        assertEquals(4, gallery.getCount());
        // Position 2 is the parrot; its item shows the thumbnail resource, not the full image.
        ImageView item = (ImageView) gallery.getAdapter().getView(2, null, gallery);
        assertEquals(R.drawable.parrot_thumb, shadowOf(item.getDrawable()).getCreatedFromResId());

        // The older decode would finish last: only its cancellation keeps the newer preview.
        List<Runnable> decodes = new ArrayList<Runnable>();
        // The executor only collects decodes, so the test runs them in the order it picks: index 0
        // belongs to position 1 and index 1 to position 3.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        app.onItemSelected(gallery, null, 1, 1);
        app.onItemSelected(gallery, null, 3, 3);
        decodes.get(1).run();
        decodes.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap preview = ((BitmapDrawable) ((ImageView) app.findViewById(R.id.addiction)).getDrawable()).getBitmap();
        // The expected colour is that of the image at position 3, the newer selection.
        assertEquals(Color.rgb(30, 110, 200), preview.getPixel(0, 0));
    }

    @Test
    public void setAsWallpaperSetsTheSelectedImageAndOpensTheConfirmation() {
        wednesday app = launch();
        ((Gallery) app.findViewById(R.id.quorum)).setSelection(1);
        app.findViewById(R.id.misery).performClick();

        // The expected colour is the top-left pixel of the image at position 1. Setting it under
        // Robolectric needs the empty WallpaperDescription class.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.rgb(200, 60, 40), wallpaper.getPixel(0, 0));
        // "lacked" and "shaping" each count one after a single wallpaper set.
        assertEquals(1, prefs().getLong("lacked", 0));
        assertEquals(1, prefs().getLong("shaping", 0));
        assertEquals(lookout.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveCopiesTheImageIntoDownloadsOnlyWithPermission() throws Exception {
        wednesday app = launch();
        ((Gallery) app.findViewById(R.id.quorum)).setSelection(2);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The click only asks for the permission; the result handler does the saving.
        app.findViewById(R.id.russians).performClick();
        assertEquals(write[0], shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        // A denial saves nothing and leaves the "erie" counter at 0.
        app.onRequestPermissionsResult(0, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(downloads.exists() && downloads.list().length > 0);
        assertEquals(0, prefs().getLong("erie", 0));

        app.onRequestPermissionsResult(0, write, new int[]{PackageManager.PERMISSION_GRANTED});
        // Saving the same image again replaces the file.
        app.onRequestPermissionsResult(0, write, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only one file exists after the two saves. It holds the resource's bytes unchanged, not a
        // re-encoded bitmap.
        File saved = downloads.listFiles()[0];
        assertTrue(saved.getName().contains("parrot"));
        try (InputStream image = app.getResources().openRawResource(R.drawable.parrot)) {
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The first insert registers the file with MediaStore by its path, an image MIME type and
        // a date added.
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        assertTrue(values.getAsString(MediaStore.Images.Media.MIME_TYPE).startsWith("image/"));
        assertNotNull(values.getAsLong(MediaStore.Images.Media.DATE_ADDED));
        // "moral" counts both saves.
        assertEquals(2, prefs().getLong("moral", 0));
        // The message for lookout is the string under "reserved" followed by the file name.
        assertEquals(prefs().getString("reserved", "") + saved.getName(), prefs().getString("template", ""));
        assertEquals(lookout.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWritesAPngInTheCacheAndOpensTheChooser() throws Exception {
        wednesday app = launch();
        app.findViewById(R.id.charity).performClick();
        // Sharing also asks for the storage permission before it writes.
        assertNotNull(shadowOf(app).getLastRequestedPermission());
        app.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name, and its last segment names the file
        // under cacheFolder in the cache directory.
        assertEquals(app.getPackageName(), image.getAuthority());
        File shared = new File(new File(app.getCacheDir(), app.cacheFolder), image.getLastPathSegment());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The first four bytes match the start of the PNG signature, so the image was written as
        // PNG.
        assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(shared.toPath()), 4));
    }

    @Test
    public void confirmationShowsTheMessageAndBackReturnsToTheGallery() {
        wednesday app = launch();
        app.findViewById(R.id.misery).performClick();
        // The confirmation is built from the intent that the set click started.
        lookout confirmation = Robolectric.buildActivity(lookout.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // After a wallpaper set, the message that lookout reads from "template" equals the string
        // stored under "makefile".
        assertEquals(prefs().getString("makefile", ""), ((TextView) confirmation.findViewById(R.id.message)).getText().toString());

        confirmation.onBackPressed();
        // Back finishes only the confirmation; the gallery activity resumes and keeps running.
        assertTrue(confirmation.isFinishing());
        controller.pause().resume();
        assertFalse(app.isFinishing());
    }
}
