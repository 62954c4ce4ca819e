/*
 * Passes the repository's list of initialized host packages straight to the caller, with no
 * filtering, sorting or caching.
 */
package com.vk.push.core.domain.usecase;

import com.vk.push.core.domain.repository.PackagesRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GetInitializedHostPackagesUseCase {
    private final PackagesRepository packagesRepository;

    public GetInitializedHostPackagesUseCase(PackagesRepository packagesRepository) {
        Intrinsics.checkNotNullParameter(packagesRepository, "packagesRepository");
        this.packagesRepository = packagesRepository;
    }

    public final List<String> invoke() {
        // Each invoke queries the repository again, and nothing is kept in this class between
        // calls.
        return this.packagesRepository.getInitializedHostPackages();
    }
}
