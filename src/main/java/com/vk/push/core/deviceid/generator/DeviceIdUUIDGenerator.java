/*
 * Produces device identifiers as random UUID strings, creating a fresh value on every call and
 * storing nothing between calls.
 */
package com.vk.push.core.deviceid.generator;

import com.vk.push.core.deviceid.DeviceIdGenerator;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceIdUUIDGenerator implements DeviceIdGenerator {
    @Override // com.vk.push.core.deviceid.DeviceIdGenerator
    public String generateDeviceId() {
        // Each call yields a different value, so a caller needing a stable ID must keep the first
        // result itself.
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        return uuid;
    }
}
