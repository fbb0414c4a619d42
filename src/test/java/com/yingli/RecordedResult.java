/*
 * Records a ChannelResult answer as two fields so that a test can compare one toString value.
 * error keeps the code as the answer and the message as the value, and it drops details.
 */
package com.yingli;

import unnamed.ChannelResult;

/** Keeps the answer to one channel call, as the Flutter side would receive it. */
final class RecordedResult implements ChannelResult {
    String answer;
    Object value;

    @Override
    public void success(Object result) {
        answer = "success";
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answer = code;
        value = message;
    }

    @Override
    public void notImplemented() {
        // value is not reset here, so toString still shows the value of any earlier answer, or
        // null.
        answer = "notImplemented";
    }

    @Override
    public String toString() {
        return answer + " " + value;
    }
}
