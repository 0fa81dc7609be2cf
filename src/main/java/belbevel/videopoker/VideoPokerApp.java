/*
 * Application subclass whose onCreate adds nothing to the framework's own setup.
 */
package belbevel.videopoker;

import android.app.Application;

public class VideoPokerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
