/*
 * Flight component whose type is always Landing, fixed through FlightComponent's constructor.
 */
package app.components;

import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType;

public final class LandingComponent extends FlightComponent {
    public LandingComponent() {
        super(LFCComponentType.Landing);
    }
}
