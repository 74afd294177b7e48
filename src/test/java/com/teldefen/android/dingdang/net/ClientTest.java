/*
 * Checks Client and NetManager against the stub backend without launching MainActivity. A success
 * answer is filled into the posted BaseData, a failure answer or an unreachable server reaches
 * onError with a message, file items go up as multipart parts, and old API models go through
 * NetManager.requestSync. The post helper blocks the test thread and idles the main looper until
 * one of the listener's callbacks has run.
 */
package com.teldefen.android.dingdang.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CircleInfoPublish;
import com.teldefen.android.dingdang.net.model.LoginData;
import com.teldefen.android.dingdang.net.model.UserInfoNamePortrait;

import org.apache.http.Header;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedList;

public class ClientTest extends AppHarness {
    /**
     * Set by either callback to the object it got back; post sets it to null first and stops
     * waiting once it is set again.
     */
    private BaseData answered;
    /**
     * post never resets this: each callback writes it, and post returns only after one of them has
     * run.
     */
    private boolean success;

    @Test
    public void aSuccessAnswerIsFilledIntoTheRequestObject() {
        Backend.Peer peer = backend.peer("13833330001", "张三", "123456");
        LoginData login = new LoginData("13833330001", "123456", LoginData.PWD);
        post(login);
        assertTrue(success);
        // The very object that was posted comes back, filled with the backend's uid and token.
        assertSame(login, answered);
        assertEquals(peer.uid, login.getUid());
        assertTrue(login.getToken().length() > 0);
        assertEquals("13833330001", login.getAccount());
    }

    @Test
    public void aFailureAnswerAndAnUnreachableServerReachOnErrorWithAMessage() {
        backend.peer("13833330002", "李四", "123456");
        post(new LoginData("13833330002", "wrong", LoginData.PWD));
        assertFalse(success);
        assertEquals("密码错误", answered.getError().getMessage());

        // Starting a backend and stopping it at once leaves a base URL on which nothing answers,
        // so the request fails at connection.
        Backend stopped = Backend.start(0);
        stopped.stop();
        NetManager.BASE_URL = stopped.baseUrl();
        post(new LoginData("13833330002", "123456", LoginData.PWD));
        assertFalse(success);
        assertEquals("网络连接失败", answered.getError().getMessage());
    }

    @Test
    public void aFileItemGoesUpAsAMultipartPart() throws Exception {
        Backend.Peer peer = backend.peer("13833330003", "王五", "123456");
        // The test only checks that the stored image comes back byte for byte, so these eight
        // bytes are enough.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), png);
        LinkedList<String> paths = new LinkedList<String>();
        paths.add(file.getPath());
        CircleInfoPublish publish = new CircleInfoPublish(String.valueOf(peer.uid), "1", "开业", paths);
        post(publish);
        assertTrue(success);
        // circle_id was filled into the publish object from the answer; the old API returns the
        // stored circle, whose first image URL serves the uploaded bytes.
        JsonObject circle = peer.callOld("c=circle&m=getOnceCircle", "uid", peer.uid, "circle_id", publish.circle_id)
                .getAsJsonObject("circle");
        InputStream in = new URL(circle.getAsJsonArray("circle_image").get(0).getAsJsonObject().get("image").getAsString()).openStream();
        assertArrayEquals(png, in.readAllBytes());
    }

    @Test
    public void aPictureFileThatIsGoneFailsThePublishInsteadOfSendingItWithout() {
        Backend.Peer peer = backend.peer("13833330005", "孙七", "123456");
        LinkedList<String> paths = new LinkedList<String>();
        // nanoTime in the name gives a path in the temp dir that no file has.
        paths.add(new File(System.getProperty("java.io.tmpdir"), "gone-" + System.nanoTime() + ".png").getPath());
        post(new CircleInfoPublish(String.valueOf(peer.uid), "1", "开业", paths));
        assertFalse(success);
    }

    @Test
    public void anOldApiModelGoesThroughNetManager() {
        Backend.Peer peer = backend.peer("13833330004", "赵六", "123456");
        // requestSync hands the filled model back on the test thread, so there is no looper to
        // idle here.
        UserInfoNamePortrait info = NetManager.getInstance().requestSync(new UserInfoNamePortrait(String.valueOf(peer.uid)));
        assertEquals("200", info.getRet());
        assertEquals("赵六", info.getUserInfo().nickname);
        assertEquals(String.valueOf(peer.uid), info.getUserInfo().uid);
    }

    /** Posts through Client and runs the main looper until the answer is delivered. */
    private void post(BaseData data) {
        answered = null;
        Client.getInstance().post(data, new Client.HttpLisener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseData d) {
                success = true;
                answered = d;
            }

            @Override
            public void onError(BaseData d) {
                success = false;
                answered = d;
            }
        });
        // Polls for up to 400 rounds of 25 ms, ten seconds in all, idling the main looper so the
        // callbacks can run.
        for (int i = 0; i < 400 && answered == null; i++) {
            sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", answered != null);
    }
}
