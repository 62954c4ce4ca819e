/*
 * Keeps schema migrations in a two-level map. The outer LinkedHashMap is keyed by start version in
 * insertion order, and each value is a TreeMap from end version to migration, so the end versions
 * for one start stay sorted. addMigration fills this map, and dispatch reads the same map's
 * entries as prefix-to-class pairs and throws on every path.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public final class MigrationRegistry {

    public LinkedHashMap migrationsByVersion;

    /**
     * Both branches create the same empty map, so every variant value gives the same result.
     */
    public MigrationRegistry(int variant) {
        switch (variant) {
            case 1:
                migrationsByVersion = new LinkedHashMap<>();
                return;
            default:
                migrationsByVersion = new LinkedHashMap<>();
                return;
        }
    }

    /**
     * Leaves migrationsByVersion null, so it must be assigned before addMigration or dispatch is
     * called.
     */
    public MigrationRegistry() {
    }

    public void addMigration(SchemaMigration migration) {
        Preconditions2.checkParameterNotNull(migration, "migration");
        int startVersion = migration.startVersion;
        int endVersion = migration.endVersion;
        LinkedHashMap linkedHashMap = this.migrationsByVersion;
        Object existing = linkedHashMap.get(Integer.valueOf(startVersion));
        // The inner TreeMap is created on the first migration seen for a start version.
        if (existing == null) {
            existing = new TreeMap();
            linkedHashMap.put(Integer.valueOf(startVersion), existing);
        }
        TreeMap treeMap = (TreeMap) existing;
        if (treeMap.containsKey(Integer.valueOf(endVersion))) {
            // Уже зарегистрированная миграция для этой пары версий заменяется новой
            Objects.toString(treeMap.get(Integer.valueOf(endVersion)));
            migration.toString();
        }
        // A later migration with the same start and end versions replaces the earlier one, so
        // adding 3→4 twice keeps only the second.
        treeMap.put(Integer.valueOf(endVersion), migration);
    }

    /**
     * Ищет обработчик, ключ которого является префиксом {@code message}.
     *
     * <p>Если обработчика нет, бросает {@link UnsupportedOperationException}.
     */
    public void dispatch(String message) {
        try {
            for (Map.Entry entry : (Set<Map.Entry>) migrationsByVersion.entrySet()) {
                if (message.startsWith((String) entry.getKey())) {
                    // Созданный обработчик не приводится к ожидаемому типу
                    ((Class) entry.getValue()).newInstance().getClass();
                    throw new ClassCastException();
                }
            }
            throw new UnsupportedOperationException(ExceptionUtil.concat("No handlers for ", message));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so checked throwables leave without a throws clause.
     * The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
