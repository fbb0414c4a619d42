/*
 * The callback a channel uses to answer one call through a ChannelResult.
 */
package unnamed;

public interface CallHandler {
    void onMethodCall(ChannelCall call, ChannelResult result);
}
