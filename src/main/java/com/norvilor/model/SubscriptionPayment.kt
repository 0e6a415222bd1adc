package com.norvilor.model

/**
 * The payment part of the subscription response; Gson fills it and nothing reads it yet.
 */
class SubscriptionPayment
