package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

class HeadersBuilder {
    @JvmField
    val namesAndValues: ArrayList<Any?>

    constructor() {
        this.namesAndValues = ArrayList(20)
    }

    constructor(
        trackers: ConstraintTrackers
    ) {
        // On P and later only. Below P the null is dropped by filterNotNullTo.
        this.namesAndValues = arrayOf(
            ConstraintController(trackers.batteryNotLowTracker, 0),
            ConstraintController(trackers.networkStateTracker),
            ConstraintController(trackers.storageNotLowTracker, 4),
            ConstraintController(trackers.constraintTracker, 2),
            ConstraintController(trackers.constraintTracker, 3),
            NotRoamingController(trackers.constraintTracker),
            MeteredNetworkController(trackers.constraintTracker),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NetworkConnectivityController(
                    trackers.context.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                )
            } else null
        ).filterNotNullTo(ArrayList<Any?>())
    }

    fun add(name: String, value: String) {
        namesAndValues.add(name)
        // Values are trimmed, but names are stored as given.
        namesAndValues.add(value.trim())
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Headers = Headers((namesAndValues as List<String>).toTypedArray())

    fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            // Names are matched case-insensitively.
            if (name.equals(
                    namesAndValues[i] as String?,
                    ignoreCase = true
                )
            ) {
                namesAndValues.removeAt(i) // name
                namesAndValues.removeAt(i) // value
                // Steps back so that the +2 below returns to index i, which now holds the next
                // name.
                i -= 2
            }
            i += 2
        }
    }
}
