/*
 * Holds process-wide state: a static instance set in onCreate, user preferences and the analytics
 * tracker. It initializes Capture with the assets, album path and a private work directory.
 * callback packs its five arguments into a local "callback" broadcast, which CamActivity's
 * resultReceiver is registered to receive.
 */
package com.belmevel.facecam2;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.belmevel.lib.Capture;
import com.topapp.face_swap_for_snapchat.R;

import java.io.File;

public class CamApplication extends Application {

    static CamApplication instance;
    
    Tracker tracker;
    public static CamApplication getInstance() { return instance; }
    Tracker getTracker() { return tracker; }

    UserPrefs settings;
    UserPrefs getSettings() { return settings; }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null until the application object has been
        // created.
        instance = this;
        settings = new UserPrefs(this);
        
        File work = this.getDir("work", MODE_PRIVATE);
        work.mkdirs();
        Capture.create(this, getAssets(), MediaFiles.getAlbumPath(), work.getAbsolutePath());
        
        tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        tracker.enableAdvertisingIdCollection(true);
    }
    
    /**
     * The broadcast is local to this process, and extras keep the names type, intArg0, intArg1,
     * strArg0 and strArg1 for the receiver to read back.
     */
    public void callback(int type, int intArg0, int intArg1, String strArg0, String strArg1) {
        Intent intent = new Intent("callback");
        intent.putExtra("type", type);
        intent.putExtra("intArg0", intArg0);
        intent.putExtra("intArg1", intArg1);
        intent.putExtra("strArg0", strArg0);
        intent.putExtra("strArg1", strArg1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
