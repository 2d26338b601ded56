/*
 * Stand-in for the conversation list screen of RongCloud IMKit (RongIM.startConversationList): the client's
 * conversations of the kinds asked for, each with its latest message and unread count; a tap opens it.
 */
package io.rong.imkit;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListActivity extends KitActivity {

    private final List<Conversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Set<String> kinds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kinds = getIntent().getData().getQueryParameterNames();
        ListView list = open("会话列表");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = shown.get(position);
            RongIM.getInstance().startConversation(this, conversation.getConversationType(),
                    conversation.getTargetId(), RongIM.getInstance().nameOf(conversation.getTargetId()));
        });
    }

    @Override
    void refresh() {
        RongIM im = RongIM.getInstance();
        shown.clear();
        shown.addAll(im.conversations(kinds));
        adapter.clear();
        for (Conversation conversation : shown) {
            List<Message> messages = conversation.getMessages();
            String latest = messages.isEmpty() ? "" : im.summaryOf(messages.get(messages.size() - 1).getContent());
            int unread = conversation.getUnreadMessageCount();
            adapter.add(im.nameOf(conversation.getTargetId()) + "：" + latest + (unread > 0 ? " (" + unread + ")" : ""));
        }
    }
}
