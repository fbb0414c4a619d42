/*
 * Holds the latest state update as a mutable public field.
 */
package unnamed;

public final class Player {
    public StateUpdate currentState;
}
