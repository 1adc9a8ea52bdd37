package path

// The engine's names for the curves declared in app.trajectory.
typealias Curve = app.trajectory.ParametricCurve
typealias PoiCurve = app.trajectory.HelixCurve
typealias SplineCurve = app.trajectory.BezierCurve
