/*
 * The method name and argument map of one incoming call. argument yields null both when the map is
 * absent and when the key is missing.
 */
package unnamed;

import java.util.Map;

/**
 * A method call on a channel: the method's name and its arguments map.
 */
public final class ChannelCall {
    public final String method;
    public final Map<?, ?> arguments;

    public ChannelCall(String method, Map<?, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public final Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
