/*
 * Builds the app-wide services once in onCreate and hands them out through a single static
 * instance. onCreate stores itself in instance first, then starts the image loader, then creates
 * the station service, the model that is given that station service, the audio player, the
 * underwriting manager and the now-playing data. The static helpers getAudioService, toast,
 * getApplicationName and getApplicationVersion all read instance, so they only work after onCreate
 * has run. Before that, instance is null.
 */
package com.calravel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.calravel.activity.MainActivity;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.model.NowPlayingLiveData;
import com.calravel.model.UnderwritingManager;
import com.calravel.pma.StationService;
import com.calravel.pra.metrics.Metrics;
import com.calravel.pra.player.AudioService;
import com.calravel.pra.player.Player;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
    /**
     * Set in onCreate and never cleared. It is null until Android has created the Application.
     */
    private static App instance;

    private StationService stationService;
    private Model model;
    private Player audioService;
    private UnderwritingManager underwritingManager;
    private NowPlayingLiveData nowPlayingLiveData;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is stored before the services below are built, so ctx() already returns this object
        // while they are being constructed.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        stationService = new StationService(this, SettingsProvider.getInstance());
        // The model receives the station service created on the line above, so these two lines
        // must stay in this order.
        model = new Model(this, SettingsProvider.getInstance(), stationService);
        audioService = new AudioService(this);
        underwritingManager = new UnderwritingManager();
        nowPlayingLiveData = new NowPlayingLiveData();
    }

    public static App ctx() {
        return instance;
    }

    public Model model() {
        return model;
    }

    public StationService stationService() {
        return stationService;
    }

    /**
     * Metrics is not held as a field here. Every call goes to its own singleton.
     */
    public Metrics metrics() {
        return Metrics.getInstance();
    }

    public UnderwritingManager getUnderwritingManager() {
        return underwritingManager;
    }

    public NowPlayingLiveData nowPlayingLiveData() {
        return nowPlayingLiveData;
    }

    /**
     * This reads through instance, so calling it before onCreate throws NullPointerException.
     */
    public static Player getAudioService() {
        return instance.audioService;
    }

    public static SettingsProvider getSettings() {
        return SettingsProvider.getInstance();
    }

    public static void toast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    /** Starts the app again from its launcher screen, on a new task. */
    public static void restart(Context context) {
        // CLEAR_TASK with NEW_TASK finishes the activities of the existing task before
        // MainActivity starts, so nothing is left under it. NEW_TASK also lets a context that is
        // not an Activity start it.
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static String getApplicationName() {
        return instance.getString(R.string.app_name);
    }

    public static String getApplicationVersion() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package manager cannot find this package, so
            // callers such as the About text get "" instead of an exception.
            return "";
        }
    }
}
