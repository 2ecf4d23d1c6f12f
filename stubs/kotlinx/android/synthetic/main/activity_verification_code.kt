// Stand-in for the view properties that the kotlin-android-extensions plugin would generate for
// the layout activity_verification_code (the plugin does not run on this Kotlin): the views the
// screen uses, looked up by id and typed as the layout declares them.
package kotlinx.android.synthetic.main.activity_verification_code

import android.app.Activity
import android.support.v7.widget.AppCompatButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brivezo.cias.cms.theater.R

val Activity.layout_root: LinearLayout get() = findViewById(R.id.layout_root)
val Activity.btn_back: TextView get() = findViewById(R.id.btn_back)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.pb_code: ProgressBar get() = findViewById(R.id.pb_code)
val Activity.text_title: TextView get() = findViewById(R.id.text_title)
val Activity.text_reminder: TextView get() = findViewById(R.id.text_reminder)
val Activity.text_reminder_content: TextView get() = findViewById(R.id.text_reminder_content)
val Activity.edit_code: EditText get() = findViewById(R.id.edit_code)
val Activity.tv_time_down: TextView get() = findViewById(R.id.tv_time_down)
val Activity.btn_commit: AppCompatButton get() = findViewById(R.id.btn_commit)
