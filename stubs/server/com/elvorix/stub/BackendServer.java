package com.elvorix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the company's backend, which can't be had. Answers every request api2.ApiClient
 * sends (/<module>/<name>) from in-memory state seeded from backend.json, after checking the
 * headers SignedHttpClient signs (HTTP 403 when the signature is bad or missing, or when the
 * timestamp is more than 5 minutes off, with the difference for the client to adopt). Also serves a
 * solid PNG for every /img/ URL it hands out, stores UpYun-stand-in uploads (POST /upload/<key>)
 * and serves them, and serves a small HTML page for every /page/ URL.
 */
public class BackendServer {
	static final String KEY = "YOUR_HMAC_KEY_BASE64";
	static final List<String> USER_ONLY = Arrays.asList(("updatePassword uploadheaderAndUpdateName queryCollect removeCollects myCollects getMyDIY "
			+ "getOrderCode costList quantityOrder materialOrder saveOrder cancelOrder ordersFee getMyOrderList getMyWord getMyWordLine "
			+ "getContractFile serviceStaff checkList oneKeyCheck problemGoodsList submitProblem getUnfreezeCaptcha doUnfreeze "
			+ "getConstructionProcedure getConstructionProcedureNoKeyNode getSwitchConstructionProcedure getConstructionTrendDetail "
			+ "getAddConstructionReply getPraiseTrend checkConstruction evaluateConstructionTrend MessageCenter messageShow removeMessage "
			+ "getAddressList getDefaultShippingInfo getShippingInfoById saveShippingInfo deleteShippingInfo").split(" "));
	/** Captchas "sent by SMS", by phone number (also printed). */
	public final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	/** The code uploads are answered with; another refuses them, as UpYun does, and stores nothing. */
	public int uploadCode = 200;
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public JSONObject db;
	HttpServer http;
	int ids = 100;
	/** Requests to refuse once, by name, with this backView status instead of their answer (as a busy server does). */
	public final Map<String, Integer> refuse = new ConcurrentHashMap<String, Integer>();

