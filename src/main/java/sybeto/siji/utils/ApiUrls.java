/*
 * Backend endpoint addresses, each a static string formed by joining a root with a path segment.
 * Three roots derive from server: baseUrl appends "api/", driverBaseUrl appends "driver/", and the
 * page addresses append "page/" to server directly. Every field gets its value once, during class
 * initialization. server comes from System.getProperty, so it is not a compile-time constant: none
 * of these strings is inlined into callers, and each read goes to this class's field. DriverUrls
 * builds its own constants on driverBaseUrl in the same way.
 */
package sybeto.siji.utils;

/**
 * Addresses of the backend. Every URL is built on one base address read once from the system property
 * "siji.server" (ending with "/"); the default is the backend stand-in (stubs/server) on this machine.
 */
public class ApiUrls {

    public static final String server = System.getProperty("siji.server", "http://127.0.0.1:18080/");
    public static final String baseUrl = server + "api/";
    /**
     * Root of almost every constant that follows; with the default server, loginUrl is server
     * followed by "driver/login". DriverUrls appends to this same field, so its myDriverList
     * string equals myDriverListUrl below.
     */
    public static final String driverBaseUrl = server + "driver/";

    // Start-up, configuration, switches, marketing, push, location
    public static final String checkVersionUrl = driverBaseUrl + "checkVersion";
    /**
     * The driver/ constants follow a naming convention. A camel-case name ending in Url appends
     * itself without that suffix, so driverSwitchRightUrl gives "driverSwitchRight". Upper-case
     * names such as ACT_SHARE append their own name unchanged. Renaming a field leaves its path
     * alone, while editing a string changes which endpoint is called.
     */
    public static final String driverSwitchRightUrl = driverBaseUrl + "driverSwitchRight";
    public static final String getAdvUrl = driverBaseUrl + "getAdv";
    public static final String isShareVoucherUrl = driverBaseUrl + "isShareVoucher";
    public static final String isOverVoucherUrl = driverBaseUrl + "isOverVoucher";
    public static final String ACT_SHARE = driverBaseUrl + "ACT_SHARE";
    public static final String changeIconUrl = driverBaseUrl + "changeIcon";
    public static final String saveJpushRegidUrl = driverBaseUrl + "saveJpushRegid";
    public static final String saveOfflineRegidUrl = driverBaseUrl + "saveOfflineRegid";
    public static final String changeLocationUrl = driverBaseUrl + "changeLocation";
    public static final String messageUrl = driverBaseUrl + "message";
    public static final String WORD_CONTENT = driverBaseUrl + "WORD_CONTENT";
    public static final String ACTIVITY_LIST = driverBaseUrl + "ACTIVITY_LIST";
    public static final String activityDataUrl = driverBaseUrl + "activityData";
    public static final String homeVoucherIsShowUrl = driverBaseUrl + "homeVoucherIsShow";

    // Login and account
    public static final String validCodeUrl = driverBaseUrl + "validCode";
    public static final String loginUrl = driverBaseUrl + "login";
    public static final String quicklyLoginUrl = driverBaseUrl + "quicklyLogin";
    public static final String weChatLoginUrl = driverBaseUrl + "weChatLogin";
    public static final String bandMobileUrl = driverBaseUrl + "bandMobile";
    public static final String forgetPasswordUrl = driverBaseUrl + "forgetPassword";
    public static final String logoutUrl = driverBaseUrl + "logout";
    public static final String setPasswordUrl = driverBaseUrl + "setPassword";
    public static final String resetPasswordUrl = driverBaseUrl + "resetPassword";
    /**
     * cachedToken and cachedSecret lack the Url suffix, but like their neighbours they hold
     * endpoint addresses built on driverBaseUrl, not cached credential values.
     */
    public static final String cachedToken = driverBaseUrl + "cachedToken";
    public static final String cachedSecret = driverBaseUrl + "cachedSecret";
    /**
     * Joined to server rather than driverBaseUrl, so it resolves to server followed by
     * "page/protocol" with no driver/ segment; ratesUrl, allotRatesUrl, editShareUrl and
     * inviteShareUrl are the only other page/ addresses and are built the same way.
     */
    public static final String protocolDriverUrl = server + "page/protocol";

