package com.norvilor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * ViewModel for billing screens; openPlayStoreSubscriptionsEvent carries the sku whose Play
 * subscriptions page should open (null for the general page).
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val openPlayStoreSubscriptionsEvent = MutableLiveData<String>()
}
