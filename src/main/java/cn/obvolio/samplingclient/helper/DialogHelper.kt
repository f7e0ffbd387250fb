package cn.obvolio.samplingclient.helper

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvolio.samplingclient.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Single shared instance, so only the views and dialog of the latest show call are held; each
 * show call's countdown stays with its own dialog.
 */
class DialogHelper private constructor(){
    companion object {
        val instance: DialogHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DialogHelper() }
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private var ivPic: ImageView?=null
    private var tvTips: TextView?=null
    var tvTime: TextView?=null
    private var tvMsg: TextView?=null
    var dialog: CustomDialog?=null

    /**
     * 展示对话框，并在展示后执行方法
     */
    fun show(
        tms:Long= 2000,
        tips:String="提示",
        icon:Int=R.mipmap.icon_cg,
        msg:String="",
        startFunc:()->Unit,
        endFunc:()->Unit
    ) {
        // The views are looked up when the layout is bound, so the texts are filled later in
        // onShow. The countdown closes this call's own dialog, so a later show call cannot make it
        // close the other one.
        val dialog= CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_custom_dialog) {
            override fun onBind(dialog: CustomDialog, v: View) {
                ivPic=v.findViewById(R.id.ivPic)
                tvTips=v.findViewById(R.id.tvTips)
                tvTime=v.findViewById(R.id.tvTime)
                tvMsg=v.findViewById(R.id.tvMsg)
            }
        })
        this.dialog=dialog
        dialog?.setMaskColor(Color.parseColor("#80666666"))
        // Not cancelable: the dialog closes only when the timer finishes or dismiss is called.
        dialog?.setCancelable(false)

        //创建
        val timer=object : CountDownTimer(tms, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val s= millisUntilFinished/1000
                tvTime?.text = ("${s}s")
            }
            override fun onFinish() {
                dialog?.dismiss()
            }
        }

        dialog?.setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog?>() {
            override fun onShow(dialog: CustomDialog?) {
                super.onShow(dialog)
                tvTips?.text=tips
                ivPic?.setImageResource(icon)
                tvMsg?.text=msg
                if(msg.isEmpty()){
                    tvMsg?.visibility= View.GONE
                }
                // The countdown starts only once the dialog is visible.
                timer.start()
                startFunc()
            }
            override fun onDismiss(dialog: CustomDialog?) {
                // Cancel before endFunc so no tick updates the text after the dialog closes.
                timer.cancel()
                super.onDismiss(dialog)
                endFunc()
            }
        })
    }

}
