/*
 * Serves the app's HTTP API from memory. Each form-encoded POST body is decoded into a parameter
 * map and dispatched by path; a refusal is turned into a reply that carries its own errorno.
 * Handling is synchronized, so the user, post, code and token tables change for one request at a
 * time. The issue, post and commission calls need the token header issued at login to map to the
 * user_id parameter.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the cooperation server that Constants.URL names, which cannot be had here.
 * The JDK's HttpServer on 127.0.0.1 at the given port (0 = any free port), state in memory,
 * seeded from stubs/seed.json. Every request is a form-encoded POST; every reply is
 * {"errorno", "errormsg", "data"}. The SMS gateway's stand-in writes "SMS phone code" to the
 * given stream.
 */
public class CoopServer {
	private static final int ISSUE_PAGE = 10;
	private static final int POST_PAGE = 10;
	private static final int COMMISSION_PAGE = 100;

	private final HttpServer server;
	private final PrintStream sms;
	private final Random random = new Random();
	private final JSONArray cities;
	private final JSONArray issues;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> posts = new ArrayList<JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int nextUserId;

	/** A refusal: the reply's errorno and message. */
	private static class Refused extends Exception {
		final String errorno;

		Refused(String errorno, String message) {
			super(message);
			this.errorno = errorno;
		}
	}