    // Certification, profile, registration, uploads
    public static final String checkPersonalInfoUrl = driverBaseUrl + "checkPersonalInfo";
    public static final String personalAuthUrl = driverBaseUrl + "personalAuth";
    public static final String checkDriverInfoUrl = driverBaseUrl + "checkDriverInfo";
    public static final String driverLicenseAuthUrl = driverBaseUrl + "driverLicenseAuth";
    public static final String checkVehicleInfoUrl = driverBaseUrl + "checkVehicleInfo";
    public static final String vehicleAuthUrl = driverBaseUrl + "vehicleAuth";
    public static final String registerUrl = driverBaseUrl + "register";
    public static final String completeUserInfoUrl = driverBaseUrl + "completeUserInfo";
    public static final String getAuthInfoUrl = driverBaseUrl + "getAuthInfo";
    public static final String infoUrl = driverBaseUrl + "info";
    public static final String changePicUrl = driverBaseUrl + "changePic";
    public static final String perfectTruckInfoUrl = driverBaseUrl + "perfectTruckInfo";
    public static final String getApplyInfoUrl = driverBaseUrl + "getApplyInfo";
    public static final String submitApplyInfoUrl = driverBaseUrl + "submitApplyInfo";
    public static final String ocrBusinessLicenseUrl = driverBaseUrl + "ocrBusinessLicense";
    public static final String getEqbUrl = driverBaseUrl + "getEqb";
    /**
     * Here "Url" is part of the segment itself: eqbUrlNew appends "eqbUrlNew" in full, unlike
     * getEqbUrl, which appends "getEqb".
     */
    public static final String eqbUrlNew = driverBaseUrl + "eqbUrlNew";

    // Home order pool and order taking (kuaiyun)
    public static final String PUSH_ORDER_LIST = driverBaseUrl + "PUSH_ORDER_LIST";
    /**
     * Kept apart from SET_SUPEI_WORK_STATUS in the Supei group. The two strings differ, so the
     * kuaiyun and Supei work-status switches reach separate endpoints.
     */
    public static final String SET_WORK_STATUS = driverBaseUrl + "SET_WORK_STATUS";
    public static final String canUserVoucherUrl = driverBaseUrl + "canUserVoucher";
    /**
     * Three separate take-order paths sit here: orderTake, entOrderTake and insideOrderTake.
     * allotOrderTake in the Supei group is a fourth.
     */
    public static final String orderTakeUrl = driverBaseUrl + "orderTake";
    public static final String entOrderTakeUrl = driverBaseUrl + "entOrderTake";
    public static final String insideOrderTakeUrl = driverBaseUrl + "insideOrderTake";
    /**
     * SHARE_SUCCESS and shareSuccessUrl further down differ only in case and underscore
     * ("SHARE_SUCCESS" versus "shareSuccess"). They are two distinct strings and cannot be swapped
     * for each other.
     */
    public static final String SHARE_INFO = driverBaseUrl + "SHARE_INFO";
    public static final String SHARE_SUCCESS = driverBaseUrl + "SHARE_SUCCESS";

    // Cargo source tab
    public static final String orderShowUrl = driverBaseUrl + "orderShow";
    public static final String shortcutOrderUrl = driverBaseUrl + "shortcutOrder";
    public static final String getOrderPhoneUrl = driverBaseUrl + "getOrderPhone";
    public static final String orderTypeUrl = driverBaseUrl + "orderType";
    public static final String carrierUrl = driverBaseUrl + "carrier";

