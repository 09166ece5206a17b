package com.galdaro.mas.android.library.device;

import static org.junit.Assert.assertEquals;

import com.galdaro.mas.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceIdentifierTest {

    @Test
    public void keepsTheFirstIdAcrossCallsAndRestarts() throws Exception {
        Host.restart();
        Host.androidId("5f3a9c01");
        DeviceIdentifier.initialize(RuntimeEnvironment.getApplication());
        DeviceIdentifier.initialize(RuntimeEnvironment.getApplication());
        assertEquals("5f3a9c01", DeviceIdentifier.getUuid());

        Host.restart();
        Host.androidId("77e1d0b2");
        DeviceIdentifier.initialize(RuntimeEnvironment.getApplication());
        assertEquals("5f3a9c01", DeviceIdentifier.getUuid());
    }
}
