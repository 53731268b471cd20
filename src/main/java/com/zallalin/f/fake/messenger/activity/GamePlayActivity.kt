/*
 * Runs a full-screen screen that places one CustomImage view inside the lnViewGame layout and
 * loads it with either an asset bitmap plus its level position or, when the intent's "checkImage"
 * flag is set, no bitmap in camera mode. CustomImage calls back through SuccessListener: each move
 * plays a click, and a success plays a victory sound, tries to show the interstitial ad and opens
 * a finish dialog. For asset levels, success may also raise the stored unlock count and broadcasts
 * ACTION_UPDATE_ITEM. The dialog buttons reuse the same customImage instance by detaching it,
 * calling setData again and re-adding it to lnViewGame.
 */
package com.zallalin.f.fake.messenger.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.zallalin.f.fake.messenger.BaseActivity
import com.zallalin.f.fake.messenger.R
import com.zallalin.f.fake.messenger.data.ImageSources
import com.zallalin.f.fake.messenger.utils.AppIntent
import com.zallalin.f.fake.messenger.utils.SessionManager
import com.zallalin.f.fake.messenger.utils.Utils
import com.zallalin.f.fake.messenger.view.CustomImage

class GamePlayActivity : BaseActivity(), CustomImage.SuccessListener {
    /**
     * Assigned in onCreate, so showInterstitialAd must not run before onCreate has reached that
     * point.
     */
    lateinit var mInterstitialAd: InterstitialAd
    var session: SessionManager? = null
    var customImage: CustomImage? = null

    override fun touchMoveImage() {
        playBeep(AppIntent.NAME_CLICK)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_game_main)
        session = SessionManager(this)
        customImage = CustomImage(this, null, 0)
        // The listener is registered before setData, so callbacks from the first data load can
        // reach this activity.
        customImage!!.addSuccessListener(this)
        if (intent != null) {
            val checkImageFromCam = intent.getBooleanExtra("checkImage", false)
            if (!checkImageFromCam) {
                val bmp = intent.getStringExtra("res")
                // Falls back to level 0 when the extra is absent.
                val position = intent.getIntExtra("postion", 0)
                val bitmap = Utils().getBitmapFromAsset(this, bmp)
                customImage!!.setData(bitmap, position, false)
            } else {
                customImage!!.setData(null, 0, true)
            }
        }

        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        customImage!!.layoutParams = lp
        val lnViewGame = findViewById<LinearLayout>(R.id.lnViewGame)
        lnViewGame!!.addView(customImage)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Shows the interstitial as soon as it finishes loading, in addition to the attempt made
        // on each success.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showInterstitialAd()
            }
        }
        // Init banner
        val mAdView = findViewById<AdView>(R.id.adview)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    override fun success(position: Int, checkImageFromCamera: Boolean) {
        playBeep(AppIntent.NAME_VICTORY)
        showInterstitialAd()
        if (!checkImageFromCamera) {
            // Unlocks the next level. For example, if position is 2, sizeCurrent is 3. It is
            // stored only if it exceeds the current count and is still below the number of images.
            // With 10 images, solving position 9 gives 10, which is not stored, so countUnlock
            // stays a valid index into imageSours for the Next button.
            val sizeCurrent = position + 1
            if (sizeCurrent > session!!.countUnlock && sizeCurrent < ImageSources.imageSours.size) {
                session!!.countUnlock = sizeCurrent
            }
            showFinishDialog(position)
            // send broadcast update data
            val intent = Intent()
            intent.putExtra("updateItem", true)
            intent.action = AppIntent.ACTION_UPDATE_ITEM
            sendBroadcast(intent)
        } else {
            showFinishFromCamera()
        }
    }

    fun showFinishFromCamera() {
        val mBuilder = AlertDialog.Builder(this@GamePlayActivity)
        val mView = layoutInflater.inflate(R.layout.dialog_from_camera, null)
        mBuilder.setView(mView)
        val alert = mBuilder.create()
        // Taps outside the dialog do not dismiss it, so the player has to choose one of its
        // buttons or press Back.
        alert.setCanceledOnTouchOutside(false)
        val tvBack = mView.findViewById<Button>(R.id.tv_back)
        val tvRetry = mView.findViewById<Button>(R.id.tv_retry)
        tvBack.setOnClickListener {
            stopSound()
            playBeep(AppIntent.NAME_CLICK)
            // Detaches customImage before the activity finishes.
            findViewById<LinearLayout>(R.id.lnViewGame)!!.removeAllViews()
            alert.dismiss()
            this@GamePlayActivity.finish()
        }


        tvRetry.setOnClickListener {
            stopSound()
            playBeep(AppIntent.NAME_CLICK)
            // Detaching first is required because customImage is reused, and addView throws if the
            // view still has a parent.
            findViewById<LinearLayout>(R.id.lnViewGame)!!.removeAllViews()
            customImage!!.setData(null, 0, true)

            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            customImage!!.layoutParams = lp
            val lnViewGame = findViewById<LinearLayout>(R.id.lnViewGame)
            lnViewGame!!.addView(customImage)
            alert.dismiss()
        }
        alert.show()
    }

    fun showFinishDialog(position: Int) {
        val mBuilder = AlertDialog.Builder(this@GamePlayActivity)
        val mView = layoutInflater.inflate(R.layout.dialog_builder, null)
        mBuilder.setView(mView)
        val alert = mBuilder.create()
        alert.setCanceledOnTouchOutside(false)
        val btRetry = mView.findViewById<Button>(R.id.bt_retry)
        val btNext = mView.findViewById<Button>(R.id.bt_next)
        // Retry reloads the asset at the same position that was just solved.
        btRetry.setOnClickListener {
            stopSound()
            playBeep(AppIntent.NAME_CLICK)
            // Replays the level just solved.
            val bitmap = Utils().getBitmapFromAsset(this@GamePlayActivity,
                    ImageSources.imageSours[position])

            findViewById<LinearLayout>(R.id.lnViewGame)!!.removeAllViews()
            customImage!!.setData(bitmap, position, false)

            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            customImage!!.layoutParams = lp
            val lnViewGame = findViewById<LinearLayout>(R.id.lnViewGame)
            lnViewGame!!.addView(customImage)
            alert.dismiss()
        }

        btNext.setOnClickListener {
            stopSound()
            playBeep(AppIntent.NAME_CLICK)
            // Next opens the level at countUnlock, the highest unlocked index, not position + 1.
            // Solving level 1 while countUnlock is 5 therefore jumps to level 5.
            val bitmap = Utils().getBitmapFromAsset(this@GamePlayActivity,
                    ImageSources.imageSours[session!!.countUnlock])

            findViewById<LinearLayout>(R.id.lnViewGame)!!.removeAllViews()
            customImage!!.setData(bitmap, session!!.countUnlock, false)

            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            customImage!!.layoutParams = lp
            val lnViewGame = findViewById<LinearLayout>(R.id.lnViewGame)
            lnViewGame!!.addView(customImage)

            alert.dismiss()
        }
        alert.show()
    }

    fun showInterstitialAd() {
        // Does nothing if the ad has not loaded yet, so a success before loading shows no ad.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
    }
}
