/*
 * Boots the launcher screen and prints its title and both button labels. It then starts the
 * service the screen queued by handing that intent to Robolectric's service controller, and tears
 * the service down.
 */
package com.lannelor.autosetprofile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the app as the phone would: the launcher screen opens, then the service it asked for
 * starts. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        System.out.println("Button: " + ((Button) main.findViewById(R.id.mysetprofile)).getText());
        System.out.println("Button: " + ((Button) main.findViewById(R.id.mysettings)).getText());

        Application app = RuntimeEnvironment.getApplication();
        // The shadow only records the intent, so the service does not run until it is built from
        // it below.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<MyService> service =
                Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        System.out.println("Service running: " + service.get().getClass().getSimpleName());
        // Destroying ends the service before the test returns.
        service.destroy();
    }
}
