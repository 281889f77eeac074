// Stand-in backend's in-memory store: the seeded catalogue plus users, carts, orders, payments, coupons, addresses, invoices and feedback.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

	static final int PAGE = 10, SEARCH_PAGE = 4;
	static final String[] ORDER_TYPES = {"", "外卖", "堂食", "自助", "自提"};
	static final String[] STATUS_NAMES = {"", "待支付", "已接单", "待配送", "待取餐", "待提货", "配送中", "已完成", "已取消", "已退款"};
	static final String[] STATUS_DESCS = {"", "请尽快完成支付", "商家已接单，正在备餐", "餐品已备好，等待骑手取餐", "餐品已备好，请凭取餐码取餐",
			"请到店提货", "骑手正在配送", "订单已完成", "订单已取消", "订单已退款"};
	static final String[] GOODS_STATUS = {"", "在售", "非售卖时间", "已售罄"};
	static final String[] REFUND_NAMES = {"", "申请退款", "退款中", "退款成功", "退款关闭"};
	static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

	final JSONObject seed;
	String baseUrl = "";
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, String> kicked = new HashMap<>();
	final Map<String, String[]> sms = new HashMap<>();
	final List<JSONObject> orders = new ArrayList<>();
	final Map<String, JSONObject> tmpOrders = new HashMap<>();
	final Map<String, JSONObject> pays = new HashMap<>();
	final Map<String, JSONObject> refunds = new HashMap<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<String, Integer> searches = new HashMap<>();
	final Map<String, Integer> mealSeq = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1000;

	Store(JSONObject seed) {
		this.seed = seed;
	}

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static void failIf(boolean when, int code, String msg) {
		if (when) {
			throw new Fail(code, msg);
		}
	}

	static final class Ok {
		final String msg;
		final Object data;

		Ok(String msg, Object data) {
			this.msg = msg;
			this.data = data;
		}
	}

	/** Query and form params of one request (and the uploaded file of a multipart one). */
	static final class Req {
		final Map<String, String> p;
		final byte[] file;

		Req(Map<String, String> p, byte[] file) {
			this.p = p;
			this.file = file;
		}

		String s(String k) {
			String v = p.get(k);
			return v == null || "null".equals(v) ? "" : v.trim();
		}

		String need(String k) {
			failIf(s(k).isEmpty(), ShellCodes.PARAM, "缺少参数" + k);
			return s(k);
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		Double d(String k) {
			try {
				return Double.valueOf(s(k));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		JSONArray arr(String k) {
			try {
				JSONArray a = s(k).isEmpty() ? null : JSON.parseArray(s(k));
				return a == null ? new JSONArray() : a;
			} catch (RuntimeException e) {
				throw new Fail(ShellCodes.PARAM, "参数格式错误: " + k);
			}
		}

		JSONObject obj(String k) {
			try {
				return s(k).isEmpty() ? null : JSON.parseObject(s(k));
			} catch (RuntimeException e) {
				throw new Fail(ShellCodes.PARAM, "参数格式错误: " + k);
			}
		}
	}

	/** Status codes of shell/network/api/ShellStatusCode plus the app's re-quote code. */
	static final class ShellCodes {
		static final int PARAM = 10001, NOT_FOUND = 10002, RULE = 10003, SIGN = 10004, TOKEN_INVALID = 90001,
				TOKEN_KICK = 90002, REQUOTE = 91048;
	}

	// ---------- helpers ----------

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}

	static JSONArray arr(Object... items) {
		JSONArray a = new JSONArray();
		Collections.addAll(a, items);
		return a;
	}

	/** Reads a field the app sent, whichever of camelCase or snake_case its bean used. */
	static String g(JSONObject j, String camel) {
		if (j == null) {
			return null;
		}
		Object v = j.get(camel);
		if (v == null) {
			v = j.get(camel.replaceAll("([A-Z])", "_$1").toLowerCase());
		}
		return v == null ? null : v.toString();
	}

	static String str(Object item) {
		return item instanceof JSONObject ? g((JSONObject) item, "id") : String.valueOf(item);
	}

	static BigDecimal m(Object v) {
		try {
			return v == null || v.toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			throw new Fail(ShellCodes.PARAM, "数值格式错误: " + v);
		}
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String plain(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8)).toUpperCase();
	}

	static String time(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.trim().split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	static int nowMinutes() {
		LocalDateTime now = LocalDateTime.now();
		return now.getHour() * 60 + now.getMinute();
	}

	static String hhmm(int minutes) {
		return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
	}

	static boolean inHours(String hours, int at) {
		if (hours == null || hours.isEmpty()) {
			return true;
		}
		String[] p = hours.split("-");
		return at >= minutes(p[0]) && at < minutes(p[1]);
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String distanceText(double m) {
		return m < 1000 ? Math.round(m) + "m" : new BigDecimal(m / 1000).setScale(1, RoundingMode.HALF_UP) + "km";
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private String img(String name) {
		return baseUrl + "app-service/img/" + name + ".png";
	}

	/** One page of views (each with an "id"): min_id is the id of the last item of the previous page. */
	static JSONObject page(List<JSONObject> views, String minId) {
		return page(views, minId, PAGE);
	}

	static JSONObject page(List<JSONObject> views, String minId, int size) {
		int start = 0;
		if (minId != null && !minId.isEmpty() && !"0".equals(minId)) {
			start = views.size();
			for (int i = 0; i < views.size(); i++) {
				if (minId.equals(views.get(i).getString("id"))) {
					start = i + 1;
				}
			}
		}
		int end = Math.min(start + size, views.size());
		List<JSONObject> list = views.subList(start, end);
		return o("list", new JSONArray(new ArrayList<Object>(list)), "min_id", list.isEmpty() ? minId : list.get(list.size() - 1).getString("id"),
				"next", end < views.size());
	}

	static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (Object item : a == null ? new JSONArray() : a) {
			out.add((JSONObject) item);
		}
		return out;
	}

	private List<JSONObject> list(String key) {
		return objs(seed.getJSONArray(key));
	}

	// ---------- users and tokens ----------

	JSONObject user(Req r) {
		String token = r.s("token");
		failIf(kicked.containsKey(token), ShellCodes.TOKEN_KICK, "您的账号已在其他设备登录，请重新登录");
		String phone = tokens.get(token);
		failIf(phone == null, ShellCodes.TOKEN_INVALID, token.isEmpty() || "token".equals(token) ? "请先登录" : "登录已失效，请重新登录");
		return users.get(phone);
	}

	JSONObject optionalUser(Req r) {
		String phone = tokens.get(r.s("token"));
		return phone == null ? null : users.get(phone);
	}

	/** The app signs its common params as MD5(token + MD5(timestamp + MD5(app_version))), upper case. */
	void checkSign(Req r) {
		if (r.s("sign").isEmpty() || r.s("timestamp").isEmpty() || r.s("app_version").isEmpty()) {
			return;
		}
		String sign = md5(r.s("token") + md5(r.s("timestamp") + md5(r.s("app_version"))));
		failIf(!sign.equalsIgnoreCase(r.s("sign")), ShellCodes.SIGN, "签名错误");
	}

	String smsCode(String phone) {
		String[] sent = sms.get(phone);
		return sent == null ? null : sent[0];
	}

	Object smsCode(Req r) {
		String phone = r.s("phone");
		failIf(!phone.matches("1\\d{10}"), ShellCodes.PARAM, "请输入正确的手机号");
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return new Ok("验证码已发送", o("regist", users.containsKey(phone) ? 0 : 1));
	}

	Object login(Req r) {
		String phone = r.s("phone");
		String[] sent = sms.get(phone);
		failIf(sent == null || !sent[0].equals(r.s("code")), ShellCodes.RULE, "验证码错误");
		failIf(System.currentTimeMillis() - Long.parseLong(sent[1]) > 5 * 60 * 1000, ShellCodes.RULE, "验证码已过期，请重新获取");
		sms.remove(phone);
		return new Ok("登录成功", signIn(phone));
	}

	/** Registers the phone when new; a new sign-in ends the user's earlier sessions (they are told they were signed out elsewhere). */
	JSONObject signIn(String phone) {
		JSONObject u = users.get(phone);
		if (u == null) {
			u = o("id", next(), "phone", phone, "userName", "用户" + phone.substring(phone.length() - 4), "gender", 0, "avatar", "",
					"balance", "0.00", "points", "0", "pushToken", "", "coupons", new JSONArray(), "addresses", new JSONArray(),
					"carts", new JSONObject(), "invoices", new JSONArray(), "feedback", new JSONArray());
			for (JSONObject t : list("coupons")) {
				if (t.getBooleanValue("newUser")) {
					u.getJSONArray("coupons").add(o("id", t.getString("id") + "-" + u.getString("id"), "tpl", t.getString("id"),
							"expires", System.currentTimeMillis() + t.getIntValue("days") * 86400000L, "used", false, "popped", false));
				}
			}
			users.put(phone, u);
		}
		for (Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> e = it.next();
			if (e.getValue().equals(phone)) {
				kicked.put(e.getKey(), phone);
				it.remove();
			}
		}
		return userInfo(u, true);
	}

	private String newToken(String phone) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, phone);
		return token;
	}

	JSONObject userInfo(JSONObject u, boolean withToken) {
		int coupons = 0;
		for (JSONObject c : objs(u.getJSONArray("coupons"))) {
			if (!c.getBooleanValue("used") && c.getLongValue("expires") > System.currentTimeMillis()) {
				coupons++;
			}
		}
		JSONObject v = o("phone", u.getString("phone"), "userName", u.getString("userName"),
				"avatar", u.getString("avatar"), "gender", u.getIntValue("gender"), "balance", u.getString("balance"),
				"points", u.getString("points"), "coupon", String.valueOf(coupons));
		if (withToken) {
			v.put("token", newToken(u.getString("phone")));
		}
		return v;
	}

	Object updateToken(Req r) {
		return new Ok("更新成功", newToken(user(r).getString("phone")));
	}

	Object updatePushToken(Req r) {
		JSONObject u = user(r);
		u.put("pushToken", r.s("push_token"));
		return new Ok("更新成功", u.getString("pushToken"));
	}

	Object logout(Req r) {
		String phone = user(r).getString("phone");
		tokens.values().removeIf(phone::equals);
		return new Ok("已退出登录", new JSONObject());
	}

	Object updateUser(Req r) {
		JSONObject u = user(r);
		JSONObject info = r.obj("info");
		failIf(info == null, ShellCodes.PARAM, "缺少参数info");
		String name = g(info, "userName");
		if (name != null) {
			failIf(name.trim().isEmpty() || name.trim().length() > 20, ShellCodes.PARAM, "昵称应为1到20个字");
			u.put("userName", name.trim());
		}
		String gender = g(info, "gender");
		if (gender != null) {
			failIf(!gender.matches("[012]"), ShellCodes.PARAM, "性别有误");
			u.put("gender", Integer.parseInt(gender));
		}
		if (g(info, "avatar") != null) {
			u.put("avatar", g(info, "avatar"));
		}
		return new Ok("修改成功", userInfo(u, false));
	}

	Object uploadImage(Req r) {
		failIf(r.file == null || r.file.length == 0, ShellCodes.PARAM, "请选择图片");
		String fileName = r.s("file_name").isEmpty() ? r.s("file") : r.s("file_name");
		String name = next() + "_" + (r.s("photoType").isEmpty() ? "image" : r.s("photoType")) + "_"
				+ fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(name, r.file);
		return new Ok("上传成功", baseUrl + "app-service/upload/files/" + name);
	}

	// ---------- update check ----------

	byte[] apk() {
		JSONObject app = seed.getJSONObject("app");
		return ("PK " + app.getString("appName") + " " + app.getString("versionName")).getBytes(StandardCharsets.UTF_8);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	Object checkUpdate(Req r) {
		JSONObject app = seed.getJSONObject("app");
		String version = r.s("version").isEmpty() ? "0" : r.s("version");
		int type;
		if (version.matches("\\d+")) {
			type = Integer.parseInt(version) >= app.getIntValue("versionCode") ? 1 : 2;
		} else {
			type = compareVersions(version, app.getString("versionName")) >= 0 ? 1
					: compareVersions(version, app.getString("minVersionName")) < 0 ? 3 : 2;
		}
		return new Ok(type == 1 ? "已是最新版本" : "发现新版本", o("type", type, "versionName", app.getString("versionName"),
				"md5", md5(apk()), "updateLog", app.getString("updateLog"),
				"apkUrl", baseUrl + "upgrade-service/apk/" + app.getString("appName") + "-" + app.getString("versionName") + ".apk"));
	}

	// ---------- shops and places ----------

	JSONObject shop(String id) {
		for (JSONObject s : list("shops")) {
			if (s.getString("id").equals(id)) {
				return s;
			}
		}
		throw new Fail(ShellCodes.NOT_FOUND, "门店不存在");
	}

	static boolean inBusiness(JSONObject s) {
		return s.getBooleanValue("open") && inHours(s.getString("hours"), nowMinutes());
	}

	static double meters(JSONObject s, double lat, double lng) {
		return meters(s.getDoubleValue("latitude"), s.getDoubleValue("longitude"), lat, lng);
	}

	JSONObject poi(String name, String address, String small, double lat, double lng, boolean canDispatch) {
		return o("name", name, "address", address, "smallAddress", small, "citycode", seed.getString("cityCode"),
				"canDispatch", canDispatch, "location", o("latitude", lat, "longitude", lng));
	}

	JSONObject shopView(JSONObject s, Double lat, Double lng) {
		JSONObject v = o("id", s.getString("id"), "name", s.getString("name"));
		if (lat != null && lng != null) {
			v.put("distance", distanceText(meters(s, lat, lng)));
		}
		v.put("business_time_range", s.getString("hours"));
		v.put("business_status", inBusiness(s) ? 1 : 0);
		v.put("length_of_preparation", s.getIntValue("preparation"));
		v.put("location_model", poi(s.getString("name"), s.getString("address"), s.getString("smallAddress"),
				s.getDoubleValue("latitude"), s.getDoubleValue("longitude"), true));
		return v;
	}

	/** The nearest shop that delivers to the point, or null when it is out of every shop's area. */
	JSONObject deliveringShop(double lat, double lng) {
		JSONObject best = null;
		for (JSONObject s : list("shops")) {
			if (meters(s, lat, lng) <= s.getDoubleValue("deliveryRange") && (best == null || meters(s, lat, lng) < meters(best, lat, lng))) {
				best = s;
			}
		}
		return best;
	}

	private List<JSONObject> shopsByDistance(Req r, Predicate<JSONObject> keep) {
		List<JSONObject> shops = new ArrayList<>();
		for (JSONObject s : list("shops")) {
			if (keep.test(s)) {
				shops.add(s);
			}
		}
		final Double lat = r.d("latitude"), lng = r.d("longitude");
		if (lat != null && lng != null) {
			shops.sort(Comparator.comparingDouble(s -> meters(s, lat, lng)));
		}
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject s : shops) {
			views.add(shopView(s, lat, lng));
		}
		return views;
	}

	Object shopList(Req r) {
		return shopsByDistance(r, s -> true);
	}

	Object shopById(Req r) {
		return shopView(shop(r.need("shop_id")), null, null);
	}

	Object searchReserveShop(Req r) {
		String word = r.s("keyword");
		return shopsByDistance(r, s -> s.getString("name").contains(word) || s.getString("address").contains(word));
	}

	Object reserveShopSections(Req r) {
		Double lat = r.d("latitude"), lng = r.d("longitude");
		String[] titles = {"1公里以内", "1-3公里", "3公里以外"};
		JSONArray sections = new JSONArray();
		for (int band = 0; band < 3; band++) {
			JSONArray shops = new JSONArray();
			for (JSONObject v : shopsByDistance(r, s -> true)) {
				double d = lat == null || lng == null ? 0 : meters(shop(v.getString("id")), lat, lng);
				if ((d < 1000 ? 0 : d < 3000 ? 1 : 2) == band) {
					shops.add(v);
				}
			}
			if (!shops.isEmpty()) {
				sections.add(o("title", titles[band], "shopList", shops));
			}
		}
		return sections;
	}

	/** Within a shop's eat-in range: eat-in (2) at that shop; within its delivery range: take-out (1); else no shop. */
	Object shopByLocation(Req r) {
		Double lat = r.d("latitude"), lng = r.d("longitude");
		if (lat == null || lng == null) {
			return new Ok("定位失败，请选择地址", o("type", 1));
		}
		JSONObject s = deliveringShop(lat, lng);
		if (s == null) {
			return new Ok("当前位置不在配送范围内", o("type", 1));
		}
		if (meters(s, lat, lng) <= s.getDoubleValue("eatInRange")) {
			return o("shop_model", shopView(s, lat, lng), "type", 2);
		}
		JSONObject u = optionalUser(r);
		JSONObject near = null;
		if (u != null) {
			for (JSONObject addr : objs(u.getJSONArray("addresses"))) {
				double d = meters(addr.getDoubleValue("lat"), addr.getDoubleValue("lng"), lat, lng);
				if (d <= 500 && (near == null || d < meters(near.getDoubleValue("lat"), near.getDoubleValue("lng"), lat, lng))) {
					near = addr;
				}
			}
		}
		return o("shop_model", shopView(s, lat, lng), "address_model", near == null ? null : addressView(near), "type", 1);
	}

	private JSONObject placeView(JSONObject p, String shopId) {
		double lat = p.getDoubleValue("latitude"), lng = p.getDoubleValue("longitude");
		boolean dispatch = shopId.isEmpty() ? deliveringShop(lat, lng) != null : meters(shop(shopId), lat, lng) <= shop(shopId).getDoubleValue("deliveryRange");
		String address = p.getString("address");
		return poi(p.getString("name"), address, address.replaceAll("^.*?区", ""), lat, lng, dispatch);
	}

	Object placesNear(Req r) {
		final Double lat = r.d("latitude"), lng = r.d("longitude");
		failIf(lat == null || lng == null, ShellCodes.PARAM, "缺少定位信息");
		List<JSONObject> near = new ArrayList<>();
		for (JSONObject p : list("places")) {
			if (meters(p.getDoubleValue("latitude"), p.getDoubleValue("longitude"), lat, lng) <= 5000) {
				near.add(p);
			}
		}
		near.sort(Comparator.comparingDouble(p -> meters(p.getDoubleValue("latitude"), p.getDoubleValue("longitude"), lat, lng)));
		JSONArray out = new JSONArray();
		for (JSONObject p : near.subList(0, Math.min(PAGE, near.size()))) {
			out.add(placeView(p, r.s("shop_id")));
		}
		return out;
	}

	Object placesByWord(Req r) {
		String word = r.s("keyword");
		JSONArray out = new JSONArray();
		if (word.isEmpty() || (!r.s("city_code").isEmpty() && !r.s("city_code").equals(seed.getString("cityCode")))) {
			return out;
		}
		for (JSONObject p : list("places")) {
			if (p.getString("name").contains(word) || p.getString("address").contains(word)) {
				out.add(placeView(p, r.s("shop_id")));
			}
		}
		return out;
	}

	// ---------- catalogue ----------

	JSONObject goods(String id) {
		for (JSONObject g : list("goods")) {
			if (g.getString("id").equals(id)) {
				return g;
			}
		}
		throw new Fail(ShellCodes.NOT_FOUND, "商品不存在");
	}

	JSONObject category(String id) {
		for (JSONObject c : list("categories")) {
			if (c.getString("id").equals(id)) {
				return c;
			}
			for (JSONObject child : objs(c.getJSONArray("children"))) {
				if (child.getString("id").equals(id)) {
					return o("id", id, "name", child.getString("name"), "hours", c.getString("hours"), "shops", c.get("shops"));
				}
			}
		}
		return null;
	}

	/** Eat-in, self-service and pick-up orders sell the in-shop menu (2); take-out sells the delivery menu (1). */
	static int menu(int type) {
		return type == 1 ? 1 : type <= 0 ? 0 : 2;
	}

	boolean sells(JSONObject g, String shopId, int type) {
		JSONObject c = category(g.getString("categoryId"));
		JSONArray shops = g.getJSONArray("shops"), types = g.getJSONArray("types");
		JSONArray catShops = c == null ? null : c.getJSONArray("shops");
		return (shops == null || shops.contains(shopId)) && (catShops == null || catShops.contains(shopId))
				&& (types == null || menu(type) == 0 || types.contains(menu(type)));
	}

	/** 1 on sale, 2 outside its sale time, 3 sold out. */
	int goodsStatus(JSONObject g) {
		if (g.containsKey("stock") && g.getIntValue("stock") <= 0) {
			return 3;
		}
		JSONObject c = category(g.getString("categoryId"));
		JSONObject st = g.getJSONObject("saleTime");
		boolean onSale = inHours(c == null ? null : c.getString("hours"), nowMinutes()) && (st == null
				|| st.getJSONArray("week").contains(LocalDateTime.now().getDayOfWeek().getValue()) && inHours(st.getString("hours"), nowMinutes()));
		return onSale ? 1 : 2;
	}

	/** The chosen tag ids of a goods, sorted; checks they are its own and single-choice groups get one. */
	List<String> tags(JSONObject g, JSONArray chosen) {
		List<String> ids = new ArrayList<>();
		for (Object item : chosen) {
			String id = str(item);
			if (id != null && !ids.contains(id)) {
				ids.add(id);
			}
		}
		int known = 0;
		for (JSONObject group : objs(g.getJSONArray("tagGroups"))) {
			int inGroup = 0;
			for (JSONObject t : objs(group.getJSONArray("tags"))) {
				inGroup += ids.contains(t.getString("id")) ? 1 : 0;
			}
			failIf(inGroup > 1 && !group.getBooleanValue("multiple"), ShellCodes.PARAM, group.getString("name") + "只能选一个");
			known += inGroup;
		}
		failIf(known != ids.size(), ShellCodes.PARAM, g.getString("name") + "的规格有误");
		Collections.sort(ids);
		return ids;
	}

	private List<JSONObject> tagObjects(JSONObject g, List<String> ids) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject group : objs(g.getJSONArray("tagGroups"))) {
			for (JSONObject t : objs(group.getJSONArray("tags"))) {
				if (ids.contains(t.getString("id"))) {
					out.add(t);
				}
			}
		}
		return out;
	}

	BigDecimal unitPrice(JSONObject g, List<String> tagIds) {
		BigDecimal price = m(g.getString("price"));
		for (JSONObject t : tagObjects(g, tagIds)) {
			price = price.add(m(t.getString("raise")));
		}
		return price;
	}

	static String cartId(String goodsId, List<String> tagIds) {
		StringBuilder sb = new StringBuilder(goodsId);
		for (String t : tagIds) {
			sb.append('_').append(t);
		}
		return sb.toString();
	}

	JSONObject goodsView(JSONObject g, List<String> tagIds) {
		String id = g.getString("id");
		BigDecimal price = unitPrice(g, tagIds);
		BigDecimal original = g.containsKey("originalPrice") ? m(g.getString("originalPrice")).add(price.subtract(m(g.getString("price")))) : price;
		int status = goodsStatus(g);
		JSONArray groups = new JSONArray(), chosen = new JSONArray();
		for (JSONObject group : objs(g.getJSONArray("tagGroups"))) {
			JSONArray tags = new JSONArray();
			boolean hasDefault = false;
			for (JSONObject tag : objs(group.getJSONArray("tags"))) {
				hasDefault |= tag.getBooleanValue("selected");
				tags.add(o("id", tag.getString("id"), "name", tag.getString("name"), "raise", money(m(tag.getString("raise"))),
						"selected", tag.getBooleanValue("selected")));
			}
			groups.add(o("name", group.getString("name"), "multipleSelect", group.getBooleanValue("multiple"),
					"defaultSelect", hasDefault, "tagList", tags));
		}
		for (JSONObject t : tagObjects(g, tagIds)) {
			chosen.add(o("id", t.getString("id"), "name", t.getString("name"), "raise", money(m(t.getString("raise"))), "selected", true));
		}
		return o("id", id, "cartId", tagIds.isEmpty() ? null : cartId(id, tagIds), "name", g.getString("name"), "category_id", g.getString("categoryId"),
				"description", g.getString("description"), "specification", g.getString("spec"),
				"defaultImage", img("goods_" + id), "imageList", arr(img("goods_" + id), img("goods_" + id + "_2")),
				"priceModel", o("salePrice", money(price), "originalPrice", money(original), "promotion", original.compareTo(price) > 0),
				"unitModel", o("name", g.getString("unit")),
				"minSaleCount", String.valueOf(Math.max(1, g.getIntValue("minSaleCount"))),
				"statusModel", o("status", status, "name", GOODS_STATUS[status]), "tagGroupList", groups, "tag_list", chosen);
	}

	private List<JSONObject> shopGoods(String shopId, int type, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : list("goods")) {
			if (sells(g, shopId, type) && keep.test(g)) {
				out.add(goodsView(g, new ArrayList<String>()));
			}
		}
		return out;
	}

	private JSONObject categoryView(JSONObject c, String shopId, int type, String hours, JSONArray shops) {
		if (shops != null && !shops.contains(shopId)) {
			return null;
		}
		String tag = c.getString("tag");
		JSONObject v = o("id", c.getString("id"), "name", c.getString("name"), "categoryTag", o("tag", tag == null ? "" : tag, "show", tag != null),
				"defaultSelect", c.getBooleanValue("defaultSelect"), "usableTime", inHours(hours, nowMinutes()));
		JSONArray children = new JSONArray();
		for (JSONObject child : objs(c.getJSONArray("children"))) {
			JSONObject cv = categoryView(child, shopId, type, hours, shops);
			if (cv != null) {
				children.add(cv);
			}
		}
		v.put("childList", children);
		final String id = c.getString("id");
		v.put("goodsList", children.isEmpty() ? shopGoods(shopId, type, g -> id.equals(g.getString("categoryId"))) : new JSONArray());
		return v;
	}

	Object categories(Req r) {
		JSONObject shop = shop(r.need("shop_id"));
		JSONArray cats = new JSONArray(), banners = new JSONArray();
		for (JSONObject c : list("categories")) {
			JSONObject v = categoryView(c, shop.getString("id"), r.i("type", 0), c.getString("hours"), c.getJSONArray("shops"));
			if (v != null) {
				cats.add(v);
			}
		}
		for (JSONObject b : objs(shop.getJSONArray("banners"))) {
			banners.add(o("imageUrl", img(b.getString("image")), "action", baseUrl + b.getString("action")));
		}
		return o("categoryList", cats, "bannerList", banners);
	}

	Object hotWords(Req r) {
		final String shopId = shop(r.need("shop_id")).getString("id");
		List<String> words = new ArrayList<>();
		for (Map.Entry<String, Integer> e : searches.entrySet()) {
			if (e.getKey().startsWith(shopId + "|")) {
				words.add(e.getKey().substring(shopId.length() + 1));
			}
		}
		words.sort(Comparator.comparing((String w) -> -searches.get(shopId + "|" + w)));
		for (Object w : shop(shopId).getJSONArray("hotWords")) {
			if (!words.contains(w)) {
				words.add((String) w);
			}
		}
		return words.subList(0, Math.min(PAGE, words.size()));
	}

	Object searchGoods(Req r) {
		String shopId = shop(r.need("shop_id")).getString("id");
		String word = r.s("word");
		if (!word.isEmpty() && r.s("min_id").matches("0?")) {
			searches.merge(shopId + "|" + word, 1, Integer::sum);
		}
		return page(shopGoods(shopId, r.i("type", 0), g -> g.getString("name").contains(word) || g.getString("description").contains(word)),
				r.s("min_id"), SEARCH_PAGE);
	}

	Object categoryGoods(Req r) {
		String shopId = shop(r.need("shop_id")).getString("id");
		JSONObject c = category(r.need("category_id"));
		failIf(c == null, ShellCodes.NOT_FOUND, "分类不存在");
		final List<String> ids = new ArrayList<>();
		ids.add(c.getString("id"));
		for (JSONObject child : objs(c.getJSONArray("children"))) {
			ids.add(child.getString("id"));
		}
		return page(shopGoods(shopId, r.i("type", 0), g -> ids.contains(g.getString("categoryId"))), r.s("min_id"));
	}

	Object goodsDetail(Req r) {
		String shopId = shop(r.need("shop_id")).getString("id");
		JSONObject g = goods(r.need("product_id"));
		failIf(!sells(g, shopId, r.i("type", 0)), ShellCodes.NOT_FOUND, "本店没有该商品");
		JSONObject v = goodsView(g, new ArrayList<String>());
		v.put("detailImageList", arr(o("imageUrl", img("detail_" + g.getString("id")), "imageWidth", 750, "imageHeight", 500),
				o("imageUrl", img("detail_" + g.getString("id") + "_2"), "imageWidth", 750, "imageHeight", 900)));
		JSONArray addresses = new JSONArray();
		JSONObject u = optionalUser(r);
		if (u != null) {
			for (JSONObject a : objs(u.getJSONArray("addresses"))) {
				JSONObject av = addressView(a);
				if (av.getJSONObject("shop_model") != null && shopId.equals(av.getJSONObject("shop_model").getString("id"))) {
					addresses.add(av);
				}
			}
		}
		v.put("addressList", addresses);
		return v;
	}

	Object saleTime(Req r) {
		JSONObject shop = shop(r.need("shop_id"));
		JSONObject g = goods(r.need("product_id"));
		JSONObject st = g.getJSONObject("saleTime");
		JSONObject c = category(g.getString("categoryId"));
		String week = "每天";
		if (st != null) {
			List<Integer> days = st.getJSONArray("week").toJavaList(Integer.class);
			Collections.sort(days);
			boolean run = days.size() > 2 && days.get(days.size() - 1) - days.get(0) == days.size() - 1;
			StringBuilder sb = new StringBuilder();
			for (int d : days) {
				sb.append(sb.length() == 0 ? "" : "、").append(WEEK[d]);
			}
			week = days.size() == 7 ? "每天" : run ? WEEK[days.get(0)] + "至" + WEEK[days.get(days.size() - 1)] : sb.toString();
		}
		String day = st != null ? st.getString("hours") : c != null && c.getString("hours") != null ? c.getString("hours") : shop.getString("hours");
		return o("weekString", week, "day", day);
	}

	Object reserveGoods(Req r) {
		String shopId = shop(r.need("shop_id")).getString("id");
		JSONObject u = optionalUser(r);
		List<JSONObject> goods = shopGoods(shopId, r.i("type", 0), g -> true);
		for (JSONObject v : goods) {
			JSONObject line = u == null ? null : cartLine(u, shopId, v.getString("id"));
			v.put("count", line == null ? "0" : line.getString("count"));
		}
		return goods;
	}

	// ---------- cart ----------

	private JSONArray cart(JSONObject u, String shopId) {
		JSONObject carts = u.getJSONObject("carts");
		if (!carts.containsKey(shopId)) {
			carts.put(shopId, new JSONArray());
		}
		return carts.getJSONArray(shopId);
	}

	private JSONObject cartLine(JSONObject u, String shopId, String cartId) {
		for (JSONObject l : objs(cart(u, shopId))) {
			if (l.getString("cartId").equals(cartId)) {
				return l;
			}
		}
		return null;
	}

	/** Sets a cart line to an absolute count (0 removes it); adding needs the goods on sale, and a count is raised to the minimum sale count. */
	private String setCart(JSONObject u, String shopId, JSONObject g, List<String> tagIds, BigDecimal count) {
		failIf(count.signum() < 0, ShellCodes.PARAM, "数量有误");
		String cartId = cartId(g.getString("id"), tagIds);
		JSONObject line = cartLine(u, shopId, cartId);
		BigDecimal old = line == null ? BigDecimal.ZERO : m(line.getString("count"));
		failIf(count.compareTo(old) > 0 && goodsStatus(g) != 1, ShellCodes.RULE, g.getString("name") + GOODS_STATUS[goodsStatus(g)]);
		if (count.signum() == 0) {
			cart(u, shopId).remove(line);
			return "0";
		}
		count = count.max(new BigDecimal(Math.max(1, g.getIntValue("minSaleCount"))));
		if (line == null) {
			line = o("cartId", cartId, "goodsId", g.getString("id"), "tags", new JSONArray(new ArrayList<Object>(tagIds)));
			cart(u, shopId).add(line);
		}
		line.put("count", plain(count));
		return plain(count);
	}

	Object addCart(Req r) {
		JSONObject u = user(r);
		String shopId = shop(r.need("shop_id")).getString("id");
		JSONObject g = goods(r.need("product_id"));
		failIf(!sells(g, shopId, r.i("type", 0)), ShellCodes.NOT_FOUND, "本店没有该商品");
		List<String> tagIds = tags(g, r.arr("tag_id_list_string"));
		String count = setCart(u, shopId, g, tagIds, m(r.need("count")));
		return o("count", count);
	}

	Object cartList(Req r) {
		JSONObject u = user(r);
		JSONArray out = new JSONArray();
		if (r.s("shop_id").isEmpty()) {
			return out;
		}
		for (JSONObject line : objs(cart(u, shop(r.s("shop_id")).getString("id")))) {
			JSONObject v = goodsView(goods(line.getString("goodsId")), line.getJSONArray("tags").toJavaList(String.class));
			v.put("count", line.getString("count"));
			out.add(v);
		}
		return out;
	}

	Object buyAgain(Req r) {
		JSONObject u = user(r);
		String shopId = shop(r.need("shop_id")).getString("id");
		int added = 0, skipped = 0;
		for (JSONObject it : objs(r.arr("goods_list"))) {
			JSONObject g = goods(g(it, "id"));
			if (!sells(g, shopId, r.i("type", 0)) || goodsStatus(g) != 1) {
				skipped++;
				continue;
			}
			JSONArray rawTags = it.getJSONArray(it.containsKey("tag_list") ? "tag_list" : "tagList");
			List<String> tagIds = tags(g, rawTags == null ? new JSONArray() : rawTags);
			JSONObject line = cartLine(u, shopId, cartId(g.getString("id"), tagIds));
			setCart(u, shopId, g, tagIds, m(g(it, "count")).add(line == null ? BigDecimal.ZERO : m(line.getString("count"))));
			added++;
		}
		failIf(added == 0, ShellCodes.RULE, "商品已下架或不在售卖时间");
		return new Ok(skipped == 0 ? "已加入购物车" : "部分商品已下架，其余已加入购物车", new JSONObject());
	}

	// ---------- quotes ----------

	/** Order lines priced from the catalogue; strict (placing an order) asks for a re-quote when a goods is no longer on sale. */
	List<JSONObject> lines(String shopId, int type, JSONArray goodsList, boolean strict) {
		List<JSONObject> lines = new ArrayList<>();
		for (JSONObject it : objs(goodsList)) {
			JSONObject g = goods(g(it, "id"));
			BigDecimal count = m(g(it, "count"));
			failIf(!sells(g, shopId, type), ShellCodes.RULE, g.getString("name") + "在本店不可售");
			failIf(goodsStatus(g) != 1, strict ? ShellCodes.REQUOTE : ShellCodes.RULE, g.getString("name") + GOODS_STATUS[goodsStatus(g)] + "，请重新确认订单");
			failIf(count.signum() <= 0, ShellCodes.PARAM, "数量有误");
			JSONArray rawTags = it.getJSONArray(it.containsKey("tag_list") ? "tag_list" : "tagList");
			List<String> tagIds = tags(g, rawTags == null ? new JSONArray() : rawTags);
			BigDecimal unit = unitPrice(g, tagIds);
			lines.add(o("goodsId", g.getString("id"), "tags", new JSONArray(new ArrayList<Object>(tagIds)), "count", plain(count),
					"unitPrice", money(unit), "amount", money(unit.multiply(count))));
		}
		failIf(lines.isEmpty(), ShellCodes.PARAM, "请选择商品");
		return lines;
	}

	static BigDecimal goodsTotal(List<JSONObject> lines) {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject l : lines) {
			total = total.add(m(l.getString("amount")));
		}
		return total;
	}

	static BigDecimal freight(JSONObject shop, int type, BigDecimal goodsTotal) {
		return type != 1 || goodsTotal.compareTo(m(shop.getString("freeFreightAbove"))) >= 0 ? BigDecimal.ZERO : m(shop.getString("freight"));
	}

	JSONArray payChannels() {
		return arr(o("id", "1", "name", "支付宝", "desc", "推荐支付宝用户使用", "select", true),
				o("id", "2", "name", "微信支付", "desc", "推荐微信用户使用", "select", false));
	}

	/** Pick-up times: today from now plus the preparation time (first "立即取餐" while open), tomorrow through the hours. */
	JSONArray pickupDates(JSONObject shop) {
		String[] hours = shop.getString("hours").split("-");
		int open = minutes(hours[0]), close = minutes(hours[1]), prep = shop.getIntValue("preparation");
		JSONArray today = new JSONArray(), tomorrow = new JSONArray();
		if (inBusiness(shop)) {
			today.add("立即取餐");
			for (int t = (nowMinutes() + prep + 14) / 15 * 15; t < Math.min(close, 24 * 60); t += 15) {
				today.add(hhmm(t));
			}
		}
		for (int t = open + prep; t < close; t += 30) {
			tomorrow.add(hhmm(t));
		}
		JSONArray dates = new JSONArray();
		if (!today.isEmpty()) {
			dates.add(o("name", "今天", "list", today));
		}
		dates.add(o("name", "明天", "list", tomorrow));
		return dates;
	}

	private JSONObject tmpOrder(JSONObject u, JSONObject shop, int type, List<JSONObject> lines, JSONObject address, String sn) {
		JSONObject tmp = o("sn", sn == null ? "TMP" + next() : sn, "phone", u.getString("phone"), "shopId", shop.getString("id"), "type", type,
				"lines", new JSONArray(new ArrayList<Object>(lines)), "goodsTotal", money(goodsTotal(lines)),
				"freight", money(freight(shop, type, goodsTotal(lines))), "address", address);
		tmpOrders.put(tmp.getString("sn"), tmp);
		return tmp;
	}

	JSONObject preOrderView(JSONObject tmp, JSONObject u) {
		JSONObject shop = shop(tmp.getString("shopId"));
		JSONArray goods = new JSONArray();
		for (JSONObject l : objs(tmp.getJSONArray("lines"))) {
			goods.add(lineView(null, l));
		}
		int usable = 0;
		for (JSONObject c : objs(u.getJSONArray("coupons"))) {
			usable += !c.getBooleanValue("used") && reasons(c, tmp).isEmpty() ? 1 : 0;
		}
		int type = tmp.getIntValue("type");
		return o("goods_list", goods, "address_model", tmp.getJSONObject("address") == null ? null : addressView(tmp.getJSONObject("address")),
				"shop_model", shopView(shop, null, null), "amount_total", tmp.getString("goodsTotal"),
				"freight_amount", tmp.getString("freight"), "pickup_time_list", type == 2 || type == 4 ? pickupDates(shop) : new JSONArray(),
				"pay_type_list", payChannels(), "self_lift_time", "", "can_use_coupon_count", usable, "tmp_order_sn", tmp.getString("sn"),
				"channel", type, "couponAmount", "0.00");
	}

	JSONObject ownAddress(JSONObject u, String id) {
		for (JSONObject a : objs(u.getJSONArray("addresses"))) {
			if (a.getString("id").equals(id)) {
				return a;
			}
		}
		throw new Fail(ShellCodes.NOT_FOUND, "收货地址不存在");
	}

	private JSONObject deliveryAddress(JSONObject u, JSONObject shop, String id) {
		JSONObject a = ownAddress(u, id);
		failIf(meters(shop, a.getDoubleValue("lat"), a.getDoubleValue("lng")) > shop.getDoubleValue("deliveryRange"), ShellCodes.RULE, "收货地址超出门店配送范围");
		return a;
	}

	Object checkOut(Req r) {
		JSONObject u = user(r);
		JSONObject shop = shop(r.need("shop_id"));
		int type = r.i("type", 1);
		List<JSONObject> lines = lines(shop.getString("id"), type, r.arr("goods_list"), false);
		JSONObject address = type == 1 ? deliveryAddress(u, shop, r.need("ship_address_id")) : null;
		return preOrderView(tmpOrder(u, shop, type, lines, address, null), u);
	}

	Object reserveMeal(Req r) {
		JSONObject u = user(r);
		JSONObject shop = shop(r.need("shop_id"));
		return preOrderView(tmpOrder(u, shop, 2, lines(shop.getString("id"), 2, r.arr("goods_list"), false), null, null), u);
	}

	// ---------- coupons ----------

	JSONObject tpl(JSONObject uc) {
		for (JSONObject t : list("coupons")) {
			if (t.getString("id").equals(uc.getString("tpl"))) {
				return t;
			}
		}
		throw new IllegalStateException("coupon template " + uc.getString("tpl"));
	}

	List<String> reasons(JSONObject uc, JSONObject tmp) {
		JSONObject t = tpl(uc);
		List<String> reasons = new ArrayList<>();
		if (uc.getLongValue("expires") <= System.currentTimeMillis()) {
			reasons.add("优惠券已过期");
		}
		if (tmp != null) {
			BigDecimal total = m(tmp.getString("goodsTotal"));
			if (total.compareTo(m(t.getString("threshold"))) < 0) {
				reasons.add("订单商品满" + plain(m(t.getString("threshold"))) + "元可用，还差" + plain(m(t.getString("threshold")).subtract(total)) + "元");
			}
			if (t.getIntValue("type") == 3 && dishPrice(t, tmp) == null) {
				reasons.add("订单中没有" + goods(t.getString("value")).getString("name"));
			}
		}
		return reasons;
	}

	private BigDecimal dishPrice(JSONObject t, JSONObject tmp) {
		BigDecimal best = null;
		for (JSONObject line : objs(tmp.getJSONArray("lines"))) {
			if (line.getString("goodsId").equals(t.getString("value")) && (best == null || m(line.getString("unitPrice")).compareTo(best) > 0)) {
				best = m(line.getString("unitPrice"));
			}
		}
		return best;
	}

	/** What a coupon takes off this order: a voucher its value, a discount (折) its share of the goods, a dish coupon the dish. */
	BigDecimal discount(JSONObject uc, JSONObject tmp) {
		JSONObject t = tpl(uc);
		BigDecimal total = m(tmp.getString("goodsTotal"));
		switch (t.getIntValue("type")) {
			case 1:
				return total.multiply(BigDecimal.TEN.subtract(m(t.getString("value")))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
			case 3:
				BigDecimal price = dishPrice(t, tmp);
				return price == null ? BigDecimal.ZERO : price;
			default:
				return m(t.getString("value")).min(total);
		}
	}

	JSONObject couponView(JSONObject uc, JSONObject tmp) {
		JSONObject t = tpl(uc);
		int type = t.getIntValue("type");
		String content = type == 3 ? plain(m(goods(t.getString("value")).getString("price"))) : plain(m(t.getString("value")));
		BigDecimal amount = tmp != null && reasons(uc, tmp).isEmpty() ? discount(uc, tmp) : type == 1 ? BigDecimal.ZERO : m(content);
		BigDecimal threshold = m(t.getString("threshold"));
		return o("id", uc.getString("id"), "name", t.getString("name"), "type", type, "useType", t.getIntValue("useType"),
				"couponContent", content, "amount", money(amount), "condition", threshold.signum() > 0 ? "满" + plain(threshold) + "元可用" : "无门槛",
				"expiryDate", time(uc.getLongValue("expires"), "yyyy.MM.dd") + "到期", "rule", t.getString("rule"),
				"reasons", reasons(uc, tmp), "status", uc.getLongValue("expires") > System.currentTimeMillis() ? 1 : 2);
	}

	JSONObject userCoupon(JSONObject u, String id) {
		for (JSONObject c : objs(u.getJSONArray("coupons"))) {
			if (c.getString("id").equals(id)) {
				return c;
			}
		}
		throw new Fail(ShellCodes.NOT_FOUND, "优惠券不存在");
	}

	/** Checks the chosen coupons against the order and the combination rules: one use type, and a use type 2 coupon only alone. */
	List<JSONObject> chosenCoupons(JSONObject u, JSONArray list, JSONObject tmp) {
		List<JSONObject> chosen = new ArrayList<>();
		for (Object item : list) {
			JSONObject uc = userCoupon(u, str(item));
			List<String> reasons = reasons(uc, tmp);
			failIf(uc.getBooleanValue("used") || !reasons.isEmpty(), ShellCodes.RULE, tpl(uc).getString("name") + (uc.getBooleanValue("used") ? "已使用" : "不可用：" + String.join("，", reasons)));
			if (!chosen.contains(uc)) {
				chosen.add(uc);
			}
		}
		for (JSONObject uc : chosen) {
			failIf(chosen.size() > 1 && (tpl(uc).getIntValue("useType") == 2 || tpl(uc).getIntValue("useType") != tpl(chosen.get(0)).getIntValue("useType")), ShellCodes.RULE, "所选优惠券不能同时使用");
		}
		return chosen;
	}

	Object myCoupons(Req r) {
		JSONObject u = user(r);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : objs(u.getJSONArray("coupons"))) {
			if (!c.getBooleanValue("used")) {
				out.add(couponView(c, null));
			}
		}
		out.sort(Comparator.comparingInt(c -> c.getIntValue("status")));
		return out;
	}

	/** Coupons not shown yet, once each; anything but a first registration ("1") leaves out the new-user gifts. */
	Object popupCoupons(Req r) {
		JSONObject u = user(r);
		JSONArray out = new JSONArray();
		for (JSONObject uc : objs(u.getJSONArray("coupons"))) {
			if (!uc.getBooleanValue("used") && !uc.getBooleanValue("popped") && uc.getLongValue("expires") > System.currentTimeMillis()
					&& !(!"1".equals(r.s("first_register")) && tpl(uc).getBooleanValue("newUser"))) {
				uc.put("popped", true);
				out.add(couponView(uc, null));
			}
		}
		return out;
	}

	Object selectCoupon(Req r) {
		JSONObject u = user(r);
		JSONObject tmp = tmpOrders.get(r.need("tmp_order_sn"));
		failIf(tmp == null || !tmp.getString("phone").equals(u.getString("phone")), ShellCodes.NOT_FOUND, "订单已失效，请重新下单");
		JSONArray usable = new JSONArray(), unusable = new JSONArray();
		for (JSONObject uc : objs(u.getJSONArray("coupons"))) {
			if (!uc.getBooleanValue("used")) {
				(reasons(uc, tmp).isEmpty() ? usable : unusable).add(couponView(uc, tmp));
			}
		}
		JSONArray groups = new JSONArray();
		if (!usable.isEmpty()) {
			groups.add(o("title", "可用优惠券", "status", 1, "couponList", usable));
		}
		if (!unusable.isEmpty()) {
			groups.add(o("title", "不可用优惠券", "status", 0, "couponList", unusable));
		}
		return groups;
	}

	// ---------- orders ----------

	JSONObject findOrder(String key) {
		for (JSONObject o : orders) {
			if (o.getString("id").equals(key) || o.getString("sn").equals(key)) {
				return o;
			}
		}
		JSONObject pay = pays.get(key);
		return pay == null ? null : findOrder(pay.getString("orderSn"));
	}

	JSONObject ownOrder(Req r, String param) {
		JSONObject u = user(r);
		JSONObject o = findOrder(r.need(param));
		failIf(o == null || !o.getString("phone").equals(u.getString("phone")), ShellCodes.NOT_FOUND, "订单不存在");
		return o;
	}

	private JSONObject newOrder(JSONObject u, JSONObject shop, int type, List<JSONObject> lines, JSONObject address, JSONArray coupons, String lift) {
		failIf(!inBusiness(shop), ShellCodes.RULE, "门店休息中，暂不接单");
		JSONObject tmp = tmpOrder(u, shop, type, lines, address, null);
		tmpOrders.remove(tmp.getString("sn"));
		BigDecimal total = m(tmp.getString("goodsTotal")), off = BigDecimal.ZERO;
		JSONArray couponViews = new JSONArray(), couponIds = new JSONArray();
		for (JSONObject uc : chosenCoupons(u, coupons, tmp)) {
			couponViews.add(couponView(uc, tmp));
			couponIds.add(uc.getString("id"));
			off = off.add(discount(uc, tmp));
			uc.put("used", true);
		}
		off = off.min(total);
		BigDecimal pay = total.add(m(tmp.getString("freight"))).subtract(off).max(BigDecimal.ZERO);
		String id = next();
		int meal = mealSeq.merge(shop.getString("id"), 1, Integer::sum);
		if (type == 2 || type == 4) {
			lift = lift != null && lift.matches("\\d.*") ? lift : hhmm(nowMinutes() + shop.getIntValue("preparation"));
		}
		JSONObject o = o("id", id, "sn", "SO" + time(System.currentTimeMillis(), "yyyyMMdd") + id, "phone", u.getString("phone"),
				"shopId", shop.getString("id"), "type", type, "status", pay.signum() == 0 ? 2 : 1, "paid", pay.signum() == 0,
				"lines", tmp.getJSONArray("lines"), "goodsTotal", money(total), "freight", tmp.getString("freight"), "discount", money(off),
				"payment", money(pay), "coupons", couponViews, "couponIds", couponIds, "address", address == null ? null : address.clone(), "selfLiftTime", lift == null ? "" : lift,
				"created", System.currentTimeMillis(), "commented", false, "mealCode", "A" + (100 + meal));
		int i = 0;
		for (JSONObject line : objs(o.getJSONArray("lines"))) {
			line.put("orderDetailId", id + "-" + (++i));
			cart(u, shop.getString("id")).remove(cartLine(u, shop.getString("id"), cartId(line.getString("goodsId"), line.getJSONArray("tags").toJavaList(String.class))));
		}
		orders.add(o);
		return o;
	}

	private Ok created(JSONObject o) {
		return new Ok("下单成功", o("order_sn", o.getString("sn"), "payment_total", o.getString("payment")));
	}

	Object createOrder(Req r) {
		JSONObject u = user(r);
		JSONObject shop = shop(r.need("shop_id"));
		int type = r.i("type", 1);
		List<JSONObject> lines = lines(shop.getString("id"), type, r.arr("goods_list"), true);
		JSONObject address = null;
		if (type == 1) {
			JSONObject model = r.obj("address_model");
			address = deliveryAddress(u, shop, model == null ? "" : String.valueOf(g(model, "id")));
		}
		return created(newOrder(u, shop, type, lines, address, r.arr("coupon_list"), r.s("self_lift_time")));
	}

	private JSONObject selfOrderOf(Req r, String param) {
		for (JSONObject so : list("selfOrders")) {
			if (so.getString("sn").equals(r.s(param))) {
				return so;
			}
		}
		throw new Fail(ShellCodes.NOT_FOUND, "订单不存在");
	}

	Object selfOrder(Req r) {
		JSONObject u = user(r);
		JSONObject so = selfOrderOf(r, "order_sn");
		JSONObject placed = so.getString("orderSn") == null ? null : findOrder(so.getString("orderSn"));
		failIf(placed != null && placed.getBooleanValue("paid"), ShellCodes.RULE, "该订单已支付");
		JSONObject shop = shop(so.getString("shopId"));
		return preOrderView(tmpOrder(u, shop, 3, lines(shop.getString("id"), 3, so.getJSONArray("goods"), false), null, so.getString("sn")), u);
	}

	Object paySelfOrder(Req r) {
		JSONObject u = user(r);
		JSONObject so = selfOrderOf(r, "order_sn");
		JSONObject placed = so.getString("orderSn") == null ? null : findOrder(so.getString("orderSn"));
		failIf(placed != null && (placed.getBooleanValue("paid") || !placed.getString("phone").equals(u.getString("phone"))), ShellCodes.RULE, "该订单已支付");
		if (placed != null && placed.getIntValue("status") == 1) {
			return created(placed);
		}
		JSONObject shop = shop(so.getString("shopId"));
		JSONObject o = newOrder(u, shop, 3, lines(shop.getString("id"), 3, so.getJSONArray("goods"), true), null, r.arr("coupon_list"), null);
		so.put("orderSn", o.getString("sn"));
		tmpOrders.remove(so.getString("sn"));
		return created(o);
	}

	Object unifiedOrder(Req r) {
		JSONObject o = ownOrder(r, "order_sn");
		failIf(o.getIntValue("status") != 1, ShellCodes.RULE, "订单状态已变更，无需支付");
		JSONObject channel = r.obj("pay_type_model");
		String cid = channel == null ? "" : String.valueOf(g(channel, "id"));
		failIf(!cid.equals("1") && !cid.equals("2"), ShellCodes.PARAM, "请选择支付方式");
		String paySn = "PAY" + next();
		pays.put(paySn, o("paySn", paySn, "orderSn", o.getString("sn"), "channel", cid, "amount", o.getString("payment")));
		o.put("channel", cid);
		String shopName = shop(o.getString("shopId")).getString("name");
		String info;
		if (cid.equals("1")) {
			try {
				// In this stub the order string carries out_trade_no, total_amount and subject as
				// top-level parameters and has no sign_type. In Alipay's app payment these fields
				// sit inside a biz_content JSON, and the sign is an RSA2 signature over the sorted
				// parameters. Here the sign is just an upper-case MD5 of the string built so far.
				info = "app_id=shell&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + paySn + "&total_amount=" + o.getString("payment")
						+ "&subject=" + URLEncoder.encode(shopName + "订单" + o.getString("sn"), "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			info += "&sign=" + md5(info);
		} else {
			JSONObject req = o("appid", "shell", "partnerid", "shell", "prepayid", paySn, "package", "Sign=WXPay",
					"noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// The sign here is an MD5 of the request's JSON text. WeChat Pay's APP payment instead
			// signs the parameters sorted by key, as key=value pairs joined with & and followed by
			// the merchant API key. Its prepayid also comes from WeChat's unified order call, not
			// from a pay number made locally.
			req.put("sign", md5(req.toJSONString()));
			info = req.toJSONString();
		}
		return o("paySn", paySn, "payInfo", o("orderInfo", info));
	}

	Object payCheck(Req r) {
		JSONObject u = user(r);
		JSONObject o = findOrder(r.need("pay_sn"));
		failIf(o == null || !o.getString("phone").equals(u.getString("phone")), ShellCodes.NOT_FOUND, "支付单不存在");
		boolean paid = o.getBooleanValue("paid");
		return new Ok(paid ? "支付成功" : "未支付", o("payStatus", paid ? 2 : 1, "amount", o.getString("payment"), "orderId", o.getString("id"),
				"shareInfo", paid ? shareInfo(o) : null));
	}

	/** A paid order's red packet to share, where its shop hands them out (seed "shareRedPacket"): the page names the order. */
	private JSONObject shareInfo(JSONObject order) {
		JSONObject packet = shop(order.getString("shopId")).getJSONObject("shareRedPacket");
		return packet == null ? null : o("title", packet.getString("title"), "content", packet.getString("content"),
				"url", baseUrl + "app-service/share/red-packet?order_sn=" + order.getString("sn"), "image", img("red_packet"));
	}

	void markPaid(String sn) {
		JSONObject o = findOrder(sn);
		if (o == null) {
			throw new IllegalArgumentException("no order or payment " + sn);
		}
		if (o.getIntValue("status") == 8) {
			throw new IllegalStateException("order " + sn + " is cancelled");
		}
		if (!o.getBooleanValue("paid")) {
			o.put("paid", true);
			o.put("status", 2);
		}
	}

	/** The first seeded self-order's goods, ordered, paid and served for the user. */
	String servedOrder(String phone) {
		JSONObject so = list("selfOrders").get(0), shop = shop(so.getString("shopId"));
		JSONObject o = newOrder(users.get(phone), shop, 3, lines(shop.getString("id"), 3, so.getJSONArray("goods"), true), null, new JSONArray(), null);
		markPaid(o.getString("sn"));
		advance(o.getString("sn"));
		return o.getString("sn");
	}

	/** Next status after "accepted" (2): take-out 3 → 6 → 7, eat-in 4 → 7, pick-up 5 → 7, self-service 7. */
	void advance(String sn) {
		JSONObject refund = refunds.get(sn);
		if (refund != null) {
			if (refund.getIntValue("status") == 2) {
				refund.put("status", 3);
				refund.put("successAt", System.currentTimeMillis() / 1000);
				JSONObject o = findOrder(refund.getString("orderSn"));
				boolean all = true;
				for (JSONObject l : objs(o.getJSONArray("lines"))) {
					String rs = l.getString("refundSn");
					all &= rs != null && refunds.get(rs).getIntValue("status") == 3;
				}
				if (all) {
					o.put("status", 9);
				}
			}
			return;
		}
		JSONObject o = findOrder(sn);
		if (o == null) {
			throw new IllegalArgumentException("no order or refund " + sn);
		}
		int status = o.getIntValue("status"), type = o.getIntValue("type");
		if (status == 1 || status >= 7) {
			throw new IllegalStateException("order " + sn + " is in status " + status);
		}
		int[] path = type == 1 ? new int[]{2, 3, 6, 7} : type == 2 ? new int[]{2, 4, 7} : type == 4 ? new int[]{2, 5, 7} : new int[]{2, 7};
		for (int i = 0; i < path.length - 1; i++) {
			if (path[i] == status) {
				o.put("status", path[i + 1]);
				return;
			}
		}
	}

	JSONObject refundStatus(JSONObject o, JSONObject line) {
		String rs = line.getString("refundSn");
		int status = rs != null ? refunds.get(rs).getIntValue("status") : o != null && o.getBooleanValue("paid") && o.getIntValue("status") < 8 ? 1 : 0;
		return o("status", status, "name", REFUND_NAMES[status], "orderSn", rs == null ? "" : rs);
	}

	/** A line's share of what was paid for goods, after coupons. */
	static BigDecimal refundable(JSONObject o, JSONObject line) {
		BigDecimal total = m(o.getString("goodsTotal"));
		return total.signum() == 0 ? BigDecimal.ZERO
				: m(line.getString("amount")).multiply(total.subtract(m(o.getString("discount")))).divide(total, 2, RoundingMode.HALF_UP);
	}

	JSONObject lineView(JSONObject o, JSONObject line) {
		JSONObject v = goodsView(goods(line.getString("goodsId")), line.getJSONArray("tags").toJavaList(String.class));
		v.getJSONObject("priceModel").put("salePrice", line.getString("unitPrice"));
		v.put("count", line.getString("count"));
		v.put("amount", line.getString("amount"));
		if (o != null) {
			v.put("order_detail_id", line.getString("orderDetailId"));
			v.put("refund_total", money(refundable(o, line)));
			v.put("refund_status_model", refundStatus(o, line));
			JSONObject comment = o.getJSONObject("comment");
			if (comment != null && comment.getJSONObject("goods").containsKey(line.getString("goodsId"))) {
				v.put("comment_option", comment.getJSONObject("goods").get(line.getString("goodsId")));
			}
		}
		return v;
	}

	JSONObject orderView(JSONObject o) {
		int status = o.getIntValue("status"), type = o.getIntValue("type");
		JSONArray goods = new JSONArray();
		BigDecimal count = BigDecimal.ZERO;
		for (JSONObject l : objs(o.getJSONArray("lines"))) {
			goods.add(lineView(o, l));
			count = count.add(m(l.getString("count")));
		}
		return o("id", o.getString("id"), "order_sn", o.getString("sn"), "payment_total", o.getString("payment"),
				"commented", o.getBooleanValue("commented"), "order_type_model", o("type", type, "typeName", ORDER_TYPES[type]),
				"order_status_model", o("status", status, "name", STATUS_NAMES[status], "desc", STATUS_DESCS[status]),
				"goods_list", goods, "address_model", o.getJSONObject("address") == null ? null : addressView(o.getJSONObject("address")),
				"shop_model", shopView(shop(o.getString("shopId")), null, null), "pay_type_list", payChannels(),
				"coupon_list", o.getJSONArray("coupons"), "count", plain(count), "self_lift_time", o.getString("selfLiftTime"),
				"createdAt", time(o.getLongValue("created"), "yyyy-MM-dd HH:mm"));
	}

	private List<JSONObject> userOrders(JSONObject u, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject o = orders.get(i);
			if (o.getString("phone").equals(u.getString("phone")) && keep.test(o)) {
				out.add(orderView(o));
			}
		}
		return out;
	}

	/** Tabs: 1 all, 2 waiting for payment, 3 paid and not yet received, 4 completed, 5 completed without a comment. */
	Object orderList(Req r) {
		JSONObject u = user(r);
		final int tab = r.i("type", 1);
		Predicate<JSONObject> waitComment = o -> o.getIntValue("status") == 7 && !o.getBooleanValue("commented");
		JSONObject page = page(userOrders(u, o -> {
			int s = o.getIntValue("status");
			return tab == 2 ? s == 1 : tab == 3 ? s >= 2 && s <= 6 : tab == 4 ? s == 7 : tab == 5 ? waitComment.test(o) : true;
		}), r.s("min_id"));
		page.put("comment_count", userOrders(u, waitComment).size());
		return page;
	}

	Object cancel(Req r) {
		JSONObject o = ownOrder(r, "id");
		failIf(o.getIntValue("status") != 1, ShellCodes.RULE, o.getBooleanValue("paid") ? "订单已支付，不能取消" : "订单已取消");
		o.put("status", 8);
		JSONObject u = users.get(o.getString("phone"));
		for (Object id : o.getJSONArray("couponIds")) {
			userCoupon(u, (String) id).put("used", false);
		}
		return new Ok("订单已取消", new JSONObject());
	}

	/** 0 while the order still runs, 1 once it is finished (completed, cancelled or refunded). */
	Object orderStatus(Req r) {
		return ownOrder(r, "order_sn").getIntValue("status") >= 7 ? 1 : 0;
	}

	private JSONObject mealCodeView(JSONObject o) {
		JSONObject u = users.get(o.getString("phone"));
		JSONObject a = o.getJSONObject("address");
		JSONObject consignee = a != null ? o("name", a.getString("name"), "phone", a.getString("phone"), "gender", a.getIntValue("gender"))
				: o("name", u.getString("userName"), "phone", u.getString("phone"), "gender", u.getIntValue("gender"));
		return o("code_string", o.getString("mealCode"), "employee_model", consignee, "order_sn", o.getString("sn"));
	}

	Object mealCode(Req r) {
		JSONObject o = ownOrder(r, "id");
		failIf(!o.getBooleanValue("paid") || o.getIntValue("status") >= 8, ShellCodes.RULE, o.getIntValue("status") >= 8 ? "订单已取消或已退款" : "订单未支付");
		return mealCodeView(o);
	}

	Object mealCodes(Req r) {
		JSONObject u = user(r);
		String shopId = shop(r.need("shop_id")).getString("id");
		JSONArray out = new JSONArray();
		for (JSONObject o : orders) {
			int s = o.getIntValue("status");
			if (o.getString("phone").equals(u.getString("phone")) && o.getString("shopId").equals(shopId) && s >= 2 && s <= 6
					&& o.getIntValue("type") != 3) {
				out.add(mealCodeView(o));
			}
		}
		return out;
	}

	// ---------- refunds ----------

	Object createRefund(Req r) {
		JSONObject o = ownOrder(r, "id");
		JSONObject line = null;
		for (JSONObject l : objs(o.getJSONArray("lines"))) {
			if (l.getString("orderDetailId").equals(r.s("order_detail_id"))) {
				line = l;
			}
		}
		failIf(line == null, ShellCodes.NOT_FOUND, "订单商品不存在");
		failIf(refundStatus(o, line).getIntValue("status") != 1, ShellCodes.RULE, "该商品不可申请退款");
		failIf(!r.s("refund_type").matches("[12]"), ShellCodes.PARAM, "请选择退款类型");
		JSONArray images = r.arr("refund_voucher_images");
		failIf(images.size() > 3, ShellCodes.PARAM, "凭证最多3张");
		String sn = "RF" + next();
		long now = System.currentTimeMillis() / 1000;
		String channel = "2".equals(o.getString("channel")) ? "微信" : "支付宝";
		refunds.put(sn, o("sn", sn, "orderSn", o.getString("sn"), "detailId", line.getString("orderDetailId"), "amount", money(refundable(o, line)),
				"type", r.i("refund_type", 1), "remark", r.s("remark"), "images", images, "status", 2, "applyAt", now, "pendingAt", now,
				"path", "原路退回" + channel));
		line.put("refundSn", sn);
		return new Ok("退款申请已提交", new JSONObject());
	}

	Object refundDetail(Req r) {
		JSONObject u = user(r);
		JSONObject refund = refunds.get(r.need("refund_order_id"));
		JSONObject o = refund == null ? null : findOrder(refund.getString("orderSn"));
		failIf(o == null || !o.getString("phone").equals(u.getString("phone")), ShellCodes.NOT_FOUND, "退款单不存在");
		JSONArray goods = new JSONArray();
		JSONObject status = null;
		for (JSONObject l : objs(o.getJSONArray("lines"))) {
			if (l.getString("orderDetailId").equals(refund.getString("detailId"))) {
				goods.add(lineView(o, l));
				status = refundStatus(o, l);
			}
		}
		return o("order_sn", refund.getString("orderSn"), "goods_list", goods, "refund_status", status, "refund_amount", refund.getString("amount"),
				"refund_path", refund.getString("path"), "apply_time", refund.getString("applyAt"), "shop_device_refund_at", refund.getString("pendingAt"),
				"refund_act_at", refund.getString("successAt"));
	}

	// ---------- comments ----------

	JSONObject template() {
		JSONObject t = seed.getJSONObject("commentTemplate");
		JSONObject v = o();
		String[][] keys = {{"shop", "shop_comment_option"}, {"delivery", "express_delivery_option"}, {"goods", "goods_comment_option"}};
		for (String[] k : keys) {
			JSONArray options = new JSONArray();
			JSONArray names = t.getJSONArray(k[0]);
			for (int i = 0; i < names.size(); i++) {
				options.add(o("id", String.valueOf(i + 1), "name", names.getString(i)));
			}
			v.put(k[1], options);
		}
		v.put("anonymous", false);
		return v;
	}

	private JSONObject commentable(Req r) {
		JSONObject o = ownOrder(r, "id");
		failIf(o.getIntValue("status") != 7, ShellCodes.RULE, "订单完成后才能评价");
		failIf(o.getBooleanValue("commented"), ShellCodes.RULE, "订单已评价");
		return o;
	}

	private JSONArray lineViews(JSONObject o) {
		JSONArray goods = new JSONArray();
		for (JSONObject l : objs(o.getJSONArray("lines"))) {
			goods.add(lineView(o, l));
		}
		return goods;
	}

	Object commentInit(Req r) {
		JSONObject o = commentable(r);
		return o("goods_list", lineViews(o), "template_model", template());
	}

	private JSONObject option(JSONObject chosen, String key, boolean required) {
		JSONArray options = template().getJSONArray(key);
		String id = chosen == null ? null : g(chosen, "id");
		for (JSONObject opt : objs(options)) {
			if (opt.getString("id").equals(id)) {
				return opt;
			}
		}
		failIf(required || id != null, ShellCodes.PARAM, key.startsWith("express") ? "请对快递配送服务打分" : key.startsWith("shop") ? "请对门店服务进行打分" : "评价选项有误");
		return null;
	}

	Object saveComment(Req r) {
		JSONObject o = commentable(r);
		boolean delivery = o.getIntValue("type") == 1;
		JSONObject shopOption = option(r.obj("shop_comment"), "shop_comment_option", !delivery);
		JSONObject deliveryOption = option(r.obj("express_delivery_comment"), "express_delivery_option", delivery);
		JSONObject goods = new JSONObject();
		for (JSONObject it : objs(r.arr("goods_list"))) {
			Object raw = it.containsKey("comment_option") ? it.get("comment_option") : it.get("commentOption");
			goods.put(g(it, "id"), option(raw instanceof JSONObject ? (JSONObject) raw : null, "goods_comment_option", true));
		}
		o.put("comment", o("anonymous", r.i("anonymous", 0) == 1, "text", r.s("comment_text"), "shop", shopOption, "delivery", deliveryOption,
				"goods", goods));
		o.put("commented", true);
		return new Ok("评价成功", new JSONObject());
	}

	Object commentDetail(Req r) {
		JSONObject o = ownOrder(r, "id");
		JSONObject c = o.getJSONObject("comment");
		failIf(c == null, ShellCodes.NOT_FOUND, "订单还未评价");
		return o("anonymous", c.getBooleanValue("anonymous"), "comment_text", c.getString("text"), "shop_comment", c.get("shop"),
				"express_delivery_comment", c.get("delivery"), "goods_list", lineViews(o), "template_model", template());
	}

	// ---------- addresses ----------

	JSONObject addressView(JSONObject a) {
		double lat = a.getDoubleValue("lat"), lng = a.getDoubleValue("lng");
		JSONObject shop = deliveringShop(lat, lng);
		return o("id", a.getString("id"), "employee_model", o("name", a.getString("name"), "phone", a.getString("phone"), "gender", a.getIntValue("gender")),
				"location_model", poi(a.getString("poiName"), a.getString("poiAddress"), a.getString("poiAddress").replaceAll("^.*?区", ""), lat, lng, shop != null),
				"detailNumber", a.getString("detailNumber"), "shop_model", shop == null ? null : shopView(shop, lat, lng));
	}

	Object addresses(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject a : objs(user(r).getJSONArray("addresses"))) {
			out.add(addressView(a));
		}
		return out;
	}

	Object saveAddress(Req r) {
		JSONObject u = user(r);
		JSONObject in = r.obj("address");
		JSONObject who = in == null ? null : (JSONObject) in.getOrDefault("employee_model", in.get("employeeModel"));
		JSONObject where = in == null ? null : (JSONObject) in.getOrDefault("location_model", in.get("locationModel"));
		JSONObject at = where == null ? null : where.getJSONObject("location");
		String name = g(who, "name"), phone = g(who, "phone"), detail = g(in, "detailNumber");
		failIf(name == null || name.trim().isEmpty(), ShellCodes.PARAM, "请输入收货人");
		failIf(phone == null || !phone.trim().matches("1\\d{10}"), ShellCodes.PARAM, "请输入合法手机号");
		failIf(at == null || g(at, "latitude") == null || g(at, "longitude") == null, ShellCodes.PARAM, "请选择地址");
		failIf(detail == null || detail.trim().isEmpty(), ShellCodes.PARAM, "请输入楼号门牌");
		double lat = at.getDoubleValue("latitude"), lng = at.getDoubleValue("longitude");
		failIf(deliveringShop(lat, lng) == null, ShellCodes.RULE, "该地址不在配送范围内");
		String id = !r.s("id").isEmpty() ? r.s("id") : g(in, "id");
		JSONObject a = id == null || id.isEmpty() ? o("id", next()) : ownAddress(u, id);
		a.putAll(o("name", name.trim(), "phone", phone.trim(), "gender", who.getIntValue("gender"), "poiName", g(where, "name"),
				"poiAddress", g(where, "address") == null ? "" : g(where, "address"), "lat", lat, "lng", lng, "detailNumber", detail.trim()));
		if (!u.getJSONArray("addresses").contains(a)) {
			u.getJSONArray("addresses").add(0, a);
		}
		return new Ok("保存成功", addressView(a));
	}

	Object deleteAddress(Req r) {
		JSONObject u = user(r);
		u.getJSONArray("addresses").remove(ownAddress(u, r.need("id")));
		return new Ok("删除成功", new JSONObject());
	}

	// ---------- invoices and feedback ----------

	private static final String[] INVOICE_FIELDS = {"id", "date", "title_type", "title", "tax_sn", "email", "invoice_content", "invoice_total",
			"remark", "address", "bank_account"};

	JSONObject invoiceView(JSONObject inv) {
		JSONObject v = o();
		for (String f : INVOICE_FIELDS) {
			v.put(f, inv.get(f));
		}
		return v;
	}

	Object invoiceOrders(Req r) {
		return page(userOrders(user(r), o -> o.getIntValue("status") == 7 && o.getString("invoiceId") == null), r.s("min_id"));
	}

	Object createInvoice(Req r) {
		JSONObject u = user(r);
		JSONObject content = r.obj("content");
		failIf(content == null, ShellCodes.PARAM, "缺少参数content");
		int titleType = g(content, "titleType") != null ? Integer.parseInt(g(content, "titleType")) : r.i("type", 2);
		String email = g(content, "email"), title = g(content, "title"), taxSn = g(content, "taxSn");
		failIf(email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), ShellCodes.PARAM, "请输入正确的邮箱");
		failIf(titleType == 1 && (title == null || title.trim().isEmpty() || taxSn == null || taxSn.trim().isEmpty()), ShellCodes.PARAM, "请填写发票抬头和税号");
		List<JSONObject> chosen = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		for (Object item : r.arr("id_list")) {
			JSONObject o = findOrder(str(item));
			failIf(o == null || !o.getString("phone").equals(u.getString("phone")) || o.getIntValue("status") != 7 || o.getString("invoiceId") != null, ShellCodes.RULE, "所选订单不可开票");
			chosen.add(o);
			total = total.add(m(o.getString("payment")));
		}
		failIf(chosen.isEmpty(), ShellCodes.PARAM, "请至少选择一项");
		String id = next();
		JSONObject inv = o("id", id, "date", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), "title_type", titleType,
				"title", titleType == 1 ? title.trim() : "个人", "tax_sn", titleType == 1 ? taxSn.trim() : "", "email", email,
				"invoice_content", "2".equals(g(content, "invoiceContent")) ? 2 : 1, "invoice_total", money(total),
				"remark", titleType == 1 ? g(content, "remark") : "", "address", titleType == 1 ? g(content, "address") : "",
				"bank_account", titleType == 1 ? g(content, "bankAccount") : "", "sent", 1);
		for (JSONObject o : chosen) {
			o.put("invoiceId", id);
		}
		u.getJSONArray("invoices").add(0, inv);
		System.out.println("[backend] invoice " + id + " mailed to " + email);
		return new Ok("开票申请已提交，发票将发送至" + email, new JSONObject());
	}

	Object invoices(Req r) {
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject inv : objs(user(r).getJSONArray("invoices"))) {
			views.add(invoiceView(inv));
		}
		return page(views, r.s("min_id"));
	}

	private JSONObject ownInvoice(Req r) {
		for (JSONObject inv : objs(user(r).getJSONArray("invoices"))) {
			if (inv.getString("id").equals(r.s("id"))) {
				return inv;
			}
		}
		throw new Fail(ShellCodes.NOT_FOUND, "发票不存在");
	}

	Object invoice(Req r) {
		return invoiceView(ownInvoice(r));
	}

	Object resendInvoice(Req r) {
		JSONObject inv = ownInvoice(r);
		String email = r.s("email");
		failIf(!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), ShellCodes.PARAM, "请输入正确的邮箱");
		inv.put("email", email);
		inv.put("sent", inv.getIntValue("sent") + 1);
		System.out.println("[backend] invoice " + inv.getString("id") + " mailed again to " + email);
		return new Ok("发票已重新发送至" + email, new JSONObject());
	}

	/** The newest invoice's details to pre-fill the form, or no data when the user has none. */
	Object lastInvoice(Req r) {
		JSONArray invoices = user(r).getJSONArray("invoices");
		return invoices.isEmpty() ? null : invoiceView(invoices.getJSONObject(0));
	}

	Object feedback(Req r) {
		JSONObject u = user(r);
		failIf(r.s("feedback").isEmpty(), ShellCodes.PARAM, "还未填写任何问题描述");
		JSONArray images = r.arr("img_list");
		failIf(images.size() > 5, ShellCodes.PARAM, "图片最多5张");
		u.getJSONArray("feedback").add(o("text", r.s("feedback"), "images", images, "time", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")));
		return new Ok("感谢您的反馈", new JSONObject());
	}
}
