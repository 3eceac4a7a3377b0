package com.app.zzqx.server;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All server state, in memory: the seed data plus what callers create. Every route runs while
 * holding this object's lock (see StubServer.dispatch).
 */
final class Store {

    // ---------------------------------------------------------------- model (field names = seed keys)

    static final class Session {
        String token;
        Integer memberId; // null = anonymous
    }

    static final class Member {
        int id;
        String realname = "";
        String headimg = "";
        String phone;
        String unionid;
        String salt;
        String pwHash;
        int loginType;
        int gender = 1;
        String birthday = "";
        String card_number = "";
        String autograph = "";
        int integral;
        Set<String> signDays = new HashSet<>();
        Map<Integer, Long> collects = new LinkedHashMap<>(); // article id -> collect time
        String addrName = "";
        String addrPhone = "";
        String addrText = "";
    }

    static final class Region {
        int id;
        int parent_id;
        int grade;
        String name;
    }

    static final class Tile {
        int id;
        String name;
        String cover;
    }

    /** kind: work, interact, notice, ambition (category = tile id), unawares, video, project, pension, ecommerce */
    static final class Article {
        int id;
        String kind;
        int category;
        String title;
        String introduce = "";
        String content = "";
        List<String> cover = new ArrayList<>();
        String showname = "";
        String headimg = "";
        String video = "";
        boolean banner;
        int count_see;
        double days_ago;
        transient long time;
    }

    /** An article comment (article_id) or a forum comment (posts_id); reply_to 0 = top level. */
    static final class Comment {
        int id;
        int article_id;
        int posts_id;
        int member_id;
        String content;
        int reply_to;
        double days_ago;
        transient int root; // top-level comment of the thread, 0 for a top-level comment
        transient long time;
    }

    static final class Link {
        int id;
        String title;
        String icon;
        String text;
    }

    static final class FileCategory {
        int id;
        int system;
        String name;
        String cover;
    }

    static final class DocFile {
        int id;
        int category;
        String title;
        String issued_by;
        String file_name;
        double days_ago;
        transient long time;
    }

    static final class Plate {
        int id;
        String name;
        String icon;
    }

    static final class Post {
        int id;
        int plate_id;
        int member_id;
        String title;
        String content = "";
        List<String> cover = new ArrayList<>();
        int view_count;
        double days_ago;
        transient long time;
    }

    static final class Named {
        int id;
        String name;
    }

    static final class Goods {
        int id;
        String name;
        String img;
        int integral;
        int stock;
        String introduce = "";
    }

    static final class Order {
        int id;
        int memberId;
        int goodsId;
        String productName;
        String img;
        int integral;
        String name;
        String phone;
        String address;
        String status = "待发货";
        String waybill = "";
        double days_ago;
        long time;
    }

    static final class Report {
        int memberId;
        String day;
        String reportClass;
        boolean symptom;
        boolean fever;
        List<String> certificate;
        int fromArea;
        int nowTown;
        String nowAddress = "";
        boolean travel;
        long time;
    }

    /** A letter (type 1 consult, 3 suggestion) or a complaint (type 2) to the mailbox. */
    static final class Email {
        int id;
        int memberId;
        int type;
        String title;
        String content;
        int isShow;
        int receiver;
        String startTime = "";
        int startAddress;
        int complaintType;
        String address = "";
        String image = "";
        String annex = "";
        String answer = "";
        long answerTime;
        long time;
    }

    static final class Version {
        String version;
        String title;
        String introduce;
        String apk;
    }

    static final class Upload {
        String contentType;
        byte[] data;
    }

    static final class Code {
        String code;
        long expires;
        boolean used;
    }

    /** The layout of seed.json. */
    static final class Seed {
        int sign_points;
        Version version;
        List<Member> members = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<Tile> tiles = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Comment> discuss = new ArrayList<>();
        List<Link> links = new ArrayList<>();
        List<FileCategory> file_categories = new ArrayList<>();
        List<DocFile> files = new ArrayList<>();
        List<Plate> plates = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Comment> post_comments = new ArrayList<>();
        List<Named> complaint_types = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    // ---------------------------------------------------------------- state

    static final String SEED_BASE = "${base}";

    final String base; // http://127.0.0.1:<port>
    final int signPoints;
    Version version;

    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Region> regions;
    final List<Tile> tiles;
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Comment> discuss = new LinkedHashMap<>();
    final List<Link> links;
    final List<FileCategory> fileCategories;
    final List<DocFile> files;
    final Map<Integer, Plate> plates = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> postComments = new LinkedHashMap<>();
    final List<Named> complaintTypes;
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    final Map<Integer, Email> emails = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();

