// Stand-in for the app's own server: circle actions (feeds, likes, comments, collections, topics, reposts, activities).
package com.teldefen.android.dingdang.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.teldefen.android.dingdang.backend.Backend.o;
import static com.teldefen.android.dingdang.backend.Backend.now;

class FeedActions {
    static final class Feed {
        int tid, uid, type, parent, isprivate, syncsquare, length, repostNum, needapply, maxperson, showincircle, showinsquare;
        String content = "", voice = "", location = "", title = "", cover = "", address = "", applyform = "";
        List<String> photo = new ArrayList<String>();
        long addtime, begintime, endtime, deadline;
        Map<Integer, Long> approvals = new LinkedHashMap<Integer, Long>();
        Set<Integer> collects = new LinkedHashSet<Integer>();
        List<Comment> comments = new ArrayList<Comment>();
        List<Integer> gids = new ArrayList<Integer>();
        Map<Integer, JsonArray> applies = new LinkedHashMap<Integer, JsonArray>();
    }

    static final class Comment {
        int id, uid, to;
        String content;
        long time;
        Set<Integer> approvals = new LinkedHashSet<Integer>();
    }

    private static final Pattern MENTION = Pattern.compile("\\[\\[\\[([^|\\]]*)\\|(\\d+)\\]\\]\\]");
    private final Backend b;
    final Map<Integer, Feed> feeds = new LinkedHashMap<Integer, Feed>();

    FeedActions(Backend b) { this.b = b; }

    Feed latestOf(int uid) {
        Feed r = null;
        for (Feed f : feeds.values()) if (f.uid == uid && f.type != 2) r = f;
        return r;
    }

    int praiseOf(int uid) {
        int n = 0;
        for (Feed f : feeds.values()) if (f.uid == uid) n += f.approvals.size();
        return n;
    }

    private Feed feed(int tid) {
        Feed f = feeds.get(tid);
        if (f == null) throw new Backend.Fail(404, "该动态已删除");
        return f;
    }

