package unnamed;

/**
 * An immutable pair of an untyped key and value.
 */
public final class NamedValue {
    public final Object key;
    public final Object value;

    public NamedValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
