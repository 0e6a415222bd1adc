package com.norvilor.model

/**
 * An item of an entity's news feed, filled by Gson; a data class, so the same item from two
 * feeds is equal.
 */
data class NewsFeed(var title: String? = null, var link: String? = null, var imageUrl: String? = null, var feed: Feed? = null) {

    data class Feed(var title: String? = null)
}
