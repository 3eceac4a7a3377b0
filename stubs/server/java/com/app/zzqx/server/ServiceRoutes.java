package com.app.zzqx.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Regions, the version check, uploads, epidemic reports, the mailbox and the points mall. */
final class ServiceRoutes {

    private final Store s;
    private int uploadCount;

    ServiceRoutes(Store s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.on("region/gain_tabulation", this::regions);
        srv.on("upgrade/check_status", this::version);
        srv.on("member/upload_headimg", r -> upload(r, "headimg"));
        srv.on("complaint/upload_image", r -> upload(r, "complaint_image"));
        srv.on("complaint/upload_video", r -> upload(r, "complaint_video"));
        srv.on("report/upload_certificate", r -> upload(r, "certificate"));
        srv.on("report/check_status", this::reportStatus);
        srv.on("report/gain_date", this::reportDates);
        srv.on("report/create_record", this::createReport);
        srv.on("emailBox/getComplaintType", r -> s.complaintTypes.stream()
                .map(t -> Json.obj("id", t.id, "name", t.name)).collect(Collectors.toList()));
        srv.on("emailBox/add_email", this::addEmail);
        srv.on("member/complaint_answer", this::myEmails);
        srv.on("product/goods_list", r -> Json.page(new ArrayList<>(s.goods.values()), r.page(), r.limit())
                .stream().map(this::goodsRow).collect(Collectors.toList()));
        srv.on("product/goods_detail", r -> goodsRow(goods(r)));
        srv.on("product/exchange_goods", this::exchange);
        srv.on("product/exchange_record", this::orders);
        srv.on("product/exchange_detail", this::order);
    }

    /** {grade, parent_id} -> {tabulation: [{id, name}]}. */
    private Object regions(Req r) {
        int grade = r.integer("grade", 1);
        int parent = r.integer("parent_id", 0);
        return Json.obj("tabulation", s.regions.stream().filter(x -> x.grade == grade && x.parent_id == parent)
                .map(x -> Json.obj("id", x.id, "name", x.name)).collect(Collectors.toList()));
    }

