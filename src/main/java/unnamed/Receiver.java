/*
 * Accepts one untyped value; a single-method callback usable as a lambda.
 */
package unnamed;

public interface Receiver {
    void accept(Object value);
}
