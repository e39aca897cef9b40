// Stand-in for the app's own HTTP server: listens on the base address of com.utils.ipUtils and answers
// every URL the app uses from its own data (districts, streets, subway lines, communities, listings for
// rent and sale, brokers, generated pictures), keeping users, sessions, favourites, viewing lists, orders,
// ratings, entrusts and feedback in memory while it runs. JSON keys are the field names of the beans in com.bean.
package com.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.utils.ipUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * start binds a JDK HttpServer to the host and port of ipUtils.Ip once, treating a busy port as
 * another running instance, and load expands the static rows into places and 30 listings (first 15
 * for rent, the rest for sale). handle draws a solid 160×120 PNG, coloured by the path's hash, for
 * any /images/….png; other requests merge query and POST fields, route picks a case by "file:act"
 * (act ignored for list.php and search.php), and the result is sent as JSON, NOT_FOUND as 404, a
 * RuntimeException as 500. The ECS_ID cookie set at login selects the User for later calls.
 */
public class StubServer {

	// ---------- 数据: id,名称,... (区域 1-3, 街道 101-108, 地铁线 201-202, 站点 211-223, 小区 1001-1008) ----------
	private static final String[] DISTRICTS = { "1,城南区,108.945,34.235", "2,城东区,109.000,34.270", "3,城北区,108.950,34.320" };
	private static final String[] STREETS = { "101,南门街道,1,108.940,34.250", "102,长安路街道,1,108.948,34.228",
			"103,小寨街道,1,108.935,34.215", "104,东关街道,2,108.985,34.262", "105,韩森街道,2,109.012,34.275",
			"106,龙首街道,3,108.945,34.302", "107,张家堡街道,3,108.940,34.335", "108,凤城街道,3,108.962,34.325" };
	private static final String[] LINES = { "201,一号线", "202,二号线" };
	private static final String[] STATIONS = { "211,南门站,201", "212,东关站,201", "213,韩森站,201", "221,小寨站,202",
			"222,龙首站,202", "223,凤城站,202" };
	// id,名称,街道,站点,经度,纬度,地址,建造年代,绿化率,物业费,容积率,总户数
	private static final String[] COMMUNITIES = { "1001,南湖花园,101,211,108.942,34.252,南湖路8号,2008,35,1.5,2.5,860",
			"1002,长安小区,102,,108.950,34.226,长安路126号,1998,25,0.8,1.8,420",
			"1003,翠华苑,103,221,108.933,34.213,翠华路66号,2012,40,2.2,3.0,1200",
			"1004,东关新村,104,212,108.987,34.260,东关正街17号,2003,30,1.0,2.2,650",
			"1005,韩森家园,105,213,109.014,34.277,韩森路39号,2015,38,1.8,2.8,980",
			"1006,龙首名居,106,222,108.946,34.304,龙首北路5号,2010,33,1.6,2.6,760",
			"1007,张家堡公寓,107,,108.941,34.337,张家堡路88号,2018,42,2.5,3.2,1500",
			"1008,凤城华庭,108,223,108.963,34.327,凤城五路20号,2016,36,2.0,2.9,1100" };
	// 经纪人: id,姓名,电话; 新注册的用户归第一位
	private static final String[] BROKERS = { "1,王经理,13800000001", "2,李经理,13800000002", "3,张经理,13800000003" };
	private static final String[] RENT_ADV = { "精装修,家电齐全", "随时入住,交通便利", "采光好,南北通透", "小户型,低价出租", "急租,繁华地段" };
	private static final String[] SALE_ADV = { "精装修,南北通透", "低首付,性价比高", "复式,采光好", "无税房,交通便利", "繁华地段,随时入住" };
	private static final String[] SALE_SPEC = { "1,4", "2", "3,5", "1,2,4", "5" };
	private static final String[] FACING = { "朝南", "南北", "朝东", "朝西" };
	/** 户型代码 (搜索的 filter_attr) → 室数; 5 为四室以上 */
	private static final Map<String, Integer> ROOM_CODES = new LinkedHashMap<String, Integer>();
	static {
		String[] codes = { "549.0", "552.0", "692.0", "1857.0", "3124.0", "12168", "12081", "1362", "12158", "13093" };
		for (int i = 0; i < codes.length; i++) ROOM_CODES.put(codes[i], i % 5 + 1);
	}

