/*
 * Reports whether at least one initialized host package exists by fetching the host list from the
 * repository and testing it for emptiness.
 */
package com.vk.push.core.domain.usecase;

import com.vk.push.core.domain.repository.PackagesRepository;

import kotlin.jvm.internal.Intrinsics;

public final class CheckHostsAvailabilityUseCase {
    private final PackagesRepository packagesRepository;

    public CheckHostsAvailabilityUseCase(PackagesRepository packagesRepository) {
        Intrinsics.checkNotNullParameter(packagesRepository, "packagesRepository");
        this.packagesRepository = packagesRepository;
    }

    public final boolean invoke() {
        // A list of two hosts gives true and an empty list gives false; the list is fetched anew
        // on every call.
        return !this.packagesRepository.getInitializedHostPackages().isEmpty();
    }
}