    // Orders and order operations (kuaiyun; ent* = enterprise order when is_ent is "1")
    public static final String orderListUrl = driverBaseUrl + "orderList";
    /**
     * Most operations in this group come as a plain path and an ent-prefixed path. The ent name is
     * not always the plain name with a prefix: orderDetails pairs with entOrderDetail, phone with
     * entGetPhone, and assess with entGetAssess. Look up each ent constant by name rather than
     * deriving its string.
     */
    public static final String orderDetailsUrl = driverBaseUrl + "orderDetails";
    public static final String entOrderDetailUrl = driverBaseUrl + "entOrderDetail";
    public static final String timelyOrderDetailUrl = driverBaseUrl + "timelyOrderDetail";
    public static final String entTimelyOrderDetailUrl = driverBaseUrl + "entTimelyOrderDetail";
    public static final String orderPhoneUrl = driverBaseUrl + "orderPhone";
    public static final String entOrderPhoneUrl = driverBaseUrl + "entOrderPhone";
    public static final String identityUrl = driverBaseUrl + "identity";
    public static final String entIdentityUrl = driverBaseUrl + "entIdentity";
    public static final String phoneUrl = driverBaseUrl + "phone";
    public static final String entGetPhoneUrl = driverBaseUrl + "entGetPhone";
    /**
     * payFee and feeApply have no ent-prefixed counterpart in this list; carriage at the end of
     * the group has none either.
     */
    public static final String payFeeUrl = driverBaseUrl + "payFee";
    public static final String feeApplyUrl = driverBaseUrl + "feeApply";
    public static final String arriveSendPlaceUrl = driverBaseUrl + "arriveSendPlace";
    public static final String entArriveSendPlaceUrl = driverBaseUrl + "entArriveSendPlace";
    public static final String reportLoadingPlaceUrl = driverBaseUrl + "reportLoadingPlace";
    public static final String entReportLoadingPlaceUrl = driverBaseUrl + "entReportLoadingPlace";
    public static final String makeShipUrl = driverBaseUrl + "makeShip";
    public static final String entMakeShipUrl = driverBaseUrl + "entMakeShip";
    public static final String arriveReceivePlaceUrl = driverBaseUrl + "arriveReceivePlace";
    public static final String entArriveReceivePlaceUrl = driverBaseUrl + "entArriveReceivePlace";
    public static final String confirmArrivalUrl = driverBaseUrl + "confirmArrival";
    public static final String entConfirmArrivalUrl = driverBaseUrl + "entConfirmArrival";
    public static final String orderCompleteUrl = driverBaseUrl + "orderComplete";
    public static final String entOrderCompleteUrl = driverBaseUrl + "entOrderComplete";
    public static final String confirmDeliveryUrl = driverBaseUrl + "confirmDelivery";
    public static final String entConfirmDeliveryUrl = driverBaseUrl + "entConfirmDelivery";
    public static final String addOrderReceiptUrl = driverBaseUrl + "addOrderReceipt";
    public static final String entAddOrderReceiptUrl = driverBaseUrl + "entAddOrderReceipt";
    public static final String moneyFinishUrl = driverBaseUrl + "moneyFinish";
    public static final String entMoneyFinishUrl = driverBaseUrl + "entMoneyFinish";
    public static final String waitEvaluationUrl = driverBaseUrl + "waitEvaluation";
    public static final String entWaitEvaluationUrl = driverBaseUrl + "entWaitEvaluation";
    public static final String assessShipperUrl = driverBaseUrl + "assessShipper";
    public static final String entAssessShipperUrl = driverBaseUrl + "entAssessShipper";
    public static final String evaluateUrl = driverBaseUrl + "evaluate";
    public static final String entEvaluateUrl = driverBaseUrl + "entEvaluate";
    public static final String assessUrl = driverBaseUrl + "assess";
    public static final String entGetAssessUrl = driverBaseUrl + "entGetAssess";
    /**
     * orderCancel and cancelOrder are two different paths, each paired with its own ent variant,
     * and entCancelOrderSilently has no plain counterpart. Picking the wrong one of these
     * near-identical names sends the request to a different endpoint.
     */
    public static final String orderCancelUrl = driverBaseUrl + "orderCancel";
    public static final String entOrderCancelUrl = driverBaseUrl + "entOrderCancel";
    public static final String cancelOrderUrl = driverBaseUrl + "cancelOrder";
    public static final String entCancelOrderUrl = driverBaseUrl + "entCancelOrder";
    public static final String entCancelOrderSilentlyUrl = driverBaseUrl + "entCancelOrderSilently";
    /**
     * The push-order pair does not share a stem: the plain side uses ownerDriverPushOrder, the ent
     * side entDriverPushOrder.
     */
    public static final String ownerDriverPushOrderUrl = driverBaseUrl + "ownerDriverPushOrder";
    public static final String entDriverPushOrderUrl = driverBaseUrl + "entDriverPushOrder";
    public static final String signedOrderDataUrl = driverBaseUrl + "signedOrderData";
    public static final String entSignedOrderDataUrl = driverBaseUrl + "entSignedOrderData";
    public static final String carriageUrl = driverBaseUrl + "carriage";

