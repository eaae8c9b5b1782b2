/*
 * Loads a bitmap from the app's assets by file name and returns null if the asset cannot be opened
 * or read; a file that opens but cannot be decoded also gives null from BitmapFactory.
 */
package com.alralin.business.media.init

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.IOException
import java.io.InputStream

object ImageHelper {

    fun getImageFromAssetsFile(context: Context, fileName: String): Bitmap? {
        var image: Bitmap? = null
        val stream: InputStream
        try {
            stream = context.resources.assets.open(fileName)
            image = BitmapFactory.decodeStream(stream)
            stream.close()

        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return image

    }


}
