/*
 * Turns the system properties into a scripted session on AppHost. Each step maps to one host call,
 * and any step that is not a keyword is treated as a label to click. A toast raised by a step is
 * detected by comparing the latest toast object before and after that step.
 */
package com.torravik.jiluyi;

import android.Manifest;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not a test of jobs): Robolectric is the host. Starts MainActivity as a user would, then
 * runs the comma-separated steps in -Dsteps: a label to click, "grant" / "deny" to answer the pending
 * permission request, "wait:N" to let N seconds pass, "back" to press back, "download" to do the system
 * downloader's part. Prints what the screen shows and writes target/screen.png.
 * -Dgranted=all starts with the runtime permissions already granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        // Only the exact value "all" grants permissions up front; any other value starts with none
        // granted.
        String[] granted = "all".equals(System.getProperty("granted")) ? new String[] {Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS} : new String[0];
        AppHost host = AppHost.start(granted);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(",")) {
            step = step.trim();
            // Empty entries, from ",," or from an unset property, are skipped.
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // The toast object is kept so that a new toast is noticed by reference, even when its
            // text repeats.
            Toast before = ShadowToast.getLatestToast();
            if (step.equals("grant") || step.equals("deny")) {
                if (!host.answerPermissions(step.equals("grant"))) System.out.println("  (no permission request pending)");
            } else if (step.startsWith("wait:")) {
                // Reads the seconds after "wait:"; a value that is not a number throws and ends
                // the run.
                host.advance(Duration.ofSeconds(Long.parseLong(step.substring(5))));
            } else if (step.equals("back")) {
                host.activity.onBackPressed();
                // Runs the work posted by the back press before the next step.
                host.idle();
            } else if (step.equals("download")) {
                host.completeDownloads();
            } else {
                try {
                    host.click(step);
                } catch (AssertionError e) {
                    System.out.println("  " + e.getMessage());
                }
            }
            if (ShadowToast.getLatestToast() != before) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("== screen ==");
        for (String text : host.texts()) System.out.println(text);
        // The path is relative to the working directory.
        File png = new File("target/screen.png");
        host.screenshot(png);
        System.out.println("== screenshot: " + png.getPath());
    }
}