    // Paid "view order contact" counts
    public static final String getViewOrderInfoUrl = driverBaseUrl + "getViewOrderInfo";
    public static final String getViewOrderUrl = driverBaseUrl + "getViewOrder";
    public static final String buyViewOrderNumUrl = driverBaseUrl + "buyViewOrderNum";

    // Supei: trips and trip orders (allot*)
    public static final String allotOrderListsUrl = driverBaseUrl + "allotOrderLists";
    public static final String allotDriverTripUrl = driverBaseUrl + "allotDriverTrip";
    public static final String allotHomeRouteListUrl = driverBaseUrl + "allotHomeRouteList";
    public static final String SET_SUPEI_WORK_STATUS = driverBaseUrl + "SET_SUPEI_WORK_STATUS";
    public static final String allotTripUrl = driverBaseUrl + "allotTrip";
    public static final String allotRouteUrl = driverBaseUrl + "allotRoute";
    public static final String TRIP_LIST = driverBaseUrl + "TRIP_LIST";
    public static final String CANCEL_TRIP = driverBaseUrl + "CANCEL_TRIP";
    public static final String allotTripDetailUrl = driverBaseUrl + "allotTripDetail";
    public static final String allotTripFirstDetailUrl = driverBaseUrl + "allotTripFirstDetail";
    public static final String allotOrderDetailUrl = driverBaseUrl + "allotOrderDetail";
    public static final String allotFreightUrl = driverBaseUrl + "allotFreight";
    public static final String allotDriverTripCosUrl = driverBaseUrl + "allotDriverTripCos";
    public static final String allotCanUserVoucherUrl = driverBaseUrl + "allotCanUserVoucher";
    public static final String allotOrderTakeUrl = driverBaseUrl + "allotOrderTake";
    public static final String callShipperUrl = driverBaseUrl + "callShipper";
    public static final String makeAllotOrderUrl = driverBaseUrl + "makeAllotOrder";
    public static final String allotOrderCompleteUrl = driverBaseUrl + "allotOrderComplete";
    public static final String allotOrderFinishUrl = driverBaseUrl + "allotOrderFinish";
    public static final String allotOrderDelUrl = driverBaseUrl + "allotOrderDel";
    public static final String contactOrderUrl = driverBaseUrl + "contactOrder";
    public static final String getAllotAssessUrl = driverBaseUrl + "getAllotAssess";
    public static final String allotOrderAssessUrl = driverBaseUrl + "allotOrderAssess";
    public static final String allotShipperOrderListUrl = driverBaseUrl + "allotShipperOrderList";
    public static final String PRICE_DETAIL = driverBaseUrl + "PRICE_DETAIL";

    // Routes, map search, fee standards
    public static final String pathListUrl = driverBaseUrl + "pathList";
    public static final String pathAddUrl = driverBaseUrl + "pathAdd";
    public static final String pathDelUrl = driverBaseUrl + "pathDel";
    public static final String allotRouteListUrl = driverBaseUrl + "allotRouteList";
    public static final String allotRouteDelUrl = driverBaseUrl + "allotRouteDel";
    public static final String getBaiduMapUrl = driverBaseUrl + "getBaiduMap";
    public static final String getMapDetailUrl = driverBaseUrl + "getMapDetail";
    public static final String priceUrl = driverBaseUrl + "price";
    /**
     * Fee standards are page/ addresses on server; ratesUrl and allotRatesUrl differ only in their
     * last segment.
     */
    public static final String ratesUrl = server + "page/rates";
    public static final String allotRatesUrl = server + "page/allotRates";

