/*
 * Holds app-wide settings as public static fields: counters, limits, timeouts, contact text and
 * the server URLs used by the network code. Each URL is built from host(), which can move it under
 * the host:port given in the custo.host system property, and most of them are built on baseHost or
 * apiUrl. Java runs these initializers once, from top to bottom, when the class is first used.
 * Each URL field therefore depends on the fields above it, and it keeps its value afterwards even
 * if the property changes.
 */
package com.quareto.custo;

public class AppConfig {

	public static int zeroValue = 0;
	public static int attemptCount = 0;
	public static int requestCount = 0;
	public static int errorCount = 0;
	public static int pollIntervalMinutes = 0;
	public static int noneState = 0;
	public static int maxRetryCount = 10;
	public static int defaultPriority = 1;
	public static sentReceiver sentReceiverInstance;
	/**
	 * Read by deliverReceiver, which unregisters this instance on its first callback. It must hold
	 * the same object that was registered, or the unregister call fails and the exception is only
	 * logged.
	 */
	public static deliverReceiver deliverReceiverInstance;
	/**
	 * configure server parameters
	 */
	public static String httpPrefix = "http://";
	public static String baseHost = host("portal.example") + "/";

	/**
	 * The one setting for where the servers are: the system property "custo.host" (host:port of a
	 * replacement, such as stubs/server) puts each host name under that address, as host:port/name.
	 * Unset, the name is used as it is. It is read as the fields below are built.
	 */
	public static String host(String name) {
		String at = System.getProperty("custo.host");
		return at == null || at.isEmpty() ? name : at + "/" + name;
	}

	/**
	 * Must stay below baseHost. Static fields are set in textual order, so if baseHost were read
	 * here before it was set it would still be null, and this would become
	 * "nullcompanyadmin/api/". With custo.host unset the result is
	 * "portal.example/companyadmin/api/", the prefix of the group and club endpoints below.
	 */
	public static String apiUrl = AppConfig.baseHost + "companyadmin/api/";

	public static String sdWebApiUrl = AppConfig.baseHost + "sd_webapi/";
	public static String createPurchaseUrl = AppConfig.baseHost + "createpurchase/ajaxpages/";

	public static String createGroupUrl = AppConfig.apiUrl + "group/create_group.php";
	public static String searchGroupUrl = AppConfig.apiUrl + "group/search_group.php";
	public static String joinGroupUrl = AppConfig.apiUrl + "group/join_group.php";
	public static String myGroupUrl = AppConfig.apiUrl + "group/my_group.php";
	public static String groupMembersUrl = AppConfig.baseHost + "companyadmin/groupmembers/index/";
	public static String sendMessageUrl = AppConfig.baseHost + "companyadmin/api/group/send_message.php";
	/**
	 * URLs that end in "?" take their query string appended directly, with no second "?".
	 */
	public static String deleteGroupUrl = AppConfig.baseHost + "companyadmin/api/group/delete_group.php?";
	public static String leaveGroupUrl = AppConfig.baseHost + "companyadmin/api/group/leave_group.php?";

	public static String clubImagesUrl = AppConfig.apiUrl + "club_images_api.php";
	public static String clubUserProfileUrl = AppConfig.apiUrl + "club/club_user_profile.php";

	public static String clubEventsUrl = AppConfig.baseHost + "companyadmin/clubevents/index/";
	/**
	 * Built from host() directly rather than from baseHost, but it yields the same text, since
	 * "portal.example" + "/companyadmin/..." equals baseHost + "companyadmin/...". The same holds
	 * for ctrApiUrl and the buyproduct URLs.
	 */
	public static String bookingHistoryUrl = host("portal.example") + "/companyadmin/bookinghistory/index/";
	public static String serviceBookingUrl = AppConfig.baseHost + "companyadmin/servicebooking/index/";
	public static String userBillsUrl = AppConfig.baseHost + "companyadmin/userbills/index/";
	public static String feedbackUrl = AppConfig.baseHost + "companyadmin/api/Companyfeedback.php?";
	public static String feedbackDetailsUrl = AppConfig.baseHost + "companyadmin/feedbackdetails/index/";
	public static String companyRatingUrl = AppConfig.baseHost + "companyadmin/ratig/companyrating?";
	public static String amcVisitUrl = AppConfig.baseHost + "companyadmin/amcvisit/visitamc/";
	/**
	 * Ends in "userid=", so the user id is appended as the last query value.
	 */
	public static String claimFormUrl = AppConfig.baseHost + "companyadmin/claim_form/index.php?userid=";

