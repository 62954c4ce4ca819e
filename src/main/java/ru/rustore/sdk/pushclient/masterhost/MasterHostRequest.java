/*
 * Value object holding a master package name and an isFromArbiter flag; equality and hashing
 * compare both fields.
 */
package ru.rustore.sdk.pushclient.masterhost;

import kotlin.jvm.internal.Intrinsics;

public final class MasterHostRequest {
    public final String masterPackageName;
    public final boolean isFromArbiter;

    public MasterHostRequest(String str, boolean z) {
        // The package name must be non-null, because hashCode calls it without a null check.
        Intrinsics.checkNotNullParameter(str, "masterPackageName");
        this.masterPackageName = str;
        this.isFromArbiter = z;
    }

    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MasterHostRequest)) {
            return false;
        }

        MasterHostRequest masterHostRequest = (MasterHostRequest) obj;

        if (!Intrinsics.areEqual(this.masterPackageName, masterHostRequest.masterPackageName)) {
            return false;
        }
        return this.isFromArbiter == masterHostRequest.isFromArbiter;
    }

    public final int hashCode() {
        // Example: a true flag adds 1 to 31 times the package name's hash; a false flag adds 0.
        return (this.isFromArbiter ? 1 : 0) + (this.masterPackageName.hashCode() * 31);
    }

    public String toString() {
        StringBuilder m = new StringBuilder("MasterHostRequest(masterPackageName=").append(this.masterPackageName).append(", isFromArbiter=");
        boolean z = this.isFromArbiter;
        return m.append(z).append(')').toString();
    }
}
