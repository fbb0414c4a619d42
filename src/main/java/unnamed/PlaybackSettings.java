/*
 * An empty type passed to onSettingsChanged listeners.
 */
package unnamed;

public final class PlaybackSettings {
}
