package com.app.zzqx.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Pattern;

/** Tokens, accounts and the member's own data: index/attestation, empower/*, member/* (profile part). */
final class AccountRoutes {

    static final int TOKEN_TYPE = 2251;
    static final long TIME_WINDOW_SECONDS = 300;
    static final long CODE_VALID_MILLIS = 10 * 60_000L;
    static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    static final Pattern PASSWORD = Pattern.compile("[0-9a-zA-Z_]{6,20}");
    static final Pattern CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");

    private final Store s;

    AccountRoutes(Store s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.on("index/attestation", this::attestation);
        srv.on("empower/overview", this::checkLogin);
        srv.on("empower/verify", this::verify);
        srv.on("empower/register", this::registerMember);
        srv.on("empower/login", this::login);
        srv.on("empower/logout", this::logout);
        srv.on("empower/password", this::resetPassword);
        srv.on("member/log_off", this::logOff);
        srv.on("member/bind_phone", this::bindPhone);
        srv.on("member/password", this::password);
        srv.on("member/overview", this::overview);
        srv.on("member/sign", this::sign);
        srv.on("member/autograph", this::autograph);
        srv.on("member/detail", this::detail);
        srv.on("member/my_address", this::myAddress);
        srv.on("member/add_address", this::addAddress);
    }

    // ---------------------------------------------------------------- token

    /** {time, type:2251, sign} -> {token}: a new anonymous session. */
    private Object attestation(Req r) throws Req.Fail {
        if (r.integer("type", 0) != TOKEN_TYPE) throw Req.fail("type错误");
        long time = r.number("time", -1);
        long sign = r.number("sign", -1);
        long now = Store.now() / 1000;
        if (time <= 0 || Math.abs(now - time) > TIME_WINDOW_SECONDS) throw Req.fail("时间戳无效");
        if (!signMatches(time, sign)) throw Req.fail("签名错误");
        Store.Session session = new Store.Session();
        session.token = s.newToken();
        s.sessions.put(session.token, session);
        return Json.obj("token", session.token);
    }

    /**
     * The device's time zone is not sent, so the sign is checked in the server's zone first and
     * then in every offset from -12:00 to +14:00 in quarter hours.
     */
    static boolean signMatches(long time, long sign) {
        if (sign(time, TimeZone.getDefault()) == sign) return true;
        for (int minutes = -12 * 60; minutes <= 14 * 60; minutes += 15) {
            if (sign(time, new SimpleTimeZone(minutes * 60_000, "offset" + minutes)) == sign) return true;
        }
        return false;
    }

    /** The app's Utils.getSign(time) on a device in zone tz. */
    static int sign(long time, TimeZone tz) {
        Date date = new Date(time * 1000);
        int sum = field("yyyy", date, tz) + field("MM", date, tz) + field("dd", date, tz)
                + field("HH", date, tz) + field("mm", date, tz) + field("ss", date, tz);
        return (int) add(mul(div(sum, 21), 31), 338900);
    }