    /** {type:"android"} -> {version, path (apk URL), title, introduce}. */
    private Object version(Req r) {
        return Json.obj("version", s.version.version, "path", s.abs(s.version.apk), "title", s.version.title,
                "introduce", s.version.introduce);
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps the file part named `field`; answers {suffix, path}, served back at suffix + path. */
    private Object upload(Req r, String field) throws Req.Fail {
        s.login(r);
        if (r.file == null || !field.equals(r.file.name) || r.file.data.length == 0) throw Req.fail("未收到上传文件");
        String ext = "bin";
        String name = r.file.filename == null ? "" : r.file.filename;
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String path = "/uploads/" + field + "/" + Store.today().replace("-", "") + "/" + (++uploadCount) + "." + ext;
        Store.Upload u = new Store.Upload();
        u.contentType = r.file.contentType.contains("*") ? Files.typeOf(path) : r.file.contentType;
        u.data = r.file.data;
        s.uploads.put(path, u);
        r.msg = "上传成功";
        return Json.obj("suffix", s.base, "path", path);
    }

    // ---------------------------------------------------------------- reports

    private boolean reportedToday(Store.Member m) {
        String today = Store.today();
        return s.reports.stream().anyMatch(x -> x.memberId == m.id && x.day.equals(today));
    }

    /** {} -> {need_report: no record today, report_class: "full" until a full report exists, then "simple"}. */
    private Object reportStatus(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        boolean hasFull = s.reports.stream().anyMatch(x -> x.memberId == m.id && "full".equals(x.reportClass));
        return Json.obj("need_report", !reportedToday(m), "report_class", hasFull ? "simple" : "full");
    }

    private Object reportDates(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        return Json.obj("date_tabulation", s.reports.stream().filter(x -> x.memberId == m.id).map(x -> x.day)
                .distinct().sorted().collect(Collectors.toList()));
    }

    /** {class, have_symptom, have_fever, certificate: [paths], and for "full": from_area, now_town, now_address, have_travel}. */
    private Object createReport(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        if (reportedToday(m)) throw Req.fail("今日已填报");
        Store.Report report = new Store.Report();
        report.reportClass = r.text("class");
        if (report.reportClass.isEmpty()) throw Req.fail("参数错误：class");
        if ("full".equals(report.reportClass)) {
            Store.Region district = s.region(r.integer("from_area", -1));
            Store.Region town = s.region(r.integer("now_town", -1));
            if (district == null || district.grade != 3) throw Req.fail("请选择地址");
            if (town == null || town.grade != 4) throw Req.fail("请选择街道/乡/镇");
            report.nowAddress = r.text("now_address");
            if (report.nowAddress.isEmpty()) throw Req.fail("请填写详细地址");
            report.fromArea = district.id;
            report.nowTown = town.id;
            report.travel = r.bool("have_travel");
        }
        report.certificate = uploaded(r, "certificate");
        report.memberId = m.id;
        report.symptom = r.bool("have_symptom");
        report.fever = r.bool("have_fever");
        report.time = Store.now();
        report.day = Store.day(report.time);
        s.reports.add(report);
        r.msg = "提交成功";
        return null;
    }

    // ---------------------------------------------------------------- mailbox

    /** Complaint {type:2, title, start_time, start_address, complaint_type, address, content, receiver, image, video, voice}
     *  or letter {type:1|3, title, is_show, content, receiver, annex}. */
    private Object addEmail(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        Store.Email e = new Store.Email();
        e.type = r.integer("type", 0);
        if (e.type < 1 || e.type > 3) throw Req.fail("参数错误：type");
        e.title = r.text("title");
        e.content = r.text("content");
        if (e.title.isEmpty()) throw Req.fail("请填写标题");
        if (e.content.isEmpty()) throw Req.fail("请填写内容");
        e.receiver = r.integer("receiver", 1);
        if (e.type == 2) {
            e.startTime = r.text("start_time");
            if (!AccountRoutes.isDate(e.startTime)) throw Req.fail("请选择发生时间");
            Store.Region town = s.region(r.integer("start_address", -1));
            if (town == null || town.grade != 4) throw Req.fail("请选择发生地点");
            e.startAddress = town.id;
            int type = r.integer("complaint_type", -1);
            if (s.complaintTypes.stream().noneMatch(t -> t.id == type)) throw Req.fail("请选择投诉类型");
            e.complaintType = type;
            e.address = r.text("address");
            if (e.address.isEmpty()) throw Req.fail("请填写详细地址");
            e.image = String.join(";", uploaded(r, "image"));
        } else {
            e.isShow = r.integer("is_show", 0) == 1 ? 1 : 0;
            e.annex = String.join(";", uploaded(r, "annex"));
        }
        e.id = s.emails.size() + 1;
        e.memberId = m.id;
        e.time = Store.now();
        s.emails.put(e.id, e);
        r.msg = "提交成功";
        return null;
    }

    /** Attachment paths ("p1;p2") that must be files uploaded before. */
    private List<String> uploaded(Req r, String key) throws Req.Fail {
        List<String> paths = r.strings(key);
        for (String path : paths) {
            if (!s.uploads.containsKey(path)) throw Req.fail("附件不存在");
        }
        return paths;
    }

    /** {page, limit} -> the member's letters and complaints, newest first, with their answers. */
    private Object myEmails(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        List<Store.Email> list = s.emails.values().stream().filter(e -> e.memberId == m.id)
                .sorted(Comparator.comparingLong((Store.Email e) -> e.time).thenComparingInt(e -> e.id).reversed())
                .collect(Collectors.toList());
        return Json.page(list, r.page(), r.limit()).stream().map(e -> Json.obj("id", e.id, "type", e.type,
                "title", e.title, "content", e.content, "create_time", Store.time(e.time), "answer", e.answer,
                "answer_time", e.answerTime == 0 ? "" : Store.time(e.answerTime))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- points mall

    private Store.Goods goods(Req r) throws Req.Fail {
        Store.Goods g = s.goods.get(r.integer("goods_id", -1));
        if (g == null) throw Req.fail("商品不存在");
        return g;
    }

    private Object goodsRow(Store.Goods g) {
        return Json.obj("id", g.id, "name", g.name, "img", s.abs(g.img), "integral", String.valueOf(g.integral),
                "stock", g.stock, "introduce", g.introduce);
    }

    /** {goods_id} -> []: spends the points, lowers the stock, creates an order to the stored address. */
    private Object exchange(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        Store.Goods g = goods(r);
        if (m.addrName.isEmpty()) throw Req.fail("请先填写收货地址");
        if (g.stock <= 0) throw Req.fail("库存不足");
        if (m.integral < g.integral) throw Req.fail("积分不足");
        m.integral -= g.integral;
        g.stock--;
        Store.Order o = new Store.Order();
        o.id = s.orders.size() + 1;
        o.memberId = m.id;
        o.goodsId = g.id;
        o.productName = g.name;
        o.img = g.img;
        o.integral = g.integral;
        o.name = m.addrName;
        o.phone = m.addrPhone;
        o.address = m.addrText;
        o.time = Store.now();
        s.orders.put(o.id, o);
        r.msg = "兑换成功";
        return null;
    }

    /** {page, limit} -> [OrderListBean], newest first; ids are strings. */
    private Object orders(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        List<Store.Order> list = s.orders.values().stream().filter(o -> o.memberId == m.id)
                .sorted(Comparator.comparingLong((Store.Order o) -> o.time).thenComparingInt(o -> o.id).reversed())
                .collect(Collectors.toList());
        return Json.page(list, r.page(), r.limit()).stream().map(o -> Json.obj("id", String.valueOf(o.id),
                "img", s.abs(o.img), "product_name", o.productName, "exchange_integral", String.valueOf(o.integral),
                "status", o.status, "create_time", Store.time(o.time))).collect(Collectors.toList());
    }

    /** {exchange_id} -> OrderDeBean of one of the member's orders. */
    private Object order(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        Store.Order o = s.orders.get(r.integer("exchange_id", -1));
        if (o == null || o.memberId != m.id) throw Req.fail("订单不存在");
        return Json.obj("id", String.valueOf(o.id), "name", o.name, "phone", o.phone, "address", o.address,
                "img", s.abs(o.img), "product_name", o.productName, "exchange_integral", String.valueOf(o.integral),
                "status", o.status, "waybill_num", o.waybill, "create_time", Store.time(o.time));
    }
}
