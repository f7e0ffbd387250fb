package cn.obvolio.samplingclient.http

class Api private constructor() {

	/**
	 * mmHost appends "/mobile/mobile", and paths below start with "/mobile", so mmHost +
	 * reviewerLogin gives "/mobile/mobile/mobile/reviewer/login" after the host. The system
	 * property samplingclient.host points runs and tests at another server.
	 */
	private val host = System.getProperty("samplingclient.host") ?: "https://test1.samplingservice.example"

	val mmHost = host + "/mobile/mobile"

	companion object {
		val instance: Api by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
			Api()
		}
		@JvmName("getInstanceFn") fun getInstance() = instance
	}


	// 复核人登录
	val reviewerLogin = "/mobile/reviewer/login"

	// 获取认证用户信息
	val reviewerDetails = "/mobile/reviewer/details"

	// 树形局部行政返回
	val districtsTreeList = "/mobile/districts/treeList"

	// 获取图形验证码
	val imgVerifyCode = "/mobile/reviewer/imgVerifyCode/"

	/**
	 * Paths ending in "/" are completed by appending a value as the last segment.
	 */
	val dictionaryGetByName = "/mobile/dictionary/getByName/"

	val reviewerSaveReviewerInfo = "/mobile/reviewer/saveReviewerInfo"

	val detectAgencyListAll = "/mobile/detectAgency/listAll"

	val getOldDataByIdCard = "/mobile/sample/getOldDataByIdCard/"

	val getSampleNumber = "/mobile/sample/getSampleNumber"

	val sampleAddList =
		"/mobile/sample/addList"

	val reviewerLogout = "/mobile/reviewer/logout"

	val getNotTransferredRes = "/mobile/transport/getNotTransferredRes"

	val transportAdd = "/mobile/transport/add"

	val updatePassword = "/mobile/reviewer/updatePassword"

	val getNewstOne = "/mobile/installPackage/getNewstOne"

	val samplePageList = "/mobile/sample/pageList"

	val sampleDelete =
		"/mobile/sample/delete/"

	val getSampleNumberByReviewerId =
		"/mobile/sample/getSampleNumberByReviewerId"

	val sampleAdd = "/mobile/sample/add"

	val numberIsTransport =
		"/mobile/sample/numberIsTransport/"

	/**
	 * Full URL, equal to mmHost + "/mobile/sample/getSampleInfoByNumber/".
	 */
	val getSampleInfoByNumber =
		host +
				"/mobile/mobile/mobile/sample/getSampleInfoByNumber/"

}
