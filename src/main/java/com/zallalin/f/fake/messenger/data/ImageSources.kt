/*
 * Keeps the fixed list of asset-relative image paths that ImageLoader opens in list order; each
 * instance only carries one image string.
 */
package com.zallalin.f.fake.messenger.data

class ImageSources(image: String) {
    companion object {
        /**
         * The size of this list sets how many progress steps ImageLoader reports, and each entry
         * must exist under assets.
         */
        val imageSours = arrayListOf(
            "image/img1.jpg",
            "image/img2.jpg",
            "image/img3.jpg",
            "image/img4.jpg",
            "image/img5.jpg",
            "image/img6.jpg",
            "image/img7.jpg",
            "image/img8.jpg",
            "image/img9.jpg",
            "image/img10.jpg",
            "image/img11.jpg",
            "image/img12.jpg",
            "image/img13.jpg",
            "image/img14.jpg",
            "image/img15.jpg",
            "image/img16.jpg",
            "image/img17.jpg",
            "image/img18.jpg",
            "image/img19.jpg",
            "image/img20.jpg"
        )
    }

    var image: String? = image
}
