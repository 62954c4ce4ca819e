/*
 * Lazily resolves one shared registry with double-checked locking on the volatile instance field.
 * The first caller looks for a static getEmptyRegistry method on the class held in
 * RegistryClassHolder and invokes it. If that class is absent, the call throws, or it returns
 * null, the built-in empty registry is used instead. Every later call returns the cached value
 * without locking.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the shared registry, loaded reflectively when a registry class is available.
 */
public final class RegistryLite {
  public static volatile RegistryLite instance;

  public static final RegistryLite EMPTY_REGISTRY;

  static {
    RegistryLite registry = new RegistryLite();
    Map map = Collections.EMPTY_MAP;
    EMPTY_REGISTRY = registry;
  }

  public static RegistryLite getInstance() {
    RuntimeConfig config = RuntimeConfig.INSTANCE;
    RegistryLite current = instance;
    if (current == null) {
      RegistryLite loaded;
      synchronized (RegistryLite.class) {
        // Reading again under the lock makes two racing first callers resolve the registry only
        // once.
        loaded = instance;
        if (loaded == null) {
          Class registryClass = RegistryClassHolder.registryClass;
          loaded = null;
          if (registryClass != null) {
            try {
              loaded = (RegistryLite) registryClass.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
            } catch (Exception e) {
              // fall back to the empty registry
            }
          }
          if (loaded == null) {
            loaded = EMPTY_REGISTRY;
          }
          instance = loaded;
        }
      }
      return loaded;
    }
    return current;
  }
}
