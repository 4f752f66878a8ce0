/*
 * Sets up process-wide state when the app starts: it records itself as a static instance for
 * getInstance, initializes the default FirebaseApp on the main thread and starts a background
 * thread that configures the shared ImageLoader. The ImageLoader is therefore set up after
 * onCreate returns, not before. getInstance returns null until onCreate has run.
 */
package com.renrodor.consumerapp;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class RENRODORApplication extends MultiDexApplication {
    private static RENRODORApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Signin asks FirebaseMessaging for the device token, which needs the default FirebaseApp.
        FirebaseApp.initializeApp(this);
        new initializeThread().start();
    }

    /**
     * Moves the ImageLoader setup off the main thread so onCreate is not held up by it.
     */
    class initializeThread extends Thread {
        @Override
        public void run() {
            initImageLoader(getApplicationContext());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Configures the global ImageLoader: five worker threads at priority 3 (normal minus two), one
     * cached size per image in memory, a 50 MiB disk cache whose files are named by MD5 hash,
     * images scaled to at most 480x320 before being written to disk, and newest requests served
     * first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.threadPoolSize(5);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.diskCacheExtraOptions(480, 320, null);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    public static synchronized RENRODORApplication getInstance() {
        return mInstance;
    }
}
