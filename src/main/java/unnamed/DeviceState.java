/*
 * An empty type passed to onDeviceStateChanged listeners.
 */
package unnamed;

public final class DeviceState {
}
