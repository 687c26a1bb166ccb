// Stands in for the rental service's back end: a small working replacement used by the tests and the README's start example.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final SecureRandom random = new SecureRandom();
	private final Map<String, JSONObject> buildings = new LinkedHashMap<>();
	private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> bindings = new HashMap<>();
	private final Map<String, Set<String>> reads = new HashMap<>();
	private final List<JSONObject> repairs = new ArrayList<>();
	private final List<JSONObject> bills = new ArrayList<>();
	private final List<JSONObject> notices = new ArrayList<>();
	private final List<JSONObject> systems = new ArrayList<>();
	private HttpServer server;

	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer();
		b.load();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", b::handle);
		b.server.start();
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
		System.out.println("Backend listening on http://127.0.0.1:" + b.port());
	}

	private void load() throws IOException {
		JSONObject seed;
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
			if (in == null) throw new IOException("/backend/seed.json not on the class path");
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		for (JSONObject o : list(seed.optJSONArray("buildings"))) buildings.put(o.optString("building_id"), o);
		for (JSONObject o : list(seed.optJSONArray("rooms"))) rooms.put(o.optString("suites_id"), o);
		for (JSONObject o : list(seed.optJSONArray("users"))) users.put(o.optString("user_id"), o);
		repairs.addAll(list(seed.optJSONArray("repairs")));
		bills.addAll(list(seed.optJSONArray("bills")));
		notices.addAll(list(seed.optJSONArray("notices")));
		systems.addAll(list(seed.optJSONArray("system")));
		JSONObject bound = seed.optJSONObject("bindings");
		if (bound != null) for (Iterator<String> it = bound.keys(); it.hasNext();) {
			String k = it.next();
			bindings.put(k, bound.optString(k));
		}
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
		return l;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String out;
		int code = 200;
		try {
			out = route(ex.getRequestURI().getPath().toLowerCase(Locale.ROOT), params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (out == null) {
				code = 404;
				out = "{\"status\":\"error\",\"resulf\":\"not found\"}";
			}
		} catch (JSONException e) {
			code = 500;
			out = "{\"status\":\"error\",\"resulf\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static Map<String, String> params(String body) throws JSONException {
		Map<String, String> p = new HashMap<>();
		String t = body.trim();
		if (t.startsWith("{")) {
			JSONObject o = new JSONObject(t);
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				p.put(k, o.optString(k));
			}
			return p;
		}
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		return p;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private String route(String path, Map<String, String> p) throws JSONException {
		switch (path) {
		case "/tenant.php/home/index/register_sms": return registerSms(p.getOrDefault("username", ""));
		case "/tenant.php/home/index/register_check": return registerCheck(p);
		case "/tenant.php/home/index/edit_password": return editPassword(p);
		case "/tenant.php/home/tenant/mobile_binding": return mobileBinding(p);
		case "/tenant.php/home/tenant/ver_112_update_info": return updateInfo(p);
		case "/tenant.php/home/rent/code_data": return codeData(p);
		case "/index.php/bang/contract": return contract(p);
		case "/tenant.php/home/tenant/suite_list": return suiteList(p.getOrDefault("user_id", ""));
		case "/tenant.php/home/barrier/repair": return repair(p);
		case "/tenant.php/home/tenant/fault_list": return faultList(p.getOrDefault("user_id", ""));
		case "/tenant.php/home/tenant/notice_list": return noticeList(p.getOrDefault("user_id", ""));
		case "/tenant.php/home/tenant/notice_detail": return detail(notices, "n", p.getOrDefault("user_id", ""), p.getOrDefault("id", ""), "id", "title", "main", "addtime");
		case "/tenant.php/home/tenant/system_notice_details": return detail(systems, "s", p.getOrDefault("user_id", ""), p.getOrDefault("notice_id", ""), "id", "title", "main", "addtime", "style");
		case "/tenant.php/home/rent/rent_lists": return rentLists(p.getOrDefault("id", ""));
		case "/tenant.php/home/rent/my_rent_list": return myRentList(p.getOrDefault("id", ""));
		case "/tenant.php/home/wifiinfo/index": return wifi(p.getOrDefault("user_id", ""));
		default: return null;
		}
	}

	private static String reply(String status, Object resulf) throws JSONException {
		return new JSONObject().put("status", status).put("resulf", resulf).toString();
	}

	private static String ok(Object resulf) throws JSONException {
		return reply("success", resulf);
	}

	private static String err(String text) throws JSONException {
		return reply("error", text);
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) if (from.has(k)) o.put(k, from.opt(k));
		return o;
	}

	private static boolean phone(String s) {
		return s.matches("\\d{11}");
	}

	private String registerSms(String phone) throws JSONException {
		if (!phone(phone)) return err("手机号格式不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS " + phone + ": " + code);
		return ok("验证码已发送");
	}

	private boolean useCode(String phone, String code) {
		String sent = codes.get(phone);
		if (sent == null || !sent.equals(code)) return false;
		codes.remove(phone);
		return true;
	}

	private JSONObject userByName(String username) {
		for (JSONObject u : users.values()) if (u.optString("username").equals(username)) return u;
		return null;
	}

	private String registerCheck(Map<String, String> p) throws JSONException {
		String username = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
		if (!phone(username)) return err("手机号格式不正确");
		if (password.isEmpty()) return err("密码不能为空");
		if (userByName(username) != null) return err("该手机号已注册");
		if (!useCode(username, p.getOrDefault("code", ""))) return err("验证码错误");
		int next = 1;
		for (String id : users.keySet()) next = Math.max(next, Integer.parseInt(id) + 1);
		String id = String.valueOf(next);
		users.put(id, new JSONObject().put("user_id", id).put("username", username).put("password", password).put("name", "").put("mobile", username));
		return ok(new JSONObject().put("binding", "0").put("user_id", id).toString());
	}

	private String editPassword(Map<String, String> p) throws JSONException {
		JSONObject u = users.get(p.getOrDefault("user_id", ""));
		if (u == null) return err("用户不存在");
		if (!u.optString("password").equals(p.getOrDefault("or_password", ""))) return err("原密码错误");
		String password = p.getOrDefault("password", "");
		if (password.isEmpty()) return err("新密码不能为空");
		u.put("password", password);
		return ok("密码修改成功");
	}

	private String mobileBinding(Map<String, String> p) throws JSONException {
		JSONObject u = users.get(p.getOrDefault("user_id", ""));
		String mobile = p.getOrDefault("mobile", "");
		if (u == null) return err("用户不存在");
		if (!phone(mobile) || !useCode(mobile, p.getOrDefault("code", ""))) return err("验证码错误");
		u.put("mobile", mobile);
		return ok("手机绑定成功");
	}

	private String updateInfo(Map<String, String> p) throws JSONException {
		JSONObject u = users.get(p.getOrDefault("user_id", ""));
		if (u == null) return new JSONObject().put("status", "error").toString();
		u.put("name", p.getOrDefault("name", ""));
		return new JSONObject().put("status", "success").toString();
	}

	private String codeData(Map<String, String> p) throws JSONException {
		String sid = p.getOrDefault("suites_id", ""), code = p.getOrDefault("code", "").trim();
		JSONObject room = null;
		if (!sid.isEmpty() && !sid.equals("0")) room = rooms.get(sid);
		else for (JSONObject r : rooms.values()) if (!code.isEmpty() && r.optString("code").equalsIgnoreCase(code)) room = r;
		if (room == null) return "null";
		return pick(room, "suites_id", "suites_number", "suites_type", "suites_square", "suites_configure", "suites_rent", "term", "pressure", "next_month_deposit").toString();
	}

	private String contract(Map<String, String> p) throws JSONException {
		String user = p.getOrDefault("id", ""), sid = p.getOrDefault("suites_id", "");
		JSONObject room = rooms.get(sid);
		JSONObject o = new JSONObject();
		if (!users.containsKey(user)) return o.put("status", "error").put("result", "用户不存在").toString();
		if (room == null) return o.put("status", "error").put("result", "套间不存在").toString();
		String owner = bindings.get(sid);
		if (owner != null && !owner.equals(user)) return o.put("status", "error").put("result", "该套间已被其他租户绑定").toString();
		bindings.put(sid, user);
		return o.put("status", "success").put("result", new JSONObject().put("building_id", room.optString("building_id")).put("tip", "绑定套间成功")).toString();
	}

	private List<JSONObject> roomsOf(String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : rooms.values()) if (user.equals(bindings.get(r.optString("suites_id")))) l.add(r);
		return l;
	}

	private JSONObject building(JSONObject room) {
		JSONObject b = buildings.get(room.optString("building_id"));
		return b != null ? b : new JSONObject();
	}

	private String suiteList(String user) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : roomsOf(user)) a.put(pick(r, "suites_id", "suites_number", "suites_square", "suites_configure", "suites_rent", "pressure").put("build", pick(building(r), "building_id", "building_number", "building_address", "building_name")));
		return a.length() > 0 ? ok(a) : ok("暂无绑定套间");
	}

	private String repair(Map<String, String> p) throws JSONException {
		String user = p.getOrDefault("id", ""), sid = p.getOrDefault("suites_id", ""), items = p.getOrDefault("items", "");
		if (!rooms.containsKey(sid) || !user.equals(bindings.get(sid))) return err("您未绑定该套间");
		if (items.isEmpty()) return err("请选择报修类型");
		repairs.add(new JSONObject().put("user_id", user).put("suites_id", rooms.get(sid).opt("suites_id")).put("items", items).put("remarks", p.getOrDefault("remarks", "")).put("status", "0").put("createtime", LocalDateTime.now().format(TIME)));
		return ok("报修成功");
	}

	private String faultList(String user) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = repairs.size() - 1; i >= 0; i--) {
			JSONObject f = repairs.get(i);
			if (!f.optString("user_id").equals(user)) continue;
			JSONObject r = rooms.getOrDefault(f.optString("suites_id"), new JSONObject());
			JSONObject b = building(r);
			a.put(pick(f, "status", "createtime", "remarks", "suites_id").put("building_id", b.optString("building_id")).put("building_name", b.optString("building_name")).put("suites_number", r.optString("suites_number")));
		}
		return a.length() > 0 ? ok(a) : err("暂无报修记录");
	}

	private String noticeList(String user) throws JSONException {
		Set<String> read = reads.getOrDefault(user, new HashSet<>());
		JSONObject res = new JSONObject().put("notice", new JSONArray()).put("system", new JSONArray());
		for (JSONObject n : notices) res.getJSONArray("notice").put(pick(n, "id", "title", "addtime").put("status", read.contains("n" + n.optString("id")) ? "2" : "1"));
		for (JSONObject n : systems) res.getJSONArray("system").put(pick(n, "id", "title", "addtime").put("status", read.contains("s" + n.optString("id")) ? "2" : "1"));
		return ok(res);
	}

	private String detail(List<JSONObject> from, String kind, String user, String id, String... keys) throws JSONException {
		for (JSONObject n : from) if (n.optString("id").equals(id)) {
			reads.computeIfAbsent(user, k -> new HashSet<>()).add(kind + id);
			return ok(pick(n, keys));
		}
		return err("消息不存在");
	}

	private List<JSONObject> billsOf(String user) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : roomsOf(user)) for (JSONObject b : bills) if (b.optString("suites_id").equals(r.optString("suites_id"))) {
			JSONObject o = new JSONObject(b.toString());
			l.add(o.put("suites_number", r.optString("suites_number")).put("building_name", building(r).optString("building_name")));
		}
		return l;
	}

	private String rentLists(String user) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject b : billsOf(user)) a.put(pick(b, "order_id", "we_order_id", "suites_id", "suites_number", "building_name", "time_start", "time_end", "w_e_remark", "order_style", "rent_total_cost", "all_total_money", "payment_type", "addtime", "add_time", "remarks"));
		return a.length() > 0 ? ok(a) : err("暂无账单");
	}

	private String myRentList(String user) throws JSONException {
		JSONObject res = new JSONObject();
		for (JSONObject b : billsOf(user)) {
			String style = b.optString("order_style");
			if (!b.has("rent_total_cost")) b.put("rent_total_cost", b.optString("all_total_money"));
			if (!res.has(style)) res.put(style, new JSONArray());
			res.getJSONArray(style).put(pick(b, "time_start", "time_end", "rent_total_cost", "order_style", "suites_number", "building_name", "order_id", "we_order_id"));
		}
		return res.length() > 0 ? ok(res) : err("暂无账单");
	}

	private String wifi(String user) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : roomsOf(user)) a.put(new JSONObject().put("building_name", building(r).optString("building_name")).put("suites_number", r.optString("suites_number")).put("ssid", r.optString("ssid")).put("key", r.optString("key")));
		return ok(a);
	}
}
