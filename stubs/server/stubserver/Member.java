// Part of the stand-in for the shop server: member account (password and SMS login, registers, logout,
// SMS codes, phone binding, password change) and addresses with the area list.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Member {
	private static final Random RND = new Random();

	static void register() {
		// LoginNetWork (AuthActivity): username (or phone) and password
		ShopServer.on("login/index", r -> {
			Map<String, Object> m = Db.find(r.db.members, "member_name", r.p("username"));
			if (m == null && !r.p("username").isEmpty()) m = Db.find(r.db.members, "member_mobile", r.p("username"));
			if (m == null || !m.get("member_passwd").equals(r.p("password"))) throw new Req.Fail("用户名或密码错误");
			return loginInfo(r.db, m);
		});
		// RegisterNetWork (FreeRegisterActivity)
		ShopServer.on("login/register", r -> {
			String name = r.p("username").trim();
			if (name.isEmpty() || r.p("password").isEmpty()) throw new Req.Fail("用户名和密码不能为空");
			if (!r.p("password").equals(r.p("password_confirm").trim())) throw new Req.Fail("两次输入的密码不一致");
			if (Db.find(r.db.members, "member_name", name) != null) throw new Req.Fail("用户名已存在");
			return loginInfo(r.db, newMember(r.db, name, r.p("password"), ""));
		});
		ShopServer.on("logout/index", r -> {
			r.db.keys.remove(r.p("key"));
			return "1";
		});
		// QuicklyRegisterNetWork.sendPhoneNum: type "vc" (login: phone must be registered), "pw" (register: must not be)
		ShopServer.on("mobilephone/getCode", r -> {
			String mobile = r.p("mobile");
			if (!mobile.matches("1\\d{10}")) throw new Req.Fail("手机号码格式不正确");
			boolean known = Db.find(r.db.members, "member_mobile", mobile) != null;
			if ("vc".equals(r.p("type")) && !known) throw new Req.Fail("用户未注册");
			if ("pw".equals(r.p("type")) && known) throw new Req.Fail("用户已经注册");
			sendCode(r.db, mobile);
			return Json.obj("success", "验证码已发送，请注意查收");
		});
		ShopServer.on("mobilephone/verifCodeLogin", r -> {
			Map<String, Object> m = Db.find(r.db.members, "member_mobile", r.p("mobile"));
			if (m == null) throw new Req.Fail("用户未注册");
			checkCode(r.db, r.p("mobile"), r.p("code"));
			return loginInfo(r.db, m);
		});
		// mobileRegister: the SMS code is sent as "password" and becomes the password
		ShopServer.on("mobilephone/quickReg", r -> {
			String mobile = r.p("mobile");
			if (Db.find(r.db.members, "member_mobile", mobile) != null) throw new Req.Fail("用户已经注册");
			checkCode(r.db, mobile, r.p("password"));
			return loginInfo(r.db, newMember(r.db, mobile, r.p("password"), mobile));
		});
		// MemberMoreActivity: flag "already" (phone bound) or "none"
		ShopServer.on("modify_meminfo/pre_judgment", r -> Json.obj("flag",
				r.member().get("member_mobile").toString().isEmpty() ? "none" : "already"));
		// step bindphone: code to the phone in "nums"; step modpwd: code to the bound phone ("nums" is the new password)
		ShopServer.on("modify_meminfo/sendcode", r -> {
			Map<String, Object> m = r.member();
			String phone;
			if ("bindphone".equals(r.p("step"))) {
				phone = r.p("nums");
				if (!phone.matches("1\\d{10}")) return flag("error", "手机号码格式不正确");
				Map<String, Object> other = Db.find(r.db.members, "member_mobile", phone);
				if (other != null && other != m) return flag("error", "该手机号已被绑定");
			} else {
				phone = (String) m.get("member_mobile");
				if (phone.isEmpty()) return flag("error", "请先绑定手机");
			}
			sendCode(r.db, phone);
			return flag("succ", "验证码已发送");
		});
		ShopServer.on("modify_meminfo/bindinfo", r -> {
			Map<String, Object> m = r.member();
			String phone = r.p("phonenum");
			if (!r.p("ver_code").equals(r.db.smsCodes.get(phone))) return flag("error", "验证码错误");
			m.put("member_mobile", phone);
			return flag("succ", "绑定成功");
		});
		ShopServer.on("modify_meminfo/modpassword", r -> {
			Map<String, Object> m = r.member();
			if (!r.p("ver_code").equals(r.db.smsCodes.get(m.get("member_mobile")))) return flag("error", "验证码错误");
			if (r.p("new_pwd").isEmpty()) return flag("error", "密码不能为空");
			m.put("member_passwd", r.p("new_pwd"));
			return flag("succ", "修改成功");
		});

		// NewPersonalSettingInfo (the member centre's 账户管理 row): avatar and nickname, and the nickname change
		ShopServer.on("member_pb/get_fxInfo", r -> {
			Map<String, Object> m = r.member();
			String nick = m.get("member_truename").toString();
			return Json.obj("member_avatar", ShopServer.img(m.get("member_avatar")), "member_name", nick.isEmpty() ? m.get("member_name") : nick);
		});
		ShopServer.on("member_pb/up_fxInfo", r -> {
			r.member().put("member_truename", r.p("member_name").trim());
			return "1";
		});

		// AddressNetWork
		ShopServer.on("member_address/address_list", r -> Json.obj("address_list", Db.all(r.db.addresses, "member_id", r.memberId())));
		ShopServer.on("member_address/address_add", r -> {
			Map<String, Object> a = Json.obj("address_id", r.db.newId(), "member_id", r.memberId());
			fill(r, a);
			r.db.addresses.add(a);
			return Json.obj("address_id", a.get("address_id"));
		});
		ShopServer.on("member_address/address_edit", r -> {
			fill(r, address(r));
			return "1";
		});
		ShopServer.on("member_address/address_del", r -> {
			r.db.addresses.remove(address(r));
			return "1";
		});
		ShopServer.on("member_address/address_SET", r -> {
			Map<String, Object> a = address(r);
			for (Map<String, Object> o : Db.all(r.db.addresses, "member_id", a.get("member_id"))) o.put("is_default", "0");
			a.put("is_default", "1");
			return "1";
		});
		// MyAlertDialogArea: provinces without area_id, else the children of area_id
		ShopServer.on("member_address/area_list", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Db.all(r.db.areas, "area_parent_id", r.p("area_id").isEmpty() ? "0" : r.p("area_id")))
				l.add(Json.obj("area_id", a.get("area_id"), "area_name", a.get("area_name")));
			return Json.obj("area_list", l);
		});
	}

	/** The login answer: a new key and the profile fields the login screens save. */
	static Map<String, Object> loginInfo(Db db, Map<String, Object> m) {
		String key = db.login((String) m.get("member_name"));
		return Json.obj("username", m.get("member_name"), "key", key, "head_img", ShopServer.img(m.get("member_avatar")),
				"member_truename", m.get("member_truename"), "people_type", String.valueOf(m.get("people_type")),
				"is_fx", m.get("is_fx"), "is_store", m.get("is_store"), "is_dis_member", m.get("is_dis_member"));
	}

	static Map<String, Object> newMember(Db db, String name, String password, String mobile) {
		Map<String, Object> m = Json.obj("member_id", db.newId(), "member_name", name, "member_passwd", password,
				"member_mobile", mobile, "member_truename", "", "member_avatar", "", "member_email", "", "member_points", "0",
				"available_predeposit", "0.00", "pb_amount", "0", "pay_password", "", "people_type", 0L, "is_fx", "0",
				"is_store", "0", "is_dis_member", "0", "sign_times", "0", "sign_last", "");
		db.members.add(m);
		Records.settleRecommends(db);
		return m;
	}

	/** "Sends" a new 6-digit code to the phone: it is kept in db.smsCodes. */
	static String sendCode(Db db, String phone) {
		String code = String.format("%06d", RND.nextInt(1000000));
		db.smsCodes.put(phone, code);
		return code;
	}

	static void checkCode(Db db, String phone, String code) {
		if (code.isEmpty() || !code.equals(db.smsCodes.get(phone))) throw new Req.Fail("验证码错误");
	}

	private static Map<String, Object> flag(String flag, String message) {
		return Json.obj("flag", flag, "message", message);
	}

	private static Map<String, Object> address(Req r) {
		Map<String, Object> a = Db.find(r.db.addresses, "address_id", r.p("address_id"));
		if (a == null || !a.get("member_id").equals(r.memberId())) throw new Req.Fail("地址不存在");
		return a;
	}

	private static void fill(Req r, Map<String, Object> a) {
		for (String f : new String[] { "true_name", "city_id", "area_id", "area_info", "address", "mob_phone", "postal_code" })
			a.put(f, r.p(f));
		a.put("is_default", "1".equals(r.p("is_default")) ? "1" : "0");
		if ("1".equals(a.get("is_default")))
			for (Map<String, Object> o : Db.all(r.db.addresses, "member_id", a.get("member_id"))) if (o != a) o.put("is_default", "0");
	}
}
