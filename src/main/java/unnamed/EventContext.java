/*
 * A type with no state and no behaviour.
 */
package unnamed;

public final class EventContext {
}
