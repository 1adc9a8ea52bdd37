package com.mibelio.litchipilot.data

import androidx.lifecycle.MutableLiveData
import com.mibelio.litchipilot.data.defs.LCARPoi
import com.mibelio.litchipilot.data.defs.LCARPoiType
import com.mibelio.litchipilot.data.defs.LensModel
import app.di2.ApplicationScope
import geometry.Vector3
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class ARRepository @Inject constructor(
    @ApplicationScope private val externalScope: CoroutineScope
) {
    private val tag = "ARRepository"
    val pois = MutableLiveData<List<LCARPoi>>(emptyList())

    init {
        // OpenCV's native library, which the markers' projection (MathUtils) needs
        nu.pattern.OpenCV.loadLocally()
    }


    fun removePoi(poiType: LCARPoiType, id: String? = null) {
        val list = pois.value!!.toMutableList()
        val i = list.indexOfFirst {
            it.type == poiType
                    && (id == null // no id: first poi of this type
                    || it.id == id) // with id: the poi of this type with that id
        }
        // No match: keep the current list so observers are not notified.
        if (i == -1) return
        list.removeAt(i)
        pois.value = list
    }

    fun removePoisOfType(t: LCARPoiType) {
        val listNew = pois.value!!.toMutableList().apply {
            removeAll { it.type == t }
        }
        pois.value = listNew
    }
    fun upsertPoi(
        poiType: LCARPoiType,
        id: String? = null,
        coord3D: Vector3,
        objectAltitude: Double,
        cameraLensModel: LensModel,
        cameraCoord: Vector3,
        viewWidth: Double,
        viewHeight: Double
    ) {
        // setValue must run on the main thread; the copy keeps the list observers already hold
        // from changing.
        val list = pois.value!!.toMutableList()
        val i = list.indexOfFirst {
            it.type == poiType
                    && (id == null // no id: first poi of this type
                    || it.id == id) // with id: the poi of this type with that id
        }
        val poi = when (i) {
            // not found: add a new poi, with a random id if none was given
            -1 -> LCARPoi(poiType, id ?: UUID.randomUUID().toString()).also { list.add(it) }
            else -> list[i]
        }
        // An existing poi is updated in place, so its position in the list stays the same.
        poi.updateCoord(coord3D, objectAltitude)
        poi.updateProjection(
            cameraLensModel,
            cameraCoord,
            viewWidth,
            viewHeight
        )
        // Reassigned even when only an existing poi changed, so observers still get notified.
        pois.value = list
    }
}
