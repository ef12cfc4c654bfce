package com.ZaldaVo.animals.birds.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirmation screen: shows the message that setting or saving a wallpaper left under "template".
 */
public class lookout extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookout);
        ((TextView) findViewById(R.id.message)).setText(
                getSharedPreferences("obscene", MODE_PRIVATE).getString("template", ""));
    }
}
