/*
 * Stand-in for RongCloud IMLib's Conversation: the kinds of conversation, and one conversation as the client
 * keeps it (its messages, oldest first, and how many are unread).
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public enum ConversationType {
        /**
         * Only three kinds exist in this stub, while RongCloud's ConversationType also has others,
         * such as GROUP and DISCUSSION.
         */
        PRIVATE("private"), SYSTEM("system"), CHATROOM("chatroom");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static ConversationType valueOfName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("no conversation type " + name);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    /**
     * RongCloud's Conversation carries its latest message rather than a message list. Here the
     * whole history lives on the conversation object, and RongIM adds to it under its own lock.
     */
    private final List<Message> messages = new ArrayList<>();
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
