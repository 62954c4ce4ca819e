/*
 * Lazily creates one JSON-backed FileDataStore per delegate the first time its value is requested,
 * using the Context passed as the property owner. Every setting given to the constructor is
 * captured up front and forwarded unchanged to JsonSerializableFileDataStoreImpl. After that first
 * creation, every call returns the same store, whichever Context asks.
 */
package com.vk.push.core.filedatastore;

import android.content.Context;

import com.vk.push.core.data.repository.CrashReporterRepository;
import com.vk.push.core.filedatastore.migration.Migration;

import unnamed.AppScope;
import unnamed.PropertyMeta;
import unnamed.Preconditions2;
import unnamed.ValueDelegate;

final class FileDataStoreDelegate<T extends JsonSerializer> implements ValueDelegate<Context, FileDataStore<T>> {
    private final boolean cacheOnError;
    private final boolean clearOnCorruption;
    private final CrashReporterRepository crashReporterRepository;
    private final JsonDeserializer<T> deserializer;
    /**
     * Volatile so that the unlocked first read in getValue sees a fully built store published by
     * another thread.
     */
    private volatile FileDataStore<T> INSTANCE;
    private final Migration<T> migration;
    private final String name;
    private final AppScope scope;

    public FileDataStoreDelegate(String name, JsonDeserializer<T> deserializer, Migration<T> migration, CrashReporterRepository crashReporterRepository, boolean cacheOnError, boolean clearOnCorruption, AppScope scope) {
        Preconditions2.checkNotNullParameter(name, "name");
        Preconditions2.checkNotNullParameter(deserializer, "deserializer");
        Preconditions2.checkNotNullParameter(migration, "migration");
        Preconditions2.checkNotNullParameter(crashReporterRepository, "crashReporterRepository");
        Preconditions2.checkNotNullParameter(scope, "scope");
        this.name = name;
        this.deserializer = deserializer;
        this.migration = migration;
        this.crashReporterRepository = crashReporterRepository;
        this.cacheOnError = cacheOnError;
        this.clearOnCorruption = clearOnCorruption;
        this.scope = scope;
    }

    public FileDataStore<T> getValue(Context thisRef, PropertyMeta property) {
        Preconditions2.checkNotNullParameter(thisRef, "thisRef");
        Preconditions2.checkNotNullParameter(property, "property");
        // Double-checked locking: once INSTANCE is set, the fast path skips synchronization, and
        // the second read inside the lock stops two threads that both saw null from building two
        // stores.
        FileDataStore<T> fileDataStore = this.INSTANCE;
        if (fileDataStore == null) {
            synchronized (this) {
                fileDataStore = this.INSTANCE;
                if (fileDataStore == null) {
                    // Only the first caller's Context is used to build the store; contexts passed
                    // on later calls are ignored.
                    FileDataStore<T> create = new JsonSerializableFileDataStoreImpl<>(thisRef, this.name, this.deserializer, this.migration, this.crashReporterRepository, this.cacheOnError, this.clearOnCorruption, this.scope, null, 256, null);
                    this.INSTANCE = create;
                    fileDataStore = create;
                }
            }
        }
        Preconditions2.checkNotNull(fileDataStore);
        return fileDataStore;
    }
}
