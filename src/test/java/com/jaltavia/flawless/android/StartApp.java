package com.jaltavia.flawless.android;

import android.content.Intent;

import com.jaltavia.flawless.android.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the launcher activity against the server replacement, does the
 * steps given in -Dsteps ("click:ID-or-text;type:ID=text;back;product:ID"), and after each prints the
 * texts on screen and writes screen-N.png into target/ (or -Dshots=FOLDER). It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        if (steps.startsWith("product:")) {
            intent.putExtra("flawless.extra_product_id", steps.substring(8).split(";")[0]);
        }
        driver.launch(LoginActivity.class, intent);
        show(driver, 0);
        int n = 0;
        for (String step : steps.split(";")) {
            if (step.startsWith("click:")) {
                driver.click(step.substring(6));
            } else if (step.startsWith("type:")) {
                String[] parts = step.substring(5).split("=", 2);
                driver.type(parts[0], parts[1]);
            } else if (step.equals("back")) {
                driver.current().onBackPressed();
                driver.settle();
            } else {
                continue;
            }
            show(driver, ++n);
        }
    }

    private static void show(AppDriver driver, int n) throws Exception {
        String path = System.getProperty("shots", "target") + "/screen-" + n + ".png";
        driver.screenshot(path);
        System.out.println("== " + driver.current().getClass().getSimpleName() + " (" + path + ")");
        System.out.println(driver.texts());
        for (Intent intent : driver.external) {
            System.out.println("[opened] " + intent);
        }
        driver.external.clear();
    }
}