    boolean handle(String action, Backend.Call c) {
        if ("feedlist".equals(action) || "feedlistmore".equals(action)) {
            Backend.User me = c.me();
            List<Feed> all = select(me, c.s("type"));
            int from = 0;
            if ("feedlistmore".equals(action)) {
                from = all.size();
                for (int i = 0; i < all.size(); i++) if (all.get(i).tid == c.i("tid")) from = i + 1;
            }
            JsonArray list = page(me, all, from, 20);
            if ("feedlist".equals(action) && "square".equals(c.s("type"))) list = withPeople(me, list);
            c.put("list", list);
        } else if ("myfeedlist".equals(action)) {
            Backend.User me = c.me();
            List<Feed> mine = new ArrayList<Feed>();
            for (Feed f : feeds.values()) if (f.uid == me.uid) mine.add(0, f);
            c.put("list", page(me, mine, c.i("skip"), c.i("limit") > 0 ? c.i("limit") : 20));
        } else if ("addtopic".equals(action)) {
            Backend.User me = c.me();
            Feed f = newFeed(me, 1, c);
            String voice = c.has("voice") ? c.s("voice") : c.has("voicedata") ? c.s("voicedata") : c.s("voiceData");
            f.photo = c.strs("photo");
            if (f.content.length() == 0 && f.photo.isEmpty() && voice.length() == 0) throw new Backend.Fail("请输入内容");
            if (voice.length() > 0) {
                f.voice = b.store(voice, c.s("verifystr"), ".amr");
                f.length = c.has("length") ? c.i("length") : c.has("voicelength") ? c.i("voicelength") : c.i("voiceLength");
            }
            f.syncsquare = c.i("syncsquare");
            add(me, f);
        } else if ("repost".equals(action)) {
            Backend.User me = c.me();
            Feed parent = feed(c.i("tid"));
            Feed f = newFeed(me, 3, c);
            f.parent = parent.tid;
            f.syncsquare = 1;
            parent.repostNum++;
            add(me, f);
        } else if ("feeddelete".equals(action)) {
            Backend.User me = c.me();
            if (feed(c.i("tid")).uid != me.uid) throw new Backend.Fail("只能删除自己发布的内容");
            feeds.remove(c.i("tid"));
        } else if ("feedapproval".equals(action)) {
            Backend.User me = c.me();
            Feed f = feed(c.i("tid"));
            if (c.i("type") == 1) {
                if (f.approvals.put(me.uid, now()) == null) b.notice(b.user(f.uid), 5, me, "赞了你的动态");
            } else {
                f.approvals.remove(me.uid);
            }
        } else if ("feedapprovallist".equals(action)) {
            c.me();
            Feed f = feed(c.i("tid"));
            JsonArray list = new JsonArray();
            List<Integer> uids = new ArrayList<Integer>(f.approvals.keySet());
            Collections.reverse(uids);
            int limit = c.i("limit") > 0 ? c.i("limit") : uids.size();
            for (int i = c.i("skip"); i < uids.size() && list.size() < limit; i++) {
                Backend.User u = b.users.get(uids.get(i));
                list.add(o("uid", u.uid, "name", u.name, "avatar", u.avatar, "time", f.approvals.get(u.uid), "content", ""));
            }
            c.put("list", list);
        } else if ("feedcommentlist".equals(action)) {
            Backend.User me = c.me();
            JsonArray list = new JsonArray();
            for (Comment m : feed(c.i("tid")).comments) {
                Backend.User u = b.users.get(m.uid);
                list.add(o("id", m.id, "uid", u.uid, "name", u.name, "avatar", u.avatar, "content", m.content, "time", m.time,
                        "approval_num", m.approvals.size(), "has_approval", m.approvals.contains(me.uid) ? 1 : 0));
            }
            c.put("list", list);
        } else if ("addcomment".equals(action)) {
            Backend.User me = c.me();
            Feed f = feed(c.i("tid"));
            if (c.s("content").trim().length() == 0) throw new Backend.Fail("评论内容不能为空");
            Comment m = new Comment();
            m.id = b.id();
            m.uid = me.uid;
            m.content = c.s("content");
            m.time = now();
            f.comments.add(0, m);
            b.notice(b.user(f.uid), 6, me, "评论了你: " + m.content);
            mentions(me, m.content);
        } else if ("feedcommentapproval".equals(action)) {
            Backend.User me = c.me();
            for (Feed f : feeds.values())
                for (Comment m : f.comments)
                    if (m.id == c.i("comment_id")) {
                        if (c.i("type") == 1) m.approvals.add(me.uid);
                        else m.approvals.remove(me.uid);
                        return true;
                    }
            throw new Backend.Fail(404, "评论不存在");
        } else if ("collect".equals(action)) {
            Backend.User me = c.me();
            if (c.i("flag") == 1) feed(c.i("tid")).collects.add(me.uid);
            else feed(c.i("tid")).collects.remove(me.uid);
        } else if ("addactivity".equals(action)) {
            Backend.User me = c.me();
            if (c.s("title").trim().length() == 0) throw new Backend.Fail("请填写活动标题");
            if (c.l("begintime") <= 0) throw new Backend.Fail("请选择活动时间");
            if (c.l("deadline") > c.l("begintime")) throw new Backend.Fail("报名截止时间不能晚于活动开始时间");
            Feed f = newFeed(me, 2, c);
            f.title = c.s("title");
            f.address = c.s("address");
            f.begintime = c.l("begintime");
            f.endtime = c.l("endtime");
            f.deadline = c.l("deadline");
            f.needapply = c.i("needapply");
            f.maxperson = c.i("maxperson");
            f.cover = c.s("cover");
            f.applyform = c.s("applyform");
            f.gids = c.ints("gids");
            f.showincircle = c.i("showincircle");
            f.showinsquare = c.i("showinsquare");
            f.syncsquare = f.showinsquare;
            f.photo = c.strs("photo");
            add(me, f);
        } else if ("activityinfo".equals(action)) {
            Backend.User me = c.me();
            Feed f = feed(c.i("tid"));
            Backend.User u = b.users.get(f.uid);
            c.put("tid", f.tid).put("title", f.title).put("cover", f.cover).put("content", f.content).put("address", f.address)
                    .put("location", f.location.length() > 0 ? f.location : f.address).put("creator", u.name).put("creator_uid", u.uid).put("begintime", f.begintime)
                    .put("endtime", f.endtime).put("deadline", f.deadline).put("applynum", f.applies.size())
                    .put("maxperson", f.maxperson).put("photo", f.photo).put("applyform", f.applyform)
                    .put("has_approval", f.approvals.containsKey(me.uid) ? 1 : 0).put("repost_num", f.repostNum)
                    .put("approval_num", f.approvals.size()).put("comment_num", f.comments.size());
            state(c, f, me);
        } else if ("activityapply".equals(action)) {
            Backend.User me = c.me();
            Feed f = feed(c.i("tid"));
            state(c, f, me);
            if (c.out.get("state").getAsInt() != -1) throw new Backend.Fail(c.out.get("state_tips").getAsString());
            f.applies.put(me.uid, c.a("register"));
            b.notice(b.user(f.uid), 7, me, "报名了你的活动: " + f.title);
            state(c, f, me);
        } else if ("groupactivitylist".equals(action)) {
            c.me();
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Feed f : feeds.values())
                if (f.type == 2 && f.gids.contains(c.i("gid")))
                    list.add(0, o("tid", f.tid, "title", f.title, "cover", f.cover, "address", f.address, "begintime", f.begintime, "endtime", f.endtime));
            c.put("list", list);
        } else {
            return false;
        }
        return true;
    }

    private void state(Backend.Call c, Feed f, Backend.User me) {
        int state = -1;
        String tips = "我要报名";
        if (f.applies.containsKey(me.uid)) { state = 0; tips = "已报名"; }
        else if (f.deadline > 0 && now() > f.deadline) { state = 1; tips = "报名已截止"; }
        else if (f.maxperson > 0 && f.applies.size() >= f.maxperson) { state = 1; tips = "名额已满"; }
        c.put("state", state).put("state_tips", tips);
    }

    private Feed newFeed(Backend.User me, int type, Backend.Call c) {
        Feed f = new Feed();
        f.tid = b.id();
        f.uid = me.uid;
        f.type = type;
        f.content = c.s("content");
        f.isprivate = c.i("isprivate");
        f.location = c.s("location");
        f.addtime = now();
        if (c.d("lat") != 0 || c.d("lng") != 0) {
            me.lat = c.d("lat");
            me.lng = c.d("lng");
        }
        return f;
    }

    private void add(Backend.User me, Feed f) {
        feeds.put(f.tid, f);
        mentions(me, f.content);
    }

    private void mentions(Backend.User me, String text) {
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            Backend.User to = b.users.get(Integer.parseInt(m.group(2)));
            if (to != null) b.notice(to, 4, me, "提到了你");
        }
    }

    /** Newest first: square = shared to the square; circle = mine and those I follow; hot = square by likes and comments. */
    private List<Feed> select(Backend.User me, String type) {
        List<Feed> r = new ArrayList<Feed>();
        for (Feed f : feeds.values()) {
            if (me.blacks.contains(f.uid)) continue;
            boolean circle = f.uid == me.uid || me.follows.contains(f.uid);
            if ("circle".equals(type) ? circle && (f.type != 2 || f.showincircle == 1) : f.syncsquare == 1) r.add(0, f);
        }
        if ("hot".equals(type)) {
            Collections.sort(r, new Comparator<Feed>() {
                @Override
                public int compare(Feed x, Feed y) {
                    int d = (y.approvals.size() + y.comments.size()) - (x.approvals.size() + x.comments.size());
                    return d != 0 ? d : y.tid - x.tid;
                }
            });
        }
        return r;
    }

    /** The square's first page carries a "people you may know" row (type 50) second, when there is anyone to suggest. */
    private JsonArray withPeople(Backend.User me, JsonArray list) {
        JsonArray people = new JsonArray();
        for (Backend.User u : b.users.values())
            if (u != me && !me.follows.contains(u.uid) && !me.blacks.contains(u.uid) && people.size() < 10)
                people.add(o("uid", u.uid, "avatar", u.avatar, "name", u.name, "post", u.post, "tip", u.company));
        if (people.size() == 0) return list;
        JsonArray r = new JsonArray();
        for (int i = 0; i <= list.size(); i++) {
            if (i == Math.min(1, list.size())) r.add(o("type", 50, "tid", 0, "list", people));
            if (i < list.size()) r.add(list.get(i));
        }
        return r;
    }

    private JsonArray page(Backend.User me, List<Feed> all, int from, int size) {
        JsonArray r = new JsonArray();
        for (int i = from; i < all.size() && r.size() < size; i++) r.add(json(me, all.get(i), true));
        return r;
    }

    JsonObject json(Backend.User me, Feed f, boolean withParent) {
        Backend.User u = b.users.get(f.uid);
        boolean hidden = f.isprivate == 1 && f.uid != me.uid;
        JsonObject j = o("tid", f.tid, "uid", f.uid, "creator_uid", f.uid, "type", f.type, "name", hidden ? "匿名用户" : u.name,
                "post", hidden ? "" : u.post, "avatar", hidden ? "" : u.avatar, "company", hidden ? "" : u.company,
                "content", f.content, "addtime", f.addtime, "approval_num", f.approvals.size(),
                "has_approval", f.approvals.containsKey(me.uid) ? 1 : 0, "has_collect", f.collects.contains(me.uid) ? 1 : 0,
                "relation", f.uid == me.uid ? 2 : b.relation(me, u), "repost_num", f.repostNum, "comment_num", f.comments.size(),
                "photo", f.photo, "location", f.location, "voice", f.voice, "length", f.length, "cover", f.cover,
                "title", f.title, "begintime", f.begintime, "endtime", f.endtime, "address", f.address);
        if (withParent && f.parent != 0 && feeds.containsKey(f.parent)) j.add("parent", json(me, feeds.get(f.parent), false));
        return j;
    }
}
