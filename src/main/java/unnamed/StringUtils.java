/*
 * Whitespace checks on character sequences.
 */
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null and for text made of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Stops at the first non-whitespace character. Character.isWhitespace does not
                // count a no-break space.
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
