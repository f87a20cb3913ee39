/*
 * Gathers, as interface constants, the server addresses, preference file names, keys and fixed
 * texts that the app uses. Most API addresses append a path to url, upload addresses append one to
 * pic, and the rest are written out in full. These concatenations of literals are compile-time
 * constants, so the Java compiler copies their values into each class that reads them. A change
 * here therefore takes effect only once those classes are recompiled. Numeric-looking settings
 * such as page sizes are mostly Strings; CODE, NO_LOADER_IMG and the NET_ values are ints.
 */
package com.jaltalix.hunchelaila;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 常量类
 */
public interface ConstantValue {

	/** 接口 */
	public static final String url = "http://v4.api.carrental.example/v3/";
	// 短信邀请发送内容
	public static final String APP_SMS = "喜车行-婚礼用车 服务专家全国婚车共享第一平台，十万车主真实信息，浪漫套餐、一键定制、订婚车只需三步下载http://short.example/app";
	// 圈子标题
	public static final String APP_TITLE = "喜车行一全国最大的婚车共享租用平台";
	// 圈子文字
	public static final String APP_CONTENT = "喜车行-婚礼用车 服务专家全国婚车共享第一平台，十万车主真实信息，浪漫套餐、一键定制、订婚车只需三步";
	// 圈子链接
	public static final String APP_DOWNLOAD = "http://www.carrental.example/index/down";
	/** 车辆详情页面地址 */
	public static final String APP_CAR = "http://www.carrental.example/car/detail/car_id/";

	/** 上传图片url */
	public static final String pic = "http://upload.carrental.example/";

	/** 车主信息 */
	public static final String MY_CAR = url + "My/car";
	/** 城市分站 */
	public static final String CAR_CITY = url + "Utils/getAllCity";
	/**
	 * Resolves to help/service on the API host; like every entry built from url, it follows any
	 * change to url.
	 */
	public static final String IMG_PIC = url + "help/service";
	/**
	 * The address ends in Car/identification, while RZZL posts to Car/setIdentification on the
	 * upload host instead.
	 */
	public static final String WSHCAR = url + "Car/identification";
	/** 全部车辆 */
	public static final String CAR = url + "Car/lists";
	/** 地图车辆 */
	public static final String CAR_MAP = url + "car/map";
	/** 头像上传接口 */
	public static final String MY_PIC = pic + "Member/avatar";
	/** 车颜色 */
	public static final String CAR_COLOR = url + "car/getColor";
	/** app下载地址 */
	public static final String OWNER = "http://down.carrental.example/carrental_owner.apk ";
	/** 车年份 */
	public static final String CAR_YEAR = url + "car/getYear";
	/** 车品牌 */
	public static final String CAR_BAABD = url + "Cars/getBrand";
	/** 车系 */
	public static final String CAR_XI = url + "Cars/getSeries";
	/** 发送验证码 */
	public static final String ValidateCode = url + "Utils/sendSms";
	/** 验证验证码 */
	public static final String CODES = url + "Member/checkCode";
	/** 注册已验证码为 基础的 */
	public static final String Login = url + "Member/register";
	/** 会员登录 */
	public static final String REGISTER = url + "Member/login";
	/** 获取最近一辆车提交过的车辆信息 */
	public static final String LASTCARINFO = url + "combination/headerCarInfo";
	/** 主动取消 */
	public static final String ORDERCANCEL = url + "Order/orderCancel";

	/**
	 * Points at car/Processing, which is separate from JXZDD, whose car/orderListProcessing lists
	 * an owner's in-progress orders.
	 */
	public static final String CAR_PROCESSING = url + "car/Processing";
	/** 套餐通过id获取详情 */
	public static final String COMBINATIONPARTICULARS = url
			+ "combination/getdetails";
	/** 拒绝 */
	public static final String REFUSE = url + "order/rejected";
	/** 上传车辆图片组接口 */
	public static final String SETPIC = pic + "Car/setPic";
	/** 套餐通过id获取详情新 */
	public static final String DATAILSJD = url + "combination/getdetailSJD";
	public static final String CHABGEPASSWORD = url + "Member/getPasswd";

	/** 套餐list */
	public static final String PACKAGESJD = url + "package/showSelectPackageSJD";

	/**
	 * 租用车辆
	 */
	public static final String YDHC = url + "order/add";
	/**
	 * 车辆添加到车队
	 */
	public static final String ADDCARMYHUNCAR = url + "cart/add";
	/** 获取订单详情 */

