package com.vk.push.core.deviceid;

/** Stand-in for the VK push SDK's device id source (not served by any registry): only the member called. */
public interface DeviceIdGenerator {
    String generateDeviceId();
}
