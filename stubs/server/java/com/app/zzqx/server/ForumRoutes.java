package com.app.zzqx.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The forum: plates, posts, their comment threads, and the replies addressed to a member. */
final class ForumRoutes {

    private final Store s;

    ForumRoutes(Store s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.on("forum/plate_list", r -> s.plates.values().stream()
                .map(p -> Json.obj("id", p.id, "name", p.name, "icon", s.abs(p.icon))).collect(Collectors.toList()));
        srv.on("forum/hot_list", this::hot);
        srv.on("forum/get_list", r -> rows(newest(s, p -> p.plate_id == r.integer("plate_id", -1)), r));
        srv.on("forum/posts_detail", this::detail);
        srv.on("forum/posts_comment", this::comments);
        srv.on("forum/add_comment", this::addComment);
        srv.on("forum/comment_reply", this::replies);
        srv.on("forum/add_posts", this::addPost);
        srv.on("member/comment_reply", this::repliesToMe);
    }

    static List<Store.Post> newest(Store s, Predicate<Store.Post> filter) {
        return s.posts.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Store.Post p) -> p.time).thenComparingInt(p -> p.id).reversed())
                .collect(Collectors.toList());
    }

    /** ForumHotListBean: cover URLs are absolute. */
    static Object postRow(Store s, Store.Post p) {
        return Json.obj("id", p.id, "title", p.title, "realname", s.displayName(s.members.get(p.member_id)),
                "view_count", String.valueOf(p.view_count), "create_time", Store.time(p.time),
                "cover", s.absAll(p.cover), "plate_id", p.plate_id);
    }

    private List<Object> rows(List<Store.Post> posts, Req r) {
        return Json.page(posts, r.page(), r.limit()).stream().map(p -> postRow(s, p)).collect(Collectors.toList());
    }

    private Store.Post post(Req r) throws Req.Fail {
        Store.Post p = s.posts.get(r.integer("posts_id", -1));
        if (p == null) throw Req.fail("帖子不存在");
        return p;
    }

    /** Most viewed first. */
    private Object hot(Req r) {
        List<Store.Post> posts = new ArrayList<>(s.posts.values());
        posts.sort(Comparator.comparingInt((Store.Post p) -> p.view_count).thenComparingInt(p -> p.id).reversed());
        return rows(posts, r);
    }

    /** {posts_id} -> ForumPostsDetailBean; each call counts a view. */
    private Object detail(Req r) throws Req.Fail {
        Store.Post p = post(r);
        p.view_count++;
        Store.Member author = s.members.get(p.member_id);
        Store.Plate plate = s.plates.get(p.plate_id);
        return Json.obj("id", p.id, "title", p.title, "content", p.content, "realname", s.displayName(author),
                "headimg", s.headOf(author), "create_time", Store.time(p.time), "view_count", String.valueOf(p.view_count),
                "plate_name", plate == null ? "" : plate.name, "cover", s.absAll(p.cover));
    }

    /** {posts_id, page, limit} -> [top comments with their first replies]. */
    private Object comments(Req r) throws Req.Fail {
        Store.Post p = post(r);
        List<Store.Comment> tops = ArticleRoutes.tops(s.postComments, c -> c.posts_id == p.id);
        return Json.page(tops, r.page(), r.limit()).stream().map(c -> {
            Store.Member author = s.members.get(c.member_id);
            return Json.obj("id", c.id, "headimg", s.headOf(author), "realname", s.displayName(author),
                    "create_time", Store.time(c.time), "content", c.content, "lev", 1,
                    "children", ArticleRoutes.children(s, s.postComments, c));
        }).collect(Collectors.toList());
    }

    /** {posts_id, content, lev, pid, comment_id}: comment_id/pid "0" = top level, else the row replied to. */
    private Object addComment(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        Store.Post p = post(r);
        int target = r.integer("comment_id", 0);
        if (target == 0) target = r.integer("pid", 0);
        if (target != 0) {
            Store.Comment t = s.postComments.get(target);
            if (t == null || t.posts_id != p.id) throw Req.fail("评论不存在");
        }
        Store.Comment c = ArticleRoutes.addComment(s, s.postComments, "postComment", m, r.text("content"), target);
        c.posts_id = p.id;
        r.msg = "评论成功";
        return null;
    }

    /** {posts_id, comment_id, pid (thread), page, limit} -> [replies of the thread]. */
    private Object replies(Req r) throws Req.Fail {
        int root = r.integer("pid", 0) > 0 ? r.integer("pid", 0) : r.integer("comment_id", 0);
        Store.Comment top = s.postComments.get(root);
        if (top == null) throw Req.fail("评论不存在");
        if (top.root != 0) root = top.root;
        return Json.page(ArticleRoutes.thread(s.postComments, root), r.page(), r.limit()).stream()
                .map(c -> ArticleRoutes.reply(s, s.postComments, c)).collect(Collectors.toList());
    }

    /** {title, plate_id, content, cover: "url1;url2"} -> []; errmsg is shown to the user. */
    private Object addPost(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        String title = r.text("title");
        String content = r.text("content");
        if (title.isEmpty()) throw Req.fail("请输入标题");
        if (title.length() > 100) throw Req.fail("标题最多100个字");
        if (!s.plates.containsKey(r.integer("plate_id", -1))) throw Req.fail("请选择版块");
        if (content.isEmpty()) throw Req.fail("请输入内容");
        Store.Post p = new Store.Post();
        p.id = s.nextId("post");
        p.plate_id = r.integer("plate_id", -1);
        p.member_id = m.id;
        p.title = title;
        p.content = content;
        for (String url : r.strings("cover")) p.cover.add(url.startsWith(s.base) ? url.substring(s.base.length()) : url);
        p.time = Store.now() / 1000 * 1000;
        s.posts.put(p.id, p);
        r.msg = "发布成功";
        return null;
    }

    /** {page, limit} -> replies to the member's forum comments and comments on the member's posts. */
    private Object repliesToMe(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        List<Store.Comment> list = s.postComments.values().stream().filter(c -> {
            if (c.member_id == m.id) return false;
            if (c.reply_to != 0) {
                Store.Comment t = s.postComments.get(c.reply_to);
                return t != null && t.member_id == m.id;
            }
            Store.Post p = s.posts.get(c.posts_id);
            return p != null && p.member_id == m.id;
        }).sorted(Comparator.comparingLong((Store.Comment c) -> c.time).thenComparingInt(c -> c.id).reversed())
                .collect(Collectors.toList());
        return Json.page(list, r.page(), r.limit()).stream()
                .map(c -> ArticleRoutes.reply(s, s.postComments, c)).collect(Collectors.toList());
    }
}