	public static void main(String[] args) throws IOException {
		System.out.println("backend stand-in on port " + new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	/** Starts on localhost (port 0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		db = JSON.parseObject(new String(read(getClass().getResourceAsStream("/backend.json")), StandardCharsets.UTF_8), Feature.OrderedField);
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", x -> {
			try {
				handle(x);
			} catch (Exception e) {
				e.printStackTrace();
				send(x, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	void handle(HttpExchange x) throws Exception {
		String path = x.getRequestURI().getPath(), method = x.getRequestMethod(), name = path.substring(path.lastIndexOf('/') + 1);
		String host = "http://" + x.getRequestHeaders().getFirst("Host");
		byte[] body = read(x.getRequestBody());
		if (path.startsWith("/img/")) {
			send(x, 200, "image/png", png(name));
		} else if (path.startsWith("/upload/")) {
			String key = path.substring(8).replaceAll("!.*", "");
			if (method.equals("POST") && uploadCode != 200) {
				send(x, 200, "application/json", JSON.toJSONString(obj("code", uploadCode, "message", "refused")).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("POST")) {
				// The raw body is stored under the path key with no check of a policy or
				// signature, both of which UpYun's form upload requires.
				files.put(key, body);
				send(x, 200, "application/json", JSON.toJSONString(obj("code", 200, "message", "ok", "url", "/" + key)).getBytes(StandardCharsets.UTF_8));
			} else if (files.containsKey(key)) {
				send(x, 200, "image/jpeg", files.get(key));
			} else {
				send(x, 404, "text/plain", new byte[0]);
			}
		} else if (name.endsWith(".pdf")) {
			send(x, 200, "application/pdf", "%PDF-1.0\n%%EOF\n".getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/page/")) {
			// the contract page links to its PDF, named after the order
			String pdf = name.equals("contract") ? "<a href=\"/page/contract.pdf?name=contract_" + params(x.getRequestURI().getRawQuery()).get("orderCode") + "\">下载合同</a>" : "";
			send(x, 200, "text/html; charset=utf-8", ("<html><body><h2>" + db.getJSONObject("pages").getString(name) + "</h2>" + pdf + "</body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			boolean get = method.equals("GET");
			Map<String, String> p = params(get ? x.getRequestURI().getRawQuery() : new String(body, StandardCharsets.UTF_8));
			StringBuilder q = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				q.append(q.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
			String uri = host + path + (get ? "?" + q : ""), ts = x.getRequestHeaders().getFirst("timestamp");
			if (!sign(uri, method, ts).equals(x.getRequestHeaders().getFirst("client-signature"))) {
				send(x, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
				return;
			}
			// a clock more than 5 minutes off is told the difference, which the client adds to its timestamps
			long skew = System.currentTimeMillis() - new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss").parse(ts).getTime();
			if (Math.abs(skew) > 300000) {
				send(x, 403, "text/xml", ("<message>timeDifference=\"" + skew + "\"</message>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			String sid = x.getRequestHeaders().getFirst("session-id");
			JSONObject u = sid == null ? null : find("users", "platUserId", sessions.get(sid));
			Object r = u == null && USER_ONLY.contains(name) ? obj("value", 301) : answer(name, p, u, sid);
			send(x, 200, "application/json; charset=utf-8",
					JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).replaceAll("\"/(img|upload|page)/", "\"" + host + "/$1/").getBytes(StandardCharsets.UTF_8));
		}
	}

	Object answer(String name, Map<String, String> p, JSONObject u, String sid) {
		String uid = u == null ? null : u.getString("platUserId");
		JSONObject o, d;
		List<JSONObject> l = new ArrayList<JSONObject>();
		Integer refused = refuse.remove(name);
		if (refused != null) {
			return bv(refused, "系统繁忙，请稍后再试");
		}
		switch (name) {
		// user
		case "login":
			o = find("users", "account", p.get("account"));
			return o == null ? bv(406, "该账号尚未注册，是否立即注册？") : !o.getString("password").equals(p.get("password")) ? bv(401, "密码错误") : login(o);
		case "loginQQ":
		case "loginWeChat":
			o = find("users", name, p.get("openId"));
			return o == null ? bv(406, "该账号尚未绑定手机号") : login(o);
		case "registeredAccount":
			if (find("users", "account", p.get("account")) != null) {
				return st(206, "该手机号已注册");
			}
			if (!captcha(p.get("account"), p.get("captcha"))) {
				return st(400, "验证码错误");
			}
			user(p.get("account"), null, null).put("password", p.get("password"));
			return st(200, "注册成功");
		case "registerQQ":
		case "registerWeChat":
			if (!captcha(p.get("phone"), p.get("captcha"))) {
				return st(400, "验证码错误");
			}
			o = find("users", "account", p.get("phone"));
			(o == null ? user(p.get("phone"), p.get("name"), p.get("head")) : o).put(name.replace("register", "login"), p.get("openId"));
			return st(200, "绑定成功");
		case "getRegisterCaptcha":
			return find("users", "account", p.get("phone")) != null ? bv(206, "该手机号已注册，是否直接登录？") : sendCaptcha(p.get("phone"), sid);
		case "getResetCaptcha":
			return find("users", "account", p.get("phone")) == null ? bv(404, "该手机号尚未注册") : sendCaptcha(p.get("phone"), sid);
		case "getRegisterOtherCaptcha":
		case "getCaptcha":
			return sendCaptcha(p.get("phone"), sid);
		case "resetPwd":
			o = find("users", "account", p.get("account"));
			if (o == null || !captcha(p.get("account"), p.get("captcha"))) {
				return st(400, o == null ? "该手机号尚未注册" : "验证码错误");
			}
			o.put("password", p.get("password"));
			return st(200, "密码重置成功");
		case "updatePassword":
			if (!u.getString("password").equals(p.get("oldPassword"))) {
				return st(400, "原密码错误");
			}
			u.put("password", p.get("password"));
			return st(200, "密码修改成功");
		case "uploadheaderAndUpdateName":
			if (p.get("head") != null) {
				String key = p.get("head").replaceFirst("^/", "");
				u.put("head", files.containsKey(key) ? "/upload/" + key : p.get("head"));
			}
			u.putAll(obj("name", p.getOrDefault("name", u.getString("name")), "houseName", p.getOrDefault("houses", u.getString("houseName"))));
			return st(200, "修改成功");
		case "doFeedback":
			table("feedback").add(new JSONObject(new HashMap<String, Object>(p)));
			return st(200, "感谢您的反馈！");
		// design
		case "getFilter":
			return ok("houseTypeList", t("houseTypes"), "designStyleList", t("styles"), "constructionCostList", t("costs"));
		case "designInfo":
			for (JSONObject x : where("designs", null, null)) {
				double price = x.getDoubleValue("totalPrice"), hi = num(p.get("upperLimit"));
				if (match(p.get("styleId"), x.get("styleId")) && match(p.get("typeId"), x.get("houseRoomTypeId")) && price >= num(p.get("lowerLimit"))
						&& (hi <= 0 || price <= hi)) {
					l.add(item(x, uid));
				}
			}
			return page(l, "designAreaList", "pageView", p.get("page"), 10);
		case "getDesignDetail":
			d = find("designs", "id", p.get("designId"));
			return d == null ? bv(404, "设计不存在") : ok("designDetailArea", detail(d));
		case "queryCollect":
			o = collect(uid, null, p.get("designId"));
			return ok("valid", o == null ? "0" : o.get("valid"), "collectId", o == null ? "" : o.get("id"));
		case "removeCollects":
			o = collect(uid, p.get("collectId"), p.get("designId"));
			if (o == null) {
				table("collects").add(o = obj("id", id("C"), "platUserId", uid, "designId", p.get("designId")));
			}
			o.put("valid", p.get("valid"));
			return ok();
		case "myCollects":
			for (JSONObject c : where("collects", "platUserId", uid)) {
				if ("1".equals(c.get("valid"))) {
					l.add(item(find("designs", "id", c.get("designId")), uid));
				}
			}
			return page(l, "designAreaList", "pageView", p.get("page"), 10);
		case "getRender":
			d = find("designs", "id", p.get("designId"));
			return d == null || d.get("render") == null ? bv(404, "暂无全景图") : ok("url", d.get("render"));
		case "designerInfo":
		case "designerPage":
			o = find("designers", "id", p.get("designerId"));
			for (JSONObject x : where("designs", "designerId", p.get("designerId"))) {
				l.add(item(x, uid));
			}
			if (name.equals("designerPage")) {
				return page(l, "designAreaList", "pageView", p.get("page"), 10);
			}
			d = (JSONObject) o.clone();
			d.remove("fans");
			d.putAll(obj("worksNumber", l.size(), "userDesignerId", fan(o, p.get("userId"))));
			return page(l, "simpleDesignAreaList", "pageView", "1", 10).fluentPut("designerInfo", d);
		case "designerFans":
			o = find("designers", "id", p.get("designerId"));
			JSONArray fans = o.getJSONArray("fans");
			if (num(p.get("delta")) > 0 ? !fans.contains(p.get("userId")) && fans.add(p.get("userId")) : fans.remove(p.get("userId"))) {
				o.put("fansCount", o.getIntValue("fansCount") + (int) num(p.get("delta")));
			}
			return ok("userDesignerId", fan(o, p.get("userId")));
		case "getMyDIY":
			for (Object id : u.getJSONArray("diy")) {
				l.add(item(find("designs", "id", id), uid));
			}
			return page(l, "designAreaList", "pageView", p.get("page"), (int) num(p.get("pageSize")));
		case "getprojectDetail":
			o = find("items", "sku", p.get("skuCode"));
			return obj("description", "<p>" + o.get("name") + "：" + o.get("price") + "元/" + o.get("units") + "</p>");
		case "getGoodsDetail":
			o = find("items", "sku", p.get("skuCode"));
			return ok("sku", obj("albums", arr(obj("url", "/img/" + o.get("sku") + ".png")), "texture", o.get("spec"), "color", o.get("color"), "price",
					o.getString("price"), "skuSpec", o.get("spec"), "urls", "/page/goods?sku=" + o.get("sku")),
					"item", obj("brandName", o.get("brand"), "supplierName", db.getJSONObject("company").get("name"), "title", o.get("name")));
		// order
		case "getOrderCode":
			o = order(u, null);
			return o == null ? bv(204, "您还没有订单") : ok("orderCode", o.get("orderCode"), "orderStatus", o.get("ordersStatus"), "orderId", o.get("orders"));
		case "costOrder":
			d = find("designs", "id", p.get("designId"));
			JSONArray groups = new JSONArray();
			for (Object g : groups(d)) {
				JSONArray pj = new JSONArray(), pd = new JSONArray();
				for (Object c : ((JSONObject) g).getJSONArray("children")) {
					JSONObject i = (JSONObject) c;
					String k = i.getString("type").equals("1") ? "project" : "product";
					(k.equals("project") ? pj : pd).add(obj(k + "ImageUrl", i.get("imgUrl"), k + "Name", i.get("name"), k + "Unit", i.get("units"), k + "SkuCode",
							i.get("skuCode"), k + "Price", i.getString("price"), k + "Amount", i.get("amount"), k + "Qty", i.get("quantity"), "skuCode", i.get("skuCode")));
				}
				groups.add(obj("projectSortName", ((JSONObject) g).get("key"), "amount", ((JSONObject) g).get("amount"), "children",
						arr(obj("projectVO", pj, "productVO", pd, "fliter", false))));
			}
			return ok("totalAmount", total(d), "invoiceAmount", total(d) * 0.05, "result", groups);
		case "costList":
		case "quantityOrder":
			d = find("designs", "id", order(u, p.get("orderCode")).get("designId"));
			return ok("orders", obj(name.equals("costList") ? "amount" : "projectSumAmt", total(d)), "children", groups(d));
		case "ordersFee":
			d = find("designs", "id", order(u, p.get("orderId")).get("designId"));
			return ok("orders", obj("itemName", db.getJSONObject("staff").get("itemName"), "amount", total(d)), "children", groups(d), "designDetailArea",
					detail(d));
		case "saveOrder":
			d = find("designs", "id", p.get("designId"));
			String oid = id("O");
			table("orders").add(obj("orders", oid, "orderCode", "OC" + oid.substring(1), "platUserId", uid, "designId", d.get("id"), "ordersStatus", "01",
					"createTime", now(), "shippingInfoId", p.get("addressId"), "freezeAmount", 0));
			db.getJSONObject("nodes").put(oid, new JSONArray(Arrays.<Object>asList(0, 0, 0, 0, 0, 0, 0, 0)));
			o = find("designers", "id", d.get("designerId"));
			return obj("st", "ok", "msg", "下单成功", "orderDate", now(), "orders", oid, "ordersStatus", "NEW", "designerName", o.get("name"), "decorationCompanyName",
					db.getJSONObject("company").get("name"));
		case "cancelOrder":
			o = order(u, p.get("orderId"));
			o.put("ordersStatus", "00");
			return bv(200, "订单已取消");
		case "getMyOrderList":
			for (JSONObject x : where("orders", "platUserId", uid)) {
				d = find("designs", "id", x.get("designId"));
				o = find("designers", "id", d.get("designerId"));
				l.add(obj("designId", d.get("id"), "designName", d.get("name"), "designUrl", d.getJSONArray("previewList").get(0), "designerId", o.get("id"),
						"designerName", o.get("name"), "decorationCompanyId", "1", "decorationCompanyName", db.getJSONObject("company").get("name"),
						"orders", x.get("orders"), "amount", d.get("totalPrice"), "ordersStatus", "YQX NEW BUILD SGZ GCYS END".split(" ")[x.getIntValue("ordersStatus")], "createTime", x.get("createTime"),
						"shippingInfoId", x.get("shippingInfoId")));
			}
			return page(l, "myOrderList", "pageView", p.get("page"), (int) num(p.get("pageSize")));
		case "getMyWord":
			return ok("dictAreaList", t("docs"));
		case "getMyWordLine":
			return ok("picList", find("docs", "dictNum", p.get("dictNum")).get("pics"));
		}
		o = order(u, p.get("orderCode"));
		switch (name) {
		case "getContractFile":
			return ok("url", "/page/contract?orderCode=" + o.get("orderCode"));
		case "serviceStaff":
			return o == null ? bv(204, "您还没有订单") : ok().fluentPutAll(db.getJSONObject("staff"));
		case "materialOrder":
		case "problemGoodsList":
			for (JSONObject m : where("materials", "order", o.get("orders"))) {
				if (name.equals("materialOrder") ? p.get("category").equals(m.getString("category")) : m.get("orderBatch").equals(p.get("orderBatch"))) {
					l.add(material(m));
				}
			}
			return ok("decorationCompanyName", db.getJSONObject("staff").get("decorationCompanyName"), "materialList", l, "orderGoodsReceivingList", l);
		case "checkList":
			Map<Object, JSONObject> batches = new LinkedHashMap<Object, JSONObject>();
			for (JSONObject m : where("materials", "order", o.get("orders"))) {
				if (!batches.containsKey(m.get("orderBatch"))) {
					batches.put(m.get("orderBatch"), obj("orderBatchName", m.get("orderBatch"), "planArrTime", m.get("planArrTime"), "isChoose", false,
							"orderGoodsReceivingWithOrderBatchList", new JSONArray()));
				}
				batches.get(m.get("orderBatch")).getJSONArray("orderGoodsReceivingWithOrderBatchList").add(material(m));
			}
			return ok("orderBatchGoodsAreaList", batches.values());
		case "oneKeyCheck":
			for (String id : p.get("ids").split(",")) {
				find("materials", "id", id).putAll(obj("inspectionStatus", "01", "recStatus", "1", "inspectionTime", now()));
			}
			return st(200, "验收成功");
		case "submitProblem":
			for (Object g : JSON.parseArray(p.get("goods"))) {
				JSONObject i = (JSONObject) g;
				find("materials", "id", i.get("id")).putAll(obj("inspectionStatus", "02", "remark", i.get("remark"), "inspectionTime", now()));
			}
			return st(200, "提交成功");
		case "getUnfreezeCaptcha":
			return sendCaptcha(u.getString("mobilePhone"), sid);
		case "doUnfreeze":
			String fid = p.get("fundUnfreezeId");
			if (fid == null || !fid.equals(o.get("fundUnfreezeId")) || !DigestUtils.md5Hex(o.get("orders") + "&" + uid + "&" + fid).equalsIgnoreCase(p.get("sign"))) {
				return st(400, "解冻申请无效");
			}
			if (!DigestUtils.md5Hex(u.getString("payPassword")).equalsIgnoreCase(p.get("payPassword")) || !captcha(u.getString("mobilePhone"), p.get("captcha"))) {
				return st(400, "支付密码或验证码错误");
			}
			o.put("freezeAmount", o.getDoubleValue("freezeAmount") - o.getDoubleValue("unfreezeAmount"));
			o.remove("fundUnfreezeId");
			return st(200, "解冻成功");
		case "getConstructionProcedure":
			JSONArray stages = db.getJSONObject("nodes").getJSONArray(o.getString("orders"));
			for (int i = 0; i < 8; i++) {
				int days = t("procs").getJSONArray(i).size() * 3;
				l.add(obj("id", o.get("orders") + "-" + i, "constructionNodeId", o.get("orders") + "-" + i, "nodeName", t("stages").get(i), "status",
						stages.get(i), "days", days, "predictDays", days, "seq", i));
			}
			return ok("constructionProcedureList", l, "status", o.get("ordersStatus"), "startTime", o.get("startTime"), "fundUnfreezeId", o.get("fundUnfreezeId"),
					"unfreezeAmount", o.get("unfreezeAmount"), "fundUnfreezeHint", o.get("fundUnfreezeHint"), "freezeAmount", o.get("freezeAmount"));
		case "getConstructionProcedureNoKeyNode":
			String nid = p.get("nodeId"), sel = null;
			int seq = nid.charAt(nid.length() - 1) - '0', s = db.getJSONObject("nodes").getJSONArray(nid.substring(0, nid.indexOf('-'))).getIntValue(seq);
			JSONArray procs = t("procs").getJSONArray(seq);
			for (int i = 0; i < procs.size(); i++) {
				int ps = s == 1 && i > 0 ? 0 : s;
				if (sel == null && (ps <= 1 || i == procs.size() - 1)) {
					sel = nid + "-" + i;
				}
				l.add(obj("nodeId", nid, "nodeName", procs.get(i), "status", ps, "procedureId", nid + "-" + i, "seq", i));
			}
			return trends(sel, "1", 3).fluentPutAll(ok("id", nid, "nodeName", t("stages").get(seq), "status", s, "seq", seq, "days", procs.size() * 3,
					"percent", s == 5 ? 100 : s == 0 ? 0 : 50, "nodeDay", seq * 5 + 1, "day", 40 - seq * 5, "startTime", o.get("startTime"), "updateTime", now(),
					"decorationCompanyName", db.getJSONObject("staff").get("decorationCompanyName"), "constructNodeList", l));
		case "getSwitchConstructionProcedure":
			return trends(p.get("procedureId"), p.get("page"), (int) num(p.get("pageCount")));
		case "getConstructionTrendDetail":
			JSONObject staff = db.getJSONObject("staff");
			return ok("trend", trend(find("trends", "id", p.get("trendId"))), "decorationUser", obj("id", "S1", "name", staff.get("itemHeadName"), "tel",
					staff.get("itemHeadTel"), "platUserId", "S1"));
		case "getAddConstructionReply":
			d = find("trends", "id", p.get("trendId"));
			String pic = p.get("picPath") == null ? "" : p.get("picPath").replaceFirst("^/", ""), prev = null;
			for (Object r : d.getJSONArray("replies")) {
				prev = ((JSONObject) r).getString("replyerId").equals(p.get("replyTo")) ? ((JSONObject) r).getString("replyerName") : prev;
			}
			d.getJSONArray("replies").add(obj("id", id("R"), "content", p.get("content"), "createTime", now(), "replyerId", uid, "replyerName",
					u.get("name"), "replyHead", u.get("head"), "type", "1", "picUrl", files.containsKey(pic) ? "/upload/" + pic : null, "urls",
					files.containsKey(pic) ? arr("/upload/" + pic) : arr(), "prevReplyerId", p.get("replyTo"), "prevReplyerName", prev, "constructionTrendId", d.get("id")));
			return st(200, "回复成功");
		case "getPraiseTrend":
			find("trends", "id", p.get("trendId")).put("satisfaction", 1);
			return st(200, "点赞成功");
		case "checkConstruction":
			nid = p.get("constructionId");
			JSONArray nodes = db.getJSONObject("nodes").getJSONArray(nid.substring(0, nid.indexOf('-')));
			seq = nid.charAt(nid.length() - 1) - '0';
			nodes.set(seq, "true".equals(p.get("approved")) ? 5 : 4);
			if (seq < 7 && nodes.getIntValue(seq) == 5 && nodes.getIntValue(seq + 1) == 0) {
				nodes.set(seq + 1, 1);
			}
			return st(200, "提交成功");
		case "evaluateConstructionTrend":
			table("evaluations").add(new JSONObject(new HashMap<String, Object>(p)));
			return st(200, "评价成功");
		// message
		case "MessageCenter":
			return page(where("messages", "platUserId", uid), "messageList", "pageView", p.get("page"), 10);
		case "messageShow":
		case "markRead":
			o = find("messages", "id", p.get("messageId"));
			if (o != null) {
				o.put("haveRead", "1");
			}
			return ok("messageInfo", o);
		case "removeMessage":
			for (String id : p.get("ids").split(",")) {
				o = find("messages", "id", id);
				if (o != null && uid.equals(o.get("platUserId"))) {
					t("messages").remove(o);
				}
			}
			return ok();
		case "getUnreadNum":
			l = where("messages", "platUserId", uid);
			l.removeIf(m -> !"0".equals(m.get("haveRead")));
			return ok("unreadNum", l.size());
		// address
		case "getAddressList":
			for (JSONObject a : where("addresses", "platUserId", uid)) {
				l.add(address(a));
			}
			return ok("shippingInfoList", l);
		case "getDefaultShippingInfo":
		case "getShippingInfoById":
			for (JSONObject a : where("addresses", "platUserId", uid)) {
				if (name.equals("getShippingInfoById") ? a.get("id").equals(p.get("shippingId")) : l.isEmpty() || "1".equals(a.get("isDefault"))) {
					l.add(0, address(a));
				}
			}
			return l.isEmpty() ? bv(204, "暂无地址") : ok("shippingInfo", l.get(0));
		case "saveShippingInfo":
			o = find("addresses", "id", p.get("id"));
			if (o == null || !uid.equals(o.get("platUserId"))) {
				table("addresses").add(o = obj("id", id("A"), "platUserId", uid, "valid", "1", "isDefault", where("addresses", "platUserId", uid).isEmpty() ? "1" : "0"));
			}
			o.putAll(obj("receiver", p.get("receiver"), "shipToProvince", p.get("provinceId"), "shipToCity", p.get("cityId"), "shipToDistrict", p.get("districtId"),
					"detailAddress", p.get("detailAddress"), "phone", p.get("phone"), "mobilePhone", p.get("phone")));
			return st(200, "保存成功");
		case "deleteShippingInfo":
			o = find("addresses", "id", p.get("shippingId"));
			if (o != null && uid.equals(o.get("platUserId"))) {
				t("addresses").remove(o);
			}
			return ok();
		// area
		case "chooseProvince":
		case "chooseCity":
		case "chooseArea":
		case "getCities":
			return ok("cityList", areas(p.getOrDefault("parentId", "0")));
		case "getLocationAddress":
			for (Object b : t("boxes")) {
				JSONArray x = (JSONArray) b;
				double lat = num(p.get("lat")), lng = num(p.get("lng"));
				if (lat >= x.getDoubleValue(0) && lat <= x.getDoubleValue(1) && lng >= x.getDoubleValue(2) && lng <= x.getDoubleValue(3)) {
					return obj("status", 0, "result", obj("addressComponent", obj("province", x.get(4), "city", x.get(5))));
				}
			}
			return obj("status", 1, "result", obj());
		// decoration
		case "getDecorationRequestHome":
			String today = now().substring(0, 10);
			int day = 0, month = 0;
			for (JSONObject r : where("requests", null, null)) {
				day += today.equals(r.getString("createTime").substring(0, 10)) ? 1 : 0;
				month += today.substring(0, 7).equals(r.getString("createTime").substring(0, 7)) ? 1 : 0;
			}
			o = (JSONObject) t("areas").get(0);
			return ok("todayStatisticsArea", obj("todayDecorationRequestNum", day, "monthDecorationRequestNum", month, "dayOfMonth", (int) num(today.substring(8))),
					"provinceList", areas("0"), "provinceIncludeCity", obj("provinceId", o.get("id"), "provinceName", o.get("name"), "cityList", areas(o.getString("id"))),
					"defHouseTypeList", t("houseTypes"));
		case "saveDecorationRequest":
			table("requests").add(new JSONObject(new HashMap<String, Object>(p)).fluentPut("createTime", now()));
			return st(200, "提交成功");
		// system
		case "aboutUs":
			return ok("companyInfo", db.get("company"));
		case "checkVersion":
		case "getAppAd":
			return ok().fluentPutAll(db.getJSONObject(name.equals("getAppAd") ? "ad" : "version"));
		case "getAgreementRegister":
		case "getAgreementPrivacy":
			return ok("agreement", db.get(name.replace("getA", "a")));
		case "getAppConsulting":
			return ok("agreement", "/page/consulting");
		case "getAppHome":
			for (JSONObject x : where("designs", null, null)) {
				l.add(item(x, uid));
			}
			return page(l, "designList", "pageView", p.get("page"), 10).fluentPut("bannerList", arr("/img/banner1.png", "/img/banner2.png"));
		case "getAppSite":
			return ok("url", "/page/home");
		}
		return bv(404, "未知请求");
	}

	// users and sessions

	JSONObject login(JSONObject u) {
		String s = UUID.randomUUID().toString();
		sessions.put(s, u.getString("platUserId"));
		JSONObject o = (JSONObject) u.clone(), order = order(u, null);
		for (String k : new String[] { "password", "payPassword", "loginQQ", "loginWeChat", "diy" }) {
			o.remove(k);
		}
		if (order != null) {
			o.putAll(obj("orderId", order.get("orders"), "orderCode", order.get("orderCode"), "orderStatus", order.get("ordersStatus")));
		}
		return bv(200, "登录成功", "sessionId", s, "simpleOwnerInfo", o);
	}

	JSONObject user(String phone, String name, String head) {
		JSONObject u = obj("platUserId", id("U"), "account", phone, "mobilePhone", phone, "password", "", "payPassword", "", "name",
				name != null ? name : "用户" + phone.substring(phone.length() - 4), "head", head != null ? head : "/img/head.png", "valid", "1", "status", "1", "diy", arr());
		t("users").add(u);
		return u;
	}

	JSONObject sendCaptcha(String phone, String sid) {
		String c = String.valueOf(100000 + new Random().nextInt(900000));
		sms.put(phone, c);
		System.out.println("[SMS to " + phone + "] 验证码 " + c);
		return bv(200, "验证码已发送", "sessionId", sid != null && sid.length() > 0 ? sid : UUID.randomUUID().toString());
	}

	boolean captcha(String phone, String code) {
		return code != null && code.equals(sms.get(phone)) && sms.remove(phone) != null;
	}

	/** The user's order with this id or code, or else the user's latest order not cancelled. */
	JSONObject order(JSONObject u, String id) {
		JSONObject r = null;
		for (JSONObject o : where("orders", "platUserId", u == null ? null : u.get("platUserId"))) {
			r = o.get("orders").equals(id) || o.get("orderCode").equals(id) || (id == null || r == null) && !"00".equals(o.get("ordersStatus")) ? o : r;
		}
		return r;
	}

	// designs

	JSONObject item(JSONObject d, String uid) {
		JSONObject i = (JSONObject) d.clone(), c = collect(uid, null, d.getString("id"));
		Object cover = d.getJSONArray("previewList").get(0);
		i.putAll(obj("coverImgUrl", cover, "firstPreview", cover, "preview", cover, "rendering", cover, "designerHead",
				find("designers", "id", d.get("designerId")).get("logo"), "collectStatus", c == null ? "0" : c.get("valid"), "designCollectId", c == null ? "" : c.get("id")));
		return i;
	}

	JSONObject detail(JSONObject d) {
		JSONArray imgs = new JSONArray();
		for (Object url : d.getJSONArray("previewList")) {
			imgs.add(obj("seq", String.valueOf(imgs.size() + 1), "imgUrl", url, "imgDescription", d.get("name")));
		}
		return item(d, null).fluentPut("simpleDesignRenderingImgList", arr(obj("name", "效果图", "imgList", imgs)));
	}

	JSONObject collect(String uid, String id, String designId) {
		for (JSONObject c : where("collects", "platUserId", uid)) {
			if (c.get("id").equals(id) || c.get("designId").equals(designId)) {
				return c;
			}
		}
		return null;
	}

	static String fan(JSONObject designer, String userId) {
		return designer.getJSONArray("fans").contains(userId) ? designer.get("id") + "-" + userId : "";
	}

	// orders and construction

	/** The cost items of a design (none for an unknown one or one without a list). */
	List<JSONObject> items(JSONObject design) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object sku : design == null || design.get("costItems") == null ? new JSONArray() : design.getJSONArray("costItems")) {
			l.add(find("items", "sku", sku));
		}
		return l;
	}

