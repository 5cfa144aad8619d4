package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's API server: in-memory state seeded from seed.json and every method of
 * /api/request.php, answered as the app's model classes read it.
 */
class Store {

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Seeded from seed.json by Gson: field names follow the file. */
    static class User {
        int id, official;
        String email, password, name, avatar, token, gender, birthday, from, note, openKey;
    }

    static class Comic {
        int id, finished, read_times;
        String name, author, category, introduction, hand, cover, updated_at;
        List<Section> sections;
    }

    static class Section {
        int id;
        String name;
        List<String> pages;
        Comic comic;
    }

    static class Theme {
        int id, need_login;
        String name, title, description, url, category;
        List<Integer> comics = new ArrayList<Integer>(), sub = new ArrayList<Integer>();
        JsonElement htmls, extra_info;
    }

    static class Topic {
        int id, userId, comicId, floor, notice;
        String content, time;
        Set<Integer> ups = new LinkedHashSet<Integer>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        int id, userId;
        String content, time;
        Topic topic;
        Comment reply;
    }

    static class Message {
        int to, senderId;
        String type, time;
        Topic topic;
        Comment comment;
    }

    static class Welfare {
        int id, up_count;
        long uploaded_at;
        Set<Integer> ups = new HashSet<Integer>();
    }

    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, Comic> comics = new LinkedHashMap<Integer, Comic>();
    private final Map<Integer, Section> sections = new HashMap<Integer, Section>();
    private final Map<Integer, Theme> themes = new LinkedHashMap<Integer, Theme>();
    private final List<Topic> topics = new ArrayList<Topic>();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Welfare> welfares = new ArrayList<Welfare>();
    private final Map<String, LinkedHashMap<Integer, Integer>> favorites = new HashMap<String, LinkedHashMap<Integer, Integer>>();
    private final Map<Integer, Integer> readMessages = new HashMap<Integer, Integer>();
    private final Map<Integer, String> devices = new HashMap<Integer, String>();
    final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    final List<String> wants = new ArrayList<String>();
    private final JsonObject seed;
    private int nextId = 1000;
    String base = "";

