/*
 * Stand-in for the RongCloud IM service itself (its servers can't be reached): it runs in the app's process.
 * Its public methods are the service's server API, which the app's server stand-in calls: issue a token for a
 * user, open a chat room, publish a message (a chat-room message reaches every member that joined it; a private
 * or system message reaches its user now if connected, else when the user next connects). The client side
 * (io.rong.imkit.RongIM) logs in with a token, joins a room (one at a time, as the service's default is), quits it
 * and receives what is delivered to it.
 */
package io.rong.imlib;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation.ConversationType;

public final class Cloud {

    /** One message on its way: targetId is the conversation as the receiver sees it (sender, or chat room). */
    public static final class Packet {
        public final ConversationType type;
        public final String targetId;
        public final String senderUserId;
        public final String objectName;
        public final byte[] body;

        Packet(ConversationType type, String targetId, String senderUserId, String objectName, byte[] body) {
            this.type = type;
            this.targetId = targetId;
            this.senderUserId = senderUserId;
            this.objectName = objectName;
            this.body = body;
        }
    }

    /** A connected client. */
    public interface Session {
        void deliver(Packet packet);
    }

    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, Session> ONLINE = new HashMap<>();
    private static final Map<String, Set<Session>> ROOMS = new HashMap<>();
    private static final Map<String, List<Packet>> INBOX = new HashMap<>();

    private Cloud() {
    }

    /** Server API: a new token that connects as the user. */
    public static synchronized String getToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, userId);
        return token;
    }

    /** Server API: opens a chat room (nothing happens if it is open). */
    public static synchronized void createChatRoom(String roomId) {
        ROOMS.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
    }

    /** Server API: sends a message of the type named objectName (its JSON body) from a user to a user or room. */
    public static void publish(ConversationType type, String fromUserId, String targetId, String objectName,
                               String json) {
        Packet packet;
        List<Session> to = new ArrayList<>();
        synchronized (Cloud.class) {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            if (type == ConversationType.CHATROOM) {
                if (!ROOMS.containsKey(targetId)) {
                    throw new IllegalArgumentException("no chat room " + targetId);
                }
                packet = new Packet(type, targetId, fromUserId, objectName, body);
                to.addAll(ROOMS.get(targetId));
            } else {
                packet = new Packet(type, fromUserId, fromUserId, objectName, body);
                Session session = ONLINE.get(targetId);
                if (session == null) {
                    INBOX.computeIfAbsent(targetId, k -> new ArrayList<>()).add(packet);
                } else {
                    to.add(session);
                }
            }
        }
        for (Session session : to) {
            session.deliver(packet);
        }
    }

    /** Client: the user the token belongs to (now online with this session), or null for a wrong token. */
    public static synchronized String login(String token, Session session) {
        String userId = token == null ? null : TOKENS.get(token);
        if (userId != null) {
            ONLINE.put(userId, session);
        }
        return userId;
    }

    /** Client: what was sent to the user while offline, oldest first (handed over once). */
    public static synchronized List<Packet> takeInbox(String userId) {
        List<Packet> waiting = INBOX.remove(userId);
        return waiting == null ? new ArrayList<>() : waiting;
    }

    /** Client: leaves every room and goes offline. */
    public static synchronized void logout(Session session) {
        ONLINE.values().remove(session);
        leaveRooms(session);
    }

    /** Client: joins an open room, leaving the one joined before (one chat room per user); false if there is no such room. */
    public static synchronized boolean join(String roomId, Session session) {
        Set<Session> members = ROOMS.get(roomId);
        if (members == null) {
            return false;
        }
        leaveRooms(session);
        members.add(session);
        return true;
    }

    /** Client: leaves the room. */
    public static synchronized void quit(String roomId, Session session) {
        Set<Session> members = ROOMS.get(roomId);
        if (members != null) {
            members.remove(session);
        }
    }

    private static void leaveRooms(Session session) {
        for (Set<Session> members : ROOMS.values()) {
            members.remove(session);
        }
    }
}