	private static class Place { String id, name, parent; double px, py; String[] fields; }
	private static class Listing { int id, rooms, floor; boolean sale; Place community; String date, size, price, total, spec, advantage, facing, title, type; }
	private static class Order { String id, sn, name, phone, sex, date; List<Integer> listingIds = new ArrayList<Integer>(); }
	private static class User { String phone, pass; String[] broker; List<int[]> cart = new ArrayList<int[]>();
		LinkedHashSet<Integer> favs = new LinkedHashSet<Integer>(); List<Order> orders = new ArrayList<Order>(); }

	private static final Map<String, Place> places = new LinkedHashMap<String, Place>();
	private static final List<Listing> listings = new ArrayList<Listing>();
	private static final Map<String, User> users = new HashMap<String, User>();
	private static final Map<String, User> sessions = new HashMap<String, User>();
	private static final Map<String, Map<String, String>> ratings = new HashMap<String, Map<String, String>>();
	private static final List<Map<String, String>> entrusts = new ArrayList<Map<String, String>>();
	private static final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private static int recSeq, orderSeq, sidSeq;
	private static final Gson gson = new Gson();
	private static HttpServer server;

	public static synchronized void start() {
		if (server != null) return;
		System.setProperty("java.awt.headless", "true");
		try {
			URI base = URI.create(ipUtils.Ip);
			HttpServer s = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
			load();
			s.createContext("/", StubServer::handle);
			s.start();
			server = s;
		} catch (BindException e) {
			// 端口已被另一个实例占用
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("stub server on " + ipUtils.Ip);
	}

	private static void load() {
		if (!places.isEmpty()) return;
		for (String s : DISTRICTS) place(s, -1, 2);
		for (String s : STREETS) place(s, 2, 3);
		for (String s : LINES) place(s, -1, -1);
		for (String s : STATIONS) place(s, 2, -1);
		for (String s : COMMUNITIES) place(s, 2, 4);
		List<Place> comms = new ArrayList<Place>();
		for (String s : COMMUNITIES) comms.add(places.get(s.split(",")[0]));
		for (int k = 0; k < 30; k++) {
			Listing l = new Listing();
			int i = k % 15;
			l.id = k + 1;
			l.sale = k >= 15;
			l.community = comms.get((i + (l.sale ? 3 : 0)) % comms.size());
			l.rooms = i % 5 + 1;
			l.type = l.rooms + "室" + (l.rooms > 2 ? 2 : 1) + "厅";
			int size = 35 + l.rooms * 22 + i * 2;
			l.size = String.valueOf(size);
			l.floor = 2 + i * 5 % 17;
			l.date = LocalDate.of(2025, 6, 1).plusDays(k * 7 % 30).toString();
			l.facing = FACING[i % 4];
			if (l.sale) {
				int total = 40 + l.rooms * 35 + i * 3;
				l.total = String.valueOf(total);
				l.price = String.valueOf(total * 10000 / size);
				l.spec = SALE_SPEC[i % 5];
				l.advantage = SALE_ADV[(i + 2) % 5];
			} else {
				l.total = "";
				l.price = String.valueOf(600 + l.rooms * 500 + i % 4 * 150);
				l.spec = "";
				l.advantage = RENT_ADV[(i + 1) % 5];
			}
			l.title = l.community.name + " " + l.type + " " + l.advantage.split(",")[0];
			listings.add(l);
		}
		listings.get(26).size = "101.50"; // 出售 27: 面积带末尾零, 详情页去零后显示 101.5
		listings.get(28).advantage = ""; // 出售 29: 没有优势, 详情页仍显示其特色 1,2,4
	}

	/** 一行数据: 第 parentAt 列为上级 id, 经纬度从 xyAt 列起 */
	private static void place(String line, int parentAt, int xyAt) {
		String[] f = line.split(",", -1);
		Place p = new Place();
		p.id = f[0];
		p.name = f[1];
		p.fields = f;
		if (parentAt >= 0) p.parent = f[parentAt];
		if (xyAt >= 0) {
			p.px = Double.parseDouble(f[xyAt]);
			p.py = Double.parseDouble(f[xyAt + 1]);
		}
		places.put(p.id, p);
	}

	// ---------- HTTP ----------
	private static void handle(HttpExchange ex) throws IOException {
		try {
			byte[] out;
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				out = png(path);
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				Map<String, String> params = form(ex.getRequestURI().getRawQuery());
				if ("POST".equals(ex.getRequestMethod())) params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				Object r = route(path.substring(1), params, ex);
				if (r == NOT_FOUND) {
					ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
					return;
				}
				out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
		} finally {
			ex.close();
		}
	}

	/** a=1&b=2 (UTF-8 百分号编码) → map */
	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (kv.isEmpty()) continue;
			m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static final Object NOT_FOUND = new Object();

	private static Object route(String file, Map<String, String> params, HttpExchange ex) {
		String act = file + ":" + (file.equals("list.php") || file.equals("search.php") ? "" : params.get("act"));
		User user = sessions.get(cookie(ex));
		boolean sale = "sale".equals(params.get("type")) || "chushou".equals(params.get("type"));
		switch (act) {
		case "user.php:login": {
			User account = users.get(params.get("username"));
			if (account == null || !account.pass.equals(params.get("password"))) return msg("1", "登录失败，");
			String sid = Long.toHexString(System.nanoTime()) + (++sidSeq);
			sessions.put(sid, account);
			ex.getResponseHeaders().add("Set-Cookie", "ECS_ID=" + sid + "; path=/");
			return broker(msg("0", "登录成功"), account.broker);
		}
		case "user.php:register": {
			String phone = params.get("username");
			if (phone == null || users.containsKey(phone)) return msg("1", "该手机号已注册");
			User account = new User();
			account.phone = phone;
			account.pass = params.get("password");
			account.broker = BROKERS[0].split(",");
			users.put(phone, account);
			return msg("0", "注册成功");
		}
		case "user.php:logout":
			sessions.remove(cookie(ex));
			return msg("0", "退出成功");
		case "user.php:advice":
			feedback.add(pick(params, "content", "contact"));
			return msg("0", "提交成功");
		case "entrust.php:add":
			entrusts.add(pick(params, "City", "Location", "Lsase_Type", "House_Type", "Area", "Rent", "Name", "Sex", "Phone_Number"));
			return msg("0", "委托成功");
		case "user.php:comment":
			ratings.put(params.get("order_id"), pick(params, "content", "all", "speed", "service", "smile"));
			return msg("0", "评价成功");
		case "list.php:":
		case "search.php:":
			return list(params, sale, file.equals("list.php"));
		case "goods.php:details": {
			Listing l = find(params.get("id"));
			return l == null ? NOT_FOUND : details(l, user);
		}
		case "flow.php:drop":
			for (User owner : users.values())
				for (int[] row : owner.cart)
					if (String.valueOf(row[0]).equals(params.get("rec_id"))) {
						owner.cart.remove(row);
						return msg("0", "删除成功");
					}
			return msg("1", "没有该记录");
		case "user.php:collection_list":
			if (user == null) return null;
			List<Object> favs = new ArrayList<Object>();
			for (int id : user.favs) {
				Listing l = listings.get(id - 1);
				favs.add(json("goods_id", "" + l.id, "goods_name", l.title, "goods_thumb", thumb(l), "add_time", l.date,
						"shop_price", l.price, "house_type", l.type, "house_size", l.size));
			}
			return favs;
		case "flow.php:cart": {
			List<Object> rows = new ArrayList<Object>();
			for (int[] row : user == null ? new ArrayList<int[]>() : user.cart) {
				Listing l = listings.get(row[1] - 1);
				rows.add(json("rec_id", "" + row[0], "goods_id", "" + l.id, "goods_name", l.title, "goods_thumb", thumb(l),
						"goods_price", l.price, "total_price", l.total, "spec", l.spec, "house_type", l.type, "house_size", l.size));
			}
			return json("goods_list", rows);
		}
		case "user.php:order_list": {
			// 给出 page 时每页6条, 否则全部
			List<Object> all = orders(user);
			int page = params.get("page") == null ? 0 : Math.max(1, Integer.parseInt(params.get("page")));
			return json("list", page == 0 ? all : all.subList(Math.min(all.size(), page * 6 - 6), Math.min(all.size(), page * 6)));
		}
		case "map.php:area":
		case "map.php:street":
		case "map.php:plot":
		case "map.php:house":
			return map(params, sale);
		}
		if (!act.startsWith("user.php") && !act.startsWith("flow.php")) return NOT_FOUND;
		// 以下需要登录
		if (user == null) return msg(act.equals("user.php:collect") ? "1" : "100", "请先登录");
		switch (act) {
		case "user.php:reset":
			if (!user.pass.equals(params.get("old_password"))) return msg("1", "原密码错误");
			user.pass = params.get("new_password");
			return msg("0", "修改成功");
		case "user.php:change_broker":
			for (String b : BROKERS)
				if (b.split(",")[2].equals(params.get("phone"))) {
					user.broker = b.split(",");
					return broker(msg("0", "变更成功"), user.broker);
				}
			return msg("1", "没有该经纪人");
		case "user.php:collect": {
			Listing l = find(params.get("id"));
			if (l == null) return msg("2", "没有该房源");
			user.favs.add(l.id);
			return msg("0", "收藏成功");
		}
		case "flow.php:add_cart": {
			JsonObject goods = gson.fromJson(params.get("goods"), JsonObject.class);
			Listing l = find(goods == null || !goods.has("goods_id") ? null : goods.get("goods_id").getAsString());
			if (l == null) return msg("2", "没有该房源");
			for (int[] row : user.cart)
				if (row[1] == l.id) return msg("1", "已在约看清单中");
			user.cart.add(new int[] { ++recSeq, l.id });
			return msg("0", "添加成功");
		}
		case "flow.php:done": {
			if (user.cart.isEmpty()) return msg("1", "约看清单为空");
			Order order = new Order();
			order.id = String.valueOf(++orderSeq);
			order.sn = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", orderSeq);
			order.name = params.get("username");
			order.sex = params.get("sex");
			order.phone = params.get("phone");
			order.date = params.get("date");
			for (int[] row : user.cart) order.listingIds.add(row[1]);
			user.cart.clear();
			user.orders.add(order);
			return msg("0", "预约成功");
		}
		}
		return NOT_FOUND;
	}

	private static String cookie(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>()))
			for (String c : h.split(";"))
				if (c.trim().startsWith("ECS_ID=")) return c.trim().substring(7);
		return null;
	}

	private static Map<String, Object> json(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> msg(String error, String message) {
		return json("error", error, "message", message);
	}

	private static Map<String, Object> broker(Map<String, Object> msg, String[] b) {
		msg.put("admin_info", json("user_id", b[0], "user_name", b[1], "phone", b[2]));
		return msg;
	}

	private static Map<String, String> pick(Map<String, String> params, String... keys) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : keys) m.put(k, params.get(k));
		return m;
	}

	private static Listing find(String id) {
		for (Listing l : listings)
			if (String.valueOf(l.id).equals(id)) return l;
		return null;
	}

	private static String thumb(Listing l) {
		return "goods/" + l.id + "_0.png";
	}

	/** 未选的筛选以 "null" 到达; "0" 为不限 */
	private static boolean none(String v) {
		return v == null || v.isEmpty() || v.equals("null") || v.equals("0");
	}

	/** 万 为单位的价格或以元计的数 → 元 */
	private static double yuan(String v) {
		return v.endsWith("万") ? Double.parseDouble(v.substring(0, v.length() - 1)) * 10000 : Double.parseDouble(v);
	}

	// ---------- 列表与搜索: 每页 6 套 ----------
	private static Object list(Map<String, String> params, boolean sale, boolean lists) {
		String region = params.get("region_id"), station = none(params.get("station_id")) ? params.get("line_id") : params.get("station_id");
		String min = params.get("price_min"), max = params.get("price_max"), attr = params.get("filter_attr"), key = params.get("keyword");
		List<Listing> hits = new ArrayList<Listing>();
		for (Listing l : listings) {
			Place street = places.get(l.community.parent), st = places.get(l.community.fields[3]);
			double price = l.sale ? yuan(l.total + "万") : yuan(l.price);
			if (l.sale != sale
					|| !none(region) && !region.equals(street.id) && !region.equals(street.parent)
					|| !none(station) && (st == null || !station.equals(st.id) && !station.equals(st.parent))
					|| !none(min) && price < yuan(min) || !none(max) && price >= yuan(max)
					|| !none(attr) && !Integer.valueOf(l.rooms).equals(ROOM_CODES.get(attr))
					|| !none(key) && !l.title.contains(key) && !l.community.name.contains(key)) continue;
			hits.add(l);
		}
		String sort = params.get("sort");
		Comparator<Listing> ordering = "shop_price".equals(sort) ? Comparator.comparingDouble(l -> Double.parseDouble(l.price))
				: "goods_id".equals(sort) ? Comparator.comparingInt(l -> l.id) : Comparator.comparing(l -> l.date);
		hits.sort("ASC".equals(params.get("order")) ? ordering : ordering.reversed());
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(params.get("page")));
		} catch (RuntimeException e) {
		}
		List<Object> goods = new ArrayList<Object>();
		for (Listing l : hits.subList(Math.min(hits.size(), page * 6 - 6), Math.min(hits.size(), page * 6)))
			goods.add(json("id", "" + l.id, "name", l.title, "goods_thumb", thumb(l), "add_time", l.date, "shop_price", l.price,
					"house_type", l.type, "house_size", l.size, "total_price", l.total, "spec", l.spec));
		Map<String, Object> r = json("goods_list", goods);
		if (!lists) return r;
		// 筛选表: 第一项为不限; 区域与地铁线的子表以 "全部" 开头, 其 id 为区域或线路本身
		List<Object> regions = new ArrayList<Object>(), lines = new ArrayList<Object>(), attrs = new ArrayList<Object>();
		regions.add(json("par_id", "0", "par_name", "不限", "street_array", new ArrayList<Object>()));
		lines.add(json("line_id", "0", "line_name", "不限", "station_list", new ArrayList<Object>()));
		for (String d : DISTRICTS) {
			Place p = places.get(d.split(",")[0]);
			List<Object> subs = new ArrayList<Object>(Arrays.asList(json("sub_id", p.id, "sub_name", "全部")));
			for (Place s : children(p.id, STREETS)) subs.add(json("sub_id", s.id, "sub_name", s.name));
			regions.add(json("par_id", p.id, "par_name", p.name, "street_array", subs));
		}
		for (String d : LINES) {
			Place p = places.get(d.split(",")[0]);
			List<Object> subs = new ArrayList<Object>(Arrays.asList(json("station_id", p.id, "station_name", "全部")));
			for (Place s : children(p.id, STATIONS)) subs.add(json("station_id", s.id, "station_name", s.name));
			lines.add(json("line_id", p.id, "line_name", p.name, "station_list", subs));
		}
		for (String code : ROOM_CODES.keySet())
			if (code.contains(".") != sale) attrs.add(json("attr_id", code));
		r.put("region_list", regions);
		r.put("subway_list", lines);
		r.put("all_attr_list", attrs);
		return r;
	}

	private static List<Place> children(String parent, String[] rows) {
		List<Place> r = new ArrayList<Place>();
		for (String s : rows) {
			Place p = places.get(s.split(",")[0]);
			if (parent.equals(p.parent)) r.add(p);
		}
		return r;
	}

	// ---------- 详情 ----------
	private static Object details(Listing l, User user) {
		Place street = places.get(l.community.parent), district = places.get(street.parent);
		String[] f = l.community.fields;
		boolean inCart = false;
		for (int[] row : user == null ? new ArrayList<int[]>() : user.cart) inCart |= row[1] == l.id;
		List<Object> same = new ArrayList<Object>(), pics = new ArrayList<Object>();
		for (Listing other : listings)
			if (other.community == l.community && other.sale == l.sale && other != l)
				same.add(json("goods_id", "" + other.id, "goods_name", other.title, "goods_img", thumb(other), "shop_price", other.price,
						"house_type", other.type, "area", other.size, "add_time", other.date, "address", street.name + f[6]));
		for (int i = 1; i <= 3; i++) pics.add(json("img_url", "goods/" + l.id + "_" + i + ".png"));
		return json("goods", json("goods_name", l.title, "house_type", l.type, "house_size", l.size, "shop_price", l.price,
				"total_price", l.total, "spec", l.spec, "advantage", l.advantage, "house_step", "" + l.floor, "add_time", l.date,
				"district_name", district.name + street.name, "decorate", l.facing, "address", street.name + f[6],
				"lat", "" + l.community.py, "lng", "" + l.community.px),
				"area_info", json("area_name", l.community.name, "build_year", f[7], "green_ratio", f[8], "manage_fee", f[9],
						"plot_ratio", f[10], "total_house", f[11]),
				"have_cart", inCart ? "1" : "0", "same_area_list", same.isEmpty() ? null : same, "pictures", pics);
	}

	// ---------- 看房日程: 约定时间已过的单为已看 ----------
	private static List<Object> orders(User user) {
		List<Object> r = new ArrayList<Object>();
		for (Order order : user == null ? new ArrayList<Order>() : user.orders) {
			Matcher digits = Pattern.compile("\\d+").matcher(order.date == null ? "" : order.date);
			int[] parts = new int[5];
			for (int i = 0; i < 5 && digits.find(); i++) parts[i] = Integer.parseInt(digits.group());
			boolean done;
			try {
				done = LocalDateTime.of(parts[0], parts[1], parts[2], parts[3], parts[4]).isBefore(LocalDateTime.now());
			} catch (RuntimeException e) {
				done = false;
			}
			String state = done ? "1" : "0";
			List<Object> goods = new ArrayList<Object>();
			for (int id : order.listingIds) {
				Listing l = listings.get(id - 1);
				goods.add(json("goods_name", l.title, "house_pic", thumb(l), "house_type", l.type, "house_size", l.size,
						"goods_price", l.price, "total_price", l.total, "spec", l.spec, "state", state));
			}
			r.add(json("order_id", order.id, "order_sn", order.sn, "order_time", order.date, "how_oos", order.name + " " + order.phone,
					"is_finish", state, "goods_arr", goods));
		}
		return r;
	}

	// ---------- 地图: 区域 → 街道 → 小区 → 房源 ----------
	private static Object map(Map<String, String> params, boolean sale) {
		String act = params.get("act");
		List<Object> r = new ArrayList<Object>();
		if (act.equals("house")) {
			for (Listing l : listings)
				if (l.sale == sale && l.community.id.equals(params.get("area")))
					r.add(json("houseurl", "house.php?id=" + l.id, "houseimg", thumb(l), "title", l.title, "house_type", l.type,
							"price", l.price, "buildarea", l.size, "total_price", l.total, "spec", l.spec));
			return json("house", r);
		}
		String[] rows = act.equals("area") ? DISTRICTS : act.equals("street") ? STREETS : COMMUNITIES;
		String parent = act.equals("street") ? params.get("district_id") : params.get("street");
		for (String s : rows) {
			Place p = places.get(s.split(",")[0]);
			if (!act.equals("area") && !p.parent.equals(parent)) continue;
			int count = 0;
			for (Listing l : listings) {
				Place street = places.get(l.community.parent);
				if (l.sale == sale && p == (act.equals("area") ? places.get(street.parent) : act.equals("street") ? street : l.community)) count++;
			}
			Map<String, Object> o = act.equals("area") ? json("district", p.id, "district_name", p.name, "count", "" + count)
					: act.equals("street") ? json("street", p.id, "street_name", p.name, "count", "" + count)
					: json("projcode", p.id, "housecount", "" + count);
			o.put("px", p.px);
			o.put("py", p.py);
			r.add(o);
		}
		return json("project", r);
	}

	/** 每个图片路径一张纯色小图, 颜色由路径定 */
	private static byte[] png(String path) throws IOException {
		BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 160; x++) im.setRGB(x, y, rgb);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}
}