    private final Map<String, Integer> nextIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Reader seedJson, String base) {
        this.base = base;
        Seed seed = Json.GSON.fromJson(seedJson, Seed.class);
        long now = now();
        signPoints = seed.sign_points > 0 ? seed.sign_points : 10;
        version = seed.version;
        for (Member m : seed.members) members.put(m.id, m);
        regions = seed.regions;
        tiles = seed.tiles;
        for (Article a : seed.articles) {
            a.time = ago(now, a.days_ago);
            a.content = a.content.replace(SEED_BASE, base);
            articles.put(a.id, a);
        }
        for (Comment c : seed.discuss) {
            c.time = ago(now, c.days_ago);
            c.root = rootOf(discuss, c.reply_to);
            discuss.put(c.id, c);
        }
        links = seed.links;
        fileCategories = seed.file_categories;
        files = seed.files;
        for (DocFile f : files) f.time = ago(now, f.days_ago);
        for (Plate p : seed.plates) plates.put(p.id, p);
        for (Post p : seed.posts) {
            p.time = ago(now, p.days_ago);
            p.content = p.content.replace(SEED_BASE, base);
            posts.put(p.id, p);
        }
        for (Comment c : seed.post_comments) {
            c.time = ago(now, c.days_ago);
            c.root = rootOf(postComments, c.reply_to);
            postComments.put(c.id, c);
        }
        complaintTypes = seed.complaint_types;
        for (Goods g : seed.goods) goods.put(g.id, g);
        for (Order o : seed.orders) {
            o.time = ago(now, o.days_ago);
            orders.put(o.id, o);
        }
        nextIds.put("member", 1 + members.keySet().stream().mapToInt(i -> i).max().orElse(0));
        nextIds.put("article", 1 + articles.keySet().stream().mapToInt(i -> i).max().orElse(0));
        nextIds.put("discuss", 1 + discuss.keySet().stream().mapToInt(i -> i).max().orElse(0));
        nextIds.put("post", 1 + posts.keySet().stream().mapToInt(i -> i).max().orElse(0));
        nextIds.put("postComment", 1 + postComments.keySet().stream().mapToInt(i -> i).max().orElse(0));
    }

    private static long ago(long now, double days) {
        return (now - (long) (days * 86_400_000L)) / 1000 * 1000;
    }

    /** The thread a reply to comment `target` belongs to (0 when target is 0). */
    static int rootOf(Map<Integer, Comment> table, int target) {
        if (target == 0) return 0;
        Comment t = table.get(target);
        return t == null ? 0 : (t.root == 0 ? t.id : t.root);
    }

    int nextId(String table) {
        int id = nextIds.getOrDefault(table, 1);
        nextIds.put(table, id + 1);
        return id;
    }

    // ---------------------------------------------------------------- helpers

    /** An absolute URL for a stored path ("" stays ""). */
    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + (path.startsWith("/") ? "" : "/") + path;
    }

    List<String> absAll(List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(abs(p));
        return out;
    }

    /**
     * Wall-clock time. Not System.currentTimeMillis(): Robolectric rewrites those calls in the
     * classes it loads to its paused test clock, and the server must keep real time.
     */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String today() {
        return day(now());
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    void setPassword(Member m, String password) {
        m.salt = newToken();
        m.pwHash = hash(m.salt, password);
    }

    boolean checkPassword(Member m, String password) {
        return m.pwHash != null && m.pwHash.equals(hash(m.salt, password));
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member bound to the caller's token; errno 5 without one. */
    Member login(Req r) throws Req.Fail {
        Member m = r.session == null || r.session.memberId == null ? null : members.get(r.session.memberId);
        if (m == null) throw new Req.Fail(5, "请先登录");
        return m;
    }

    /** As login, and the member must have a phone (errno 101 opens the client's bind screen). */
    Member loginWithPhone(Req r) throws Req.Fail {
        Member m = login(r);
        if (m.phone == null) throw new Req.Fail(101, "请先绑定手机号");
        return m;
    }

    Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (phone.equals(m.phone)) return m;
        }
        return null;
    }

    /** The name shown for a member: the real name, else the masked phone. */
    String displayName(Member m) {
        if (m == null) return "已注销用户";
        if (!m.realname.isEmpty()) return m.realname;
        if (m.phone != null && m.phone.length() == 11) return m.phone.substring(0, 3) + "****" + m.phone.substring(7);
        return "用户" + m.id;
    }

    String headOf(Member m) {
        return m == null ? "" : abs(m.headimg);
    }

    boolean hasMaterial(Member m) {
        return !m.realname.isEmpty() && !m.birthday.isEmpty() && !m.card_number.isEmpty();
    }

    Region region(int id) {
        for (Region r : regions) {
            if (r.id == id) return r;
        }
        return null;
    }

    /** Consumes the SMS code of a mobile if it matches and has not expired. */
    boolean takeCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (c == null || c.used || code == null || !c.code.equals(code.trim()) || c.expires < now()) {
            return false;
        }
        c.used = true;
        return true;
    }
}
