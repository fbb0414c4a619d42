/*
 * Told whether a key event was handled; the tests feed it through a channel reply.
 */
package unnamed;

public interface KeyEventCallback {
    void onKeyEventHandled(boolean handled);
}
