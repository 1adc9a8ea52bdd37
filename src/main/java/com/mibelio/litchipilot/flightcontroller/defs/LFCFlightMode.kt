package com.mibelio.litchipilot.flightcontroller.defs

/**
 * The aircraft's flight mode as the flight engine sees it; value is the code that logs show.
 */
enum class LFCFlightMode(val value: Int) {
    Manual(0),
    Atti(1),
    Normal(2),
    POI(3),
    ReadyForTakeOff(4),
    AutoTakeOff(5),
    AutoLanding(6),
    Waypoint(7),
    ReturningHome(8),
    Auto(9),
    SmartFlight(10),
    Pano(11),
    Sport(12),
    Cine(13),
    AutoAvoidance(14),
    SmartFly(15),
    ForceLanding(16),
    AttiLanding(17),
    ClickGo(18),
    Cinematic(19),
    Draw(20),
    FollowMe(21),
    Beginner(22),
    QuickMovie(23),
    TapFly(24),
    MasterShot(25),
    APAS(26),
    Timelapse(27),
    MotorStart(28),
    Unknown(255),
}
