/*
 * Pairs an asset path with that image's JPEG-encoded bytes.
 */
package com.zallalin.f.fake.messenger.model

import java.io.ByteArrayOutputStream

class image(
    var text: String,
    var jpegData: ByteArrayOutputStream
) {

}
