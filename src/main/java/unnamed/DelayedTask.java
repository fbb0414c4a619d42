/*
 * The Runnable posted as the login timeout.
 */
package unnamed;

/**
 * The login timeout: ends the attempt it was posted for, if it is still open.
 */
public final class DelayedTask implements Runnable {
    public final int requestId;
    public final int type;
    public final Object target;

    public DelayedTask(int requestId, int type, Object target) {
        this.requestId = requestId;
        this.type = type;
        this.target = target;
    }

    /**
     * Ends the attempt with the code TIMEOUT and a user-facing message. The request id it was
     * built with ties it to the attempt it was posted for.
     */
    @Override
    public final void run() {
        ((OneKeyLoginHelper) this.target).finishAuth(this.requestId, null, "TIMEOUT", "一键登录超时，请使用短信登录");
    }
}
