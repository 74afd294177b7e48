// Stand-in for the app's own server: people, notices, chat messages (pub / polling) and groups.
package com.teldefen.android.dingdang.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.teldefen.android.dingdang.backend.Backend.o;
import static com.teldefen.android.dingdang.backend.Backend.now;

class SocialActions {
    static final class Group {
        int gid, creator, join = 1;
        String name = "", desc = "", logo = "";
        Map<Integer, Integer> roles = new LinkedHashMap<Integer, Integer>(); // uid -> 0 creator, 1 manager, 2 member
        Map<Integer, int[]> settings = new LinkedHashMap<Integer, int[]>(); // uid -> {notdisturb, overhead}
        List<JsonObject> requests = new ArrayList<JsonObject>();
    }

    private final Backend b;
    final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();

    SocialActions(Backend b) { this.b = b; }

    private JsonObject person(Backend.User me, Backend.User u) {
        return o("uid", u.uid, "name", u.name, "avatar", u.avatar, "post", u.post, "company", u.company, "sex", u.sex,
                "relation", b.relation(me, u), "remark", me.remarks.containsKey(u.uid) ? me.remarks.get(u.uid) : "");
    }

    private Group group(int gid) {
        Group g = groups.get(gid);
        if (g == null) throw new Backend.Fail(404, "群组不存在");
        return g;
    }

    private int role(Group g, Backend.User u) {
        Integer r = g.roles.get(u.uid);
        if (r == null) throw new Backend.Fail("你不是该群成员");
        return r;
    }

    private void addMember(Group g, int uid) {
        if (b.users.containsKey(uid) && !g.roles.containsKey(uid)) {
            g.roles.put(uid, 2);
            g.settings.put(uid, new int[2]);
        }
    }

