/*
 * Shows the promotions and offers list under a toolbar. onCreate sets the title, makes the close
 * icon finish the activity and shows a PromotionsOffersListFragment through the support fragment
 * manager. showToolbar lets other code hide or restore the toolbar.
 */
package com.jalvolio.cwf.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvolio.cwf.R
import com.jalvolio.cwf.ui.BaseActivity
import com.jalvolio.cwf.ui.fragments.PromotionsOffersListFragment

import kotlin.jvm.JvmStatic

class PromotionsOffersActivity : BaseActivity() {

    companion object {
        /**
         * Only builds the Intent, so the caller must start it.
         */
        @JvmStatic
        fun start(context: Context): Intent {
            return Intent(context, PromotionsOffersActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotions_offers)
        findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.promotions_offers_text)
        findViewById<ImageView>(R.id.toolbarClose).setOnClickListener { finish() }
        PromotionsOffersListFragment().show(supportFragmentManager, true)
    }

    /**
     * Any touch dismisses a visible pop-up before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dismissPopUpMessage()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * GONE frees the toolbar's layout space, unlike INVISIBLE, so the content below moves up.
     */
    fun showToolbar(state: Boolean) {
        if (state) {
            findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.toolbar).visibility = View.GONE
        }
    }
}
