// Stand-in for the Mapbox Maps SDK's layer visibility property (the map renderer is not served).
package com.mapbox.maps.extension.style.layers.properties.generated

enum class Visibility { VISIBLE, NONE }
