/*
 * Checks the cone-shock solver against reference values to about four significant figures, with
 * angles passed and returned in radians. It also checks that each method gives NaN where the
 * inputs admit no attached conical shock.
 */
package rentevan.aero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ConicalShockTest
{

    /**
     * Multiplying by DEG turns degrees into radians, and dividing a result by it turns radians
     * back into degrees.
     */
    private static final double DEG = Math.PI / 180;

    /**
     * JUnit makes a new test instance for each test method, so the setGamma(1) call below does not
     * reach the other test.
     */
    private final ConicalShock shock = new ConicalShock();


    /** Checks about four significant figures. */
    private static void assertNear(double expected, double actual)
    {
        // The tolerance is relative: expected 31.206 allows about ±0.0031. An expected value of 0
        // would need an exact match.
        assertEquals(expected, actual, Math.abs(expected) * 1.0e-4);
    }


    @Test
    void matchesReferenceValues()
    {
        // The flag picks the solution: false gives the weak angle of 31.206°, and true gives the
        // strong angle of 89.17°.
        assertNear(31.206, shock.shockAngle(2, 10 * DEG, false) / DEG);
        assertNear(89.17, shock.shockAngle(2, 10 * DEG, true) / DEG);
        // The rounded reference angle is used here rather than a computed one, so these checks
        // test the cone methods apart from shockAngle.
        double thetaS = 31.206 * DEG;
        assertNear(1.8340, shock.coneMach(2, thetaS));
        assertNear(0.99994, shock.conePT_P(2, thetaS));
        assertNear(1.2925, shock.coneP_P0(2, thetaS));
        assertNear(1.2011, shock.coneRhoT_Rho(2, thetaS));
        assertNear(0.27633, shock.coneRho_Rho0(2, thetaS));
        assertNear(0.59782, shock.coneTT_T(2, thetaS));
        assertNear(0.59782, shock.coneT_T0(2, thetaS));

        // The computed angle feeds the checks that follow, so any error in shockAngle carries into
        // them.
        thetaS = shock.shockAngle(3, 15 * DEG, false);
        assertNear(25.259, thetaS / DEG);
        assertNear(2.5067, shock.coneMach(3, thetaS));
        assertNear(0.98266, shock.conePT_P(3, thetaS));
        assertNear(2.0906, shock.coneP_P0(3, thetaS));
        assertNear(1.6850, shock.coneRhoT_Rho(3, thetaS));
        assertNear(0.13071, shock.coneRho_Rho0(3, thetaS));
        assertNear(0.44312, shock.coneT_T0(3, thetaS));

        assertNear(14.676, shock.coneAngle(3, 25 * DEG) / DEG);
        // A cone of 10° with a 31° shock gives about 2.01, close to the M = 2 case above, where
        // the shock is 31.206°.
        assertNear(2.0133, shock.freeStreamMach(10 * DEG, 31 * DEG));
    }


    /**
     * The timeout makes the test fail, instead of hanging, if a call near the limits does not
     * return.
     */
    @Test
    @Timeout(20)
    void givesNaNWhereNoAttachedShockExists()
    {
        // The largest cone angle is 40.69 degrees at M = 2 and 30.56 degrees at M = 1.5.
        assertTrue(shock.shockAngle(2, 40.68 * DEG, false) > 0);
        assertTrue(Double.isNaN(shock.shockAngle(2, 40.70 * DEG, true)));
        assertTrue(shock.shockAngle(1.5, 30.55 * DEG, false) > 0);
        assertTrue(Double.isNaN(shock.shockAngle(1.5, 30.57 * DEG, false)));
        assertTrue(Double.isNaN(shock.shockAngle(2, 45 * DEG, false)));
        assertTrue(Double.isNaN(shock.shockAngle(1, 5 * DEG, false)));
        // At M = 2 the Mach angle is 30°, so a 29° shock is too weak to stand off any cone.
        assertTrue(Double.isNaN(shock.coneAngle(2, 29 * DEG)));
        assertTrue(Double.isNaN(shock.coneMach(2, 91 * DEG)));
        assertTrue(Double.isNaN(shock.conePT_P(0.8, 60 * DEG)));
        assertTrue(Double.isNaN(shock.freeStreamMach(40 * DEG, 41 * DEG)));
        // With gamma set to 1, the test expects NaN from coneP_P0.
        shock.setGamma(1);
        assertTrue(Double.isNaN(shock.coneP_P0(2, 31 * DEG)));
    }

}