    private static int field(String pattern, Date date, TimeZone tz) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(tz);
        return Integer.parseInt(f.format(date));
    }

    private static double add(double d1, double d2) {
        return new BigDecimal(Double.toString(d1)).add(new BigDecimal(Double.toString(d2)))
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double mul(double d1, double d2) {
        return new BigDecimal(Double.toString(d1)).multiply(new BigDecimal(Double.toString(d2))).doubleValue();
    }

    private static double div(double x, double y) {
        return new BigDecimal(Double.toString(x)).divide(new BigDecimal(Double.toString(y)), 10, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /** {type:"check_login"} -> {is_login}; unknown tokens never get here (errno 4). */
    private Object checkLogin(Req r) {
        boolean in = r.session.memberId != null && s.members.containsKey(r.session.memberId);
        return Json.obj("is_login", in);
    }

    // ---------------------------------------------------------------- SMS code, register, login

    private String mobile(Req r) throws Req.Fail {
        String mobile = r.text("mobile");
        if (!MOBILE.matcher(mobile).matches()) throw Req.fail("手机号格式不正确");
        return mobile;
    }

    private String newPassword(Req r) throws Req.Fail {
        String password = r.str("password", "");
        if (!PASSWORD.matcher(password).matches()) throw Req.fail("密码格式不正确");
        return password;
    }

    /** {mobile, type} -> []; the random code goes to the log, standing for the SMS gateway. */
    private Object verify(Req r) throws Req.Fail {
        String mobile = mobile(r);
        if ("register".equals(r.text("type")) && s.memberByPhone(mobile) != null) throw Req.fail("该手机号已注册");
        Store.Code code = new Store.Code();
        code.code = s.newCode();
        code.expires = Store.now() + CODE_VALID_MILLIS;
        s.codes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code.code);
        r.msg = "验证码已发送";
        return null;
    }

    /** {mobile, code, password} -> LoginBean; the calling token is bound to the new member. */
    private Object registerMember(Req r) throws Req.Fail {
        String mobile = mobile(r);
        if (s.memberByPhone(mobile) != null) throw Req.fail("该手机号已注册");
        String password = newPassword(r);
        if (!s.takeCode(mobile, r.str("code"))) throw Req.fail("验证码错误");
        Store.Member m = new Store.Member();
        m.id = s.nextId("member");
        m.phone = mobile;
        s.setPassword(m, password);
        s.members.put(m.id, m);
        r.session.memberId = m.id;
        r.msg = "注册成功";
        return loginBean(m);
    }

    /** {mobile, password} or {type:"qq", unionid, nickname, headimg} -> LoginBean. */
    private Object login(Req r) throws Req.Fail {
        Store.Member m;
        if ("qq".equals(r.text("type"))) {
            String unionid = r.text("unionid");
            if (unionid.isEmpty()) throw Req.fail("QQ授权失败");
            m = null;
            for (Store.Member x : s.members.values()) {
                if (unionid.equals(x.unionid)) m = x;
            }
            if (m == null) {
                m = new Store.Member();
                m.id = s.nextId("member");
                m.unionid = unionid;
                m.realname = r.text("nickname");
                m.headimg = r.text("headimg");
                m.loginType = 2;
                s.members.put(m.id, m);
            }
        } else {
            m = s.memberByPhone(r.text("mobile"));
            if (m == null || !s.checkPassword(m, r.str("password", ""))) throw Req.fail("账号或密码错误");
            m.loginType = 0;
        }
        r.session.memberId = m.id;
        r.msg = "登录成功";
        return loginBean(m);
    }

    private Object loginBean(Store.Member m) {
        return Json.obj("user_id", String.valueOf(m.id), "realname", s.displayName(m), "headimg", s.headOf(m),
                "is_bind_phone", m.phone != null ? 1 : 0, "login_type", m.loginType);
    }

    private Object logout(Req r) {
        r.session.memberId = null;
        r.msg = "已退出登录";
        return null;
    }

    /** Deletes the member; every token bound to it becomes anonymous. */
    private Object logOff(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        s.members.remove(m.id);
        for (Store.Session x : s.sessions.values()) {
            if (Integer.valueOf(m.id).equals(x.memberId)) x.memberId = null;
        }
        r.msg = "账号已注销";
        return null;
    }

    private Object bindPhone(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        String mobile = mobile(r);
        Store.Member other = s.memberByPhone(mobile);
        if (other != null && other != m) throw Req.fail("该手机号已被绑定");
        if (!s.takeCode(mobile, r.str("code"))) throw Req.fail("验证码错误");
        m.phone = mobile;
        r.msg = "绑定成功";
        return null;
    }

    /** {type:"check"} -> {has_password}; {type:"modify", old_password, password} -> []. */
    private Object password(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        switch (r.text("type")) {
            case "check":
                return Json.obj("has_password", m.pwHash != null);
            case "modify":
                if (m.pwHash != null && !s.checkPassword(m, r.str("old_password", ""))) throw Req.fail("原密码错误");
                s.setPassword(m, newPassword(r));
                r.msg = "修改成功";
                return null;
            default:
                throw Req.fail("type错误");
        }
    }

    /** {mobile, code, password} -> []: sets a new password through an SMS code. */
    private Object resetPassword(Req r) throws Req.Fail {
        String mobile = mobile(r);
        Store.Member m = s.memberByPhone(mobile);
        if (m == null) throw Req.fail("该手机号未注册");
        String password = newPassword(r);
        if (!s.takeCode(mobile, r.str("code"))) throw Req.fail("验证码错误");
        s.setPassword(m, password);
        r.msg = "密码设置成功";
        return null;
    }

    // ---------------------------------------------------------------- profile

    /** {type:"check_material"} -> {has_material}; {type:"make_center"} -> the My tab's header. */
    private Object overview(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        switch (r.text("type")) {
            case "check_material":
                return Json.obj("has_material", s.hasMaterial(m));
            case "make_center":
                return Json.obj("is_bind_phone", m.phone != null ? 1 : 0,
                        "integral", String.valueOf(m.integral),
                        "is_sign", m.signDays.contains(Store.today()) ? 1 : 0,
                        "realname", s.displayName(m),
                        "autograph", m.autograph,
                        "portrait", s.headOf(m));
            default:
                throw Req.fail("type错误");
        }
    }

    /** Daily sign-in: once a day, adds the configured points; data = [points]. */
    private Object sign(Req r) throws Req.Fail {
        Store.Member m = s.loginWithPhone(r);
        String today = Store.today();
        if (m.signDays.contains(today)) throw Req.fail("今日已签到");
        m.signDays.add(today);
        m.integral += s.signPoints;
        r.msg = "签到成功";
        return Collections.singletonList(String.valueOf(s.signPoints));
    }

    /** {type:"gain"} / {type:"update", content} -> {content}. */
    private Object autograph(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        switch (r.text("type")) {
            case "gain":
                return Json.obj("content", m.autograph);
            case "update":
                String content = r.text("content");
                if (content.isEmpty()) throw Req.fail("请输入内容");
                if (content.length() > 100) throw Req.fail("个性签名最多100个字");
                m.autograph = content;
                r.msg = "修改成功";
                return Json.obj("content", m.autograph);
            default:
                throw Req.fail("type错误");
        }
    }

    /** {type:"gain"} -> the profile form; {type:"modify", realname, birthday, card_number, gender, headimg} -> []. */
    private Object detail(Req r) throws Req.Fail {
        switch (r.text("type")) {
            case "gain": {
                Store.Member m = s.login(r);
                return Json.obj("headimg_suffix", "", "headimg_path", s.headOf(m), "realname", m.realname,
                        "gender", m.gender, "birthday", m.birthday, "card_number", m.card_number);
            }
            case "modify": {
                Store.Member m = s.loginWithPhone(r);
                String realname = r.text("realname");
                String birthday = r.text("birthday");
                String card = r.text("card_number");
                if (realname.isEmpty()) throw Req.fail("请输入您的姓名");
                if (birthday.isEmpty()) throw Req.fail("请选择您的生日日期");
                if (card.isEmpty()) throw Req.fail("请输入您的身份证号码");
                if (!isDate(birthday)) throw Req.fail("生日格式不正确");
                if (!CARD.matcher(card).matches()) throw Req.fail("身份证号码格式不正确");
                m.realname = realname;
                m.birthday = birthday;
                m.card_number = card;
                m.gender = r.integer("gender", 1) == 2 ? 2 : 1;
                String head = r.text("headimg");
                if (head.startsWith(s.base)) head = head.substring(s.base.length());
                if (!head.isEmpty()) m.headimg = head;
                r.msg = "修改成功";
                return null;
            }
            default:
                throw Req.fail("type错误");
        }
    }

    static boolean isDate(String day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return day.length() == 10 && f.parse(day) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    private Object myAddress(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        return Json.obj("name", m.addrName, "phone", m.addrPhone, "address", m.addrText);
    }

    private Object addAddress(Req r) throws Req.Fail {
        Store.Member m = s.login(r);
        String name = r.text("name");
        String phone = r.text("phone");
        String address = r.text("address");
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) throw Req.fail("请填写完整的收货信息");
        if (!MOBILE.matcher(phone).matches()) throw Req.fail("手机号格式不正确");
        m.addrName = name;
        m.addrPhone = phone;
        m.addrText = address;
        r.msg = "保存成功";
        return null;
    }
}