	public static final String ZDD = url + "order/rentOrderDetail";
	/**
	 * 添加套餐到车队
	 */
	public static final String COMBINATION = url + "combination/add_details";
	/** 选择套餐 */
	public static final String SELECT = url + "package/showSelectPackage";
	/**
	 * Points at order/makerentordercode, a different action from YDHC's order/add.
	 */
	public static final String GETORDER_CAR = url + "order/makerentordercode";
	/**
	 * 车辆取消预订
	 */
	public static final String YQXDD = url + "car/orderListCancel";
	/**
	 * 支付宝回调
	 */
	public static final String ALIPAY = url + "CallBack/alipay";
	/**
	 * 添加车辆评论
	 */
	public static final String ADDCOMMENT = url + "Comment/add";
	/**
	 * 车主进行中订单
	 */
	public static final String JXZDD = url + "car/orderListProcessing";
	/** 单个套餐详情 */
	public static final String DETAILSJD = url
			+ "package/getPackageDetailSJD";
	/** 套餐详情 */
	public static final String PACKDETAIL = url + "package/getPackageDetail";
	/**
	 * 车主已完成订单
	 */
	public static final String YWCDD = url + "car/orderListFinish";
	/**
	 * 套餐列表
	 */
	public static final String PACKAGE = url + "package/getlist";
	/**
	 * 车主待处理订单
	 */
	public static final String CARPENDING = url + "car/orderListTodo";
	/** 焦点图 */
	public static final String HOMEFOCU = url + "package/homeFocusSJD";
	/**
	 * Combination orders go to CombinationOrder/addOrder, while package orders use SUBORDER's
	 * PackageOrder/addOrder.
	 */
	public static final String COMBINATIONORDER = url
			+ "CombinationOrder/addOrder";
	/**
	 * 评论接口
	 */
	public static final String COMMENT = url + "Comment/getComment";
	/**
	 * 点击查询车辆评论
	 */
	public static final String CAR_COMMENT = url + "car/comments/";

	/**
	 * 提交订单
	 */
	public static final String SUBORDER = url + "PackageOrder/addOrder";

	/**
	 * Holds the same address as CARINFORMATION, which writes it out in full instead of appending
	 * to url.
	 */
	public static final String PACAGEORDER = url
			+ "PackageOrder/CarInformation";
	/**
	 * Looks an order up by id; Orders reaches packageOrder/getOrderInfoByOrderCode to look one up
	 * by order code instead.
	 */
	public static final String SUITINFO = url
			+ "PackageOrder/getOrderInfoById";
	/**
	 * 车主取消接单
	 */
	public static final String CARINVALID = url + "car/setInvalid";
	public static final String GETRENTER = url + "car/getRenter";
	public static final String ORDERREAD = url + "Car/orderRead";

	/**
	 * BZJGZ and BZJ resolve to the same baozhengjin page, so editing one constant leaves the other
	 * pointing at the old page.
	 */
	public static final String BZJGZ = url + "help/baozhengjin.html";
	public static final String CZMJ = url + "help/owner1.html";
	public static final String ZKMJ = url + "help/renter1.html";
	public static final String CZXZ = url + "help/owner2.html";
	public static final String ZKSM = url + "help/renter2.html";
	public static final String BZJ = url + "help/baozhengjin.html";
	public static final String DJ = url + "help/dingjin.html";
	public static final String DJGZ = url + "help/dingjin.html ";
	/**
	 * RULES further down writes this same address out in full, so it won't follow a change to url.
	 */
	public static final String PTFWGZ = url + "help/rules.html";
	public static final String ZJJSGZ = url + "help/zujin.html";
	public static final String WYJ = url + "help/weiyuejin.html";
	public static final String ZYXY = url + "help/agreement.html";
	public static final String PRIVACY = url + "help/privacy.html";
	/**
	 * Same address as COMMENT; COMMENTS goes to Comment/lists instead.
	 */
	public static final String GETComment = url + "Comment/getComment";
	public static final String LIMIT = url + "package/getlistlimit";
	public static final String SETCAR = url + "Car/setInfo";
	public static final String SETPRICE = url + "Car/setRent";
	/**
	 * Ends at the bare order path with no action after it, unlike the other order endpoints.
	 */
	public static final String YYD = url + "order";
	/**
	 * Built on pic, the upload host, like MY_PIC and SETPIC, so uploads can be moved to another
	 * server without touching the API addresses.
	 */
	public static final String RZZL = pic + "Car/setIdentification";
	/**
	 * A page on the www site host, not on the API host.
	 */
	public static final String WAP = "http://www.carrental.example/wap/orderCar";
	/**
	 * A plain key, not an address, like CARRENT, BOOLEANLOGIN, LOGIN, MAP_CITY, JQRQ, ROUTE and
	 * ISFIRST below.
	 */
	public static final String GERXX = "personal";
	public static final String CZDXZ = "http://www.carrental.example/index/downowner?type=app";
	public static final String RULES = "http://v4.api.carrental.example/v3/help/rules.html";
	public static final String PROCESS = "http://v4.api.carrental.example/v3/help/process.html";
	/**
	 * Points at an outside chat host, not at any of the app's own hosts.
	 */
	public static final String SERVICE = "http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";
	public static final String PHONE_KF = "400-0000-000";
	/* 后台返回错误码为200为成功 */
	public static final int CODE = 200;

