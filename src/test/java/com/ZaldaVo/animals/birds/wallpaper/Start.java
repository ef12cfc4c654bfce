package com.ZaldaVo.animals.birds.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app the way the launcher icon does, under Robolectric, and prints what the screen
 * shows. Its name keeps it out of the test run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "target/start-database.json");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        wednesday app = Robolectric.buildActivity(wednesday.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = app.findViewById(R.id.quorum);
        System.out.println("screen: " + app.getLocalClassName() + ", gallery of "
                + gallery.getCount() + " birds, bird " + gallery.getSelectedItemPosition() + " selected");
    }
}
