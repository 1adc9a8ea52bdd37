/*
 * Flight component whose type is always RTH, fixed through FlightComponent's constructor.
 */
package app.components;

import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType;

public final class RthComponent extends FlightComponent {
    public RthComponent() {
        super(LFCComponentType.RTH);
    }
}
