// Stand-in for the app's own server: the old API ("c=<ctrl>&m=<method>", form or multipart, answers with ret "200").
package com.teldefen.android.dingdang.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.teldefen.android.dingdang.backend.Backend.o;
import static com.teldefen.android.dingdang.backend.Backend.now;

class OldApi {
    private static final String[] PROFILE = {"nickname", "gender", "age", "mobile", "username", "stay_city", "identity",
            "technician_career", "technician_years", "technician_company", "technician_skill", "manager_company",
            "manager_address", "manager_store_address", "manager_store_num", "manager_service", "points", "weight",
            "open_days", "real_name", "lat", "lng"};
    private static final String[] ARRAYS = {"technician_skill", "manager_service", "manager_store_address"};
    private final Backend b;
    private final Map<Integer, Set<Integer>> requests = new HashMap<Integer, Set<Integer>>(); // to -> from

    OldApi(Backend b) { this.b = b; }

    void handle(String route, Backend.Call c) {
        if ("user/getcardinfo".equals(route)) {
            Backend.User u = b.user(c.i("uid"));
            JsonObject info = userinfo(u);
            if (b.appUid != 0) info.addProperty("friend_status", b.relation(b.users.get(b.appUid), u) == 2 ? "3" : "2");
            c.put("userinfo", info);
        } else if ("user/setuserinfo".equals(route)) {
            Backend.User u = c.caller();
            if (c.has("username") && !c.s("username").equals(String.valueOf(u.number))) {
                if (u.numberChanged) throw new Backend.Fail("叮当号只能修改一次");
                for (Backend.User x : b.users.values())
                    if (x != u && String.valueOf(x.number).equals(c.s("username"))) throw new Backend.Fail("该叮当号已被使用");
                try {
                    u.number = Long.parseLong(c.s("username"));
                } catch (NumberFormatException e) {
                    throw new Backend.Fail("叮当号只能是数字");
                }
                u.numberChanged = true;
            }
            for (String k : PROFILE) if (c.has(k)) u.info.addProperty(k, c.s(k));
            if (c.has("nickname")) u.name = c.s("nickname");
            if (c.has("mobile")) u.mobile = c.s("mobile");
            if (c.has("gender")) u.sex = c.i("gender");
            if (c.has("real_name") && u.name.length() == 0) u.name = c.s("real_name");
            if (c.has("manager_company")) u.company = c.s("manager_company");
            if (c.has("technician_company")) u.company = c.s("technician_company");
            if (c.has("technician_career")) u.post = c.s("technician_career");
            byte[] portrait = c.parts.get("portraitfileitem");
            if (portrait != null) u.avatar = b.storeBytes(portrait, null);
            else if (c.has("portrait")) u.avatar = c.s("portrait");
        } else if ("user/getuserinfolist".equals(route)) {
            JsonArray list = new JsonArray();
            for (String id : c.s("uids").split(",")) {
                Backend.User u = b.users.get(num(id));
                if (u != null) list.add(o("uid", String.valueOf(u.uid), "nickname", u.name, "portrait", u.avatar));
            }
            c.put("userinfolist", list);
        } else if ("user/getprivacysetting".equals(route)) {
            Backend.User u = c.caller();
            c.put("setting", o("uid", String.valueOf(u.uid), "visible", u.visible, "not_friend_visible", u.notFriendVisible));
        } else if ("user/setting".equals(route)) {
            Backend.User u = c.caller();
            if (c.has("visible")) u.visible = c.s("visible");
            if (c.has("not_friend_visible")) u.notFriendVisible = c.s("not_friend_visible");
            c.put("visible", u.visible).put("not_friend_visible", u.notFriendVisible);
        } else if ("user/record".equals(route)) {
            Backend.User u = c.caller();
            Backend.User owner = b.user(c.i("tuid"));
            if (owner != u) {
                owner.visitors.remove(u.uid);
                owner.visitors.put(u.uid, now());
            }
        } else if ("chat/addFriend".equals(route)) {
            Backend.User u = c.caller();
            Backend.User f = b.user(c.i("friend_id"));
            if (f == u) throw new Backend.Fail("不能添加自己为好友");
            if (b.relation(u, f) == 2) throw new Backend.Fail("你们已经是好友");
            if (!requests.containsKey(f.uid)) requests.put(f.uid, new LinkedHashSet<Integer>());
            requests.get(f.uid).add(u.uid);
            u.follows.add(f.uid);
            b.push(f, u, u.name + "请求添加你为好友", c.s("message"), 0);
        } else if ("chat/setFriendRelation".equals(route)) {
            Backend.User u = c.caller();
            Backend.User f = b.user(c.i("friend_id"));
            int type = c.i("relation_type");
            if (type == 1) {
                u.follows.add(f.uid);
                Set<Integer> from = requests.get(u.uid);
                if (from != null && from.remove(f.uid)) {
                    f.follows.add(u.uid);
                    b.push(f, u, u.name + "同意了你的好友请求", "", 1);
                }
            } else if (type == 0) {
                u.follows.remove(f.uid);
                Set<Integer> from = requests.get(u.uid);
                if (from != null && from.remove(f.uid)) { // refusing f's request, with the reason as message
                    f.follows.remove(u.uid);
                    b.push(f, u, u.name + "拒绝了你的好友请求", c.s("message"), 3);
                }
            } else if (type == 3) {
                u.blacks.add(f.uid);
            } else if (type == 2) {
                u.blacks.remove(f.uid);
            }
        } else if ("chat/relieveFriend".equals(route)) {
            Backend.User u = c.caller();
            Backend.User f = b.user(c.i("friend_id"));
            u.follows.remove(f.uid);
            f.follows.remove(u.uid);
        } else if (route.startsWith("chat/sendMessage")) {
            Backend.User u = c.caller();
            Backend.User f = b.user(c.i("friend_id"));
            if (f.blacks.contains(u.uid)) throw new Backend.Fail("对方已将你加入黑名单");
            int type = c.i("type");
            String content = c.s("message");
            if (type != 1) {
                byte[] file = c.parts.get(type == 2 ? "messagevoice" : "messageimage");
                if (file == null) throw new Backend.Fail("文件为空");
                content = b.storeBytes(file, type == 2 ? ".amr" : ".png");
                c.put("voice_url", content);
            } else if (content.length() == 0) {
                throw new Backend.Fail("消息内容不能为空");
            }
            f.pointQueue.add(o("uuid", UUID.randomUUID().toString(), "fromUid", u.uid, "toUid", f.uid, "gid", 0, "type", 1,
                    "msgType", type == 1 ? 1 : type == 2 ? 3 : 2, "msgContent", content, "msgTime", now(), "avatar", u.avatar,
                    "fromName", u.name, "logo", "", "title", u.name, "recorderTime", c.i("message_duration")));
        } else if ("ddc_circle/getSquare".equals(route) || "circle/getCircle".equals(route)) {
            Backend.User u = c.caller();
            long timeline = c.l("timeline");
            int limit = c.i("limit") > 0 ? c.i("limit") : 20;
            JsonArray list = new JsonArray();
            List<FeedActions.Feed> all = new ArrayList<FeedActions.Feed>(b.feeds.feeds.values());
            for (int i = all.size() - 1; i >= 0 && list.size() < limit; i--) {
                FeedActions.Feed f = all.get(i);
                boolean circle = f.uid == u.uid || u.follows.contains(f.uid);
                if (f.type == 2 || (route.startsWith("circle") ? !circle : f.syncsquare != 1)) continue;
                if (timeline == 0 || f.addtime < timeline) list.add(square(u, f));
            }
            c.put("circle", list);
        } else if ("circle/getOnceCircle".equals(route)) {
            c.put("circle", square(c.caller(), feed(c)));
        } else if ("circle/getComment".equals(route)) {
            long timeline = c.l("timeline");
            int limit = c.i("limit") > 0 ? c.i("limit") : 10;
            JsonArray list = new JsonArray();
            for (FeedActions.Comment m : feed(c).comments)
                if (list.size() < limit && (timeline == 0 || m.time < timeline)) list.add(comment(m));
            c.put("comment", list);
        } else if ("circle/sendCircleComment".equals(route)) {
            Backend.User u = c.caller();
            FeedActions.Feed f = feed(c);
            if (c.s("circle_comment").trim().length() == 0) throw new Backend.Fail("评论内容不能为空");
            FeedActions.Comment m = new FeedActions.Comment();
            m.id = b.id();
            m.uid = u.uid;
            m.to = num(c.s("to_username"));
            m.content = c.s("circle_comment");
            m.time = now();
            f.comments.add(0, m);
            b.notice(b.user(f.uid), 6, u, "评论了你: " + m.content);
        } else if ("circle/circlePraise".equals(route)) {
            Backend.User u = c.caller();
            FeedActions.Feed f = feed(c);
            if ("0".equals(c.s("praise_status"))) {
                if (f.approvals.put(u.uid, now()) == null) b.notice(b.user(f.uid), 5, u, "赞了你的动态");
            } else {
                f.approvals.remove(u.uid);
            }
        } else if ("circle/delCircle".equals(route)) {
            if (feed(c).uid != c.caller().uid) throw new Backend.Fail("只能删除自己发布的内容");
            b.feeds.feeds.remove(feed(c).tid);
        } else if ("ddc_circle/sendDdcCircle".equals(route)) {
            Backend.User u = c.caller();
            FeedActions.Feed f = new FeedActions.Feed();
            f.tid = b.id();
            f.uid = u.uid;
            f.type = 1;
            f.syncsquare = 1;
            f.content = c.s("ddc_message");
            f.addtime = now();
            for (int i = 0; c.parts.containsKey("ddc_image" + i); i++) f.photo.add(b.storeBytes(c.parts.get("ddc_image" + i), null));
            if (f.content.length() == 0 && f.photo.isEmpty()) throw new Backend.Fail("请输入内容");
            b.feeds.feeds.put(f.tid, f);
            c.put("circle_id", String.valueOf(f.tid));
        } else if ("push/updatePushRelationship".equals(route)) {
            Backend.User u = c.caller();
            for (String k : new String[]{"channel_id", "user_id", "os_type", "version"}) u.push.addProperty(k, c.s(k));
        } else {
            throw new Backend.Fail(404, "未知的接口: " + route);
        }
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private FeedActions.Feed feed(Backend.Call c) {
        FeedActions.Feed f = b.feeds.feeds.get(c.i("circle_id"));
        if (f == null) throw new Backend.Fail("该动态已删除");
        return f;
    }

    private JsonObject userinfo(Backend.User u) {
        JsonObject r = u.info.deepCopy();
        for (String k : ARRAYS) {
            JsonElement v = r.get(k);
            String s = v == null ? "" : v.getAsString().trim();
            r.add(k, s.startsWith("[") ? JsonParser.parseString(s) : new JsonArray());
        }
        int friends = 0;
        for (int f : u.follows) if (b.users.get(f).follows.contains(u.uid)) friends++;
        List<JsonObject> visitors = new ArrayList<JsonObject>();
        for (int v : u.visitors.keySet()) {
            Backend.User x = b.users.get(v);
            visitors.add(0, o("uid", String.valueOf(x.uid), "nickname", x.name, "portrait", x.avatar, "company", x.company,
                    "identity", str(x.info, "identity"), "gender", String.valueOf(x.sex), "friend_status", b.relation(u, x) == 2 ? "1" : "0",
                    "friend_remark", u.remarks.containsKey(x.uid) ? u.remarks.get(x.uid) : ""));
        }
        FeedActions.Feed latest = b.feeds.latestOf(u.uid);
        JsonObject circle = latest == null ? null : o("uid", String.valueOf(u.uid), "circle_id", String.valueOf(latest.tid),
                "circle_type", "1", "circle_message", latest.content, "created_time", String.valueOf(latest.addtime), "circle_image", images(latest));
        r.add("uid", Backend.str(u.uid));
        r.add("id", Backend.str(u.uid));
        r.addProperty("nickname", u.name);
        r.addProperty("portrait", u.avatar);
        r.addProperty("mobile", u.mobile);
        r.addProperty("gender", String.valueOf(u.sex));
        r.addProperty("username", String.valueOf(u.number));
        r.addProperty("modifable", u.numberChanged ? "0" : "1");
        r.addProperty("friends_count", String.valueOf(friends));
        r.addProperty("visible", u.visible);
        r.addProperty("not_friend_visible", u.notFriendVisible);
        if (!r.has("points")) r.addProperty("points", String.valueOf(u.points));
        r.add("visitor_list", Backend.GSON.toJsonTree(visitors));
        if (circle != null) r.add("circle", circle);
        return r;
    }

    private static String str(JsonObject j, String k) {
        return j.has(k) ? j.get(k).getAsString() : "";
    }

    private static JsonArray images(FeedActions.Feed f) {
        JsonArray r = new JsonArray();
        for (String p : f.photo) r.add(o("image", p));
        return r;
    }

    private JsonObject comment(FeedActions.Comment m) {
        Backend.User from = b.users.get(m.uid);
        Backend.User to = b.users.get(m.to);
        return o("from_username", String.valueOf(from.uid), "from_username_nickname", from.name, "from_username_portrait", from.avatar,
                "from_gender", String.valueOf(from.sex), "circle_comment", m.content, "insert_time", String.valueOf(m.time),
                "to_username", to == null ? "" : String.valueOf(to.uid), "to_username_nickname", to == null ? "" : to.name,
                "to_username_portrait", to == null ? "" : to.avatar, "to_gender", to == null ? "" : String.valueOf(to.sex));
    }

    private JsonObject square(Backend.User viewer, FeedActions.Feed f) {
        Backend.User u = b.users.get(f.uid);
        JsonArray comments = new JsonArray();
        for (FeedActions.Comment m : f.comments) comments.add(comment(m));
        JsonArray praise = new JsonArray();
        for (int p : f.approvals.keySet()) {
            Backend.User x = b.users.get(p);
            praise.add(o("fromuid", String.valueOf(x.uid), "nickname", x.name, "portrait", x.avatar, "company", x.company,
                    "identity", str(x.info, "identity"), "gender", String.valueOf(x.sex), "friend_status", b.relation(viewer, x) == 2 ? "1" : "0",
                    "friend_remark", viewer.remarks.containsKey(x.uid) ? viewer.remarks.get(x.uid) : ""));
        }
        return o("uid", String.valueOf(u.uid), "fromuid", String.valueOf(u.uid), "circle_id", String.valueOf(f.tid), "circle_type", "1",
                "circle_message", f.content, "circle_image", images(f), "created_time", String.valueOf(f.addtime),
                "comment_num", String.valueOf(f.comments.size()), "praise_num", String.valueOf(f.approvals.size()),
                "praise_status", f.approvals.containsKey(viewer.uid) ? "1" : "0", "friend_status", String.valueOf(b.relation(viewer, u)),
                "nickname", u.name, "real_name", str(u.info, "real_name"), "portrait", u.avatar, "company", u.company,
                "identity", str(u.info, "identity"), "city", str(u.info, "stay_city"), "gender", String.valueOf(u.sex),
                "friend_remark", viewer.remarks.containsKey(u.uid) ? viewer.remarks.get(u.uid) : "", "comment", comments, "praise", praise);
    }
}
