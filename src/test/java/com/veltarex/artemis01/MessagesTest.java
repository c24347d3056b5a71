/*
 * Drives the chat and message-centre screens under Robolectric against a StandInServer started in
 * each setUp, with login state cleared and a ChatService created. Tests sign in by putting the
 * account and password in system properties and waiting until ServiceUtil reports a login. They
 * build activities through start, so tearDown can destroy each one and drop its EventBus
 * subscriptions. After any action that sends HTTP requests, they wait with idleRequests until
 * GHttpClient reports idle. Failed sends and refreshes are forced by pointing the server property
 * at a port that was just released, and the real URL is put back in a finally block.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltarex.artemis01.dr._message.MessageCenterListBean;
import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.artemis01.dr.greendao.MessageDataBeanDao;
import com.veltarex.artemis01.ui._message.ChatManager;
import com.veltarex.artemis01.ui._message.MessageCenterFragment;
import com.veltarex.artemis01.ui._message.MessageChatActivity;
import com.veltarex.artemis01.ui._message.MessageEvent;
import com.veltarex.artemis01.ui._message.MessageFragment;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.artemis01.ui.views.TabButton;
import com.veltarex.server.StandInServer;
import com.veltarex.service.bg.schat.ChatService;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.util.ServiceDbHelper;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import g.api.app.FragmentShellActivity;
import g.api.tools.ghttp.GHttpClient;
import g.api.views.textview.BadgeView;

import static com.veltarex.artemis01.WorkTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat between two users with the unread badge, resending and deleting a
 * failed message, and the message centre's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StandInServer server;
    private Application app;
    private ServiceController<ChatService> chatService;
    /**
     * Every activity built through start, in build order, so tearDown can close each one. JUnit
     * creates a new test instance per test, so the list starts empty for each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The tests count rows in the server's store, for example chatmsgs at 1 after one send, so
        // they rely on the store from this call holding none of an earlier test's rows.
        server = StandInServer.startForTests();
        app = RuntimeEnvironment.getApplication();
        // The saved login and ServiceUtil's state are dropped before each test, so signIn starts
        // from a logged-out app and no earlier test's user carries over.
        ServiceUtil.clearLoginResult(app);
        ServiceUtil.release(app);
        // The service is only created here, not started or bound; tearDown destroys it.
        chatService = Robolectric.buildService(ChatService.class).create();
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the EventBus of the next test.
        for (ActivityController<?> controller : started) {
            // setup() left each activity resumed, so it is taken down through pause, stop and
            // destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        chatService.destroy();
        // Clears the credentials that signIn set, so no test sees the previous test's account.
        System.clearProperty("artemis.user");
        System.clearProperty("artemis.password");
    }


    /**
     * Blocks through WorkTabTest.waitFor until GHttpClient reports no request in flight, so the
     * screen or the server store can be read afterwards.
     */
    private static void idleRequests() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GHttpClient.isIdle();
            }
        });
    }

    /**
     * Clears the previous login first, so the wait below cannot pass on the old user's state. The
     * first test relies on this when it switches from lina to zhangwei.
     */
    private void signIn(String account, String password) throws Exception {
        ServiceUtil.clearLoginResult(app);
        System.setProperty("artemis.user", account);
        System.setProperty("artemis.password", password);
        ServiceUtil.startLogin(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceUtil.isLogin(app);
            }
        });
    }

    /**
     * Builds the activity and takes it through create to resume, then records its controller so
     * tearDown closes it.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Opens a chat with the peer through the USER_ID and USER_NICKNAME extras, the same extras a
     * conversation row puts on the intent it starts, as the first test checks.
     */
    private MessageChatActivity openChat(String uid, String name) {
        Intent intent = new Intent(app, MessageChatActivity.class);
        intent.putExtra("USER_ID", uid);
        intent.putExtra("USER_NICKNAME", name);
        return start(MessageChatActivity.class, intent);
    }

    /**
     * Types the text, taps send and waits for the request to finish, so the list then shows either
     * the server's answer or the failure.
     */
    private void send(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        idleRequests();
    }

    /**
     * Keeps only MessageDataBean items from the adapter, so an index here can differ from an
     * adapter position if the adapter returns items of other types.
     */
    private static List<MessageDataBean> rows(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_list);
        List<MessageDataBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageDataBean) {
                rows.add((MessageDataBean) item);
            }
        }
        return rows;
    }

    /**
     * Builds the row view and calls performItemClick, which runs the list's OnItemClickListener
     * without any layout. The id comes from the adapter, so a listener that reads the id gets the
     * real value.
     */
    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Taps the item of the list dialog now shown. */
    private static void chooseInDialog(int which) {
        // Idling first lets the dialog posted by the tap be shown, so getLatestDialog returns it;
        // the idle afterwards runs whatever the choice posts.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        clickRow(dialog.getListView(), which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView with exactly this text. Only the TextView itself must be
     * VISIBLE; its parents are not checked.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean clickText(View v, String text) {
        // Clicks the first clickable TextView with a matching text, depth-first. It returns
        // performClick's result, which is true only when a listener ran, so callers can assert the
        // button was both found and handled.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isClickable()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private MessageDataBeanDao messageDao() {
        // The local greenDAO message table that the chat screens write to, used to check what the
        // device stored.
        return ServiceDbHelper.getInstance(app).getDaoSession().getMessageDataBeanDao();
    }

    /** What MainActivity does with the chat events: the manager keeps count, the badge shows it. */
    public static class BadgeHolder {
        final ChatManager manager;
        final BadgeView badge;

        BadgeHolder(ChatManager manager, BadgeView badge) {
            this.manager = manager;
            this.badge = badge;
        }

        /**
         * EventBus from de.greenrobot dispatches by the method name onEventMainThread and the
         * parameter type, so each overload receives its own event class on the main thread.
         */
        public void onEventMainThread(MessageUserBean bean) {
            manager.addUserMessage(bean);
            manager.updateUnreadBadge(badge);
        }

        public void onEventMainThread(MessageEvent event) {
            // Only type 10 is forwarded, using its userBean; events of any other type are ignored
            // here.
            if (event.type == 10) {
                onEventMainThread(event.userBean);
            }
        }
    }

    @Test
    public void aMessageSentByOneUserShowsForTheOtherAndRaisesTheBadge() throws Exception {
        signIn("lina", "654321");
        MessageChatActivity chat = openChat("u1", "张伟");
        send(chat, "明天检查工地");
        List<MessageDataBean> sent = rows(chat);
        assertEquals(1, sent.size());
        assertEquals("明天检查工地", sent.get(0).getMsg());
        // is_local false marks a message the server accepted. The next test shows a failed send
        // keeps it true.
        assertFalse(sent.get(0).getIs_local());
        assertEquals(1, server.getStore().array("chatmsgs").size());

        // From here on, the ChatManager and the DAO query both use u1 as the signed-in user's id,
        // and the conversation leads back to u2.
        signIn("zhangwei", "123456");
        BadgeView badge = new BadgeView(app);
        BadgeHolder holder = new BadgeHolder(new ChatManager(app, "u1"), badge);
        // Registered before the connection, so the event the chat service posts reaches the badge.
        // The finally unregisters it because the default EventBus outlives the test.
        EventBus.getDefault().register(holder);
        try {
            // Connecting for the new user should fetch lina's message. The asserts then expect the
            // badge to read 1 and one row to be stored under u1.
            ChatUtils.connChatService(app, true);
            idleRequests();
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("1", badge.getText().toString());
            assertEquals(1, messageDao().queryBuilder()
                    .where(MessageDataBeanDao.Properties.My_uid.eq("u1")).count());

            // The messages tab lists the conversation; opening it clears the badge.
            Activity tab = start(FragmentShellActivity.class,
                    FragmentShellActivity.createIntent(app, MessageFragment.class, null));
            // Runs the fragment's posted work so its conversation list is filled before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            ListView conversations = (ListView) tab.findViewById(R.id.lv_list);
            assertEquals(1, conversations.getAdapter().getCount());
            View row = conversations.getAdapter().getView(0, null, conversations);
            assertEquals("李娜", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("明天检查工地", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
            clickRow(conversations, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records the intent from the tap without launching anything. The badge
            // and the count are already cleared at this point, before any chat screen exists.
            Intent opened = shadowOf(tab).getNextStartedActivity();
            assertEquals("u2", opened.getStringExtra("USER_ID"));
            assertEquals(View.GONE, badge.getVisibility());
            assertEquals(0, holder.manager.getUnreadCount());

            // The recorded intent is started by hand to check the receiving side. getFromme false
            // marks the message as coming from the other user.
            MessageChatActivity other = start(MessageChatActivity.class, opened);
            List<MessageDataBean> shown = rows(other);
            assertEquals(1, shown.size());
            assertEquals("明天检查工地", shown.get(0).getMsg());
            assertFalse(shown.get(0).getFromme());
        } finally {
            EventBus.getDefault().unregister(holder);
        }
    }

    @Test
    public void aFailedSendCanBeResentOrDeleted() throws Exception {
        signIn("zhangwei", "123456");
        MessageChatActivity chat = openChat("u2", "李娜");
        // Saved so the real server URL can be restored after each forced failure.
        String serverUrl = System.getProperty(StandInServer.SERVER_PROPERTY);
        int deadPort;
        // Binding to port 0 takes a free port, and closing the socket at once leaves nothing
        // listening on it, so requests sent there are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Requests now go to the dead port. The finally restores the URL even if send throws.
        System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + deadPort);
        try {
            send(chat, "收到请回复");
        } finally {
            System.setProperty(StandInServer.SERVER_PROPERTY, serverUrl);
        }
        MessageDataBean failed = rows(chat).get(0);
        assertTrue(failed.getIs_local());
        assertTrue(failed.getIs_local_send_fail());
        ListView list = (ListView) chat.findViewById(R.id.lv_list);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(hasText(row, "发送失败"));

        // 重新发送: the server takes it and the failed copy is gone.
        clickRow(list, 0);
        chooseInDialog(0);
        idleRequests();
        List<MessageDataBean> now = rows(chat);
        assertEquals(1, now.size());
        assertFalse(now.get(0).getIs_local());
        assertEquals(1, server.getStore().array("chatmsgs").size());
        // One row in the local table too, so the resend replaced the failed copy rather than
        // adding a second one.
        assertEquals(1, messageDao().count());

        // 删除消息: a failed message is removed from the list and the store.
        System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + deadPort);
        try {
            send(chat, "第二条");
        } finally {
            System.setProperty(StandInServer.SERVER_PROPERTY, serverUrl);
        }
        // Two rows now: the message that was sent, and the new failure at index 1.
        assertEquals(2, rows(chat).size());
        clickRow(list, 1);
        // Item 1 of the same dialog deletes. chatmsgs stays at 1, which shows the delete touched
        // only the list and the local table.
        chooseInDialog(1);
        assertEquals(1, rows(chat).size());
        assertEquals(1, messageDao().count());
        assertEquals(1, server.getStore().array("chatmsgs").size());
    }

    /**
     * Titles of the MessageCenterListBean.Data items in adapter order; anything else the adapter
     * returns is skipped.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageCenterListBean.Data) {
                titles.add(((MessageCenterListBean.Data) item).title);
            }
        }
        return titles;
    }

    @Test
    public void theMessageCentreTabsMarkReadAndDeleteAllRead() throws Exception {
        signIn("zhangwei", "123456");
        Activity activity = start(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(app, MessageCenterFragment.class, null));
        // Waits for the first load that the fragment started during setup.
        idleRequests();
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        TabButton tabs = (TabButton) activity.findViewById(R.id.tb_top);
        // 全部, oldest at the top.
        assertEquals(4, titles(list).size());
        assertEquals("督办事项待办", titles(list).get(3));

        // Tabs are picked by child index: child 1 is the unread tab, so reordering the tabs breaks
        // these steps.
        tabs.getChildAt(1).performClick();
        idleRequests();
        assertEquals(2, titles(list).size());
        assertEquals("督办事项待办", titles(list).get(1));

        // Opening an unread notice marks it read: it leaves the 未读 tab.
        clickRow(list, 1);
        idleRequests();
        assertEquals(1, titles(list).size());
        assertEquals("会议通知", titles(list).get(0));

        tabs.getChildAt(2).performClick();
        idleRequests();
        // Three rows here: four notices in all, minus the one still unread.
        assertEquals(3, titles(list).size());

        // 删除全部已读, confirmed; then again on the emptied tab, where it deletes nothing.
        for (int round = 0; round < 2; round++) {
            activity.findViewById(R.id.iv_top_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment's popup menu is a private field, so it is read by reflection, which
            // ties the test to the name popupMenu.
            java.lang.reflect.Field f = MessageCenterFragment.class.getDeclaredField("popupMenu");
            f.setAccessible(true);
            // get(0) assumes the shell activity holds only this fragment.
            MessageCenterFragment fragment = (MessageCenterFragment) ((FragmentShellActivity) activity)
                    .getSupportFragmentManager().getFragments().get(0);
            DropDownMenu popup = (DropDownMenu) f.get(fragment);
            assertTrue(popup.isShowing());
            // Item 1 of the popup is 删除全部已读; it asks for confirmation, which is answered by
            // clicking 确定 below.
            clickRow(popup.getListView(), 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            idleRequests();
            // In round 2 the tab was already empty before the delete, and it stays empty.
            assertEquals(0, titles(list).size());
        }
        // Every u1 notice left on the server must be unread, and there must be exactly one of
        // them.
        int left = 0;
        for (JsonElement e : server.getStore().array("msgnotices")) {
            JsonObject n = e.getAsJsonObject();
            if ("u1".equals(n.get("uid").getAsString())) {
                assertFalse(n.get("isread").getAsBoolean());
                left++;
            }
        }
        assertEquals(1, left);
    }

    @Test
    public void row256DeletesOnlyItselfAndAFailedLoadEndsTheRefresh() throws Exception {
        // Adds 260 read notices for u1. timecreate moves one day per notice through 28-day months,
        // so for example i=28 gives 2023-02-01 and i=259 gives 2023-10-08, and no two notices
        // share a date.
        for (int i = 0; i < 260; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "old" + i);
            n.addProperty("uid", "u1");
            n.addProperty("title", "旧通知" + i);
            n.addProperty("content", "已处理。");
            n.addProperty("timecreate", String.format("2023-%02d-%02d 08:00:00", 1 + i / 28, 1 + i % 28));
            n.addProperty("isread", true);
            n.addProperty("pushed", true);
            server.getStore().array("msgnotices").add(n);
        }
        signIn("zhangwei", "123456");
        Activity activity = start(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(app, MessageCenterFragment.class, null));
        idleRequests();
        MessageCenterFragment fragment = (MessageCenterFragment) ((FragmentShellActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) activity.findViewById(R.id.lv_list);

        // older pages up to all 264 rows; the row at 256 is deleted through its context menu
        for (int page = 2; page <= 14; page++) {
            // Each type 25 event asks the fragment for another page, awaited before the next post.
            // The 264 count after the loop confirms these 13 loads plus the first page reach every
            // row.
            EventBus.getDefault().post(new MessageEvent(25, null, null));
            idleRequests();
        }
        assertEquals(264, titles(list).size());
        String chosen = titles(list).get(256);
        // Position and id 256 go straight into the menu info, with a null target view, because
        // performItemClick cannot open a row's context menu.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 256, 256);
        // getMenuInfo is overridden so the fragment reads position 256 from this item; the item id
        // is 0.
        fragment.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The delete asks for confirmation, and 确定 must be found and handled.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        idleRequests();
        // The store's total after the delete; the loop then checks that the chosen title is
        // nowhere in the store.
        assertEquals(264, server.getStore().array("msgnotices").size());
        for (JsonElement e : server.getStore().array("msgnotices")) {
            assertFalse(chosen.equals(e.getAsJsonObject().get("title").getAsString()));
        }

        // the server cannot be reached: the pull ends all the same
        MyPTRRefreshLayout refresh = (MyPTRRefreshLayout) activity.findViewById(R.id.ptr_refresh);
        String serverUrl = System.getProperty(StandInServer.SERVER_PROPERTY);
        try (ServerSocket socket = new ServerSocket(0)) {
            // The same dead-port trick, applied while the socket is still open; the port is
            // closed, and so refuses requests, by the time the refresh runs.
            System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            // Starts a pull-to-refresh whose load fails; the assert after the finally checks that
            // the failure still ends the refreshing state.
            refresh.autoRefresh();
            idleRequests();
        } finally {
            System.setProperty(StandInServer.SERVER_PROPERTY, serverUrl);
        }
        assertFalse(refresh.isRefreshing());
    }
}
