/*
 * Stand-in for RongCloud IMLib's RongIMClient (the SDK can't be had): the callback and listener types the app
 * uses. The client itself is io.rong.imkit.RongIM; the service it talks to is io.rong.imlib.Cloud.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, CHATROOM_NOT_EXIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token was not issued by the service (or for another app): fetch a new one. */
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED("连接成功"), DISCONNECTED("断开连接"), TOKEN_INCORRECT("Token 不正确");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }
}
