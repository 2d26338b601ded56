/*
 * Part of the server stand-in: auction accounts (SMS codes, register, log in by code or password, reset password).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.store;

/**
 * register maps each account path to a handler over the store's users table, and the code-based
 * paths check the SMS code through Sms first. Passwords are kept only as Auth.md5 hashes, and
 * rong_id is built from the user's id as read after insert. Password login takes a name or a phone
 * and also needs source to match. Every login and registration answers through session, which sets
 * a fresh token and returns a copy without pwd.
 */
public final class AuctionAccountRoutes {

    private AuctionAccountRoutes() {
    }

    static void register() {
        StubServer.route("/wladmin/sendAppMobileCode", req -> {
            String mobile = req.str("mobile");
            if (!mobile.matches("\\d{11}")) {
                return Reply.fail(1, "请输入正确的手机号");
            }
            Sms.send(mobile);
            return Reply.ok("发送成功", null);
        });
        StubServer.route("/auctionApi/reg", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("mobile_code"))) {
                return Reply.fail(1, "验证码错误");
            }
            if (store.find("users", "phone", mobile) != null) {
                return Reply.fail(1, "该手机号已注册");
            }
            if (req.str("name").isEmpty() || store.find("users", "name", req.str("name")) != null) {
                return Reply.fail(1, "用户名为空或已被使用");
            }
            if (req.str("pwd").length() < 6 || !req.str("pwd").equals(req.str("pwd_two"))) {
                return Reply.fail(1, "两次密码不一致");
            }
            JsonObject user = new JsonObject();
            user.addProperty("name", req.str("name"));
            user.addProperty("phone", mobile);
            user.addProperty("pwd", Auth.md5(req.str("pwd")));
            user.addProperty("source", 0);
            user.addProperty("head_ico", "");
            user.addProperty("credit", "0");
            user.addProperty("paypasswd", "");
            store.insert("users", user);
            user.addProperty("rong_id", "user" + Store.text(user, "id"));
            user.addProperty("rong_token", Auth.newToken());
            return Reply.ok("注册成功", session(user));
        });
        StubServer.route("/auctionApi/loginbyphone", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("mobile_code"))) {
                return Reply.fail(1, "验证码错误");
            }
            JsonObject user = store.find("users", "phone", mobile);
            if (user == null) {
                return Reply.fail(1, "该手机号未注册");
            }
            return Reply.ok("登录成功", session(user));
        });
        StubServer.route("/auctionApi/loginbypwd", req -> {
            JsonObject user = store.find("users", "name", req.str("name"));
            if (user == null) {
                user = store.find("users", "phone", req.str("name"));
            }
            if (user == null) {
                return Reply.fail(1, "用户不存在");
            }
            if (!Store.text(user, "pwd").equals(Auth.md5(req.str("pwd")))) {
                return Reply.fail(1, "密码错误");
            }
            if (!Store.text(user, "source").equals(req.str("source"))) {
                return Reply.fail(1, "身份不正确");
            }
            return Reply.ok("登录成功", session(user));
        });
        StubServer.route("/auctionApi/forgot_pwd", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("mobile_code"))) {
                return Reply.fail(1, "验证码错误");
            }
            JsonObject user = store.find("users", "phone", mobile);
            if (user == null) {
                return Reply.fail(1, "该手机号未注册");
            }
            if (req.str("pwd").length() < 6 || !req.str("pwd").equals(req.str("pwd_two"))) {
                return Reply.fail(1, "两次密码不一致");
            }
            user.addProperty("pwd", Auth.md5(req.str("pwd")));
            return Reply.ok("密码修改成功", null);
        });
    }

    /** Gives the user a new token and answers with the user as the app's UserBean reads it. */
    public static JsonObject session(JsonObject user) {
        user.addProperty("token", Auth.newToken());
        return userBean(user);
    }

    /** The user as the app reads it: every field but the password hash. */
    static JsonObject userBean(JsonObject user) {
        JsonObject bean = user.deepCopy();
        bean.remove("pwd");
        return bean;
    }
}
