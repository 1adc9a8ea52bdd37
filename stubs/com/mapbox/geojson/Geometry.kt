// Stand-in for the Mapbox GeoJSON library (not served with the map renderer): a point given by
// longitude, latitude and altitude, and a line through points.
package com.mapbox.geojson

interface Geometry

class Point private constructor(private val lng: Double, private val lat: Double, private val alt: Double) : Geometry {
    fun longitude() = lng
    fun latitude() = lat
    fun altitude() = alt

    override fun toString() = "Point($lng, $lat, $alt)"

    companion object {
        @JvmStatic
        fun fromLngLat(longitude: Double, latitude: Double, altitude: Double = 0.0) = Point(longitude, latitude, altitude)
    }
}

class LineString private constructor(private val points: List<Point>) : Geometry {
    fun coordinates() = points

    companion object {
        @JvmStatic
        fun fromLngLats(points: List<Point>) = LineString(points.toList())
    }
}
