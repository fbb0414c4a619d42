/*
 * Receives each kind of player change through its own callback, with the payload typed by event.
 */
package unnamed;

import java.util.List;

public interface PlayerEventListener {
    void onStateUpdate(StateUpdate stateUpdate);

    void onAttributesChanged(AttributesInfo attributes);

    void onDeviceStateChanged(DeviceState deviceState);

    void onSettingsChanged(PlaybackSettings settings);

    void onListChanged(List list);
}
