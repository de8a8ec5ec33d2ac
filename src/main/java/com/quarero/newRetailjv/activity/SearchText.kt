/*
 * Returns the search field's text with leading and trailing whitespace trimmed, for
 * SearchActivity.
 */
package com.quarero.newRetailjv.activity

import android.widget.EditText
import com.quarero.newRetailjv.R

private fun SearchActivity.getSearchText(): String {
    val keyword = findViewById<EditText>(R.id.et_search).text.toString()
    return keyword.trim()
}
