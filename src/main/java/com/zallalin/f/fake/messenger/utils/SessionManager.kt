/*
 * Wraps the private "preferences" SharedPreferences file with typed getters and setters for app
 * settings. The constructor opens the file and creates a single Editor that every setter reuses.
 * Each setter puts one value and commits synchronously, so the write is on disk before it returns.
 * Getters read straight from SharedPreferences and fall back to a per-key default when the key is
 * absent.
 */
package com.zallalin.f.fake.messenger.utils

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {
    var mContext: Context? = null
    var mSharedPreferences: SharedPreferences? = null
    var mEditor: SharedPreferences.Editor? = null
    var PRIVATE_MODE = Context.MODE_PRIVATE
    val PREFERENCES = "preferences"
    val KEY_COUNT_UNLOCK = "countUnlock"
    val KEY_COUNT_COLUM = "countColum"
    val KEY_COUNT_ROW = "countRow"
    val KEY_URI = "uriImage"
    /**
     * The message count is saved under this key string, so changing the string hides counts that
     * are already stored.
     */
    var KEY_COUNT_MESSENGE = "vibrate"
    var KEY_VIDEO = "video"
    init {
        mContext = context
        mSharedPreferences = mContext!!.getSharedPreferences(PREFERENCES, PRIVATE_MODE)
        mEditor = mSharedPreferences!!.edit()
    }

    var countUnlock: Int
        get() {
            return mSharedPreferences!!.getInt(KEY_COUNT_UNLOCK, 0)
        }
        set(count) {
            mEditor!!.putInt(KEY_COUNT_UNLOCK, count)
            mEditor!!.commit()
        }

    fun setColum(count: Int) {
        mEditor!!.putInt(KEY_COUNT_COLUM, count)
        mEditor!!.commit()
    }

    fun getCountColum(): Int {
        // Both column and row counts default to 3 until set.
        return mSharedPreferences!!.getInt(KEY_COUNT_COLUM, 3)
    }

    fun setRow(count: Int) {
        mEditor!!.putInt(KEY_COUNT_ROW, count)
        mEditor!!.commit()
    }

    fun getCountRow(): Int {
        return mSharedPreferences!!.getInt(KEY_COUNT_ROW, 3)
    }

    fun setUri(uri: String) {
        mEditor!!.putString(KEY_URI, uri)
        mEditor!!.commit()
    }

    fun getUri(): String? {
        return mSharedPreferences!!.getString(KEY_URI, null)
    }

    fun setCountMessenge(count: Int) {
        mEditor!!.putInt(KEY_COUNT_MESSENGE, count)
        mEditor!!.commit()
    }

    fun getCountMessenge(): Int {
        return mSharedPreferences!!.getInt(KEY_COUNT_MESSENGE, 0)
    }

    fun getVideo(): String? {
        // Falls back to a fixed content URI when no video has been stored.
        return mSharedPreferences!!.getString(KEY_VIDEO, "content://provider.example/video.mp4")
    }
}