    Store(String seedJson) {
        Gson gson = new Gson();
        seed = gson.fromJson(seedJson, JsonObject.class);
        for (Comic c : gson.fromJson(seed.get("comics"), Comic[].class)) {
            comics.put(c.id, c);
            for (Section s : c.sections) {
                s.comic = c;
                sections.put(s.id, s);
            }
        }
        for (Theme t : gson.fromJson(seed.get("themes"), Theme[].class)) themes.put(t.id, t);
        for (User u : gson.fromJson(seed.get("users"), User[].class)) {
            u.avatar = "/img/avatar/" + u.id + ".png";
            users.put(u.id, u);
        }
        welfares.addAll(Arrays.asList(gson.fromJson(seed.get("welfares"), Welfare[].class)));
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            addTopic(num(o, "user"), num(o, "comic"), str(o, "content"), str(o, "time")).notice = num(o, "notice");
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            addComment(users.get(num(o, "user")), topic(num(o, "topic")), str(o, "content"), null, str(o, "time"));
        }
    }

    /** The answer to one request: errorCode 0 followed by the method's fields. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> call(String method, JsonObject p, byte[] avatar) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("errorCode", 0);
        out.putAll((Map<String, Object>) dispatch(method, p, avatar));
        return out;
    }

    private Object dispatch(String method, JsonObject p, byte[] avatar) {
        switch (method) {
            case "sign_up": return signUp(p);
            case "sign_in": return signIn(p);
            case "sign_up_by_open": return signUpByOpen(p);
            case "user_edit": return userEdit(p, avatar);
            case "sign_out": return signOut(p);
            case "user_profile": return m("user", userJson(user(num(p, "id")), false));
            case "device_reg": return deviceReg(p);
            case "homepage": return homepage();
            case "searchpage": return searchPage();
            case "smartbox": return smartbox(p);
            case "theme_info": return themeInfo(p);
            case "comic_info": return comicInfo(p);
            case "section_info": return sectionInfo(p);
            case "comics_search": return search(p);
            case "favorites_add": case "favorites_remove": case "favorites_read": return favorite(method, p);
            case "favorites_my": return favoriteList(owner(p), p, 0);
            case "favorites": return favoriteList("u" + user(num(p, "id")).id, p, 24);
            case "want_comic": return wantComic(p);
            case "qqgroups": return qqGroups(p);
            case "welfares": return welfareList(p);
            case "welfare_up": case "welfare_down": return welfareVote(method, p);
            case "topics_publish": return publishTopic(p);
            case "topic_up": case "topic_down": return topicVote(method, p);
            case "topics_mine": case "topics_in_comic": case "topics_others": case "topic_square": return topicList(method, p);
            case "comments": return commentList(p);
            case "comments_publish": return publishComment(p);
            case "v2_messages": return messageList(p);
            case "messages_unread": return unread(p);
            default: throw new Err(-2, "未知的接口: " + method);
        }
    }

    // ---- users ----

    private Object signUp(JsonObject p) {
        String email = str(p, "email"), password = str(p, "password");
        if (email == null || !email.contains("@")) throw new Err(1, "邮箱格式不正确");
        if (password == null || password.length() < 6) throw new Err(1, "密码至少6位");
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) throw new Err(1, "该邮箱已注册");
        }
        User u = newUser(str(p, "name") != null ? str(p, "name") : email.substring(0, email.indexOf('@')));
        u.email = email;
        u.password = password;
        return signedIn(u);
    }

    private Object signIn(JsonObject p) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(str(p, "email"))) {
                if (!u.password.equals(str(p, "password"))) break;
                return signedIn(u);
            }
        }
        throw new Err(1, "邮箱或密码错误");
    }

    private Object signUpByOpen(JsonObject p) {
        String uid = str(p, "uid"), type = str(p, "open_type");
        if (uid == null || str(p, "token") == null) throw new Err(-2, "授权信息不完整");
        String key = type + ":" + uid;
        for (User u : users.values()) {
            if (key.equals(u.openKey)) return signedIn(u);
        }
        String label = "weibo".equals(type) ? "微博用户" : "tqq".equals(type) ? "QQ用户" : "wx".equals(type) ? "微信用户" : "用户";
        User u = newUser(label + uid.substring(Math.max(0, uid.length() - 4)));
        u.openKey = key;
        return signedIn(u);
    }

    private User newUser(String name) {
        User u = new User();
        u.id = ++nextId;
        u.name = name;
        u.avatar = "/img/avatar/" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private Object signedIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return m("user", userJson(u, true));
    }

    private Object userEdit(JsonObject p, byte[] avatar) {
        User u = auth(p, num(p, "id"), true);
        if (str(p, "name") != null && str(p, "name").trim().isEmpty()) throw new Err(1, "昵称不能为空");
        if (str(p, "name") != null) u.name = str(p, "name");
        if (str(p, "note") != null) u.note = str(p, "note");
        if (str(p, "gender") != null) u.gender = str(p, "gender");
        if (str(p, "birthday") != null) u.birthday = str(p, "birthday");
        if (str(p, "from") != null) u.from = str(p, "from");
        if (avatar != null) {
            u.avatar = "/img/avatar/u" + u.id + "_" + (++nextId) + ".jpg";
            avatars.put(u.avatar, avatar);
        }
        return m("user", userJson(u, true));
    }

    private Object signOut(JsonObject p) {
        User u = user(num(p, "user_id"));
        u.token = null;
        return m();
    }

    private Object deviceReg(JsonObject p) {
        int id = str(p, "device_id") != null && str(p, "device_id").matches("\\d{1,9}") ? num(p, "device_id") : 0;
        String uuid = str(p, "uuid");
        if (!devices.containsKey(id)) {
            id = 0;
            for (Map.Entry<Integer, String> d : devices.entrySet()) {
                if (uuid != null && !uuid.isEmpty() && uuid.equals(d.getValue())) id = d.getKey();
            }
            if (id == 0) {
                id = ++nextId;
                devices.put(id, uuid);
            }
        }
        if (num(p, "user_id") != 0) user(num(p, "user_id"));
        return m("device", m("id", id));
    }

    /** The user of user_id (or the given id); a user_token sent must be that user's. */
    private User auth(JsonObject p, int id, boolean required) {
        String token = str(p, "user_token");
        User u = users.get(id);
        if (token != null && !token.isEmpty()) {
            if (u == null || !token.equals(u.token)) throw new Err(-4, "登录已失效，请重新登录");
        } else if (required) {
            throw new Err(-4, "请先登录");
        }
        return u;
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Err(1, "用户不存在");
        return u;
    }

    private Map<String, Object> userJson(User u, boolean self) {
        if (u == null) return null;
        int count = 0;
        for (Topic t : topics) if (t.userId == u.id) count++;
        Map<String, Object> o = m("id", u.id, "name", u.name, "avatar", u.avatar, "official", u.official,
                "gender", u.gender, "birthday", u.birthday, "from", u.from, "note", u.note, "topic_count", count);
        if (self) o.put("token", u.token);
        return o;
    }

    // ---- comics and themes ----

    private Comic comic(int id) {
        Comic c = comics.get(id);
        if (c == null) throw new Err(1, "漫画不存在");
        return c;
    }

    private Map<String, Object> comicJson(Comic c) {
        int favs = 0, topicCount = 0;
        for (Map<Integer, Integer> f : favorites.values()) if (f.containsKey(c.id)) favs++;
        for (Topic t : topics) if (t.comicId == c.id) topicCount++;
        Section last = c.sections.get(c.sections.size() - 1);
        return m("id", c.id, "name", c.name, "author", c.author, "category_name", c.category, "cover_img", c.cover,
                "introduction", c.introduction, "finished", c.finished, "hand", c.hand, "favorite_count", favs,
                "read_times", String.valueOf(c.read_times), "topic_count", topicCount, "last_volume", last.name,
                "last_volume_updated_at", c.updated_at);
    }

    private List<Object> comicsJson(List<Comic> list) {
        List<Object> out = new ArrayList<Object>();
        for (Comic c : list) out.add(comicJson(c));
        return out;
    }

    private Theme theme(int id) {
        Theme t = themes.get(id);
        if (t == null) throw new Err(1, "专题不存在");
        return t;
    }

    private List<Comic> themeComics(Theme t) {
        List<Comic> out = new ArrayList<Comic>();
        for (int id : t.comics) out.add(comic(id));
        for (Comic c : comics.values()) if (c.category.equals(t.category)) out.add(c);
        return out;
    }

    private Map<String, Object> themeInfoJson(Theme t) {
        return m("name", t.name, "title", t.title, "description", t.description, "url", t.url,
                "cover", "/img/theme/" + t.id + ".png",
                "inner_cover", m("u", base + "/img/theme/" + t.id + "_inner.png", "w", 160, "h", 80));
    }

    private Object homepage() {
        JsonObject hp = seed.getAsJsonObject("homepage");
        List<Object> banners = new ArrayList<Object>(), lists = new ArrayList<Object>();
        for (JsonElement e : hp.getAsJsonArray("banners")) {
            Map<String, Object> info = themeInfoJson(theme(num(e.getAsJsonObject(), "theme")));
            info.put("cover", str(e.getAsJsonObject(), "cover"));
            banners.add(m("content", str(e.getAsJsonObject(), "content"), "theme_info", info));
        }
        for (JsonElement e : hp.getAsJsonArray("lists")) {
            Theme t = theme(num(e.getAsJsonObject(), "theme"));
            Map<String, Object> item = m("id", t.id, "theme_id", t.id, "name", str(e.getAsJsonObject(), "name"),
                    "theme_info", themeInfoJson(t));
            if (t.sub.isEmpty()) {
                item.put("comics", comicsJson(themeComics(t)));
            } else {
                List<Object> subs = new ArrayList<Object>();
                for (int id : t.sub) subs.add(themeInfoJson(theme(id)));
                item.put("theme_list", subs);
            }
            lists.add(item);
        }
        Set<String> categories = new LinkedHashSet<String>();
        for (Comic c : comics.values()) categories.add(c.category);
        return m("banners", banners, "lists", lists, "categories", categories);
    }

    private Object searchPage() {
        JsonObject sp = seed.getAsJsonObject("searchpage");
        List<Object> items = new ArrayList<Object>();
        for (JsonElement e : sp.getAsJsonArray("categories")) {
            Theme t = theme(e.getAsInt());
            items.add(m("id", t.id, "theme_id", t.id, "name", t.name, "cover", "/img/theme/" + t.id + ".png",
                    "need_login", t.need_login, "theme_info", themeInfoJson(t)));
        }
        return m("keywords", sp.get("keywords"), "themes", items);
    }

    private Object smartbox(JsonObject p) {
        String k = lower(str(p, "keyword"));
        Set<String> out = new LinkedHashSet<String>();
        for (Comic c : comics.values()) {
            if (!k.isEmpty() && lower(c.name).contains(k)) out.add(c.name);
            if (!k.isEmpty() && lower(c.author).contains(k)) out.add(c.author);
        }
        return m("keywords", out);
    }

    private Object themeInfo(JsonObject p) {
        Theme t = theme(num(p, "id"));
        if (!p.has("page")) {
            JsonElement htmls = t.htmls;
            if (htmls == null) {
                JsonArray a = new JsonArray();
                JsonObject text = new JsonObject();
                text.addProperty("t", "text");
                text.addProperty("text", t.description);
                a.add(text);
                htmls = a;
            }
            return m("theme", m("id", t.id, "name", t.name, "title", t.title, "url", t.url,
                    "cover", "/img/theme/" + t.id + ".png", "inner_cover", "/img/theme/" + t.id + "_inner.png",
                    "extra_info", t.extra_info, "htmls", htmls));
        }
        List<Object> subs = new ArrayList<Object>();
        for (int id : t.sub) subs.add(themeInfoJson(theme(id)));
        List<Object> list = new ArrayList<Object>();
        for (Comic c : themeComics(t)) {
            Map<String, Object> o = comicJson(c);
            o.put("cover_img", base + c.cover);
            list.add(o);
        }
        return t.sub.isEmpty() ? m("theme", themeInfoJson(t), "comics", page(list, p, 18), "total", list.size())
                : m("theme", themeInfoJson(t), "theme_list", page(subs, p, 18), "total", subs.size());
    }

    private Object comicInfo(JsonObject p) {
        Comic c = comic(num(p, "id"));
        List<Object> secs = new ArrayList<Object>();
        // newest first: the app numbers them in this order (sort_id) and starts reading at the last
        for (Section s : c.sections) secs.add(0, m("id", s.id, "comic_id", c.id, "name", s.name));
        return m("comic", comicJson(c), "sections", secs);
    }

    private Object sectionInfo(JsonObject p) {
        Section s = sections.get(num(p, "id"));
        if (s == null) throw new Err(1, "章节不存在");
        s.comic.read_times++;
        List<Object> pics = new ArrayList<Object>();
        for (int i = 0; i < s.pages.size(); i++) pics.add(m("id", s.id * 100 + i + 1, "url", s.pages.get(i), "h", 128));
        return m("host", "", "headers", m("Referer", "http://img-cdn.example/"), "pictures", pics);
    }

    private Object search(JsonObject p) {
        String key = lower(str(p, p.has("author") ? "author" : "keyword"));
        if (key.isEmpty()) throw new Err(-2, "请输入关键词");
        List<Comic> found = new ArrayList<Comic>();
        for (Comic c : comics.values()) {
            boolean hit = p.has("author") ? lower(c.author).equals(key)
                    : lower(c.name).contains(key) || lower(c.author).contains(key) || lower(c.category).contains(key);
            if (hit) found.add(c);
        }
        return m("comics", page(comicsJson(found), p, 20));
    }

    // ---- favorites ----

    /** "u" + user id (token checked where sent) or "d" + device id. */
    private String owner(JsonObject p) {
        if (num(p, "user_id") != 0) {
            auth(p, num(p, "user_id"), false);
            return "u" + user(num(p, "user_id")).id;
        }
        if (str(p, "device_id") == null || str(p, "device_id").isEmpty()) throw new Err(-2, "缺少用户或设备");
        return "d" + str(p, "device_id");
    }

    private Object favorite(String method, JsonObject p) {
        String owner = owner(p);
        Comic c = comic(num(p, "comic_id"));
        LinkedHashMap<Integer, Integer> f = favorites.get(owner);
        if (f == null) favorites.put(owner, f = new LinkedHashMap<Integer, Integer>());
        if ("favorites_add".equals(method)) {
            f.remove(c.id);
            f.put(c.id, 0);
        } else if ("favorites_remove".equals(method)) {
            f.remove(c.id);
        } else {
            if (!f.containsKey(c.id)) throw new Err(1, "尚未收藏该漫画");
            f.put(c.id, 0);
        }
        return m();
    }

    private Object favoriteList(String owner, JsonObject p, int count) {
        LinkedHashMap<Integer, Integer> f = favorites.get(owner);
        List<Object> list = new ArrayList<Object>();
        if (f != null) {
            for (Map.Entry<Integer, Integer> e : f.entrySet()) {
                Map<String, Object> o = comicJson(comic(e.getKey()));
                o.put("isnew", e.getValue());
                list.add(0, o);
            }
        }
        return m("comics", count == 0 ? list : page(list, p, count), "total", list.size());
    }

    private Object wantComic(JsonObject p) {
        String content = str(p, "content");
        if (content == null || content.trim().isEmpty()) throw new Err(1, "请输入想看的漫画");
        wants.add(content.trim());
        return m();
    }

    private Object qqGroups(JsonObject p) {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : seed.getAsJsonArray("qqgroups")) {
            JsonObject o = e.getAsJsonObject();
            list.add(m("title", str(o, "title"), "subtitle", str(o, "subtitle"), "qq_id", str(o, "qq_id"), "full", num(o, "full"),
                    "group_icon", base + "/img/group/" + str(o, "qq_id") + ".png",
                    "android_url", "mqqapi://card/show_pslcard?src_type=internal&card_type=group&uin=" + str(o, "qq_id")));
        }
        return m("groups", page(list, p, 20), "total", list.size());
    }

    // ---- welfare ----

    private Map<String, Object> welfareJson(Welfare w, int viewer) {
        return m("id", w.id, "img", m("u", base + "/img/welfare/" + w.id + ".png", "w", 80, "h", 100), "size", 80 * 100 * 3,
                "favorite_count", w.ups.size(), "up_count", w.up_count + w.ups.size(), "uploaded_at", w.uploaded_at,
                "upped", w.ups.contains(viewer) ? 1 : 0);
    }

    private Object welfareList(JsonObject p) {
        User u = auth(p, num(p, "user_id"), false);
        int viewer = u == null ? 0 : u.id;
        List<Welfare> sorted = new ArrayList<Welfare>(welfares);
        final boolean hot = "h".equals(str(p, "o"));
        sorted.sort((a, b) -> hot ? (b.up_count + b.ups.size()) - (a.up_count + a.ups.size()) : Long.compare(b.uploaded_at, a.uploaded_at));
        List<Object> list = new ArrayList<Object>();
        for (Welfare w : sorted) list.add(welfareJson(w, viewer));
        return m("welfares", page(list, p, 20), "total", list.size());
    }

    private Object welfareVote(String method, JsonObject p) {
        User u = auth(p, num(p, "user_id"), true);
        for (Welfare w : welfares) {
            if (w.id == num(p, "id")) {
                boolean up = "welfare_up".equals(method);
                if (up ? !w.ups.add(u.id) : !w.ups.remove(u.id)) throw new Err(1, up ? "已经赞过了" : "还没有赞过");
                return m("welfare", welfareJson(w, u.id));
            }
        }
        throw new Err(1, "福利不存在");
    }

    // ---- topics, comments, messages ----

    private Topic addTopic(int userId, int comicId, String content, String time) {
        Topic t = new Topic();
        t.id = topics.size() + 1;
        t.userId = user(userId).id;
        t.comicId = comic(comicId).id;
        t.content = content;
        t.time = time;
        for (Topic o : topics) if (o.comicId == comicId) t.floor++;
        t.floor++;
        topics.add(t);
        return t;
    }

    private Topic topic(int id) {
        if (id < 1 || id > topics.size()) throw new Err(1, "帖子不存在");
        return topics.get(id - 1);
    }

    private Map<String, Object> topicJson(Topic t, int viewer) {
        return m("id", t.id, "content", t.content, "create_timestr", t.time, "up_count", t.ups.size(),
                "upped", t.ups.contains(viewer) ? 1 : 0, "user_id", t.userId, "user_info", userJson(users.get(t.userId), false),
                "comic_id", t.comicId, "comic_info", comicJson(comics.get(t.comicId)), "floor", t.floor,
                "comment_count", t.comments.size(), "best", 0, "b_reply", 0, "is_notice", t.notice,
                "inner_level", 0, "level", 0);
    }

    private Map<String, Object> commentJson(Comment c, boolean withReply) {
        if (c == null) return null;
        return m("id", c.id, "content", c.content, "create_timestr", c.time, "b_reply", c.reply == null ? 0 : 1,
                "user_info", userJson(users.get(c.userId), false), "reply", withReply ? commentJson(c.reply, false) : null);
    }

    private Comment addComment(User u, Topic t, String content, Comment replyTo, String time) {
        Comment c = new Comment();
        c.id = ++nextId;
        c.userId = u.id;
        c.topic = t;
        c.content = content;
        c.reply = replyTo;
        c.time = time;
        t.comments.add(c);
        if (t.userId != u.id) message(t.userId, u.id, "c_t", t, c);
        if (replyTo != null && replyTo.userId != u.id && replyTo.userId != t.userId) message(replyTo.userId, u.id, "r_tc", t, c);
        return c;
    }

    private void message(int to, int sender, String type, Topic t, Comment c) {
        Message msg = new Message();
        msg.to = to;
        msg.senderId = sender;
        msg.type = type;
        msg.topic = t;
        msg.comment = c;
        msg.time = now();
        messages.add(msg);
    }

    private Object publishTopic(JsonObject p) {
        User u = auth(p, num(p, "user_id"), true);
        String content = str(p, "content");
        if (content == null || content.trim().isEmpty()) throw new Err(1, "内容不能为空");
        return m("topic", topicJson(addTopic(u.id, num(p, "comic_id"), content.trim(), now()), u.id));
    }

    private Object topicVote(String method, JsonObject p) {
        User u = auth(p, num(p, "user_id"), true);
        Topic t = topic(num(p, "id"));
        boolean up = "topic_up".equals(method);
        if (up ? !t.ups.add(u.id) : !t.ups.remove(u.id)) throw new Err(1, up ? "已经赞过了" : "还没有赞过");
        if (up && t.userId != u.id) message(t.userId, u.id, "u_t", t, null);
        return m("topic", topicJson(t, u.id));
    }

    private Object topicList(String method, JsonObject p) {
        int viewer = 0, match = 0;
        if ("topics_others".equals(method)) {
            match = user(num(p, "user_id")).id;
            if (p.has("auth_user")) {
                JsonObject a = p.getAsJsonObject("auth_user");
                User u = auth(a, num(a, "user_id"), false);
                viewer = u == null ? 0 : u.id;
            }
        } else {
            User u = auth(p, num(p, "user_id"), "topics_mine".equals(method));
            viewer = u == null ? 0 : u.id;
            if ("topics_mine".equals(method)) match = u.id;
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            Topic t = topics.get(i);
            if (match != 0 && t.userId != match) continue;
            if ("topics_in_comic".equals(method) && t.comicId != num(p, "comic_id")) continue;
            list.add(topicJson(t, viewer));
        }
        return m("topics", page(list, p, 20), "total", list.size());
    }

    private Object commentList(JsonObject p) {
        User u = auth(p, num(p, "user_id"), false);
        Topic t = topic(num(p, "topic_id"));
        List<Object> list = new ArrayList<Object>();
        for (int i = t.comments.size() - 1; i >= 0; i--) list.add(commentJson(t.comments.get(i), true));
        return m("topic", topicJson(t, u == null ? 0 : u.id), "comments", page(list, p, 20), "total", list.size());
    }

    private Object publishComment(JsonObject p) {
        User u = auth(p, num(p, "user_id"), true);
        Topic t = topic(num(p, "topic_id"));
        String content = str(p, "content");
        if (content == null || content.trim().isEmpty()) throw new Err(1, "内容不能为空");
        Comment replyTo = null;
        for (Comment c : t.comments) if (c.id == num(p, "reply_id")) replyTo = c;
        if (num(p, "reply_id") != 0 && replyTo == null) throw new Err(1, "回复的评论不存在");
        return m("comment", commentJson(addComment(u, t, content.trim(), replyTo, now()), true));
    }

    private List<Message> inbox(int userId) {
        List<Message> out = new ArrayList<Message>();
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).to == userId) out.add(messages.get(i));
        return out;
    }

    private Object messageList(JsonObject p) {
        User u = auth(p, num(p, "user_id"), true);
        List<Message> box = inbox(u.id);
        readMessages.put(u.id, box.size());
        List<Object> list = new ArrayList<Object>();
        for (Message msg : box) {
            list.add(m("content_type", msg.type, "create_timestr", msg.time, "sender", userJson(users.get(msg.senderId), false),
                    "topic", topicJson(msg.topic, u.id), "comment", commentJson(msg.comment, true), "msg_str", msg.topic.content));
        }
        return m("messages", page(list, p, 20), "total", list.size());
    }

    private Object unread(JsonObject p) {
        User u = auth(p, num(p, "user_id"), true);
        int total = inbox(u.id).size();
        Integer read = readMessages.get(u.id);
        int unread = total - (read == null ? 0 : read);
        return m("messages", unread, "msg_count", m("total", total, "unread", unread));
    }

    // ---- helpers ----

    private static List<Object> page(List<Object> all, JsonObject p, int defCount) {
        int count = num(p, "count") > 0 ? num(p, "count") : defCount;
        int from = (Math.max(1, num(p, "page")) - 1) * count;
        return from >= all.size() ? new ArrayList<Object>() : new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + count)));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        try {
            String s = str(o, k);
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Err(-2, "参数错误: " + k);
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
