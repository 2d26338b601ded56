/*
 * Stand-in for RongCloud IMKit's RongIM (the SDK can't be had): the app's IM client, in process. It connects to
 * the service (io.rong.imlib.Cloud) with a token, keeps the private and system conversations it receives with
 * their unread counts, joins a chat room (leaving the one joined before) and quits it, hands every received message
 * to the registered OnReceiveMessageListener, and opens the kit's screens (ConversationListActivity,
 * ConversationActivity). Answers come on the main thread.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.Cloud;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongIM implements Cloud.Session {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Runnable> watchers = new ArrayList<>();
    private RongIMClient.ConnectionStatusListener statusListener;
    private UserInfoProvider userInfoProvider;
    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private String userId;

    private RongIM() {
        types.put(TextMessage.class.getAnnotation(MessageTag.class).value(), TextMessage.class);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Starts a new client (the previous one, if any, goes offline). */
    public static void init(Context context) {
        Cloud.logout(instance);
        instance = new RongIM();
        receiveListener = null;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        instance.statusListener = listener;
    }

    /**
     * The isCacheUserInfo flag is ignored in this stub, so the provider is asked again every time
     * a name is shown. RongIM instead caches the user info it gets when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        instance.templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Connects with a token; one the service did not issue gives onTokenIncorrect and TOKEN_INCORRECT. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM im = instance;
        im.main.post(() -> {
            String user = Cloud.login(token, im);
            if (user == null) {
                im.setStatus(ConnectionStatus.TOKEN_INCORRECT);
                callback.onTokenIncorrect();
                return;
            }
            im.userId = user;
            im.setStatus(ConnectionStatus.CONNECTED);
            callback.onSuccess(user);
            for (Cloud.Packet packet : Cloud.takeInbox(user)) {
                im.deliver(packet);
            }
        });
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        Cloud.logout(this);
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets the user and its conversations. */
    public void logout() {
        disconnect();
        synchronized (this) {
            conversations.clear();
            userId = null;
        }
    }

    /**
     * The defMessageCount argument is ignored in this stub, and no earlier room messages are
     * pulled on joining. In RongIM it sets how many recent messages are fetched: -1 fetches none,
     * 0 fetches the default of ten, and at most 50 are fetched.
     */
    public void joinExistChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        main.post(() -> {
            if (status != ConnectionStatus.CONNECTED) {
                callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            } else if (!Cloud.join(roomId, this)) {
                callback.onError(RongIMClient.ErrorCode.CHATROOM_NOT_EXIST);
            } else {
                callback.onSuccess();
            }
        });
    }

    public void quitChatRoom(String roomId, RongIMClient.OperationCallback callback) {
        Cloud.quit(roomId, this);
        main.post(callback::onSuccess);
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (Conversation conversation : conversations.values()) {
                total += conversation.getUnreadMessageCount();
            }
        }
        callback.onSuccess(total);
    }

    /** Opens the list of the conversations of the kinds named by the map's keys ("private", "system"). */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder uri = base(context).appendPath("conversationlist");
        for (Map.Entry<String, Boolean> kind : supportedConversation.entrySet()) {
            uri.appendQueryParameter(kind.getKey(), String.valueOf(kind.getValue()));
        }
        start(context, ConversationListActivity.class, uri.build());
    }

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        start(context, ConversationActivity.class, base(context).appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());
    }

    /** From the service: decodes the message by its registered type, keeps it, and hands it to the listener. */
    @Override
    public void deliver(Cloud.Packet packet) {
        Class<? extends MessageContent> type = types.get(packet.objectName);
        if (type == null) {
            return;
        }
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) packet.body);
        } catch (ReflectiveOperationException e) {
            Log.w("RongIM", "undecodable " + packet.objectName, e);
            return;
        }
        Message message = new Message(packet.type, packet.targetId, packet.senderUserId, content);
        int flag = type.getAnnotation(MessageTag.class).flag();
        if (packet.type != ConversationType.CHATROOM && (flag & MessageTag.ISPERSISTED) != 0) {
            synchronized (this) {
                Conversation conversation = conversation(packet.type, packet.targetId);
                conversation.getMessages().add(message);
                if ((flag & MessageTag.ISCOUNTED) != 0) {
                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                }
            }
            changed();
        }
        RongIMClient.OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            // The left count is always 0 here, even for the offline inbox messages that connect
            // hands over one after another. RongIM passes how many messages of the same batch
            // still follow.
            listener.onReceived(message, 0);
        }
    }

    // What the kit's screens use.

    synchronized Conversation conversation(ConversationType type, String targetId) {
        String key = type.getName() + "/" + targetId;
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    synchronized List<Conversation> conversations(Collection<String> kinds) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (kinds.contains(conversation.getConversationType().getName())) {
                list.add(conversation);
            }
        }
        return list;
    }

    synchronized void markRead(Conversation conversation) {
        conversation.setUnreadMessageCount(0);
    }

    /** Sends a text; false when not connected. */
    boolean sendText(ConversationType type, String targetId, String text) {
        if (status != ConnectionStatus.CONNECTED) {
            return false;
        }
        TextMessage content = TextMessage.obtain(text);
        synchronized (this) {
            conversation(type, targetId).getMessages().add(new Message(type, targetId, userId, content));
        }
        Cloud.publish(type, userId, targetId, "RC:TxtMsg", new String(content.encode(), StandardCharsets.UTF_8));
        changed();
        return true;
    }

    String nameOf(String userId) {
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        return info == null || info.getName() == null ? userId : info.getName();
    }

    IContainerItemProvider.MessageProvider templateOf(MessageContent content) {
        return templates.get(content.getClass());
    }

    /** The text a list shows for a message: a text, else its template's summary. */
    @SuppressWarnings("unchecked")
    String summaryOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        IContainerItemProvider.MessageProvider template = templateOf(content);
        CharSequence summary = template == null ? null : template.getContentSummary(content);
        return summary == null ? "[消息]" : summary.toString();
    }

    synchronized void watch(Runnable watcher, boolean on) {
        if (on) {
            watchers.add(watcher);
        } else {
            watchers.remove(watcher);
        }
    }

    private void changed() {
        List<Runnable> now;
        synchronized (this) {
            now = new ArrayList<>(watchers);
        }
        for (Runnable watcher : now) {
            main.post(watcher);
        }
    }

    private void setStatus(ConnectionStatus status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    private static Uri.Builder base(Context context) {
        return new Uri.Builder().scheme("rong").authority(context.getPackageName());
    }

    private static void start(Context context, Class<?> screen, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClass(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
