/*
 * Holds a fixed reference to one Player.
 */
package unnamed;

public final class StateHolder {
    public final Player player;

    public StateHolder(Player player) {
        this.player = player;
    }
}
