/*
 * A callback that applies one event to a listener passed as Object.
 */
package unnamed;

public interface EventAction {
    void invoke(Object listener);
}
