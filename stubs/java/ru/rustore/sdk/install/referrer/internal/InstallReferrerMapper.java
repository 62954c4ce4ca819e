package ru.rustore.sdk.install.referrer.internal;

/** Stand-in for the RuStore SDK's mapper (no registry here serves the SDK): the client only keeps it. */
public final class InstallReferrerMapper {
}
