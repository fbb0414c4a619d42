/*
 * Null-aware equality and hash helpers.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class EqualityUtils {
    private EqualityUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal, and a null never equals a non-null. Otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Compares element by element; arrays inside the lists are compared by content.
     */
    public static boolean contentEquals(List a, List b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Two lists holding byte arrays with the same bytes compare equal here, which List.equals
        // would not do.
        return Arrays.deepEquals(a.toArray(), b.toArray());
    }

    public static int contentHashCode(List list) {
        // A null list hashes to 0, in line with contentEquals treating two nulls as equal.
        return list == null ? 0 : Arrays.deepHashCode(list.toArray());
    }
}
