/*
 * Launcher activity that shows the main layout and fills the options menu from the main menu
 * resource, returning true so the menu is shown.
 */
package com.evsaro.keylibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class Main extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
