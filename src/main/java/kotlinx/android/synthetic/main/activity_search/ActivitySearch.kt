// The views of layout activity_search as the Kotlin Android Extensions plugin (gone) made them:
// one property per id, read with findViewById.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.quarero.newRetailjv.R

val Activity.lv_history: ListView get() = findViewById<ListView>(R.id.lv_history)
val Activity.lv: ListView get() = findViewById<ListView>(R.id.lv)
val Activity.rl_cb: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_cb)
val Activity.tv_parktips: TextView get() = findViewById<TextView>(R.id.tv_parktips)
val Activity.et_search: EditText get() = findViewById<EditText>(R.id.et_search)
val Activity.rl_search: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_search)
val Activity.spinner: Spinner get() = findViewById<Spinner>(R.id.spinner)
val Activity.cb_ac: CheckBox get() = findViewById<CheckBox>(R.id.cb_ac)
val Activity.cb_dc: CheckBox get() = findViewById<CheckBox>(R.id.cb_dc)
