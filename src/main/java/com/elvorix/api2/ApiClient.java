/*
 * Builds form parameters for each backend call and sends them through the shared
 * AppConfig.HTTP_CLIENT. Each public method creates a new handler per request and passes it the
 * activity, or the fragment's activity, as the request context. The activity or fragment itself is
 * the object that later receives the reply, and the handler also gets any page, code or mode it
 * must echo back. Order and construction calls that take no order argument read the order code
 * saved under USER_ORDERCODE, so that setting should be written before those screens load, or they
 * send the empty default. Requests are tracked by context, and cancelRequests relies on that.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.construction.BaseFragment;
import com.elvorix.util.AppSettings;
import com.loopj.android.http.RequestParams;

/**
 * Sends each request to AppConfig.BASE_URL + "/<module>/<method name>" and hands the reply to its
 * callback, which passes it to the caller's RETURN_Data with the code the caller expects.
 */
public class ApiClient {

	/**
	 * Turns alternating key, value arguments into form parameters. Keys must be Strings and the
	 * count must be even, or the cast or kv[i + 1] throws. Values are sent as String.valueOf text,
	 * so page 3 becomes "3" and an int default of 0 goes out as "0".
	 */
	private static RequestParams params(Object... kv) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			// A null value drops its key from the request, while an empty string is still sent.
			// Boxed ints are never null, so numeric parameters are always present.
			if (kv[i + 1] != null) {
				p.put((String) kv[i], String.valueOf(kv[i + 1]));
			}
		}
		return p;
	}

	/**
	 * Every GET and POST goes through the one AppConfig.HTTP_CLIENT, registered under the given
	 * context; cancelRequests later matches on that context.
	 */
	private void get(Context context, String path, RequestParams p, BaseResponseHandler h) {
		AppConfig.HTTP_CLIENT.get(context, AppConfig.BASE_URL + path, p, h);
	}

	private void post(Context context, String path, RequestParams p, BaseResponseHandler h) {
		AppConfig.HTTP_CLIENT.post(context, AppConfig.BASE_URL + path, p, h);
	}

	/**
	 * Supplies the saved order code for order and construction calls that take no order argument,
	 * with empty text as the default.
	 */
	private static String orderCode(Context c) {
		return AppSettings.getString(c, "USER_ORDERCODE", "");
	}

	/**
	 * Cancels every pending request sent with this context, and the true flag lets requests
	 * already running be interrupted. Fragment calls register under f.getActivity(), so cancelling
	 * with that activity stops them too.
	 */
	public void cancelRequests(Context context) {
		AppConfig.HTTP_CLIENT.cancelRequests(context, true);
	}

	// user
	public void login(BaseActivity a, String account, String password, String accountType) {
		// The activity is the request context, the handler's Context and the reply's receiver all
		// at once, and this holds for every BaseActivity method here.
		post(a, "/user/login", params("account", account, "password", password, "accountType", accountType), new LoginInfoCallback(this, a, a));
	}

	public void loginQQ(BaseActivity a, String openId, String type) {
		post(a, "/user/loginQQ", params("openId", openId, "type", type), new LoginQqCallback(this, a, a));
	}

	public void loginWeChat(BaseActivity a, String openId, String type) {
		post(a, "/user/loginWeChat", params("openId", openId, "type", type), new LoginWeChatCallback(this, a, a));
	}

	public void registeredAccount(BaseActivity a, String captcha, String account, String password, String accountType) {
		// Account, password and account type are handed to RegisterCallback as well as sent to the
		// server.
		post(a, "/user/registeredAccount", params("captcha", captcha, "account", account, "password", password, "accountType", accountType),
				new RegisterCallback(this, a, a, account, password, accountType));
	}

	public void registerQQ(BaseActivity a, String openId, String name, String head, String phone, String captcha, String type) {
		// openId and type are handed to the callback as well as sent; the WeChat variant does the
		// same.
		post(a, "/user/registerQQ", params("openId", openId, "name", name, "head", head, "phone", phone, "captcha", captcha, "type", type),
				new RegisterQqCallback(this, a, a, openId, type));
	}

	public void registerWeChat(BaseActivity a, String openId, String name, String head, String phone, String captcha, String type) {
		post(a, "/user/registerWeChat", params("openId", openId, "name", name, "head", head, "phone", phone, "captcha", captcha, "type", type),
				new RegisterWeChatCallback(this, a, a, openId, type));
	}

	public void getRegisterCaptcha(BaseActivity a, String phone) {
		post(a, "/user/getRegisterCaptcha", params("phone", phone), new RegisterSessionCallback(this, a, a));
	}

	public void getRegisterOtherCaptcha(BaseActivity a, String phone) {
		post(a, "/user/getRegisterOtherCaptcha", params("phone", phone), new LoginSessionCallback(this, a, a));
	}

	public void getResetCaptcha(BaseActivity a, String phone) {
		post(a, "/user/getResetCaptcha", params("phone", phone), new SessionIdSaveCallback(this, a, a));
	}

	public void getCaptcha(BaseActivity a, String phone, String extra, String type) {
		post(a, "/user/getCaptcha", params("phone", phone, "extra", extra, "type", type), new CaptchaCallback(this, a, a));
	}

	public void resetPwd(BaseActivity a, String userId, String captcha, String account, String password) {
		post(a, "/user/resetPwd", params("userId", userId, "captcha", captcha, "account", account, "password", password), new ResetPwdCallback(this, a, a));
	}

	public void updatePassword(BaseActivity a, String userId, String oldPassword, String account, String password) {
		post(a, "/user/updatePassword", params("userId", userId, "oldPassword", oldPassword, "account", account, "password", password),
				new UpdatePasswordCallback(this, a, a));
	}

	public void uploadheaderAndUpdateName(BaseActivity a, String head, String name, String p3, String p4, String p5, String houses) {
		post(a, "/user/uploadheaderAndUpdateName", params("head", head, "name", name, "p3", p3, "p4", p4, "p5", p5, "houses", houses),
				new UploadHeaderAndNameCallback(this, a, a));
	}

	public void doFeedback(BaseActivity a, String userId, String name, String content, String phone, String role) {
		// The reply goes to the shared ActivityStatusHandler rather than to a callback made for
		// this call.
		post(a, "/user/doFeedback", params("userId", userId, "name", name, "content", content, "phone", phone, "role", role),
				new ActivityStatusHandler(this, a, a));
	}

	// design
	public void getFilter(BaseActivity a) {
		get(a, "/design/getFilter", params(), new FilterCallback(this, a, a));
	}

	/**
	 * Fragment overloads use f.getActivity() as the context and pass the fragment itself as the
	 * receiver, so the fragment needs to be attached when they are called.
	 */
	public void getFilter(BaseFragment f) {
		get(f.getActivity(), "/design/getFilter", params(), new FilterHostCallback(this, f.getActivity(), f));
	}

	/**
	 * Filter values come from saved settings, not from arguments: style and type ids default to
	 * empty text and the cost limits to 0. For page 2 with nothing saved, the query carries
	 * page=2, an empty styleId and typeId, lowerLimit=0 and upperLimit=0; page is also given to
	 * the callback.
	 */
	public void designInfo(BaseActivity a, int page) {
		get(a, "/design/designInfo", params("page", page, "styleId", AppSettings.getString(a, "DESIGN_HOUSE_STYLE_ID", ""),
				"typeId", AppSettings.getString(a, "DESIGN_HOUSE_TYPE_ID", ""), "lowerLimit", AppSettings.getint(a, "COST_LOWER_LIMIT", 0),
				"upperLimit", AppSettings.getint(a, "COST_UPPER_LIMIT", 0)), new DesignInfoCallback(this, a, a, page));
	}

	public void getDesignDetail(BaseActivity a, String designId) {
		get(a, "/design/getDesignDetail", params("designId", designId), new DesignDetailCallback(this, a, a));
	}

	public void queryCollect(BaseActivity a, String designId) {
		get(a, "/design/queryCollect", params("designId", designId), new QueryCollectCallback(this, a, a));
	}

	/**
	 * action is not sent to the server; it goes only to the callback, and designId goes to both
	 * the server and the callback.
	 */
	public void removeCollects(BaseActivity a, String collectId, String designId, String valid, int action) {
		post(a, "/design/removeCollects", params("collectId", collectId, "designId", designId, "valid", valid),
				new RemoveCollectsCallback(this, a, a, action, designId));
	}

	/**
	 * page also goes to MyCollectsCallback, in the slot before the activity, as it does for the
	 * other paged list calls.
	 */
	public void myCollects(BaseActivity a, int page, int pageCount) {
		get(a, "/design/myCollects", params("page", page, "pageCount", pageCount), new MyCollectsCallback(this, a, page, a));
	}

	/**
	 * code is never sent to the server; only RenderCallback receives it, as with the code
	 * arguments of getOrderCode, getShippingInfoById and getConstructionTrendDetail.
	 */
	public void getRender(BaseActivity a, int code, String designId) {
		get(a, "/design/getRender", params("designId", designId), new RenderCallback(this, a, a, code));
	}

	public void designerInfo(BaseActivity a, String designerId, String userId) {
		get(a, "/design/designerInfo", params("designerId", designerId, "userId", userId), new DesignerInfoCallback(this, a, a));
	}

	public void designerPage(BaseActivity a, String designerId, int page, int pageCount) {
		get(a, "/design/designerPage", params("designerId", designerId, "page", page, "pageCount", pageCount), new DesignerPageCallback(this, a, a));
	}

	public void designerFans(BaseActivity a, String userId, String userDesignerId, String designerId, int delta) {
		post(a, "/design/designerFans", params("userId", userId, "userDesignerId", userDesignerId, "designerId", designerId, "delta", delta),
				new DesignerFansCallback(this, a, a));
	}

	public void getMyDIY(BaseActivity a, int page, int pageSize) {
		get(a, "/design/getMyDIY", params("page", page, "pageSize", pageSize), new MyDiyCallback(this, a, page, a));
	}

	public void getprojectDetail(BaseActivity a, String skuCode, String designId, String designCode) {
		get(a, "/design/getprojectDetail", params("skuCode", skuCode, "designId", designId, "designCode", designCode), new ProjectDetailCallback(this, a, a));
	}

	public void getGoodsDetail(BaseActivity a, String skuCode) {
		get(a, "/design/getGoodsDetail", params("skuCode", skuCode), new GoodsDetailCallback(this, a, a));
	}

	// order
	public void getOrderCode(BaseActivity a, int code) {
		get(a, "/order/getOrderCode", params(), new OrderCodeCallback(this, a, a, code));
	}

	/**
	 * Makes the same server call as the activity overload; code is kept for the callback only.
	 */
	public void getOrderCode(BaseFragment f, int code) {
		get(f.getActivity(), "/order/getOrderCode", params(), new OrderCodeHostCallback(this, f.getActivity(), f, code));
	}

	public void costOrder(BaseActivity a, String designId) {
		get(a, "/order/costOrder", params("designId", designId), new CostOrderCallback(this, a, a));
	}

	/**
	 * Despite sharing its name with the activity overload, this one reads /order/costList and
	 * takes an order code rather than a design id. An empty orderCode falls back to the saved one,
	 * and a null one throws at length().
	 */
	public void costOrder(BaseFragment f, String orderCode) {
		Context c = f.getActivity();
		get(c, "/order/costList", params("orderCode", orderCode.length() > 0 ? orderCode : orderCode(c)), new CostListCallback(this, c, f));
	}

	/**
	 * An empty orderCode means the saved order code, so passing "" sends orderCode with the stored
	 * value. Null is not accepted, since length() is called on it.
	 */
	public void quantityOrder(BaseActivity a, String orderCode) {
		get(a, "/order/quantityOrder", params("orderCode", orderCode.length() > 0 ? orderCode : orderCode(a)), new QuantityOrderCallback(this, a, a));
	}

	/**
	 * Always sends the saved order code; category goes out as decimal text.
	 */
	public void materialOrder(BaseActivity a, int category) {
		get(a, "/order/materialOrder", params("orderCode", orderCode(a), "category", category), new MaterialOrderCallback(this, a, a));
	}

	public void saveOrder(BaseActivity a, String designId, String addressId) {
		post(a, "/order/saveOrder", params("designId", designId, "addressId", addressId), new SaveOrderCallback(this, a, a));
	}

	public void cancelOrder(BaseActivity a, String orderId) {
		post(a, "/order/cancelOrder", params("orderId", orderId), new CancelOrderCallback(this, a, a));
	}

	public void ordersFee(BaseActivity a, String orderId) {
		get(a, "/order/ordersFee", params("orderId", orderId), new OrdersFeeCallback(this, a, a));
	}

	public void getMyOrderList(BaseActivity a, int pageSize, int page) {
		get(a, "/order/getMyOrderList", params("pageSize", pageSize, "page", page), new MyOrderListCallback(this, a, page, a));
	}

	/**
	 * getMyWord, getMyWordLine, getContractFile and serviceStaff take no order argument and always
	 * send the saved order code.
	 */
	public void getMyWord(BaseActivity a) {
		get(a, "/order/getMyWord", params("orderCode", orderCode(a)), new MyWordCallback(this, a, a));
	}

	public void getMyWordLine(BaseActivity a, String dictNum) {
		get(a, "/order/getMyWordLine", params("orderCode", orderCode(a), "dictNum", dictNum), new MyWordLineCallback(this, a, a));
	}

	public void getContractFile(BaseActivity a) {
		get(a, "/order/getContractFile", params("orderCode", orderCode(a)), new ContractFileCallback(this, a, a));
	}

	/**
	 * The reply goes to the shared BackViewStatusHandler.
	 */
	public void serviceStaff(BaseActivity a) {
		get(a, "/order/serviceStaff", params("orderCode", orderCode(a)), new BackViewStatusHandler(this, a, a));
	}

	/**
	 * The saved order code is read with the fragment's activity as context, and that activity is
	 * also the request context.
	 */
	public void checkList(BaseFragment f) {
		Context c = f.getActivity();
		get(c, "/order/checkList", params("orderCode", orderCode(c)), new CheckListCallback(this, c, f));
	}

	public void oneKeyCheck(BaseFragment f, String ids) {
		post(f.getActivity(), "/order/oneKeyCheck", params("ids", ids), new OneKeyCheckCallback(this, f.getActivity(), f));
	}

	public void problemGoodsList(BaseActivity a, String orderBatch) {
		get(a, "/order/problemGoodsList", params("orderBatch", orderBatch), new ProblemGoodsListCallback(this, a, a));
	}

	public void submitProblem(BaseActivity a, String goods) {
		post(a, "/order/submitProblem", params("goods", goods), new SubmitProblemCallback(this, a, a));
	}

	public void getUnfreezeCaptcha(BaseFragment f) {
		post(f.getActivity(), "/order/getUnfreezeCaptcha", params(), new UnfreezeCaptchaCallback(this, f.getActivity(), f));
	}

	public void doUnfreeze(BaseFragment f, String sign, String captcha, String fundUnfreezeId, String payPassword) {
		post(f.getActivity(), "/order/doUnfreeze", params("sign", sign, "captcha", captcha, "fundUnfreezeId", fundUnfreezeId, "payPassword", payPassword),
				new UnfreezeCallback(this, f.getActivity(), f));
	}

	// construction
	public void getConstructionProcedure(BaseFragment f) {
		Context c = f.getActivity();
		get(c, "/construction/getConstructionProcedure", params("orderCode", orderCode(c)), new ConstructionProcedureCallback(this, c, f));
	}

	public void getConstructionProcedureNoKeyNode(BaseActivity a, String nodeId) {
		get(a, "/construction/getConstructionProcedureNoKeyNode", params("nodeId", nodeId), new ProcedureNoKeyNodeCallback(this, a, a));
	}

	/**
	 * offset and fetchSize are sent under the names page and pageCount; mode reaches only the
	 * callback, which receives it before the activity.
	 */
	public void getSwitchConstructionProcedure(BaseActivity a, String procedureId, String offset, String fetchSize, int mode) {
		get(a, "/construction/getSwitchConstructionProcedure", params("procedureId", procedureId, "page", offset, "pageCount", fetchSize),
				new SwitchProcedureCallback(this, a, mode, a));
	}

	public void getConstructionTrendDetail(BaseActivity a, String trendId, int code) {
		get(a, "/construction/getConstructionTrendDetail", params("trendId", trendId), new TrendDetailCallback(this, a, a, code));
	}

	public void getAddConstructionReply(BaseActivity a, String trendId, String content, String picPath, String replyTo) {
		post(a, "/construction/getAddConstructionReply", params("trendId", trendId, "content", content, "picPath", picPath, "replyTo", replyTo),
				new AddConstructionReplyCallback(this, a, a));
	}

	public void getPraiseTrend(BaseActivity a, String trendId) {
		post(a, "/construction/getPraiseTrend", params("trendId", trendId), new PraiseTrendCallback(this, a, a));
	}

	public void checkConstruction(BaseActivity a, String constructionId, String opinion, String approved) {
		post(a, "/construction/checkConstruction", params("constructionId", constructionId, "opinion", opinion, "approved", approved),
				new CheckConstructionCallback(this, a, a));
	}

	public void evaluateConstructionTrend(BaseActivity a, String orderId, String civil, String quality, String attitude, String flag,
			String content, String isImprove) {
		post(a, "/construction/evaluateConstructionTrend", params("orderId", orderId, "civil", civil, "quality", quality, "attitude", attitude,
				"flag", flag, "content", content, "isImprove", isImprove), new EvaluateTrendCallback(this, a, a));
	}

	// message
	public void MessageCenter(BaseActivity a, int page, int pageCount) {
		get(a, "/message/MessageCenter", params("page", page, "pageCount", pageCount), new MessageCenterCallback(this, a, page, a));
	}

	public void messageShow(BaseActivity a, String messageId) {
		get(a, "/message/messageShow", params("messageId", messageId), new MessageShowCallback(this, a, a));
	}

	/**
	 * Takes a plain Context, and MarkReadCallback gets no activity or fragment to report to.
	 */
	public void markRead(Context c, String messageId) {
		post(c, "/message/markRead", params("messageId", messageId), new MarkReadCallback(this, c));
	}

	public void removeMessage(BaseActivity a, String ids) {
		post(a, "/message/removeMessage", params("ids", ids), new RemoveMessageCallback(this, a, a));
	}

	// address
	public void getAddressList(BaseActivity a) {
		get(a, "/address/getAddressList", params(), new AddressListCallback(this, a, a));
	}

	public void getDefaultShippingInfo(BaseActivity a) {
		get(a, "/address/getDefaultShippingInfo", params(), new DefaultShippingInfoCallback(this, a, a));
	}

	public void getShippingInfoById(BaseActivity a, int code, String shippingId) {
		get(a, "/address/getShippingInfoById", params("shippingId", shippingId), new ShippingInfoCallback(this, a, a, code));
	}

	public void saveShippingInfo(BaseActivity a, String id, String receiver, String provinceId, String cityId, String districtId,
			String detailAddress, String phone) {
		// The save reply is handled by the shared ActivityMessageHandler.
		post(a, "/address/saveShippingInfo", params("id", id, "receiver", receiver, "provinceId", provinceId, "cityId", cityId,
				"districtId", districtId, "detailAddress", detailAddress, "phone", phone), new ActivityMessageHandler(this, a, a));
	}

	public void deleteShippingInfo(BaseActivity a, String shippingId) {
		post(a, "/address/deleteShippingInfo", params("shippingId", shippingId), new DeleteShippingInfoCallback(this, a, a));
	}

	// area
	public void chooseProvince(BaseActivity a) {
		get(a, "/area/chooseProvince", params(), new ChooseProvinceCallback(this, a, a));
	}

	/**
	 * chooseCity, chooseArea and getCities all send their id under the single name parentId.
	 */
	public void chooseCity(BaseActivity a, String provinceId) {
		get(a, "/area/chooseCity", params("parentId", provinceId), new ChooseCityCallback(this, a, a));
	}

	public void chooseArea(BaseActivity a, String cityId) {
		get(a, "/area/chooseArea", params("parentId", cityId), new ChooseAreaCallback(this, a, a));
	}

	public void getCities(BaseActivity a, String provinceId) {
		get(a, "/area/getCities", params("parentId", provinceId), new CitiesCallback(this, a, a));
	}

	public void getLocationAddress(BaseActivity a, String lat, String lng) {
		get(a, "/area/getLocationAddress", params("lat", lat, "lng", lng), new LocationAddressCallback(this, a, a));
	}

	// decoration
	public void getDecorationRequestHome(BaseActivity a) {
		get(a, "/decoration/getDecorationRequestHome", params(), new DecorationRequestHomeCallback(this, a, a));
	}

	public void saveDecorationRequest(BaseActivity a, String name, String phone, String province, String city, String address, String houseType) {
		post(a, "/decoration/saveDecorationRequest", params("name", name, "phone", phone, "province", province, "city", city,
				"address", address, "houseType", houseType), new SaveDecorationRequestCallback(this, a, a));
	}

	// system
	public void aboutUs(BaseActivity a) {
		get(a, "/system/aboutUs", params(), new AboutUsCallback(this, a, a));
	}

	public void checkVersion(BaseActivity a, int code) {
		get(a, "/system/checkVersion", params(), new CheckVersionCallback(this, a, a, code));
	}

	public void getAppAd(BaseActivity a, int code) {
		get(a, "/system/getAppAd", params(), new AppAdCallback(this, a, a, code));
	}

	/**
	 * path is appended to AppConfig.BASE_URL as given, so the caller supplies the whole module
	 * path, leading slash included.
	 */
	public void getAgreement(BaseActivity a, String path) {
		get(a, path, params(), new AgreementCallback(this, a, a));
	}

	/**
	 * type is both sent to the server and handed to the callback.
	 */
	public void getAppConsulting(BaseFragment f, int type) {
		get(f.getActivity(), "/system/getAppConsulting", params("type", type), new ConsultingCallback(this, f.getActivity(), f, type));
	}

	/**
	 * Only page is sent; type reaches the callback alone.
	 */
	public void getAppHome(BaseFragment f, int page, int type) {
		get(f.getActivity(), "/system/getAppHome", params("page", page), new AppHomeCallback(this, f.getActivity(), f, type));
	}

	/**
	 * siteType is sent under the name type and also given to the callback.
	 */
	public void getAppSite(BaseFragment f, int siteType) {
		get(f.getActivity(), "/system/getAppSite", params("type", siteType), new SiteCallback(this, f.getActivity(), f, siteType));
	}

	/**
	 * Reads from the message module although it sits among the system calls; the fragment receives
	 * the reply.
	 */
	public void getUnreadNum(BaseFragment f) {
		get(f.getActivity(), "/message/getUnreadNum", params(), new UnreadNumCallback(this, f.getActivity(), f));
	}
}
