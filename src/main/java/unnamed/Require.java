package unnamed;

public final class Require {
    private Require() {
    }

    public static void argument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
