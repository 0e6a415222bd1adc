package com.norvilor.model

/**
 * The provider part of the subscription response; Gson fills it and nothing reads it yet.
 */
class SubscritpionProvider
