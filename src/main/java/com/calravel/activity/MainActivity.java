/*
 * The single activity whose container first holds the Live fragment. Menu picks replace it with
 * the edit-stations, favorite-settings or help fragment, pushed onto the back stack.
 */
package com.calravel.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calravel.R;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.FavoriteSettingFragment;
import com.calravel.fragments.HelpAndSupportFragment;
import com.calravel.fragments.LiveFragment;

/**
 * Hosts the screens above the player bar. It opens on the Live screen; live_menu opens the others.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another LiveFragment would place a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LiveFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_edit_stations) {
            show(new EditStationsFragment());
        } else if (id == R.id.menu_favorite_settings) {
            show(new FavoriteSettingFragment());
        } else if (id == R.id.menu_help_and_support) {
            show(new HelpAndSupportFragment());
        } else {
            // Ids that are not handled here go to the superclass, which returns false for unknown
            // items.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Swaps the fragment in the container and switches the action bar from the custom Live header
     * to a plain title.
     */
    private void show(Fragment fragment) {
        // The Live screen's header (logo and pledge button) gives way to the screen's title.
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // replace together with addToBackStack lets Back pop to the previous screen instead of
        // leaving the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
