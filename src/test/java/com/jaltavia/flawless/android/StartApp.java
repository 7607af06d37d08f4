/*
 * Runs the app as a scripted session rather than a check. The start test builds the launcher
 * intent, optionally with a product id and a location taken from system properties, launches
 * LoginActivity through AppDriver, and then reads the semicolon-separated steps in order, mapping
 * each prefix to one AppDriver action. After each action, show writes a numbered screenshot and
 * prints the activity name, the visible texts and any newly opened external intents. printed is
 * the shared count that keeps those intents from being listed twice.
 */
package com.jaltavia.flawless.android;

import android.content.Intent;

import com.jaltavia.flawless.android.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the launcher activity against the server replacement, does the
 * steps given in -Dsteps ("click:ID-or-text;type:ID=text;back;product:ID"), and after each prints the
 * texts on screen and writes screen-N.png into target/ (or -Dshots=FOLDER). It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppDriver.CityGeocoder.class, AppDriver.PictureCamera.class})
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        System.out.println("server: " + AppDriver.startServer());
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        String steps = System.getProperty("steps", "");
        // A leading product:ID step is not an action; its id rides on the launch intent instead.
        // For example, "product:p7;back" puts p7 in the extra, and in the loop the product step
        // falls through to continue.
        if (steps.startsWith("product:")) {
            intent.putExtra("flawless.extra_product_id", steps.substring(8).split(";")[0]);
        }
        if (System.getProperty("location") != null) {
            // The location is set before launch, so the first screen already sees it.
            AppDriver.setLocation(System.getProperty("location"));
        }
        driver.launch(LoginActivity.class, intent);
        show(driver, 0);
        int n = 0;
        // An empty -Dsteps gives a single empty step, which falls through to continue, so only
        // screen-0 is written.
        for (String step : steps.split(";")) {
            if (step.startsWith("click:")) {
                driver.click(step.substring(6));
            } else if (step.startsWith("type:")) {
                String[] parts = step.substring(5).split("=", 2);
                driver.type(parts[0], parts[1]);
            } else if (step.startsWith("service:")) {
                driver.startService(step.substring(8));
                android.app.Notification posted = driver.openNotification();
                if (posted != null) {
                    System.out.println("[notification tapped] " + posted.extras.get(android.app.Notification.EXTRA_TITLE)
                            + ": " + posted.extras.get(android.app.Notification.EXTRA_TEXT));
                }
            } else if (step.startsWith("search:")) {
                driver.search(step.substring(7));
            } else if (step.startsWith("menu:")) {
                driver.menu(step.substring(5));
            } else if (step.startsWith("scroll:")) {
                driver.scrollToEnd(step.substring(7));
            } else if (step.equals("allow")) {
                driver.allow();
            } else if (step.startsWith("pick")) {
                // Both the bare "pick" and "pick:RRGGBB,..." land here; the bare form uses BANDS.
                driver.pickImage(step.startsWith("pick:") ? AppDriver.colors(step.substring(5)) : AppDriver.BANDS);
            } else if (step.startsWith("camera:")) {
                // Setup-only steps like this one and facebook: end with continue, so no screenshot
                // is taken and n does not advance.
                AppDriver.PictureCamera.shot = AppDriver.colors(step.substring(7));
                continue;
            } else if (step.startsWith("pull:")) {
                driver.pull(step.substring(5));
            } else if (step.startsWith("facebook:")) {
                com.facebook.login.widget.LoginButton.setTestProfile(
                        new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(step.substring(9))), "UTF-8"));
                continue;
            } else if (step.startsWith("picture:")) {
                // A path that does not start with http is put after the server's base URL; for
                // example, "picture:img/a.png" loads from the server replacement.
                driver.launch(com.jaltavia.flawless.android.activities.DialogImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        com.jaltavia.flawless.android.activities.DialogImageActivity.class).putExtra("flawless.extra_picture_url",
                        (step.startsWith("picture:http") ? "" : System.getProperty("flawless.api_url")) + step.substring(8)));
            } else if (step.equals("back")) {
                driver.current().onBackPressed();
                driver.settle();
            } else {
                // Unknown steps are skipped without a screenshot.
                continue;
            }
            show(driver, ++n);
        }
    }

    private static void show(AppDriver driver, int n) throws Exception {
        // Screen 0 is the launch, and each counted step after it gets the next number.
        String path = System.getProperty("shots", "target") + "/screen-" + n + ".png";
        driver.screenshot(path);
        System.out.println("== " + driver.current().getClass().getSimpleName() + " (" + path + ")");
        System.out.println(driver.texts());
        // Only intents added since the previous show are printed. The list itself is never
        // trimmed, so pick can still answer its last entry.
        for (Intent intent : driver.external.subList(printed, driver.external.size())) {
            System.out.println("[opened] " + intent);
        }
        printed = driver.external.size();
    }

    /** How many of driver.external are printed already (kept, so that "pick" can answer the latest). */
    private static int printed;
}
