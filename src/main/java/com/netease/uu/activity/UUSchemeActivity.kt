/*
 * Acts as an entry screen that passes a scheme URI and a user id from its extras to
 * SchemeUtils.dispatch. It finishes at once, without dispatching, when the URI is missing, empty
 * or not supported.
 */
package com.netease.uu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.uu.R
import com.netease.ps.framework.core.BaseActivity
import shared.modules.app.utils.SchemeUtils

class UUSchemeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uu_scheme)
        val uri = intent.getStringExtra("uri")
        // -1 is used when "uid" is absent and is passed to dispatch unchanged.
        val vUserId = intent.getIntExtra("uid", -1)
        if (uri.isNullOrEmpty() || !SchemeUtils.isSupported(uri)) {
            finish()
            return
        }
        // This path does not finish the activity itself.
        SchemeUtils.dispatch(this, uri, vUserId)
    }

    companion object {
        fun start(context: Context, uri: String, vUserId: Int) {
            context.startActivity(
                Intent(context, UUSchemeActivity::class.java)
                    .putExtra("uri", uri)
                    .putExtra("uid", vUserId)
            )
        }
    }
}
