package speech

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/** Asks for the location permissions; onResult runs when the answer comes, granted or not. */
object PermissionRequester {
    fun requestLocation(activity: ComponentActivity, onResult: () -> Unit) {
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onResult() }
            .launch(arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION))
    }
}
