/*
 * Runs the app as a Robolectric test up to the main menu and saves a screenshot. It can be run
 * from JUnit or from main, which accepts an optional output folder as its first argument.
 */
package com.galronix.craftersofwar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program under Robolectric, its host here, up to the main menu and writes a screenshot
 * (README: "Start the program").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
    /**
     * Default output folder; main replaces it when an argument is given.
     */
    static File folder = new File("target/screens");

    public static void main(String[] args) {
        if (args.length > 0)
            folder = new File(args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // After printing each failure's stack trace, exits with 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppRun app = new AppRun();
        // With native graphics the saved PNG holds the menu as drawn; the printed value is
        // whatever screenshot returns.
        System.out.println("Main menu open; screenshot: " + app.screenshot(new File(folder, "main-menu.png")));
    }
}
