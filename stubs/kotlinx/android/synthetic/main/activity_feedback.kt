// Stand-in for the view properties that the kotlin-android-extensions plugin would generate for
// the layout activity_feedback (the plugin does not run on this Kotlin).
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.EditText
import com.brivezo.cias.cms.theater.R

val Activity.edit_feedback_content: EditText get() = findViewById(R.id.edit_feedback_content)
