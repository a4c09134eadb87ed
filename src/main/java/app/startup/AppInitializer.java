package app.startup;

import android.app.Application;

public class AppInitializer {

    public static void initialize(Application application) {
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // Passes the base context rather than the Application object itself.
        ContextInitializer.initialize(application.getBaseContext());
    }
}
