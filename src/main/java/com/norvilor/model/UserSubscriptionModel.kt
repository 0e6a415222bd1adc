/*
 * Holds a user's subscription record, which Gson fills; every field starts as null.
 */
package com.norvilor.model

class UserSubscriptionModel {

    var id: Int? = null
    var status: String? = null
    var startedAt: String? = null
    var endingOn: String? = null
    var cancelledAt: String? = null
    var provider: SubscritpionProvider? = null
    var payment: SubscriptionPayment? = null

}