	/**
	 * From here on, addresses repeat the url prefix as literal text instead of concatenating it,
	 * so changing url leaves these on the old host.
	 */
	public static final String PAYPAYBAO = "http://v4.api.carrental.example/v3/Pay/JudgeBao";
	public static final String PAYBAO = "http://v4.api.carrental.example/v3/pay/payBao";
	public static final String USERMESSAGEBYID = "http://v4.api.carrental.example/v3/Community/getUserMessageByUid";

	// 定金
	public static final String ZFDJJK = "http://v4.api.carrental.example/v3/pay/payDing";
	public static final String HOMEFOCUS = "http://v4.api.carrental.example/v3/Community/homeFocus";
	public static final String COMMUNITYALLTHEME = "http://v4.api.carrental.example/v3/Community/getAllTheme";
	// 租金

	public static final String RENTPRICE = "http://v4.api.carrental.example/v3/pay/changeZu";
	public static final String PAYZU = "http://v4.api.carrental.example/v3/pay/payZu";

	// 评论圈子主题查询
	public static final String COMMUNITY_LIST = "http://v4.api.carrental.example/v3/Community/getOneRow";
	public static final String ADVERTISEMENT = "http://v4.api.carrental.example/v3/utils/getAd";
	// 评论
	public static final String COMMUNITY = "http://v4.api.carrental.example/v3/Community/setOneRowReply";
	public static final String COMMUNITYROWERADD = "http://v4.api.carrental.example/v3/Community/RowErAdd";
	public static final String SUIYORDER = "http://v4.api.carrental.example/v3/PackageOrder/getOrderList";
	// 套餐订单支付钱
	public static final String SUIYORDERPRICE = "http://v4.api.carrental.example/v3/PackageOrder/orderpay";
	// 套餐专用登录
	public static final String Login_SJ = "http://v4.api.carrental.example/v3/member/loginSJD";
	public static final String SENDSJD = "http://v4.api.carrental.example/v3/member/sendSJD";
	public static final String FOCUSIMG = "http://v4.api.carrental.example/v3/package/PackageListFocus";
	public static final String CARRENT = "carrent";
	/**
	 * The SJD counterpart of LASTCARINFO's combination/headerCarInfo.
	 */
	public static final String CARINFOSJD = "http://v4.api.carrental.example/v3/combination/headerCarInfoSJD";
	/**
	 * Same address as PACAGEORDER.
	 */
	public static final String CARINFORMATION = "http://v4.api.carrental.example/v3/PackageOrder/CarInformation";
	public static final String QUICKORDER = "http://v4.api.carrental.example/v3/PackageOrder/quickOrder";
	public static final String SUPPORDER = "http://v4.api.carrental.example/v3/packageOrder/setSupplementPrice";
	/**
	 * DELETES and EMPTYCAR both act under the cart path that Motorcade addresses directly.
	 */
	public static final String DELETES = "http://v4.api.carrental.example/v3/cart/del";
	public static final String EMPTYCAR = "http://v4.api.carrental.example/v3/cart/flush";
	public static final String PAYMENY = "http://v4.api.carrental.example/v3/Order/payment";
	/**
	 * Holds login, the same text MainActivity passes literally as the boolean key it reads from
	 * the LOGIN preferences file.
	 */
	public static final String BOOLEANLOGIN = "login";
	public static final String HEADER = "http://v4.api.carrental.example/v3/cart/header";
	public static final String CHANGEMESSAGE = "http://v4.api.carrental.example/v3/Member/info";
	public static final String CARADDDRIVER = "http://v4.api.carrental.example/v3/Driver/add";
	public static final String CARDRICER = "http://v4.api.carrental.example/v3/Driver/lists";
	public static final String FROOMCOM_DETAIL = "http://v4.api.carrental.example/v3/combination/getOneDetailSJD";
	public static final String CLEANCAR = "http://v4.api.carrental.example/v3/combination/clean_car";
	public static final String SUIT_INFO = "http://v4.api.carrental.example/v3/package/getInfoById";
	public static final String CLEANORDER = "http://v4.api.carrental.example/v3/PackageOrder/cancelOrder";
	public static final String Orders = "http://v4.api.carrental.example/v3/packageOrder/getOrderInfoByOrderCode";
	public static final String UPDATEORDERINFO = "http://v4.api.carrental.example/v3/packageOrder/updateOrderInfo";
	public static final String CLDQ = "http://v4.api.carrental.example/v3/Car/setSchedule";

