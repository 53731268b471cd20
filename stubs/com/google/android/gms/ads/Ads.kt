// Stand-in for the ads SDK (com.google.android.gms.ads), which is not served here: only the members
// GamePlayActivity calls. It never has an ad, so no banner or interstitial is ever shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class AdListener {
    open fun onAdLoaded() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

/** The banner: an empty view that the game layout inflates. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded: Boolean = false

    fun loadAd(request: AdRequest) {}

    fun show() {}
}