	JSONArray groups(JSONObject design) {
		Map<Object, JSONObject> groups = new LinkedHashMap<Object, JSONObject>();
		for (JSONObject i : items(design)) {
			double amount = i.getDoubleValue("price") * i.getDoubleValue("qty");
			if (!groups.containsKey(i.get("sort"))) {
				groups.put(i.get("sort"), obj("key", i.get("sort"), "amount", 0.0, "children", new JSONArray()));
			}
			JSONObject g = groups.get(i.get("sort"));
			g.put("amount", g.getDoubleValue("amount") + amount);
			g.getJSONArray("children").add(obj("id", i.get("sku"), "skuCode", i.get("sku"), "bindSkuCode", "", "isBind", false, "designCode", "", "name",
					i.get("name"), "units", i.get("units"), "quantity", i.get("qty"), "price", i.get("price"), "amount", amount, "type", "project".equals(i.get("type")) ? "1" : "2", "imgUrl",
					"/img/" + i.get("sku") + ".png"));
		}
		return new JSONArray(new ArrayList<Object>(groups.values()));
	}

	double total(JSONObject design) {
		double t = 0;
		for (JSONObject i : items(design)) {
			t += i.getDoubleValue("price") * i.getDoubleValue("qty");
		}
		return t;
	}

	JSONObject material(JSONObject m) {
		JSONObject i = find("items", "sku", m.get("skuCode"));
		return ((JSONObject) m.clone()).fluentPutAll(obj("goodsName", i.get("name"), "goodsBrandName", i.get("brand"), "goodsColor", i.get("color"), "goodsSpec",
				i.get("spec"), "goodsUnits", i.get("units"), "goodsPic", "/img/" + i.get("sku") + ".png", "goodsPrice", i.getString("price"), "quantity", i.get("qty"),
				"totalPrice", i.getDoubleValue("price") * i.getDoubleValue("qty"), "status", m.get("recStatus"), "isCheck", false));
	}