	public static String clubMemberUrl = AppConfig.baseHost + "companyadmin/clubmember/index/";

	public static String bannerXmlUrl = AppConfig.baseHost + "companyadmin/api/banner.xml";
	public static String scardClaimUrl = AppConfig.baseHost + "companyadmin/api/scard_claim.php?";

	public static String scardClaimNewUrl = AppConfig.baseHost + "companyadmin/api/scard_claim_new.php?";

	public static String scratchCardUrl = AppConfig.baseHost + "companyadmin/api/scratchcard.php?";
	public static String transferWarrantyUrl = AppConfig.baseHost + "companyadmin/api/transferwarranty.php?";
	public static String checksumUrl = AppConfig.baseHost + "settings/checksum.txt";
	public static String companiesXmlUrl = AppConfig.baseHost + "settings/companies.xml";
	public static String companyVendorUrl = AppConfig.baseHost + "companyadmin/api/vendor/company_vendor.php";
	public static String addOrderUrl = AppConfig.baseHost + "companyadmin/api/vendor/add_order.php";
	public static String newsletterUrl = AppConfig.baseHost + "companyadmin/webpages/newsletter/index/";
	public static String bookServiceUrl = AppConfig.baseHost + "companyadmin/api/cardealer/book_service.php?";
	public static String accessoriesUrl = AppConfig.baseHost + "companyadmin/accessoriesweb/index/";
	public static String testDriveUrl = AppConfig.baseHost + "companyadmin/api/cardealer/test_drive.php?";
	public static String insuranceUrl = AppConfig.baseHost + "companyadmin/api/cardealer/insurance.php?";
	public static String cancelRequestUrl = AppConfig.baseHost + "companyadmin/api/cardealer/cancel_request.php?";

	public static String merchantSearchDealUrl = AppConfig.baseHost + "companyadmin/api/merchant/merchantSearchdeal.php?";

	public static String activationApiUrl = "http://" + host("activation.example") + "/webapi/users_yuho_activation_api.php?";
	public static String ctrApiUrl = host("portal.example") + "/companyadmin/api/ctr_api.php?";

	public static String createBuyRequestUrl = host("portal.example") + "/companyadmin/api/buyproduct/create_buyrequest.php?";
	public static String buyReviewUrl = host("portal.example") + "/companyadmin/api/buyproduct/buyreview.php?";

	public static int maxResults = 20;
	public static int batchSize = 5;
	public static int maxItems = 20;
	public static int minThreads = 2;
	public static int minRetries = 2;
	public static int versionCode = 1;
	public static String usersAreaUrl = AppConfig.baseHost + "UsersArea.php";
	public static int idleState = 0;
	public static int enabledFlag = 1;

	public static String feedbackEmail = "feedback@brightline.example";

	public static boolean debugEnabled = false;
	public static int sessionTimeoutSeconds = 120;
	public static boolean offlineMode = false;
	public static int connectTimeoutSeconds = 30;
	public static int readTimeoutSeconds = 40;
	public static int writeTimeoutSeconds = 30;
	public static int maxAttempts = 6;
	public static String supportEmail = "contact@company.example";
	public static int stepOne = 1;
	public static String loginProvider = "google";

	public static String flagOne = "1";
	public static String defaultDelay = "15";
	public static String flagTwo = "1";
	public static String flagThree = "1";

	public static int samplingInterval = 1;
	public static int levelOne = 1;
	public static int timeoutSeconds = 10;
	public static int levelTwo = 1;
	public static int stepTwo = 1;
	public static int stepThree = 1;
	public static int activeState = 0;
	public static int onState = 1;
	public static int pageSize = 5;
	public static String appName = "Brightline";
	public static String supportPhone = "+910000000000";
}
