/*
 * Launches the app with only the camera permission granted and checks that the first screen's
 * texts include the app title, a zeroed timer and the start-recording button.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsOnTheRecordPage() {
        AppHost host = AppHost.start(Manifest.permission.CAMERA);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("记录仪"));
        assertTrue(texts.toString(), texts.contains("00:00"));
        assertTrue(texts.toString(), texts.contains("开始录像"));
    }
}
