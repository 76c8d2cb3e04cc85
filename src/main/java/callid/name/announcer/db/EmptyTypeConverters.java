/*
 * Supplies an empty, immutable list of converter classes for the database's required-converter
 * map.
 */
package callid.name.announcer.db;

import java.util.Collections;
import java.util.List;

public final class EmptyTypeConverters implements DbMarker {
    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }
}
