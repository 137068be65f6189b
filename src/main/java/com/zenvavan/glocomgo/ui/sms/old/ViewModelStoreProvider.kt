/*
 * Turns a producer of a ViewModelStoreOwner into a function that asks it anew for its store on
 * each call.
 */
package com.zenvavan.glocomgo.ui.sms.old

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