	JSONObject trends(String procedureId, String page, int size) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : where("trends", "proc", procedureId)) {
			l.add(trend(t));
		}
		return page(l, "trendList", "trendPageView", page, size).fluentPutAll(ok());
	}

	JSONObject trend(JSONObject t) {
		JSONArray replies = t.getJSONArray("replies");
		String[] proc = t.getString("proc").split("-");
		JSONObject staff = db.getJSONObject("staff");
		return ((JSONObject) t.clone()).fluentPutAll(obj("nodeName", t("procs").getJSONArray(Integer.parseInt(proc[1])).get(Integer.parseInt(proc[2])),
				"updateTime", t.get("createTime"), "replyTotal", replies.size(), "replyList", replies, "replyPageView", pageView(1, 100, replies.size()),
				"decorationUserName", staff.get("itemHeadName"), "decorationUserTel", staff.get("itemHeadTel"), "constructionProcedureId", t.get("proc")));
	}

	// areas and addresses

	List<JSONObject> areas(String parentId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONObject parent = find("areas", "id", parentId);
		for (JSONObject a : where("areas", "parentId", parentId)) {
			l.add(((JSONObject) a.clone()).fluentPut("parentName", parent == null ? "" : parent.get("name")));
		}
		return l;
	}

	JSONObject address(JSONObject a) {
		JSONObject r = (JSONObject) a.clone();
		String all = "";
		for (String k : new String[] { "Province", "City", "District" }) {
			JSONObject area = find("areas", "id", a.get("shipTo" + k));
			all += area == null ? "" : area.getString("name");
			r.put("shipTo" + k + "Name", area == null ? "" : area.get("name"));
		}
		// the app reads detailAddress as the area and shipToAddress as the street
		return r.fluentPut("detailAddress", all).fluentPut("shipToAddress", a.get("detailAddress"));
	}

	// state

	JSONArray t(String table) {
		return db.getJSONArray(table);
	}

	JSONArray table(String table) {
		if (!db.containsKey(table)) {
			db.put(table, new JSONArray());
		}
		return t(table);
	}

	/** The rows of a table whose key holds val (all rows when key is null). */
	List<JSONObject> where(String table, String key, Object val) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : table(table)) {
			if (key == null || val != null && val.equals(((JSONObject) o).get(key))) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	JSONObject find(String table, String key, Object val) {
		List<JSONObject> l = where(table, key, val);
		return l.isEmpty() ? null : l.get(0);
	}

	String id(String prefix) {
		return prefix + ++ids;
	}

	// replies

	static JSONObject page(List<JSONObject> all, String key, String pageViewKey, String page, int size) {
		size = size > 0 ? size : 10;
		int n = all.size(), pg = Math.max(1, (int) num(page)), from = Math.min(n, (pg - 1) * size);
		return bv(n == 0 ? 204 : 200, n == 0 ? "暂无数据" : "成功", key, new ArrayList<JSONObject>(all.subList(from, Math.min(n, from + size))), pageViewKey,
				pageView(pg, size, n));
	}

	static JSONObject pageView(int page, int size, int n) {
		return obj("startIndex", (page - 1) * size, "fetchSize", size, "offset", page, "pageCount", (n + size - 1) / size, "valid", "1");
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONArray arr(Object... items) {
		return new JSONArray(new ArrayList<Object>(Arrays.asList(items)));
	}

	static JSONObject bv(int status, String message, Object... kv) {
		return obj(kv).fluentPut("backView", obj("status", status, "message", message));
	}

	static JSONObject ok(Object... kv) {
		return bv(200, "成功", kv);
	}

	static JSONObject st(int status, String message) {
		return bv(status, message, "status", status, "message", message);
	}

	static boolean match(String want, Object have) {
		return want == null || want.isEmpty() || want.equals("0") || want.equals(have);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
	}

	// HTTP

	static String sign(String uri, String method, String timestamp) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(Base64.decodeBase64(KEY), "HmacSHA256"));
		return Base64.encodeBase64String(mac.doFinal(("uri=" + uri + "&method=" + method + "&body=&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8)));
	}

	static Map<String, String> params(String s) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	/** A solid 64x64 PNG whose colour comes from the name. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = name.replaceAll("[!.].*", "").hashCode() | 0x404040;
		for (int i = 0; i < 64 * 64; i++) {
			img.setRGB(i % 64, i / 64, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
