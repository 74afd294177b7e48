package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.push.MessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageJobsTest extends AppHarness {
    private ServiceController<MessageService> service;

    @Test
    public void conversationsShowNewestFirstWithUnreadCountsAndCanBePinnedAndDeleted() {
        Backend.Peer me = storedLogin("13800002001", "张三");
        Backend.Peer li = backend.peer("13800002101", "李四", "123456");
        Backend.Peer wang = backend.peer("13800002201", "王五", "123456");
        say(li, me, "你好");
        sleep(1100);
        say(wang, me, "在吗");
        say(wang, me, "明天见");
        openMessages();
        poll();
        assertEquals(Arrays.asList(Arrays.asList("王五", "明天见", "2"), Arrays.asList("李四", "你好", "1")), rows());
        swipeMenu(1, "置顶");
        assertEquals("李四", rows().get(0).get(0));
        swipeMenu(0, "取消置顶");
        assertEquals("王五", rows().get(0).get(0));
        swipeMenu(0, "删除");
        assertEquals(1, rows().size());
        ListView list = (ListView) view(R.id.id_message_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要删除该消息吗?"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(0, rows().size());
    }

    // ---- steps ----

    private static void say(Backend.Peer from, Backend.Peer to, String text) {
        assertEquals(1, from.call("pub", "ruid", to.uid, "type", 1, "data_type", 1, "data", text).get("success").getAsInt());
    }

    private void openMessages() {
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
    }

    /** One round of the message service: a polling request, its broadcast and the acknowledgement. */
    private void poll() {
        if (service == null) service = Robolectric.buildService(MessageService.class, new Intent(activity, MessageService.class)).create();
        service.startCommand(0, 1);
        settle();
        settle();
    }

    /** Opens the swipe menu of a conversation row and taps one of its buttons. */
    private void swipeMenu(int position, String button) {
        ListView list = (ListView) view(R.id.id_message_listview);
        View row = list.getAdapter().getView(position, null, list);
        clickText(row, button);
    }

    // ---- what the user sees ----

    /** The texts of each conversation row: name, last message, unread count (when any). */
    private List<List<String>> rows() {
        ListView list = (ListView) view(R.id.id_message_listview);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<String>();
            for (View v : all(((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0), new ArrayList<View>()))
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE) row.add(((TextView) v).getText().toString());
            row.remove(1); // the time
            rows.add(row);
        }
        return rows;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        for (View v : all(root, new ArrayList<View>())) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
            if (v instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v;
                for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++)
                    out.addAll(texts(av.getAdapter().getView(i, null, av)));
            }
        }
        return out;
    }

    private void clickText(View root, String text) {
        for (View v : all(root, new ArrayList<View>()))
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                assertTrue(v.performClick());
                settle();
                return;
            }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    private static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
