package com.zallalin.f.fake.messenger

import android.media.MediaPlayer
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

/**
 * Base of both screens: plays the sound assets and shows toasts.
 */
open class BaseActivity : AppCompatActivity() {
    var mediaPlayer: MediaPlayer? = null

    // Plays the asset of that name, stopping a sound still playing
    fun playBeep(name: String) {
        stopSound()
        val descriptor = assets.openFd(name)
        val player = MediaPlayer()
        player.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
        descriptor.close()
        player.prepare()
        player.start()
        mediaPlayer = player
    }

    fun stopSound() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }
}