    boolean handle(String action, Backend.Call c) {
        if ("attention".equals(action)) {
            Backend.User me = c.me();
            Backend.User u = b.user(c.i("uid"));
            if (u == me) throw new Backend.Fail("不能关注自己");
            if (c.i("flag") == 1) {
                if (me.follows.add(u.uid)) b.notice(u, 1, me, "关注了你");
            } else {
                me.follows.remove(u.uid);
            }
            c.put("attention", b.relation(me, u));
        } else if ("commonconcernlist".equals(action) || "interestlist".equals(action) || "nearby".equals(action)) {
            final Backend.User me = c.me();
            if (c.d("lat") != 0 || c.d("lng") != 0) {
                me.lat = c.d("lat");
                me.lng = c.d("lng");
            }
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Backend.User u : b.users.values()) {
                if (u == me || me.follows.contains(u.uid) || me.blacks.contains(u.uid)) continue;
                JsonObject j = person(me, u);
                double dist = distance(me, u);
                j.addProperty("distance", dist);
                if ("commonconcernlist".equals(action)) {
                    Set<Integer> common = new HashSet<Integer>(u.follows);
                    common.retainAll(me.follows);
                    if (common.isEmpty()) continue;
                    j.addProperty("tip", common.size() + "个共同关注");
                } else if ("interestlist".equals(action)) {
                    List<String> same = new ArrayList<String>();
                    for (String w : (u.interest + " " + u.industry).split(" "))
                        if (w.length() > 0 && (" " + me.interest + " " + me.industry + " ").contains(" " + w + " ") && !same.contains(w)) same.add(w);
                    if (same.isEmpty()) continue;
                    j.addProperty("tip", "共同兴趣: " + join(same));
                } else {
                    if (dist < 0) continue;
                    j.addProperty("tip", u.sign);
                }
                list.add(j);
            }
            if ("nearby".equals(action)) {
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject x, JsonObject y) {
                        return Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble());
                    }
                });
            }
            c.put("list", list);
        } else if ("friendlist".equals(action)) {
            Backend.User me = c.me();
            JsonArray list = new JsonArray();
            for (int f : me.follows) if (b.users.get(f).follows.contains(me.uid)) list.add(person(me, b.users.get(f))); // blacklisted friends too (relation -1)
            c.put("list", list);
        } else if ("searchuser".equals(action) || "search".equals(action)) {
            Backend.User me = c.me();
            String k = c.s("keyword").trim();
            if (k.length() == 0) throw new Backend.Fail("请输入关键字");
            JsonArray list = new JsonArray();
            for (Backend.User u : b.users.values())
                if (u != me && (u.name.contains(k) || k.equals(u.mobile) || k.equals(String.valueOf(u.number)))) list.add(person(me, u));
            c.put("list", list);
        } else if ("setremark".equals(action)) {
            c.me().remarks.put(b.user(c.i("uid")).uid, c.s("remark"));
        } else if ("relation".equals(action)) {
            c.put("relation", b.relation(c.me(), b.user(c.i("uid"))));
        } else if ("black".equals(action)) {
            Backend.User me = c.me();
            Backend.User u = b.user(c.i("uid"));
            if (c.i("flag") == 1) me.blacks.add(u.uid);
            else me.blacks.remove(u.uid);
            c.put("attention", b.relation(me, u));
        } else if ("report".equals(action)) {
            Backend.User me = c.me();
            if (c.s("reasons").length() == 0) throw new Backend.Fail("请选择举报原因");
            b.reports.add(o("uid", me.uid, "id", c.i("id"), "type", c.i("type"), "reasons", c.s("reasons"), "time", now()));
        } else if ("noticelist".equals(action)) {
            Backend.User me = c.me();
            List<JsonObject> list = new ArrayList<JsonObject>();
            if (c.i("type") == 8) {
                for (Map.Entry<Integer, Long> v : me.visitors.entrySet()) {
                    Backend.User u = b.users.get(v.getKey());
                    list.add(0, o("uid", u.uid, "avatar", u.avatar, "name", u.name, "tip", "看过你的名片", "time", v.getValue()));
                }
            } else {
                for (JsonObject n : me.notices) if (n.get("type").getAsInt() == c.i("type")) list.add(n);
            }
            c.put("list", list);
        } else if ("pub".equals(action)) {
            pub(c, c.me());
        } else if ("polling".equals(action)) {
            Backend.User me = c.me();
            List<JsonObject> q = !me.pointQueue.isEmpty() ? me.pointQueue : me.groupQueue;
            c.put("type", q.isEmpty() ? 0 : q == me.pointQueue ? 1 : 2).put("data", new ArrayList<JsonObject>(q));
            q.clear();
        } else if ("messagecallback".equals(action)) {
            c.me();
        } else {
            return groupAction(action, c);
        }
        return true;
    }

    private void pub(Backend.Call c, Backend.User me) {
        int type = c.i("type"), dataType = c.i("data_type");
        String content = c.s("data");
        if (content.length() == 0) throw new Backend.Fail("消息内容不能为空");
        List<Backend.User> to = new ArrayList<Backend.User>();
        Group g = null;
        if (type == 2) {
            g = group(c.i("gid"));
            role(g, me);
            for (int uid : g.roles.keySet()) if (uid != me.uid) to.add(b.users.get(uid));
        } else {
            Backend.User u = b.user(c.i("ruid"));
            if (u.blacks.contains(me.uid)) throw new Backend.Fail("对方已将你加入黑名单");
            if ((dataType == 2 || dataType == 3) && b.relation(me, u) != 2) throw new Backend.Fail("非好友只能发送文字消息");
            to.add(u);
        }
        String url = "";
        if (dataType == 2 || dataType == 3) {
            url = b.store(content, c.s("verifystr"), dataType == 2 ? ".png" : ".amr");
            content = url;
        } else if (dataType == 4) {
            Backend.User card = b.user(c.i("data")); // a card goes out as "uid|name|avatar"
            content = card.uid + "|" + card.name + "|" + card.avatar;
        }
        for (Backend.User u : to) {
            JsonObject m = o("uuid", UUID.randomUUID().toString(), "fromUid", me.uid, "toUid", g == null ? u.uid : 0,
                    "gid", g == null ? 0 : g.gid, "type", g == null ? 1 : 2, "msgType", dataType, "msgContent", content,
                    "msgTime", now(), "avatar", me.avatar, "fromName", me.name, "logo", g == null ? "" : g.logo,
                    "title", g == null ? me.name : g.name, "recorderTime", c.i("length"));
            (g == null ? u.pointQueue : u.groupQueue).add(m);
        }
        c.put("url", url);
    }

    private boolean groupAction(String action, Backend.Call c) {
        if ("grouplist".equals(action)) {
            Backend.User me = c.me();
            int uid = c.i("uid") == 0 ? me.uid : b.user(c.i("uid")).uid;
            JsonArray list = new JsonArray();
            for (Group g : groups.values())
                if (g.roles.containsKey(uid)) list.add(o("gid", g.gid, "name", g.name, "logo", g.logo, "role", g.roles.get(uid), "total", g.roles.size()));
            c.put("list", list);
        } else if ("groupinfo".equals(action)) {
            Backend.User me = c.me();
            Group g = group(c.i("gid"));
            JsonArray mlist = new JsonArray();
            for (Map.Entry<Integer, Integer> m : g.roles.entrySet()) {
                Backend.User u = b.users.get(m.getKey());
                mlist.add(o("uid", u.uid, "name", u.name, "post", u.post, "company", u.company, "avatar", u.avatar, "role", m.getValue()));
            }
            int[] set = g.settings.containsKey(me.uid) ? g.settings.get(me.uid) : new int[2];
            c.put("gid", g.gid).put("name", g.name).put("desc", g.desc).put("logo", g.logo).put("creatoruid", g.creator)
                    .put("role", g.roles.containsKey(me.uid) ? g.roles.get(me.uid) : -1).put("total", g.roles.size())
                    .put("join", g.join).put("notdisturb", set[0]).put("overhead", set[1]).put("mlist", mlist);
        } else if ("creategroup".equals(action)) {
            Backend.User me = c.me();
            if (c.s("name").trim().length() == 0) throw new Backend.Fail("请填写群名称");
            Group g = new Group();
            g.gid = b.id();
            g.name = c.s("name");
            g.desc = c.s("desc");
            g.logo = c.s("logo");
            g.creator = me.uid;
            g.roles.put(me.uid, 0);
            g.settings.put(me.uid, new int[2]);
            for (int uid : c.ints("uids")) addMember(g, uid);
            groups.put(g.gid, g);
            c.put("gid", g.gid).put("name", g.name).put("logo", g.logo);
        } else if ("editgroup".equals(action)) {
            Backend.User me = c.me();
            Group g = group(c.i("gid"));
            int role = role(g, me);
            boolean manage = c.s("name").length() > 0 || c.s("desc").length() > 0 || c.has("logo") || c.i("join") > 0;
            if (manage && role > 1) throw new Backend.Fail("只有群主和管理员可以修改群资料");
            if (c.s("name").length() > 0) g.name = c.s("name");
            if (c.s("desc").length() > 0) g.desc = c.s("desc");
            if (c.has("logo")) g.logo = c.s("logo"); // an empty logo takes the picture off
            if (c.i("join") > 0) g.join = c.i("join");
            if (c.has("notdisturb")) g.settings.get(me.uid)[0] = c.i("notdisturb");
            if (c.has("overhead")) g.settings.get(me.uid)[1] = c.i("overhead");
        } else if ("disband".equals(action)) {
            Group g = group(c.i("gid"));
            if (role(g, c.me()) != 0) throw new Backend.Fail("只有群主可以解散群");
            groups.remove(g.gid);
        } else if ("grouptransfer".equals(action) || "quitgroup".equals(action)) {
            Backend.User me = c.me();
            Group g = group(c.i("gid"));
            int role = role(g, me);
            boolean quit = "quitgroup".equals(action);
            if (role == 0 || !quit) {
                if (role != 0) throw new Backend.Fail("只有群主可以转让群");
                int to = c.i("newcreator");
                if (to == 0 && quit) throw new Backend.Fail("群主需先转让群才能退出");
                if (to == me.uid || !g.roles.containsKey(to)) throw new Backend.Fail("请选择一位群成员");
                g.roles.put(me.uid, 2);
                g.roles.put(to, 0);
                g.creator = to;
            }
            if (quit) {
                g.roles.remove(me.uid);
                g.settings.remove(me.uid);
            }
        } else if ("groupinvite".equals(action)) {
            Group g = group(c.i("gid"));
            if (g.join == 3 && role(g, c.me()) > 1) throw new Backend.Fail("仅管理者可以邀请");
            role(g, c.me());
            for (int uid : c.ints("uids")) addMember(g, uid);
        } else if ("joingroup".equals(action)) {
            Backend.User me = c.me();
            Group g = group(c.i("gid"));
            if (g.roles.containsKey(me.uid)) throw new Backend.Fail("你已是该群成员");
            if (g.join != 1) throw new Backend.Fail("该群仅限邀请加入");
            g.requests.add(o("id", String.valueOf(b.id()), "uid", me.uid, "name", me.name, "avatar", me.avatar, "status", 0));
        } else if ("joingrouplist".equals(action)) {
            role(group(c.i("gid")), c.me());
            c.put("list", group(c.i("gid")).requests);
        } else if ("groupinviteaudit".equals(action)) {
            Backend.User me = c.me();
            for (Group g : groups.values())
                for (JsonObject r : g.requests)
                    if (r.get("id").getAsString().equals(c.s("id"))) {
                        if (role(g, me) > 1) throw new Backend.Fail("只有群主和管理员可以审核");
                        if (r.get("status").getAsInt() != 0) throw new Backend.Fail("该申请已处理");
                        r.addProperty("status", c.i("pass") == 1 ? 1 : 2);
                        if (c.i("pass") == 1) addMember(g, r.get("uid").getAsInt());
                        return true;
                    }
            throw new Backend.Fail(404, "申请不存在");
        } else if ("groupsetmanager".equals(action)) {
            Group g = group(c.i("gid"));
            if (role(g, c.me()) != 0) throw new Backend.Fail("只有群主可以设置管理员");
            for (int uid : c.ints("uids")) if (g.roles.containsKey(uid) && uid != g.creator) g.roles.put(uid, c.i("role") == 1 ? 1 : 2);
        } else if ("groupmemberdel".equals(action)) {
            Group g = group(c.i("gid"));
            int role = role(g, c.me());
            if (role > 1) throw new Backend.Fail("只有群主和管理员可以删除成员");
            for (int uid : c.ints("uids")) {
                if (g.roles.containsKey(uid) && g.roles.get(uid) > role) {
                    g.roles.remove(uid);
                    g.settings.remove(uid);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /** Metres between two users' last known places, -1 when one is unknown. */
    private static double distance(Backend.User a, Backend.User u) {
        if ((a.lat == 0 && a.lng == 0) || (u.lat == 0 && u.lng == 0)) return -1;
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(u.lat), dl = Math.toRadians(u.lng - a.lng);
        double h = Math.sin((p2 - p1) / 2) * Math.sin((p2 - p1) / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static String join(List<String> words) {
        StringBuilder sb = new StringBuilder();
        for (String w : words) sb.append(sb.length() > 0 ? " " : "").append(w);
        return sb.toString();
    }
}
