/*
 * Log tag shared by the store package's billing logging.
 */
package com.galronix.craftersofwar.features.store

internal const val TAG = "CoWBillingHandler"