    // Wallet, payments, withdrawal, bank cards, coupons
    public static final String myWalletUrl = driverBaseUrl + "myWallet";
    public static final String checkDriverStatusUrl = driverBaseUrl + "checkDriverStatus";
    public static final String passwordStatusUrl = driverBaseUrl + "passwordStatus";
    /**
     * Three withdrawal paths exist side by side, putForward, bonusPutForward and
     * orderMoneyPutForward, each a separate string.
     */
    public static final String putForwardUrl = driverBaseUrl + "putForward";
    public static final String bonusPutForwardUrl = driverBaseUrl + "bonusPutForward";
    public static final String orderMoneyPutForwardUrl = driverBaseUrl + "orderMoneyPutForward";
    public static final String outcashBindWechatUrl = driverBaseUrl + "outcashBindWechat";
    public static final String outcashGetDriverListUrl = driverBaseUrl + "outcashGetDriverList";
    public static final String outcashGetOrderListUrl = driverBaseUrl + "outcashGetOrderList";
    public static final String outcashGetOrderTotalUrl = driverBaseUrl + "outcashGetOrderTotal";
    public static final String delBankCardUrl = driverBaseUrl + "delBankCard";
    public static final String bandBankUrl = driverBaseUrl + "bandBank";
    public static final String perfectBandBankUrl = driverBaseUrl + "perfectBandBank";
    public static final String rechargeUrl = driverBaseUrl + "recharge";
    public static final String wxPayUrl = driverBaseUrl + "wxPay";
    public static final String aliAppUrl = driverBaseUrl + "aliApp";
    public static final String balanceListUrl = driverBaseUrl + "balanceList";
    public static final String voucherListUrl = driverBaseUrl + "voucherList";

    // Me, sharing, spread, invitations
    public static final String shareImageUrl = driverBaseUrl + "shareImage";
    public static final String shareSuccessUrl = driverBaseUrl + "shareSuccess";
    public static final String checkUrl = driverBaseUrl + "check";
    public static final String exitNameUrl = driverBaseUrl + "exitName";
    public static final String onSpreadUrl = driverBaseUrl + "onSpread";
    public static final String spreadListUrl = driverBaseUrl + "spreadList";
    public static final String spreadInfoUrl = driverBaseUrl + "spreadInfo";
    public static final String extendListUrl = driverBaseUrl + "extendList";
    public static final String bonusExtendShipperListUrl = driverBaseUrl + "bonusExtendShipperList";
    public static final String bonusExtendShipperDetailUrl = driverBaseUrl + "bonusExtendShipperDetail";
    /**
     * Share pages, like the protocol page, hang off server under page/ with no driver/ segment.
     */
    public static final String editShareUrl = server + "page/editShare";
    public static final String inviteShareUrl = server + "page/inviteShare";

    // Messages, chat, IM
    public static final String myMessageUrl = driverBaseUrl + "myMessage";
    public static final String getShipperDetailUrl = driverBaseUrl + "getShipperDetail";
    public static final String getImTokenUrl = driverBaseUrl + "getImToken";
    public static final String getImDriverInfoUrl = driverBaseUrl + "getImDriverInfo";
    public static final String getGroupInfoUrl = driverBaseUrl + "getGroupInfo";

    // Contact centre
    public static final String QUESTION_LIST = driverBaseUrl + "QUESTION_LIST";
    public static final String QUESTION_DETAIL = driverBaseUrl + "QUESTION_DETAIL";
    public static final String QUESTION_FEEDBACK = driverBaseUrl + "QUESTION_FEEDBACK";

    // Enterprise / newtype / plugin-driver
    public static final String myEntInfoUrl = driverBaseUrl + "myEntInfo";
    public static final String myOrderListUrl = driverBaseUrl + "myOrderList";
    public static final String orderActionUrl = driverBaseUrl + "orderAction";
    public static final String entOrderActionUrl = driverBaseUrl + "entOrderAction";
    public static final String orderDriverListUrl = driverBaseUrl + "orderDriverList";
    /**
     * allotDriver is listed with the enterprise paths despite sharing the allot prefix of the
     * Supei group.
     */
    public static final String allotDriverUrl = driverBaseUrl + "allotDriver";
    /**
     * Same string as DriverUrls.myDriverList, since both append "myDriverList" to driverBaseUrl.
     * Editing one without the other would send the two callers to different endpoints.
     */
    public static final String myDriverListUrl = driverBaseUrl + "myDriverList";
    public static final String invitationListUrl = driverBaseUrl + "invitationList";
    public static final String agreeDriverUrl = driverBaseUrl + "agreeDriver";
    public static final String refuseDriverUrl = driverBaseUrl + "refuseDriver";
    public static final String invitationEntListUrl = driverBaseUrl + "invitationEntList";
    public static final String setTaxRateUrl = driverBaseUrl + "setTaxRate";
}
