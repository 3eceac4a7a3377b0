package com.app.zzqx.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Articles, their comment threads and collects, the home page, the own links and the documents. */
final class ArticleRoutes {

    /** time_type 1..4 of the list filter: within 7, 30, 90, 365 days. */
    private static final int[] TIME_TYPE_DAYS = {0, 7, 30, 90, 365};
    private static final int CHILDREN_SHOWN = 5;

    private final Store s;

    ArticleRoutes(Store s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.on("customized_overt/journalism", this::home);
        srv.on("article/gain_tabulation", this::tabulation);
        srv.on("article/ambition_index", this::ambitionIndex);
        srv.on("article/ambition_list", r -> Json.obj("list", rows(listed(r, "ambition", r.integer("type", -1)), r, this::item)));
        srv.on("article/unawares", r -> Json.obj("unawares", rows(listed(r, "unawares", null), r, this::unawares)));
        srv.on("article/video", r -> Json.obj("video", rows(listed(r, "video", null), r, this::video)));
        srv.on("article/project_tackling", r -> Json.obj("projectTackling", rows(listed(r, "project", null), r, this::item)));
        srv.on("article/gain_detail", r -> detail(r, article(r.id("id"))));
        srv.on("article/get_detail", r -> detail(r, article(r.integer("id", r.integer("article_id", -1)))));
        srv.on("article/gain_discuss", this::discuss);
        srv.on("article/make_discuss", this::makeDiscuss);
        srv.on("article/gain_discuss_reply", this::discussReply);
        srv.on("article/change_collect", this::changeCollect);
        srv.on("article/gain_collect", this::collects);
        srv.on("article/search", this::search);
        srv.on("member/article_discuss", this::repliesToMe);
        srv.on("article_own/get_list", this::ownLinks);
        srv.on("articleSystem/getCategory", this::categories);
        srv.on("articleSystem/getFileList", this::files);
    }

    // ---------------------------------------------------------------- lists

    private Store.Article article(int id) throws Req.Fail {
        Store.Article a = s.articles.get(id);
        if (a == null) throw Req.fail("文章不存在");
        return a;
    }