	public static final String CLMS = "http://v4.api.carrental.example/v3/Car/setDescription";
	/**
	 * MainActivity.netData sends the member id, push registration id and app version here on each
	 * resume while the login flag is true.
	 */
	public static final String PHONE = "http://v4.api.carrental.example/v3/Car/getDevice";
	/**
	 * Name of the SharedPreferences file from which MainActivity reads the login flag and
	 * memberid.
	 */
	public static final String LOGIN = "is_login";
	public static final String MAP_CITY = "map_xy";
	public static final String MYADDBANK = "http://v4.api.carrental.example/v3/Account/addBankCard";
	public static final String TIXIAN = "http://v4.api.carrental.example/v3/Account/applyCash";
	public static final String MODIFICATION = "http://v4.api.carrental.example/v3/Account/editBankCard";
	public static final String MYBANK = "http://v4.api.carrental.example/v3/Account/bankCard";
	public static final String CASHGOLDEN = "http://v4.api.carrental.example/v3/Account/applyDeposit";
	/**
	 * Ends with a slash, as do CAR_COLLECT and CAR_CANCELCOLLECT, ready for a further path segment
	 * to be appended.
	 */
	public static final String MYCOUNT = "http://v4.api.carrental.example/v3/Account/index/";

	public static final String JGFD = "http://v4.api.carrental.example/v3/Package/getDatePrice";
	public static final String JQRQ = "jqrq";

	public static final String COMMENTS = "http://v4.api.carrental.example/v3/Comment/lists";
	public static final String ROUTE = "routes_myjourney";
	/**
	 * Held as a String, like PAGSE and CAR_PAGESIZES.
	 */
	public static final String CAR_PAGESIZE = "10";
	public static final String CAR_COLLECT = "http://v4.api.carrental.example/v3/Favorite/add/";
	public static final String CAR_CANCELCOLLECT = "http://v4.api.carrental.example/v3/Favorite/del/";
	public static final String Motorcade = "http://v4.api.carrental.example/v3/cart";
	public static final String MYSC = "http://v4.api.carrental.example/v3/Favorite/lists";
	public static final String MYYJFK = "http://v4.api.carrental.example/v3/Common/feedback";
	public static final String CAR_PAGESIZES = "300";
	/**
	 * Same address as CAR_CANCELCOLLECT, minus the trailing slash.
	 */
	public static final String DELETE = "http://v4.api.carrental.example/v3/Favorite/del";
	/**
	 * User-facing text about base and extra fees, not an address.
	 */
	public static final String JBFY = "以租客指定的集合时间和集合地点开始计算行程，超出“基本费用”时，按“其他费用”标准另行结算";

	// 密码加密标志
	public static final String GJSS = "base64";
	/**
	 * A drawable resource id rather than text.
	 */
	public static final int NO_LOADER_IMG = R.drawable.car_placeholder2x;
	public static final String DESCRIPTOR = "com.umeng.share";
	
	/**
	 * Fixed version text; MainActivity reports getVersionName() rather than this value.
	 */
	public static final String V = "1.1.2";
	public static final String MD5RULE = "YOUR_MD5_RULE";
	/**
	 * Name of the SharedPreferences file whose first flag, defaulting to true, sends MainActivity
	 * to NavigationActivity.
	 */
	public static final String ISFIRST = "isfirst";
    /**
     * Together with NET_TYPES and NET_THRER, this holds one of three distinct ints, 1, 2 and 3.
     */
    public static final int NET_TYPE = 1;
    public static final int NET_TYPES = 2;
    public static final int NET_THRER = 3;
	/**
	 * A parameter name, not an address; ADVANCED_CAR_PRICE is its companion.
	 */
	public static final String ADVANCED_CAR_TYPE = "type";
	/** 下单/修改车辆 期望价格 */
	public static final String ADVANCED_CAR_PRICE = "price";
	public static final String PAGSE = "20";
}
