/*
 * Runs a sample-collection screen that fills one tube with up to user.num people and then uploads
 * them. A tube barcode is scanned or typed first. After that, rb1 is checked and each further
 * input is treated as a person's ID: either an encrypted QR payload or a typed ID number. The ID
 * is looked up on the server and stored locally through SamplingHelper. The sample number and tube
 * number live in the tags of tvCybh and tvSgbh and are mirrored in the cybh and sgbh preferences,
 * so a restart resumes the same tube. When the count reaches user.num the whole list is posted; on
 * success local data is cleared and a new sample number is fetched.
 */
package cn.obvolio.samplingclient.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.database.entitys.SamplingModel
import cn.obvolio.samplingclient.database.mdp.SamplingHelper
import cn.obvolio.samplingclient.helper.DialogHelper
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.helper.VoiceHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.ktxs.ktxRunOnUi
import cn.obvolio.samplingclient.ktxs.ktxRunOnUiDelay
import cn.obvolio.samplingclient.model.GetNamePhoneModel
import cn.obvolio.samplingclient.model.GetOldDataByIdCardModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.model.RstModel
import cn.obvolio.samplingclient.tools.AESUtilz

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.request.MediaConst
import com.drake.net.utils.scopeDialog
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

import kotlinx.coroutines.delay

import okhttp3.RequestBody.Companion.toRequestBody

