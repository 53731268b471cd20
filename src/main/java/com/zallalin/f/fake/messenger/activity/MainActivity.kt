/*
 * Shows a fullscreen grid of images that fills in once an ImageLoader reports completion. Until
 * then a progress bar and percentage text are shown and the grid is hidden. The adapter wraps the
 * shared data list from the start, so completion only appends to that list and notifies the
 * adapter, after configuring Glide caches from the device's available memory. Taps on unlocked
 * cells open GamePlayActivity with the position and text, and taps on locked cells show a toast. A
 * broadcast receiver refreshes the grid when an update-item broadcast carries the flag set.
 */
package com.zallalin.f.fake.messenger.activity

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.zallalin.f.fake.messenger.BaseActivity
import com.zallalin.f.fake.messenger.R
import com.zallalin.f.fake.messenger.adapter.AutoFitGridLayoutManager
import com.zallalin.f.fake.messenger.adapter.ImageAdapter
import com.zallalin.f.fake.messenger.data.ImageLoadListener
import com.zallalin.f.fake.messenger.data.ImageLoader
import com.zallalin.f.fake.messenger.listener.OnItemClickListenerAll
import com.zallalin.f.fake.messenger.model.image
import com.zallalin.f.fake.messenger.utils.AppIntent
import com.zallalin.f.fake.messenger.utils.SessionManager

class MainActivity : BaseActivity(), OnItemClickListenerAll {

    var mRecyclerView: RecyclerView? = null
    var progress: ProgressBar? = null
    var mTvLoading: TextView? = null
    var tvNameLoad: TextView? = null
    var adapter: ImageAdapter? = null
    /**
     * The same list instance is given to ImageAdapter and is never reassigned, so appending to it
     * is how loaded images reach the grid.
     */
    private val data = ArrayList<image>()
    var session: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // the title feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)

        session = SessionManager(this@MainActivity)
        this.mRecyclerView = findViewById<RecyclerView>(R.id.grid)
        progress = findViewById<ProgressBar>(R.id.progressBar1)
        mTvLoading = findViewById<TextView>(R.id.tv_loading)
        // Loading state: text, bar and label are visible and the grid is gone until
        // onLoadCompleted swaps them.
        mTvLoading!!.visibility = View.VISIBLE
        progress!!.visibility = View.VISIBLE
        mRecyclerView!!.visibility = View.GONE
        tvNameLoad = findViewById<TextView>(R.id.tv_nameload)
        tvNameLoad!!.visibility = View.VISIBLE
        // The loader callbacks touch only the views and data assigned above, and adapter through
        // updateAdapter.
        getAllImage()
        this.adapter = ImageAdapter(this@MainActivity, data, this@MainActivity, session!!)
        mRecyclerView!!.adapter = adapter

        //Sets the Grid Layout
        val layoutManager = AutoFitGridLayoutManager(this, 200)

        // The manager derives the column count as usable width divided by 200 px, at least one, so
        // 1080 px with no padding gives 5 columns.
        mRecyclerView!!.layoutManager = layoutManager
        //Sets the adapter for the recyclerView
        mRecyclerView!!.adapter = adapter
    }

    fun getAllImage() {
        val imageLoader = ImageLoader(this, object : ImageLoadListener {
            override fun onLoadStarted() {
                mTvLoading!!.text = "0%"
                progress!!.progress = 0
            }

            // The same percent drives the label and the bar, so 42 shows "42 %" with the bar at
            // 42.
            override fun onLoading(percent: Int) {
                mTvLoading!!.text = "$percent %"
                progress!!.progress = percent
            }

            override fun onLoadCompleted(listImage: ArrayList<image>) {
                mTvLoading!!.visibility = View.GONE
                progress!!.visibility = View.GONE
                mRecyclerView!!.visibility = View.VISIBLE
                tvNameLoad!!.visibility = View.GONE
                // Appending rather than replacing keeps the adapter bound to this list, so
                // duplicates would appear if completion ran twice.
                data.addAll(listImage)
                Log.d("chay chua", listImage.size.toString())
                // Glide is set up before the refresh so the cells bound by notifyDataSetChanged
                // load through the configured caches.
                buildGlide()
                updateAdapter()
            }
        })
        imageLoader.execute("hello")
    }

    /**
     * The memory cache gets 8 percent of currently available memory, and the bitmap pool a tenth
     * of that figure; Glide.init installs the builder as the app-wide Glide instance.
     */
    fun buildGlide() {
        val builder = GlideBuilder()
        builder.setMemoryCache(LruResourceCache(getMemCacheSize(8).toLong()))
        val diskCacheSizeBytes = 300
        builder.setDiskCache(InternalCacheDiskCacheFactory(this, diskCacheSizeBytes.toLong()))
        builder.setBitmapPool(LruBitmapPool((getMemCacheSize(8) / 10).toLong()))
        Glide.init(this, builder)
    }

    /**
     * With 2,000,000,000 bytes available and percent 8, this returns 160,000,000; the Int
     * conversion truncates any fraction.
     */
    fun getMemCacheSize(percent: Int): Int {
        // Returns a percent of the available memory, in bytes
        val mi = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        val availableMem = mi.availMem.toDouble()
        return (percent * availableMem / 100).toInt()
    }

    /**
     * Called by the adapter only for unlocked cells; "postion" and "res" are the extra keys the
     * receiving activity has to read.
     */
    override fun itemClick(postion: Int, res: String) {
        playBeep(AppIntent.NAME_CLICK)
        Log.d("MainActivity", " ............  $postion")
        val gamemplay = Intent(this@MainActivity, GamePlayActivity::class.java)
        gamemplay.putExtra("postion", postion)
        gamemplay.putExtra("res", res)
        startActivity(gamemplay)
    }

    override fun itemNotClick() {
        showToast(R.string.not_unlock_image)
    }

    fun updateAdapter() {
        adapter!!.notifyDataSetChanged()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in onResume; unregistering one that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(updateItemReceiver)
    }


    override fun onResume() {
        super.onResume()
        registerReceiver(updateItemReceiver, IntentFilter(AppIntent.ACTION_UPDATE_ITEM))

    }

    /**
     * Only refreshes when the extras hold updateItem as true; missing extras or a missing key,
     * which getBoolean reads as false, leave the grid untouched.
     */
    var updateItemReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val bundle = intent.extras
            if (bundle != null) {
                val update = bundle.getBoolean("updateItem")
                if (update) {
                    updateAdapter()
                }
            }
        }
    }
}
