/*
 * Forwards every ConfigStore operation unchanged to whatever store getConfig() returns, so an
 * implementer only has to supply that one method. Because getConfig() is called afresh on each
 * operation, returning a different store sends all later reads and writes to it.
 */
package unnamed;

import java.util.Set;

public interface ConfigDelegate extends ConfigStore {
    /**
     * Called once per delegated operation; all the default methods below depend on it returning a
     * usable store.
     */
    ConfigStore getConfig();

    @Override
    default void merge(DispatchingCallback dispatchingCallback) {
        getConfig().merge(dispatchingCallback);
    }

    @Override
    default Object put(ConfigOption configOption, Object obj) {
        return getConfig().put(configOption, obj);
    }

    @Override
    default Set keys() {
        return getConfig().keys();
    }

    @Override
    default Object get(ConfigOption configOption) {
        return getConfig().get(configOption);
    }

    @Override
    default Set keysOf(ConfigOption configOption) {
        return getConfig().keysOf(configOption);
    }

    @Override
    default Object putResolved(ConfigOption configOption, ConfigValue obj) {
        return getConfig().putResolved(configOption, obj);
    }

    @Override
    default boolean containsKey(final ConfigOption configOption) {
        return getConfig().containsKey(configOption);
    }

    @Override
    default ConfigValue resolve(final ConfigOption configOption) {
        return getConfig().resolve(configOption);
    }
}
