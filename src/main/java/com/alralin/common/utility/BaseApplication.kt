/*
 * Exposes the running application as a static instance, which is set in attachBaseContext and
 * throws if read before then.
 */
package com.alralin.common.utility

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {

    companion object {
        lateinit var instance: BaseApplication
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
    }
}