	public CoopServer(int port, String seedPath, PrintStream sms) throws IOException {
		this.sms = sms;
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		cities = seed.getJSONArray("cities");
		issues = seed.getJSONArray("issues");
		for (Object user : seed.getJSONArray("users")) {
			JSONObject u = (JSONObject) user;
			users.put(u.getString("phone"), u);
			nextUserId = Math.max(nextUserId, u.getIntValue("user_id") + 1);
		}
		for (Object post : seed.getJSONArray("posts")) {
			posts.add((JSONObject) post);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Port from the first argument, else the coop.port property, else 8080. */
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("coop.port", "8080"));
		CoopServer server = new CoopServer(port, "stubs/seed.json", System.out);
		System.out.println("Cooperation server stand-in at http://127.0.0.1:" + server.getPort() + "/");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JSONObject reply = new JSONObject();
		try {
			Object[] result = dispatch(exchange.getRequestURI().getPath(), p, exchange.getRequestHeaders().getFirst("token"));
			reply.put("errorno", "0");
			reply.put("errormsg", result[0]);
			reply.put("data", result[1]);
		} catch (Refused e) {
			reply.put("errorno", e.errorno);
			reply.put("errormsg", e.getMessage());
			reply.put("data", "");
		}
		byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The message and data of a successful reply. */
	private Object[] dispatch(String path, Map<String, String> p, String token) throws Refused {
		switch (path) {
		case "/user/checkcode/": {
			String phone = require(p, "telephone", "请输入手机号");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			sms.println("SMS " + phone + " " + code);
			return ok("验证码已发送", "");
		}
		case "/user/register/": {
			String phone = require(p, "phone", "请输入手机号");
			checkCode(phone, p.get("code"));
			if (users.containsKey(phone)) {
				throw new Refused("1", "该手机号已注册");
			}
			JSONObject city = find(cities, "id", p.get("city_id"), "城市不存在");
			String reco = p.get("reco_phone");
			if (reco != null && !reco.isEmpty() && !users.containsKey(reco)) {
				throw new Refused("1", "推荐人不存在");
			}
			JSONObject user = new JSONObject();
			user.put("user_id", String.valueOf(nextUserId++));
			user.put("name", require(p, "name", "请输入用户名"));
			user.put("phone", phone);
			user.put("passwd", require(p, "passwd", "请输入密码"));
			user.put("city_id", city.getString("id"));
			user.put("system_env", "1");
			user.put("balance", "0.00");
			user.put("withdrawals", new JSONArray());
			users.put(phone, user);
			codes.remove(phone);
			return ok("注册成功", "");
		}
		case "/user/login/": {
			JSONObject user = users.get(p.get("phone"));
			if (user == null) {
				throw new Refused("1", "该手机号未注册");
			}
			if (!user.getString("passwd").equals(p.get("passwd"))) {
				throw new Refused("1", "密码错误");
			}
			String newToken = UUID.randomUUID().toString();
			tokens.put(newToken, user.getString("user_id"));
			JSONObject info = new JSONObject();
			for (String key : new String[] { "user_id", "name", "city_id", "phone", "system_env" }) {
				info.put(key, user.getString(key));
			}
			info.put("token", newToken);
			info.put("city_name", find(cities, "id", user.getString("city_id"), "城市不存在").getString("name"));
			return ok("登录成功", info);
		}
		case "/user/resetpwd/": {
			String phone = require(p, "phone", "请输入手机号");
			checkCode(phone, p.get("code"));
			JSONObject user = users.get(phone);
			if (user == null) {
				throw new Refused("1", "该手机号未注册");
			}
			user.put("passwd", require(p, "passwd", "请输入密码"));
			codes.remove(phone);
			return ok("密码已重置", "");
		}
		case "/user/logout/":
			tokens.values().removeIf(String.valueOf(p.get("user_id"))::equals);
			return ok("已退出登录", "");
		case "/geo/get/": {
			JSONObject city = find(cities, "id", p.get("city_id"), "城市不存在");
			String districtId = p.get("district_id");
			JSONArray places = districtId == null ? city.getJSONArray("districts")
					: find(city.getJSONArray("districts"), "id", districtId, "区域不存在").getJSONArray("areas");
			JSONArray data = new JSONArray();
			for (Object place : places) {
				JSONObject geo = new JSONObject();
				geo.put("id", ((JSONObject) place).getString("id"));
				geo.put("name", ((JSONObject) place).getString("name"));
				geo.put("parent_id", districtId == null ? city.getString("id") : districtId);
				geo.put("url", "");
				data.add(geo);
			}
			return ok("成功", data);
		}
		case "/issue/list/": {
			JSONObject user = auth(p, token);
			List<JSONObject> matching = new ArrayList<JSONObject>();
			for (int i = issues.size() - 1; i >= 0; i--) {
				JSONObject issue = issues.getJSONObject(i);
				if (issue.getString("city_id").equals(p.get("city_id"))
						&& matches(issue, "district_id", p.get("district_id"))
						&& matches(issue, "street_id", p.get("street_id"))) {
					matching.add(issue);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject issue : page(matching, p.get("page_id"), ISSUE_PAGE)) {
				list.add(issueInfo(issue, user));
			}
			JSONObject data = new JSONObject();
			data.put("page_num", matching.size());
			data.put("list", list);
			return ok("成功", data);
		}
		case "/issue/detail/":
			return ok("成功", issueInfo(find(issues, "issue_id", p.get("issue_id"), "招标不存在"), auth(p, token)));
		case "/post/add/": {
			JSONObject user = auth(p, token);
			JSONObject issue = find(issues, "issue_id", p.get("issue_id"), "招标不存在");
			JSONArray houses = JSON.parseArray(p.get("class") == null ? "[]" : p.get("class"));
			if (houses.isEmpty()) {
				throw new Refused("1", "请至少提交一套房源");
			}
			String[][] required = { { "building_name", "楼盘名称" }, { "address", "地址" }, { "area", "面积" }, { "price", "价格" } };
			for (int i = 0; i < houses.size(); i++) {
				for (String[] field : required) {
					String value = houses.getJSONObject(i).getString(field[0]);
					if (value == null || value.trim().isEmpty()) {
						throw new Refused("1", "第" + (i + 1) + "套房源的" + field[1] + "不能为空");
					}
				}
			}
			for (int i = 0; i < houses.size(); i++) {
				JSONObject post = houses.getJSONObject(i);
				post.put("user_id", user.getString("user_id"));
				post.put("issue_id", issue.getString("issue_id"));
				post.put("status", "1");
				posts.add(post);
			}
			return ok("提交成功", "");
		}
		case "/post/list/": {
			JSONObject user = auth(p, token);
			Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
			for (int i = posts.size() - 1; i >= 0; i--) {
				JSONObject post = posts.get(i);
				if (post.getString("user_id").equals(user.getString("user_id")) && post.getString("status").equals(p.get("status"))) {
					groups.computeIfAbsent(post.getString("issue_id"), k -> new JSONArray()).add(house(post));
				}
			}
			JSONArray list = new JSONArray();
			for (String issueId : page(new ArrayList<String>(groups.keySet()), p.get("page_id"), POST_PAGE)) {
				JSONObject issue = issueInfo(find(issues, "issue_id", issueId, "招标不存在"), user);
				JSONObject group = new JSONObject();
				for (String key : new String[] { "street_list", "discount", "area", "price", "comment" }) {
					group.put(key, issue.getString(key));
				}
				group.put("post_list", groups.get(issueId));
				list.add(group);
			}
			JSONObject data = new JSONObject();
			data.put("page_num", groups.size());
			data.put("list", list);
			return ok("成功", data);
		}
		case "/commission/balance/": {
			JSONObject data = new JSONObject();
			data.put("balance", auth(p, token).getString("balance"));
			return ok("成功", data);
		}
		case "/commission/extraction/": {
			JSONObject user = auth(p, token);
			String account = require(p, "account", "请输入支付宝账号");
			BigDecimal price;
			try {
				price = new BigDecimal(p.get("price")).setScale(2, BigDecimal.ROUND_HALF_UP);
			} catch (RuntimeException e) {
				price = BigDecimal.ZERO;
			}
			if (price.signum() <= 0) {
				throw new Refused("1", "请输入正确的提现金额");
			}
			BigDecimal balance = new BigDecimal(user.getString("balance"));
			if (price.compareTo(balance) > 0) {
				throw new Refused("1", "提现金额超过账户余额");
			}
			balance = balance.subtract(price);
			user.put("balance", balance.toPlainString());
			JSONObject record = new JSONObject();
			record.put("jiaoyi_status", "2");
			record.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			record.put("jiaoyi", price.toPlainString());
			record.put("balance", balance.toPlainString());
			record.put("pay_status", "3");
			record.put("pay_time", "");
			record.put("extype", p.get("extype"));
			record.put("account", account);
			user.getJSONArray("withdrawals").add(0, record);
			return ok("提现申请已受理，请等待打款", "");
		}
		case "/commission/list/": {
			JSONObject data = new JSONObject();
			data.put("list", page(auth(p, token).getJSONArray("withdrawals"), p.get("page_id"), COMMISSION_PAGE));
			return ok("成功", data);
		}
		default:
			throw new Refused("404", "接口不存在");
		}
	}

	private static Object[] ok(String message, Object data) {
		return new Object[] { message, data };
	}

	private static String require(Map<String, String> p, String name, String message) throws Refused {
		String value = p.get(name);
		if (value == null || value.trim().isEmpty()) {
			throw new Refused("1", message);
		}
		return value;
	}

	private void checkCode(String phone, String code) throws Refused {
		if (code == null || !code.equals(codes.get(phone))) {
			throw new Refused("1", "验证码错误");
		}
	}

	/** The user of user_id, when the token header is one that user holds. */
	private JSONObject auth(Map<String, String> p, String token) throws Refused {
		String userId = p.get("user_id");
		if (userId != null && userId.equals(tokens.get(token))) {
			for (JSONObject user : users.values()) {
				if (userId.equals(user.getString("user_id"))) {
					return user;
				}
			}
		}
		throw new Refused("2", "登录已失效，请重新登录");
	}

	private static JSONObject find(JSONArray array, String key, String value, String message) throws Refused {
		for (int i = 0; i < array.size(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value)) {
				return array.getJSONObject(i);
			}
		}
		throw new Refused("1", message);
	}

	private static boolean matches(JSONObject issue, String key, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(issue.getString(key));
	}

	private static <T> List<T> page(List<T> all, String pageId, int size) throws Refused {
		int page;
		try {
			page = Integer.parseInt(pageId);
		} catch (NumberFormatException e) {
			throw new Refused("1", "页码错误");
		}
		int from = Math.min(all.size(), Math.max(0, page) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static JSONObject house(JSONObject post) {
		JSONObject house = new JSONObject();
		for (String key : new String[] { "building_name", "address", "area", "price", "intro" }) {
			house.put(key, post.getString(key) == null ? "" : post.getString(key));
		}
		return house;
	}

	private JSONObject issueInfo(JSONObject issue, JSONObject user) throws Refused {
		JSONObject city = find(cities, "id", issue.getString("city_id"), "城市不存在");
		JSONObject district = find(city.getJSONArray("districts"), "id", issue.getString("district_id"), "区域不存在");
		JSONObject info = new JSONObject();
		for (String key : new String[] { "issue_id", "hz_id", "name", "telphone", "area", "price", "discount", "comment" }) {
			info.put(key, issue.getString(key));
		}
		info.put("district_list", district.getString("name"));
		info.put("street_list", find(district.getJSONArray("areas"), "id", issue.getString("street_id"), "商圈不存在").getString("name"));
		Set<String> agents = new HashSet<String>();
		for (JSONObject post : posts) {
			if (post.getString("issue_id").equals(issue.getString("issue_id"))) {
				agents.add(post.getString("user_id"));
			}
		}
		info.put("have_post", agents.contains(user.getString("user_id")) ? "1" : "2");
		info.put("post_num", String.valueOf(agents.size()));
		return info;
	}
}