    /** Articles matching the filter, newest first. */
    private List<Store.Article> articles(Predicate<Store.Article> filter) {
        return s.articles.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Store.Article a) -> a.time).thenComparingInt(a -> a.id).reversed())
                .collect(Collectors.toList());
    }

    private List<Store.Article> ofKind(String kind) {
        return articles(a -> a.kind.equals(kind));
    }

    /** The list screens' filters: kind (+ category), title substring, time_type window. */
    private List<Store.Article> listed(Req r, String kind, Integer category) {
        String title = r.text("title");
        int timeType = r.integer("time_type", 0);
        long since = timeType >= 1 && timeType <= 4
                ? Store.now() - TIME_TYPE_DAYS[timeType] * 86_400_000L : Long.MIN_VALUE;
        return articles(a -> a.kind.equals(kind) && (category == null || a.category == category)
                && a.title.contains(title) && a.time >= since);
    }

    private <T> List<Object> rows(List<T> all, Req r, java.util.function.Function<T, Object> row) {
        return Json.page(all, r.page(), r.limit()).stream().map(row).collect(Collectors.toList());
    }

    /** Home rows (HomeDataBean.DataBean.WorkTabulationBean and its siblings): one cover URL. */
    Object card(Store.Article a) {
        return Json.obj("id", a.id, "title", a.title, "cover", a.cover.isEmpty() ? "" : s.abs(a.cover.get(0)),
                "introduce", a.introduce, "showname", a.showname, "create_time", Store.time(a.time),
                "count_see", a.count_see);
    }

    /** ArticleAmbitionListBean.ListBean / ProjectTacklingBean: cover paths joined to suffix by the client. */
    private Object item(Store.Article a) {
        return Json.obj("id", a.id, "title", a.title, "introduce", a.introduce, "cover", a.cover, "suffix", s.base,
                "showname", a.showname, "count_see", a.count_see, "create_time", Store.time(a.time));
    }

    /** UnawaresBean: itemType 2 shows two covers; a row without covers sends none (cover null). */
    private Object unawares(Store.Article a) {
        return Json.obj("id", a.id, "title", a.title, "introduce", a.introduce,
                "cover", a.cover.isEmpty() ? null : a.cover, "suffix", s.base,
                "itemType", a.cover.size() >= 2 ? 2 : 1, "create_time", Store.time(a.time));
    }

    private Object video(Store.Article a) {
        return Json.obj("id", a.id, "title", a.title, "video", s.abs(a.video), "create_time", Store.time(a.time));
    }

    /** HealthyPensionBean / CountrysideEcommerceBean. */
    private Object simple(Store.Article a) {
        return Json.obj("id", a.id, "title", a.title, "introduce", a.introduce, "cover", a.cover, "suffix", s.base);
    }

    private Object home(Req r) {
        List<Object> notices = ofKind("notice").stream().limit(Math.max(0, r.integer("limit_notice", 1)))
                .map(a -> Json.obj("id", a.id, "title", a.title, "create_time", Store.time(a.time)))
                .collect(Collectors.toList());
        return Json.obj(
                "banner_tabulation", articles(a -> a.banner).stream().limit(Math.max(0, r.integer("limit_banner", 5)))
                        .map(this::card).collect(Collectors.toList()),
                "notice_tabulation", notices,
                "work_tabulation", ofKind("work").stream().limit(Math.max(0, r.integer("limit_work", 4)))
                        .map(this::card).collect(Collectors.toList()),
                "interact_tabulation", ofKind("interact").stream().limit(Math.max(0, r.integer("limit_interact", 4)))
                        .map(this::card).collect(Collectors.toList()));
    }

    /** {type:"work"|"interact", page, limit} -> [card]. */
    private Object tabulation(Req r) throws Req.Fail {
        String type = r.text("type");
        if (!type.equals("work") && !type.equals("interact")) throw Req.fail("type错误");
        return rows(ofKind(type), r, this::card);
    }

    /** Every section of the 志在渠县 page, each paged by page/limit. */
    private Object ambitionIndex(Req r) {
        List<Object> tiles = Json.page(s.tiles, r.page(), r.limit()).stream()
                .map(t -> Json.obj("id", t.id, "name", t.name, "cover", s.abs(t.cover))).collect(Collectors.toList());
        return Json.obj("ambition", tiles,
                "unawares", rows(ofKind("unawares"), r, this::unawares),
                "video", rows(ofKind("video"), r, this::video),
                "projectTackling", rows(ofKind("project"), r, this::item),
                "healthyPension", rows(ofKind("pension"), r, this::simple),
                "countrysideEcommerce", rows(ofKind("ecommerce"), r, this::simple));
    }

    // ---------------------------------------------------------------- detail, comments, collects

    /** NewsInfoBean; each call counts a view. */
    private Object detail(Req r, Store.Article a) {
        a.count_see++;
        Integer memberId = r.session.memberId;
        Store.Member m = memberId == null ? null : s.members.get(memberId);
        long comments = s.discuss.values().stream().filter(c -> c.article_id == a.id).count();
        return Json.obj("id", a.id, "title", a.title, "count_see", a.count_see, "count_discuss", String.valueOf(comments),
                "author_name", a.showname, "author_headimg", s.abs(a.headimg), "showname", a.showname,
                "create_time", Store.time(a.time), "is_collect", m != null && m.collects.containsKey(a.id),
                "content", a.content);
    }

    /** Replies of a thread, oldest first. */
    static List<Store.Comment> thread(Map<Integer, Store.Comment> table, int root) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : table.values()) {
            if (c.root == root) out.add(c);
        }
        out.sort(Comparator.comparingLong((Store.Comment c) -> c.time).thenComparingInt(c -> c.id));
        return out;
    }

    /** Top-level comments matching the filter, newest first. */
    static List<Store.Comment> tops(Map<Integer, Store.Comment> table, Predicate<Store.Comment> filter) {
        return table.values().stream().filter(c -> c.root == 0 && filter.test(c))
                .sorted(Comparator.comparingLong((Store.Comment c) -> c.time).thenComparingInt(c -> c.id).reversed())
                .collect(Collectors.toList());
    }

    /** ChildrenBean: the thread's size and its first replies. */
    static Object children(Store s, Map<Integer, Store.Comment> table, Store.Comment top) {
        List<Store.Comment> replies = thread(table, top.id);
        List<Object> list = replies.stream().limit(CHILDREN_SHOWN)
                .map(c -> Json.obj("id", c.id, "realname", s.displayName(s.members.get(c.member_id)), "content", c.content))
                .collect(Collectors.toList());
        return Json.obj("count", replies.size(), "list", list);
    }

    /** A comment row (ForumPostsCommentBean): lev 1 top level, 2 answers the thread's top comment, 3 another reply. */
    static Object reply(Store s, Map<Integer, Store.Comment> table, Store.Comment c) {
        Store.Member author = s.members.get(c.member_id);
        Store.Comment target = table.get(c.reply_to);
        String to = target == null ? "" : s.displayName(s.members.get(target.member_id));
        return Json.obj("id", c.id, "headimg", s.headOf(author), "realname", s.displayName(author),
                "to_realname", to, "lev", c.root == 0 ? 1 : c.reply_to == c.root ? 2 : 3, "create_time", Store.time(c.time),
                "content", c.content, "children", Json.obj("count", 0, "list", new ArrayList<>()));
    }

    /** Stores a comment; target 0 = top level, else a reply whose thread is resolved here. */
    static Store.Comment addComment(Store s, Map<Integer, Store.Comment> table, String idTable, Store.Member m,
                                    String content, int target) throws Req.Fail {
        if (content.isEmpty()) throw Req.fail("请输入评论内容");
        if (content.length() > 1000) throw Req.fail("评论内容过长");
        Store.Comment c = new Store.Comment();
        c.id = s.nextId(idTable);
        c.member_id = m.id;
        c.content = content;
        c.reply_to = target;
        c.root = Store.rootOf(table, target);
        c.time = Store.now() / 1000 * 1000;
        table.put(c.id, c);
        return c;
    }

    /** {article_id, page, limit} -> {discuss_tabulation: [top comments with children]}. */
    private Object discuss(Req r) throws Req.Fail {
        Store.Article a = article(r.id("article_id"));
        List<Object> list = rows(tops(s.discuss, c -> c.article_id == a.id), r, c -> Json.obj("id", c.id,
                "author_headimg", s.headOf(s.members.get(c.member_id)),
                "author_realname", s.displayName(s.members.get(c.member_id)),
                "create_time", Store.time(c.time), "content", c.content, "lev", 1,
                "children", children(s, s.discuss, c)));
        return Json.obj("discuss_tabulation", list);
    }

    /** {id (article), content, target_id ("0" = top level), pid, lev} -> []. */
    private Object makeDiscuss(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        Store.Article a = article(r.id("id"));
        int target = r.integer("target_id", 0);
        if (target == 0 && r.integer("lev", 1) > 1) target = r.integer("pid", 0);
        if (target != 0) {
            Store.Comment t = s.discuss.get(target);
            if (t == null || t.article_id != a.id) throw Req.fail("评论不存在");
        }
        Store.Comment c = addComment(s, s.discuss, "discuss", m, r.text("content"), target);
        c.article_id = a.id;
        r.msg = "评论成功";
        return null;
    }

    /** {pid (thread), target_id, article_id, page, limit} -> {discuss_tabulation: [replies]}. */
    private Object discussReply(Req r) throws Req.Fail {
        int root = r.integer("pid", 0) > 0 ? r.integer("pid", 0) : r.integer("target_id", 0);
        Store.Comment top = s.discuss.get(root);
        if (top == null) throw Req.fail("评论不存在");
        if (top.root != 0) root = top.root;
        List<Object> list = rows(thread(s.discuss, root), r, c -> reply(s, s.discuss, c));
        return Json.obj("discuss_tabulation", list);
    }

    /** {id, action:"bind"|"unbind"} -> []; errmsg is shown by the client. */
    private Object changeCollect(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        Store.Article a = article(r.id("id"));
        switch (r.text("action")) {
            case "bind":
                m.collects.remove(a.id);
                m.collects.put(a.id, Store.now());
                r.msg = "收藏成功";
                return null;
            case "unbind":
                m.collects.remove(a.id);
                r.msg = "已取消收藏";
                return null;
            default:
                throw Req.fail("action错误");
        }
    }

    /** {page, limit} -> [card] of the member's collects, newest collect first. */
    private Object collects(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        List<Store.Article> list = new ArrayList<>();
        for (Integer id : m.collects.keySet()) {
            Store.Article a = s.articles.get(id);
            if (a != null) list.add(a);
        }
        Collections.reverse(list);
        return rows(list, r, this::card);
    }

    /** {keyword, page, limit, type: 0 articles | 1 forum posts}. */
    private Object search(Req r) throws Req.Fail {
        String keyword = r.text("keyword");
        if (keyword.isEmpty()) throw Req.fail("请输入搜索内容");
        if (r.integer("type", 0) == 1) {
            List<Store.Post> posts = ForumRoutes.newest(s, p -> p.title.contains(keyword) || p.content.contains(keyword));
            return rows(posts, r, p -> ForumRoutes.postRow(s, p));
        }
        return rows(articles(a -> a.title.contains(keyword) || a.introduce.contains(keyword)), r, this::card);
    }

    /** {page, limit, type:"gain"} -> {answer_tabulation}: others' replies to the member's article comments. */
    private Object repliesToMe(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        if (!"gain".equals(r.text("type"))) throw Req.fail("type错误");
        List<Store.Comment> list = s.discuss.values().stream().filter(c -> {
            Store.Comment t = s.discuss.get(c.reply_to);
            return t != null && t.member_id == m.id && c.member_id != m.id;
        }).sorted(Comparator.comparingLong((Store.Comment c) -> c.time).thenComparingInt(c -> c.id).reversed())
                .collect(Collectors.toList());
        return Json.obj("answer_tabulation", rows(list, r, c -> {
            Store.Article a = s.articles.get(c.article_id);
            Store.Member author = s.members.get(c.member_id);
            return Json.obj("id", c.id, "article", Json.obj("id", c.article_id, "title", a == null ? "" : a.title),
                    "content", c.content, "realname", s.displayName(author), "headimg", s.headOf(author),
                    "create_time", Store.time(c.time), "target_content", s.discuss.get(c.reply_to).content);
        }));
    }

    // ---------------------------------------------------------------- links and documents

    private Object ownLinks(Req r) {
        return Json.obj("list", rows(s.links, r, l -> Json.obj("id", l.id, "icon", s.abs(l.icon), "title", l.title,
                "link", s.base + "/pages/link" + l.id + ".html")));
    }

    /** {system: 1|2} -> [{id, name, cover}]. */
    private Object categories(Req r) {
        int system = r.integer("system", 0);
        return s.fileCategories.stream().filter(c -> system == 0 || c.system == system)
                .map(c -> Json.obj("id", c.id, "name", c.name, "cover", s.abs(c.cover))).collect(Collectors.toList());
    }

    /** {page, limit, type?: category id, system?: 1|2} -> {list: [files]}, newest first. */
    private Object files(Req r) {
        int category = r.integer("type", 0);
        int system = r.integer("system", 0);
        List<Store.DocFile> list = s.files.stream().filter(f -> {
            if (category > 0) return f.category == category;
            if (system == 0) return true;
            return s.fileCategories.stream().anyMatch(c -> c.id == f.category && c.system == system);
        }).sorted(Comparator.comparingLong((Store.DocFile f) -> f.time).thenComparingInt(f -> f.id).reversed())
                .collect(Collectors.toList());
        return Json.obj("list", rows(list, r, f -> Json.obj("id", f.id, "title", f.title, "issued_by", f.issued_by,
                "create_time", Store.time(f.time), "file", s.base + "/files/doc/" + f.id + ".pdf",
                "file_name", f.file_name)));
    }
}
