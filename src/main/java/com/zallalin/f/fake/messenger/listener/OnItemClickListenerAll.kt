/*
 * Callback for a clicked item's position and string, or for no click.
 */
package com.zallalin.f.fake.messenger.listener

interface OnItemClickListenerAll {
    fun itemClick(postion: Int, res: String)
    fun itemNotClick()
}
