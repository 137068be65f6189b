/*
 * Wraps one fixed fragment as a no-argument function that always returns it.
 */
package com.zenvavan.glocomgo.ui.sms.old

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment

}
