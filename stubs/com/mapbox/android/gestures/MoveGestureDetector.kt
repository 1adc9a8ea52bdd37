// Stand-in for the Mapbox gestures library's MoveGestureDetector (the map renderer is not
// served): handed to the map's move listeners.
package com.mapbox.android.gestures

class MoveGestureDetector
