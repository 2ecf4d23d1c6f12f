/*
 * Builds, once per process, a set of single-code-point strings from hard-coded Unicode ranges and
 * single values, and uses it as an InputFilter that drops an edit whose inserted text is exactly
 * one of those strings. The companion init fills filterSet through addRange and addCode before any
 * filter call, and all filter instances share that set.
 */
package com.brivezo.cias.cms.theater.common.widget.filter

import android.text.InputFilter
import android.text.Spanned

class EmojiFilter : InputFilter {

    data class Scope(val start: Int, val end: Int)

    companion object {
        /**
         * Holds each listed code point as its own String; overlapping ranges such as
         * 0x1F600..0x1F636 and 0x1F601..0x1F64F collapse into single entries because it is a set.
         */
        var filterSet: MutableSet<String> = HashSet()

        var scopeSet: MutableSet<Scope> = HashSet()

        /**
         * Adds every code point from start to end inclusive. Equal ends add nothing, so single
         * values go through addCode.
         */
        private fun addRange(set: MutableSet<String>?, start: Int, end: Int) {
            if (set == null) {
                return
            }
            if (start == end) {
                return
            }
            for (code in start..end) {
                // String(int[], offset, count) turns one code point into a String: one char for
                // values up to 0xFFFF, or a surrogate pair of two chars above that, as with
                // 0x1F601.
                set.add(String(intArrayOf(code), 0, 1))
            }
        }

        private fun addCode(set: MutableSet<String>?, code: Int) {
            if (set == null) {
                return
            }
            set.add(String(intArrayOf(code), 0, 1))
        }

        init {
            addRange(filterSet, 0x1F601, 0x1F64F)
            addRange(filterSet, 0x2702, 0x27B0)
            addRange(filterSet, 0x1F680, 0x1F6C0)
            addCode(filterSet, 0x24C2)
            addRange(filterSet, 0x1F170, 0x1F251)

            addRange(filterSet, 0x1F600, 0x1F636)
            addRange(filterSet, 0x1F681, 0x1F6C5)
            addRange(filterSet, 0x1F30D, 0x1F567)
            addCode(filterSet, 0x1F004)
            addCode(filterSet, 0x1F0CF)

            addRange(filterSet, 0x1F300, 0x1F30D)
            addRange(filterSet, 0x1F5FB, 0x1F5FF)

            addCode(filterSet, 0x000A9)
            addCode(filterSet, 0x000AE)
            addCode(filterSet, 0x0203C)
            addCode(filterSet, 0x02049)
            addCode(filterSet, 0x020E3)
            addCode(filterSet, 0x02122)
            addCode(filterSet, 0x02139)
            addRange(filterSet, 0x02194, 0x02199)
            addRange(filterSet, 0x021A9, 0x021AA)
            addRange(filterSet, 0x0231A, 0x0231B)
            addRange(filterSet, 0x023E9, 0x023EC)
            addCode(filterSet, 0x023F0)
            addCode(filterSet, 0x023F3)
            addRange(filterSet, 0x025AA, 0x025AB)
            addRange(filterSet, 0x025FB, 0x025FE)
            addRange(filterSet, 0x02600, 0x026FE)
            addRange(filterSet, 0x02934, 0x02935)
            addRange(filterSet, 0x02B05, 0x02B07)
            addRange(filterSet, 0x02B1B, 0x02B1C)
            addCode(filterSet, 0x02B50)
            addCode(filterSet, 0x02B55)
            addCode(filterSet, 0x03030)
            addCode(filterSet, 0x0303D)
            addCode(filterSet, 0x03297)
            addCode(filterSet, 0x03299)
        }
    }


    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The check uses the whole source and ignores start and end. A typed emoji matches, but a
        // paste of a letter plus an emoji is a different string and is kept; a null source becomes
        // "null", which is not in the set.
        if (filterSet.contains(source.toString())) {
            // An empty result makes the framework insert nothing for this change.
            return ""
        }
        // Returning source, or null when source is null, keeps the edit as typed.
        return source
    }
}
