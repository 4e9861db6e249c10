/*
 * Checks that Robolectric creates the manifest's App, that App.getInstance returns that same
 * object, and that DeviceUtils.getDeviceUniqueId gives a non-empty id that is the same on a second
 * call.
 */
package com.ai.photoart.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.quametix.common.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appFromManifestKeepsDeviceId() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        String id = DeviceUtils.getDeviceUniqueId(App.context());
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceUtils.getDeviceUniqueId(App.context()));
    }
}
