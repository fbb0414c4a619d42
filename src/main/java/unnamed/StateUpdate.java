/*
 * An empty type kept as Player.currentState and passed to onStateUpdate.
 */
package unnamed;

public final class StateUpdate {
}
