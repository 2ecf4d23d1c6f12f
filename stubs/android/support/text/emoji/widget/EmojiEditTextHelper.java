// Stand-in for support-emoji's EmojiEditTextHelper (com.android.support:support-emoji is not
// served): the members that ClearEditText calls. androidx.emoji2's helper fails while EmojiCompat
// is not set up, and nothing here sets it up, so the key listener and the input connection pass
// through unchanged.
package android.support.text.emoji.widget;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {

    public EmojiEditTextHelper(EditText editText) {
    }

    public KeyListener getKeyListener(KeyListener keyListener) {
        return keyListener;
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return inputConnection;
    }
}
