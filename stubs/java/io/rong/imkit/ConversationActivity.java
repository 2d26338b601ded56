/*
 * Stand-in for the conversation screen of RongCloud IMKit (RongIM.startConversation): the messages of one
 * conversation, each drawn by its registered template (else as text), and a box to send a text. Opening it
 * marks the conversation read.
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationActivity extends KitActivity {

    private final List<Message> shown = new ArrayList<>();
    private Conversation conversation;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        conversation = RongIM.getInstance().conversation(
                Conversation.ConversationType.valueOfName(data.getLastPathSegment()), data.getQueryParameter("targetId"));
        ListView list = open(data.getQueryParameter("title"));
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            IContainerItemProvider.MessageProvider template = template(position);
            if (template != null) {
                template.onItemClick(view, position, shown.get(position).getContent(), new UIMessage(shown.get(position)));
            }
        });
        LinearLayout bar = new LinearLayout(this);
        EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (RongIM.getInstance().sendText(conversation.getConversationType(), conversation.getTargetId(), text)) {
                input.setText("");
            } else {
                Toast.makeText(this, "未连接", Toast.LENGTH_SHORT).show();
            }
        });
        bar.addView(send);
        root.addView(bar);
    }

    @Override
    void refresh() {
        RongIM.getInstance().markRead(conversation);
        synchronized (RongIM.getInstance()) {
            shown.clear();
            shown.addAll(conversation.getMessages());
        }
        adapter.notifyDataSetChanged();
    }

    private IContainerItemProvider.MessageProvider template(int position) {
        return RongIM.getInstance().templateOf(shown.get(position).getContent());
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = shown.get(position);
            IContainerItemProvider.MessageProvider template = template(position);
            if (template != null) {
                View view = template.newView(ConversationActivity.this, parent);
                template.bindView(view, position, message.getContent(), new UIMessage(message));
                return view;
            }
            TextView text = new TextView(ConversationActivity.this);
            text.setText(RongIM.getInstance().nameOf(message.getSenderUserId()) + "："
                    + RongIM.getInstance().summaryOf(message.getContent()));
            return text;
        }
    }
}