class AcquisitionActivity:BaseActivity() {
    /**
     * Request code passed to XQRCode.startScan; onActivityResult ignores results that carry any
     * other code.
     */
    val REQUEST_CODE = 10000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acquisition)
        initView()
        rfState()
        updateTxt()
    }

    /**
     * On open, a tube already holding user.num samples or more goes straight to the full prompt.
     * Otherwise the sample number and tube number saved in preferences are restored, so a restart
     * resumes the same tube.
     */
    private fun rfState() {
       val user = UserHelper.getInstance().userDetails
        val currentSamplingNum = SamplingHelper.getInstance().getModels().size
        if (user!=null&&currentSamplingNum>=user.num){
            fullAlter()
        }else{
            //判断是否需要采么
            val cybh = UserHelper.getInstance().spu.getString("cybh","")
            val sgbh = UserHelper.getInstance().spu.getString("sgbh","")
            // An empty or missing cybh means no sample number has been issued for this tube yet,
            // so one is requested from the server.
            if (cybh.isNullOrEmpty()){
                getSamplingNo()
            }else{
                findViewById<TextView>(R.id.tvCybh).text = "采样编号："+cybh
                findViewById<TextView>(R.id.tvCybh).tag = cybh
            }
            // A saved tube number puts the screen straight into person-scan mode; without one the
            // screen waits for a tube barcode.
            if (sgbh.isNullOrEmpty()){
                hyState()
            }else{
                hy2State(sgbh)
            }
        }
    }

    private fun getSamplingNo() {
        // scopeDialog shows a loading dialog while the request runs. Only code 0 sets the tag and
        // the preference; on any other code the tag keeps its previous value, and updateTempDb
        // refuses to save while that tag is empty.
        scopeDialog {
            val rst = Get<String>(Api.getInstance().getSampleNumber).await()
            val rstObj = JSON.parseObject(rst,RstModel::class.java)
            if (rstObj.code==0){
                findViewById<TextView>(R.id.tvCybh).text = "采样编号：" + rstObj.data
                findViewById<TextView>(R.id.tvCybh).tag = rstObj.data
                VoiceHelper.getInstance().playAssetsVoice("请扫描试管条形码")
                // Persisting the number lets rfState restore it after a restart instead of
                // requesting a new one.
                UserHelper.getInstance().spu.put("cybh",rstObj.data.toString())
            }
        }
    }

    fun updateTxt(){
        val user = UserHelper.getInstance().userDetails
        if (user!=null){
            val currentSamplingNum = SamplingHelper.getInstance().getModels().size
            // Shows the stored count against the limit, e.g. 3 saved records with user.num 10
            // gives "3/10"; nothing changes when no user details are loaded.
            findViewById<TextView>(R.id.tvStepNum).text = ""+ currentSamplingNum +"/"+ user.num
        }
    }

    /**
     * Reached whenever the stored count is at or above user.num. The final callback starts the
     * upload. The other callback does nothing, so the data stays local and rfState shows this
     * prompt again on the next start.
     */
    fun fullAlter(){
        VoiceHelper.getInstance().playAssetsVoice("当前试管样本已满，请准备新试管")
        DialogHelper.getInstance().show(5000,"当前试管已满，请准备新试管",R.mipmap.icon_ts, startFunc = {
            //关闭
        }) {
            //上传数据
            updateServer()
        }
    }

    private suspend fun DialogInterface.fullAlterAfterDelay() {

        delay(10000)
        this.dismiss()
        updateServer()
    }

    /**
     * Runs only after a successful upload. Blanking both preferences makes a later rfState fetch a
     * fresh sample number and wait for a new tube. In auto mode the scanner reopens 2 seconds
     * later for the next tube barcode.
     */
    private fun clearLocal() {
        SamplingHelper.getInstance().removeAll()
        UserHelper.getInstance().spu.put("cybh","")
        UserHelper.getInstance().spu.put("sgbh","")
        getSamplingNo()
        updateTxt()
        hyState()
        ktxRunOnUiDelay(2000){
            if (findViewById<Switch>(R.id.swtAuto).isChecked){
                //自动
                //自动采集
                XQRCode.startScan(this, REQUEST_CODE)
            }
        }
    }

    /**
     * Resets to tube-scan mode; with rb1 unchecked, analysis routes the next scanned or typed
     * input to updateTxm as a tube barcode.
     */
    private fun hyState() {
        findViewById<RadioButton>(R.id.rb1).isChecked = false
        findViewById<RadioButton>(R.id.rb2).isChecked = false
        findViewById<TextView>(R.id.tvSgbh).text="试管编号：-"
        findViewById<TextView>(R.id.tvSgbh).tag=""
        findViewById<ImageView>(R.id.ivScan).setImageResource(R.mipmap.img_sg)
        findViewById<TextView>(R.id.tvTips).setText("请扫描试管条形码")
    }

    /**
     * Sends every locally stored record in one JSON array. Only code 0 clears local data; on any
     * other code the records stay, so the next attempt resends all of them.
     */
    fun updateServer(){
        scopeDialog {
            val rst = JSON.toJSONString(SamplingHelper.getInstance().getModels())
            val result = Post<String>(Api.getInstance().sampleAddList) {
                body = rst.toRequestBody(MediaConst.JSON)
            }.await()
            val rstObj = JSON.parseObject(result,RstModel::class.java)
            if (rstObj.code==0){
                clearLocal()
            }
        }
    }
    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setTitle("自动采集(手动模式)")
        // Auto mode disables the manual entry button, so typed input is possible only in manual
        // mode; other methods read the switch to decide whether to reopen the scanner.
        findViewById<Switch>(R.id.swtAuto).setOnCheckedChangeListener { compoundButton, b ->
            if (b){
                //自动
                //自动采集
                findViewById<TitleBar>(R.id.tbTitle).setTitle("自动采集(自动模式)")
            }else{
                //手动
                findViewById<TitleBar>(R.id.tbTitle).setTitle("自动采集(手动模式)")
            }
            findViewById<Button>(R.id.btSdlr).isEnabled = !b
        }
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }
        // Returning true consumes every touch, so the radio buttons only show state set by code:
        // rb1 checked means a tube is registered, and rb2 marks a full tube.
        findViewById<RadioButton>(R.id.rb0).setOnTouchListener { view, motionEvent -> true  }
        findViewById<RadioButton>(R.id.rb1).setOnTouchListener { view, motionEvent -> true  }
        findViewById<RadioButton>(R.id.rb2).setOnTouchListener { view, motionEvent -> true  }
        findViewById<ImageView>(R.id.ivScan).setOnClickListener {
            //开始扫码
            XQRCode.startScan(this, REQUEST_CODE)
        }
        // The prompt asks for an ID card number once a tube is registered, and for a tube barcode
        // otherwise. inputRange(5, 18) keeps typed values within the 18-character limit that
        // updateTxm enforces. The text goes to analysis with isScan false.
        findViewById<Button>(R.id.btSdlr).setOnClickListener {
            MaterialDialog.Builder(this).title("提示")
                .content(if (findViewById<RadioButton>(R.id.rb1).isChecked) "请输入身份证号码" else "请输入试管上条形码编号")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "",false) { dialog, input ->
                }.inputRange(5, 18)
                .positiveText("确定").negativeText("取消").onPositive { dialog, which ->
                    dialog.dismiss()
                    analysis(dialog.inputEditText?.text.toString(),false)
                }.onNegative { dialog, which ->
                    dialog.dismiss()
                }.cancelable(false).show()

        }
        findViewById<CardView>(R.id.cdvSgnr).setOnClickListener {
        }
    }

    /**
     * 二维码解析回调函数
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a scan launched with REQUEST_CODE and finished with RESULT_OK is handled; a
        // cancelled scan does nothing and does not reopen the scanner.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                handleScanResult(data)
            }
        }
    }

    /**
     * 处理二维码扫描结果
     */
    private fun handleScanResult(data: Intent?) {
        if (data == null) return
        val bundle = data.extras ?: return
        // A failed decode is only logged, so in auto mode the scanner is not relaunched and the
        // operator must tap ivScan.
        if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
            val result = bundle.getString(XQRCode.RESULT_DATA)
            if (result.isNullOrEmpty()) {
                ToastUtils.showLong("扫描数据为空，请重新扫描")
            } else {
                analysis(result,true)
            }
        } else if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_FAILED) {
            LogUtils.i(tag,"解析失败")
        }
    }

    /**
     * Enters person-scan mode for tube sgbh. Because rfState also calls this to restore a saved
     * tube, the tube-scanned dialog and voice play again after a restart.
     */
    private fun hy2State(sgbh: String) {
        findViewById<TextView>(R.id.tvSgbh).text="试管编号："+sgbh
        findViewById<TextView>(R.id.tvSgbh).tag=sgbh
        findViewById<RadioButton>(R.id.rb1).isChecked = true
        findViewById<ImageView>(R.id.ivScan).setImageResource(R.mipmap.img_ewm)
        findViewById<TextView>(R.id.tvTips).setText("请扫描待检人员二维码")
        UserHelper.getInstance().spu.put("sgbh",sgbh)
        sgAlter()
    }
    /**
     * A barcode longer than 18 characters, e.g. one with 19, is rejected. Anything up to 18
     * characters, including very short scanned values, is accepted as the tube number.
     */
    private fun updateTxm(it:String,activity: AcquisitionActivity){
        if (it.length>18){
            //数据异常
            ToastUtils.showLong("条形码数据异常，请重新扫描")
            VoiceHelper.getInstance().playAssetsVoice("条形码数据异常，请重新扫描")
            activity.ktxRunOnUiDelay(1000){
                if (findViewById<Switch>(R.id.swtAuto).isChecked){
                    //自动
                    //自动采集
                    XQRCode.startScan(this, REQUEST_CODE)
                }
            }
        }else{
            //数据正常
            activity.hy2State(it)
        }
    }

    /**
     * Routes input by rb1 and by source. Before a tube is registered, both scanned and typed text
     * is a tube barcode. After that, a scanned code is a hex string: it is converted to bytes,
     * passed through AESUtilz.encode and decryptAES, and parsed as JSON to get the ID card number.
     * Typed text is used as the ID card number directly.
     */
    private fun analysis(it:String,isScan:Boolean) {
        /**
         * 解析完判断是否需要二次扫描
         */
        //先校验是否是扫试管
        if (isScan){
            if (!findViewById<RadioButton>(R.id.rb1).isChecked){
                updateTxm(it,this)
            }else{
                //解析身份证信息
                try {
                    val jms = AESUtilz.encode(AESUtilz.hex2byte(it))
                    val obj = AESUtilz.decryptAES(jms)
                    LogUtils.i(tag,"解析结果",it,obj)
                    getNameByCard(obj)
                }catch (e:Exception){
                    VoiceHelper.getInstance().playAssetsVoice("二维码数据异常，请重新扫描")
                    ToastUtils.showLong("二维码数据异常，请重新扫描")
                    ktxRunOnUiDelay(1000){
                        if (findViewById<Switch>(R.id.swtAuto).isChecked){
                            //自动
                            //自动采集
                            XQRCode.startScan(this, REQUEST_CODE)
                        }
                    }
                }
            }
        }else{
            if (!findViewById<RadioButton>(R.id.rb1).isChecked){
                //验证试管信息是否正确
                updateTxm(it,this)
            }else{
                findUserInfo(it)
            }
        }
    }

    /**
     * Announces the registered tube, showing the sample and tube numbers read from the view tags;
     * in auto mode the final callback reopens the scanner after one second.
     */
    private fun sgAlter(){
        VoiceHelper.getInstance().playAssetsVoice("请扫描待检人员二维码")
        ktxRunOnUi {
            val body = "采样编号:"+findViewById<TextView>(R.id.tvCybh).tag+
                    "\n试管编号:"+findViewById<TextView>(R.id.tvSgbh).tag
            DialogHelper.getInstance().show(tips = "试管条形码扫描成功", msg = body, startFunc = {}) { //扫码
                //自动采集
                //延迟加载
                ktxRunOnUiDelay(1000) {
                    if (findViewById<Switch>(R.id.swtAuto).isChecked){
                        //自动
                        //自动采集
                        XQRCode.startScan(this, REQUEST_CODE)
                    }
                }
            }
        }
    }

    private fun ryAlter(dto: SamplingModel){
       //验证当前人数是否已满
       val user = UserHelper.getInstance().userDetails
       val currentSamplingNum = SamplingHelper.getInstance().getModels().size
       // The count is read after updateTempDb has saved the record, so it includes this person:
       // with user.num 10, the tenth save gives 10 and takes the full branch below.
       VoiceHelper.getInstance().playAssetsVoice("第"+currentSamplingNum+"位扫码成功")
       val body = "采样编号:"+findViewById<TextView>(R.id.tvCybh).tag+
               "\n试管编号:"+findViewById<TextView>(R.id.tvSgbh).tag+
               "\n试管人数:"+currentSamplingNum+
               "\n姓名:"+dto.getName()+
               "\n身份证号码:"+dto.getIdCard()
       // Reaching user.num, or passing it after an upload that failed, marks the tube as full.
       // Confirming checks rb2 and opens the upload prompt.
       if (user!=null&&currentSamplingNum>=user.num){
           //说明已满
          DialogHelper.getInstance().show(tips = "扫码成功", msg = body, startFunc = {
              //退出
          }) {
              findViewById<RadioButton>(R.id.rb2).isChecked = true
              fullAlter()
          }
       }else{
           //未满
           DialogHelper.getInstance().show(tips = "扫码成功", msg = body, startFunc = {
               //退出
           }) {
               //扫码
               if (findViewById<Switch>(R.id.swtAuto).isChecked) {
                   XQRCode.startScan(this, REQUEST_CODE)
               }
           }
       }
    }

    private suspend fun DialogInterface.ryAlterDismiss() {
        delay(2000)
        this.dismiss()
    }

    /**
     * Expects the decrypted text to be JSON with an idCard field. The exception is logged and
     * rethrown so the catch in analysis plays the invalid-QR prompt and, in auto mode, rescans.
     */
    private fun getNameByCard(jms: String) {
        try {
            val json = JSON.parseObject(jms,GetNamePhoneModel::class.java)
            val idCard = json.idCard
            //先查找人员信息
            findUserInfo(idCard)
        }catch (e:Exception){
            LogUtils.e(tag,"解析失败",e.message)
            throw e
        }
    }

    /**
     * The ID number is appended to the getOldDataByIdCard URL as it is. A response code other than
     * 0 shows nothing. Code 0 with no data, or no logged-in user details, gives the ID-error
     * prompt.
     */
    private fun findUserInfo(idCard: String) {
        scopeDialog {
            val rst = Api.getInstance().getOldDataByIdCard+idCard
            val user = JSON.parseObject(Get<String>(rst).await(),
                GetOldDataByIdCardModel::class.java)
            if (user.code==0){
                val mUser = UserHelper.getInstance().userDetails
                val dto = user.data
                if (dto!=null&&mUser!=null){
                    // updateTempDb saves the record and shows the result dialog before updateTxt
                    // refreshes the counter.
                    updateTempDb(dto,mUser)
                    updateTxt()
                }else{
                    ToastUtils.showLong("身份证数据异常，请重新扫描")
                    VoiceHelper.getInstance().playAssetsVoice("身份证数据异常，请重新扫描")
                }
            }
        }
    }

    private suspend fun updateTempDbDelay() {
        delay(2500)
        findViewById<RadioButton>(R.id.rb2).isChecked = true
        fullAlter()
    }

    /**
     * Merges the looked-up person (rst) with the signed-in collector's settings (user) into one
     * local record. The record carries the current tube number as its alias and the sample number
     * as its number.
     */
    fun updateTempDb(rst: GetOldDataByIdCardModel.DataDTO, user: ReviewerDetailsModel.DataDTO) {
        val dto = SamplingModel()
        dto.setAddress(rst.address)
        dto.setAge(rst.age)
        val sgbh = findViewById<TextView>(R.id.tvSgbh).tag.toString()
        dto.setAlias(sgbh)
        dto.setArriveDistricts(rst.arriveDistricts)
        dto.setArriveMode(rst.arriveMode)
        dto.setCurrentAddress(rst.currentAddress)
        dto.setDetectionCycle(rst.detectionCycle)
        dto.setFloatingPopulation(rst.isFloatingPopulation)
        dto.setGiveDetectAgencyId(user.detectAgencyId)
        dto.setIdCard(rst.idCard)
        dto.setIdCardType(rst.idCardType)
        dto.setInFlowTime(rst.inFlowTime)
        dto.setIsJw(false)
        dto.setIsMediumHighRiskArea(false)
        dto.setMedicalSampler(user.medicalSampler)
        dto.setMedicalSamplerPhone(user.medicalSamplerPhone)
        dto.setModeCode(rst.modeCode)
        dto.setName(rst.name)
        dto.setNation(rst.nation)
        dto.setNationality(rst.nationality)
        // Without a sample number the method returns before saving, so the person is not counted
        // and no result dialog appears. The toast tells the operator to leave and reopen the
        // screen, where rfState requests a number when none is saved.
        val cybh = findViewById<TextView>(R.id.tvCybh).tag?.toString()
        if (cybh.isNullOrEmpty()) {
            ToastUtils.showLong("采样编号获取失败，请退出后重新进入")
            return
        }
        dto.setNumber(cybh)
        dto.setOriginPlace(rst.originPlace)
        dto.setPersonnelLabel(rst.personnelLabel)
        dto.setPersonnelType(rst.personnelType)
        dto.setPhone(rst.phone)
        dto.setProfession(rst.profession)
        dto.setSampleArea(0)
        dto.setSampleAreaName(user.sampleAreaName)
        // The sample time is the device's current time, in the default pattern of
        // TimeUtils.getNowString.
        dto.setSampleDate(TimeUtils.getNowString())
        dto.setSampleInfoType("Mobile")
        dto.setSampleLocation(user.sampleLocation)
        dto.setSamplePointType(user.samplePointType)
        dto.setSampleRemark(null)
        dto.setSampleType(user.sampleType)
        dto.setSex(rst.sex)
        //保存
        SamplingHelper.getInstance().update(dto)
        ryAlter(dto)
    }
}
