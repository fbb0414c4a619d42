/*
 * Sizing helper for hash maps that are filled to a known count.
 */
package unnamed;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * The initial capacity at which a HashMap holds n entries without growing, at its default load
     * factor of 0.75.
     */
    public static int mapCapacity(int n) {
        // For n = 3, 3 / 0.75 is 4, and the +1 gives 5.
        return (int) (n / 0.75f) + 1;
    }
}
