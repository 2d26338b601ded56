/*
 * Logs in through the real login screen, waits for the IM client to connect, then publishes one
 * system and one private message through the stubbed Cloud and follows them into the app: the
 * receive listener, the total unread count, the conversation list rows, and the custom message
 * card whose two links open H5Activity. Robolectric does not start activities itself, so each next
 * screen is built from the intent the previous one recorded.
 */
package cn.beldarix.auctionsystem.utils;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.feature.home.H5Activity;
import cn.beldarix.auctionsystem.feature.user.LoginAct;
import evvolin.com.R;
import evvolin.com.testing.Drive;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationListActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.Cloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.passwordLogin;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;

/** The IM plumbing: a fresh login connects; private and system messages and the unread count reach the app. */
@RunWith(AppTestRunner.class)
public class InstantMessagingTest {

    @Before
    public void setUp() {
        Drive.server();
    }

    /**
     * Reads the count as soon as getTotalUnreadCount returns, so it is only set when onSuccess
     * runs before then; an error or a later callback leaves -1, which fails every count assertion.
     * The one-element array lets the callback write the result.
     */
    private static int unread() {
        int[] count = {-1};
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer total) {
                count[0] = total;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return count[0];
    }

    @Test
    public void aFreshLoginConnectsAndMessagesWithTheirUnreadCountReachTheApp() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        passwordLogin(login, "zhangsan");
        // The seeded IM token is refused; RongIMConnectUtils fetches a new one from the server and connects.
        until(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        String token = App.getInstance().getUserBean().getRong_token();
        // The seeded token must have been replaced, and the new one must equal what the stub
        // server stored for user1.
        assertNotEquals("rt-user1", token);
        assertEquals(token, store.find("users", "rong_id", "user1").get("rong_token").getAsString());

        List<Message> received = new ArrayList<>();
        // The listener is set before publishing so both messages are caught, in publish order:
        // received.get(0) is the system one.
        RongIM.setOnReceiveMessageListener((message, left) -> received.add(message));
        Cloud.publish(ConversationType.SYSTEM, "system", "user1", "app:custom", "{\"content\":\"保证金已到账\"}");
        Cloud.publish(ConversationType.PRIVATE, "jjxc", "user1", "RC:TxtMsg", "{\"content\":\"您好，请问有什么可以帮您？\"}");
        assertEquals(2, received.size());
        // The app:custom type must decode to CustomizeMessage, whose encoded bytes still carry the
        // JSON content.
        assertTrue(received.get(0).getContent() instanceof CustomizeMessage);
        assertTrue(new String(received.get(0).getContent().encode(), StandardCharsets.UTF_8).contains("保证金已到账"));
        // One unread message in each of two conversations gives 2.
        assertEquals(2, unread());

        Map<String, Boolean> kinds = new HashMap<>();
        kinds.put("system", false);
        kinds.put("private", false);
        RongIM.getInstance().startConversationList(login, kinds);
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // Each row reads title, last message and the conversation's unread count in brackets; the
        // custom system message shows as a placeholder rather than its text.
        assertEquals("系统消息：[消息] (1)", rows.getAdapter().getItem(0));
        assertEquals("jjxc：您好，请问有什么可以帮您？ (1)", rows.getAdapter().getItem(1));

        shadowOf(rows).performItemClick(0);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Opening the system conversation marks its message read, so the total drops from 2 to 1.
        assertEquals(1, unread());
        ListView messages = chat.findViewById(android.R.id.list);
        View custom = messages.getAdapter().getView(0, null, messages);
        // Links and keys are paired by index; getNextStartedActivity consumes each intent, so
        // every click is checked against its own H5Activity launch and h5_key.
        int[] links = {R.id.bzjsm, R.id.jpzn};
        String[] keys = {"bzj", "jpzn"};
        for (int i = 0; i < links.length; i++) {
            click(custom, links[i]);
            Intent web = shadowOf(chat).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
            assertEquals(keys[i], web.getStringExtra("h5_key"));
        }
    }
}
