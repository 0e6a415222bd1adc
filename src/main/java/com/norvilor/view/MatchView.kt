/*
 * Callback through which a caller hands over a list of NewsFeed items.
 */
package com.norvilor.view

import com.norvilor.model.NewsFeed
import java.util.ArrayList

interface MatchView {
    fun newsFeedReceived(newsList: ArrayList<NewsFeed>)
}
