/*
 * Shared string constants: intent extra keys, an action name and sound file names.
 */
package com.zallalin.f.fake.messenger.utils

class AppIntent {
    companion object {
        var INTENT_IMAGE_VIEW = "watchImageProduct"
        var INTENT_POSITION_PRODUCT = "positionProduct"
        var NAME_CLICK = "music_click.mp3"
        var NAME_VICTORY = "victory.mp3"
        const val ringtone = "ringtone.mp3"
        /**
         * Same file name as ringtone, so both play one sound.
         */
        const val receiveCall = "ringtone.mp3"
        const val endCall = "endcall.mp3"
        var ACTION_UPDATE_ITEM = "updateitemHome"
    }
}
