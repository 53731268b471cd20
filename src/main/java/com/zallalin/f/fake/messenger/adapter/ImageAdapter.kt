/*
 * Binds each image of the caller's list to a grid cell, loading its bytes with Glide and showing a
 * lock overlay when the position is above the session's unlock count. On each bind a click handler
 * is put on the image, sending unlocked taps to itemClick and locked taps to itemNotClick.
 */
package com.zallalin.f.fake.messenger.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zallalin.f.fake.messenger.R
import com.zallalin.f.fake.messenger.listener.OnItemClickListenerAll
import com.zallalin.f.fake.messenger.model.image
import com.zallalin.f.fake.messenger.utils.SessionManager

/**
 * mValues is the caller's list object, so its later changes show up after notifyDataSetChanged.
 */
class ImageAdapter(internal var mContext: Context, internal var mValues: ArrayList<image>, protected var mListener: OnItemClickListenerAll?, var session: SessionManager) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        // Inflate the custom layout
        val view = inflater.inflate(R.layout.item_list, parent, false)

        // Return a new holder instance
        return ViewHolder(view)
    }


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private val imLock: ImageView
        private val imageView: ImageView
        private var item: image? = null


        init {
            v.setOnClickListener(this)
            imLock = v.findViewById<ImageView>(R.id.im_lock)
            imageView = v.findViewById<ImageView>(R.id.itemImg)
        }


        /**
         * Unlocking is inclusive: with countUnlock 3, positions 0 to 3 open and position 4 onward
         * show the lock.
         */
        fun setData(item: image, position: Int, session: SessionManager) {
            this.item = item
            Glide.with(mContext).load(item.jpegData.toByteArray()).into(imageView)

            if (session.countUnlock >= position) {
                imLock.visibility = View.GONE
                // The handler is replaced on every bind because holders are recycled, so a reused
                // cell never keeps the previous position's action.
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mListener!!.itemClick(position, item.text)
                    }
                })
            } else {
                // Both branches set the lock's visibility explicitly, since a recycled holder may
                // still show the other state.
                imLock.visibility = View.VISIBLE
                imLock.setImageResource(R.drawable.ic_lock)

                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mListener!!.itemNotClick()
                    }
                })
            }
        }

        /**
         * Taps on the root view do nothing; the real handling is on imageView, set in setData.
         */
        override fun onClick(view: View) {}
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mValues[position], position, session)
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

}
