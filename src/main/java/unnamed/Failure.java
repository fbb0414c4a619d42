/*
 * unexpected always throws IllegalStateException and never returns.
 */
package unnamed;

public final class Failure {
    private Failure() {
    }

    public static void unexpected() {
        throw new IllegalStateException();
    }
}
