/*
 * Notified with the NewsFeed item that a user selects from a feed.
 */
package com.norvilor.view.listener

import com.norvilor.model.NewsFeed

interface NewsFeedListener {
    fun onFeedItemSelected(newsFeedItem: NewsFeed)
}
