package rentevan.aero;

import java.util.function.DoublePredicate;

/**
 * The supersonic flow of a calorically perfect gas past a cone at zero incidence: the attached
 * conical shock and the flow on the cone's surface, from the oblique-shock relations and the
 * Taylor-Maccoll equation. All angles are in radians. Where no attached shock exists, the methods
 * return NaN.
 */
public class ConicalShock
{

    /** The step, in radians, of the integration from the shock towards the axis. */
    private static final double STEP = 5.0e-4;

    /** The number of halvings in each search. */
    private static final int ITERATIONS = 60;

    /** The ratio of specific heats. */
    private double gamma = 1.4;


    /**
     * Set the ratio of specific heats that the calls after this one use.
     *
     * @param  gamma  The ratio of specific heats, greater than 1.
     */
    public void setGamma(double gamma)
    {
        this.gamma = gamma;
    }


    /**
     * The cone half-angle that holds an attached conical shock.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The cone half-angle.
     */
    public double coneAngle(double M, double thetaS)
    {
        return coneSurface(M, thetaS)[0];
    }


    /**
     * The shock angle for a cone.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaC  The cone half-angle.
     * @param  strong  False for the weak (smaller) solution, true for the strong one.
     * @return  The shock angle, NaN if the cone is wider than the largest for M.
     */
    public double shockAngle(double M, double thetaC, boolean strong)
    {
        // The negated test also rejects a NaN M.
        if (!(M > 1)) return Double.NaN;

        // Golden-section search for the shock angle of the widest cone.
        double lo = Math.asin(1 / M), hi = Math.PI / 2, r = (Math.sqrt(5) - 1) / 2;
        for (int i = 0; i < ITERATIONS; i++) {
            double a = hi - r * (hi - lo), b = lo + r * (hi - lo);
            // At the Mach angle itself the cone angle is NaN. A NaN compares false, so the search
            // then moves lo up, away from it.
            if (coneAngle(M, a) > coneAngle(M, b)) hi = b; else lo = a;
        }
        double thetaSMax = (lo + hi) / 2;
        // The negated test also rejects a NaN thetaC.
        if (!(thetaC >= 0 && thetaC <= coneAngle(M, thetaSMax))) return Double.NaN;

        // The cone angle rises with the shock angle on the weak branch and falls on the strong one.
        if (strong) return bisect(thetaSMax, Math.PI / 2, thetaS -> coneAngle(M, thetaS) > thetaC);
        // Here the test uses !(>=) so that a NaN cone angle near the Mach angle counts as below
        // thetaC.
        return bisect(Math.asin(1 / M), thetaSMax, thetaS -> !(coneAngle(M, thetaS) >= thetaC));
    }


    /**
     * The free-stream Mach number at which a cone has its shock at the given angle.
     *
     * @param  thetaC  The cone half-angle.
     * @param  thetaS  The shock angle.
     * @return  The free-stream Mach number, NaN if no finite one gives that cone angle.
     */
    public double freeStreamMach(double thetaC, double thetaS)
    {
        // The cone angle grows with M, so search 1/M between 0 and sin(thetaS), where M is 1/sin(thetaS).
        double M = 1 / bisect(0, Math.sin(thetaS), x -> coneAngle(1 / x, thetaS) > thetaC);
        // When no M gives thetaC, bisect converges onto an end of its range. This tolerance of
        // 1e-6 rad turns that case into NaN.
        return Math.abs(coneAngle(M, thetaS) - thetaC) < 1.0e-6 ? M : Double.NaN;
    }


    /**
     * The Mach number on the cone's surface.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The Mach number on the cone's surface.
     */
    public double coneMach(double M, double thetaS)
    {
        double V = coneSurface(M, thetaS)[1];
        // This inverts V² = (γ-1)M²/((γ-1)M² + 2), which gives M² = 2/(γ-1)·V²/(1-V²). NaN from
        // coneSurface passes through.
        return Math.sqrt(2 / (gamma - 1) * V * V / (1 - V * V));
    }


    /**
     * The pitot (total) pressure ratio across the shock, pt2/pt1.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The total pressure behind the shock over that ahead of it.
     */
    public double conePT_P(double M, double thetaS)
    {
        if (!attached(M, thetaS)) return Double.NaN;
        double Mn2 = Math.pow(M * Math.sin(thetaS), 2);
        // The ratio depends only on the normal Mach number. At Mn2 = 1 both factors are 1, so the
        // ratio is 1; for γ = 1.4 that is (2.4/2.4)^3.5·(2.4/2.4)^2.5.
        return Math.pow((gamma + 1) * Mn2 / ((gamma - 1) * Mn2 + 2), gamma / (gamma - 1))
            * Math.pow((gamma + 1) / (2 * gamma * Mn2 - (gamma - 1)), 1 / (gamma - 1));
    }


    /**
     * The surface static pressure over the free-stream static pressure, pc/p.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The pressure ratio.
     */
    public double coneP_P0(double M, double thetaS)
    {
        // pc/p = (pc/p0c)(p0c/p0)(p0/p). The flow behind the shock is isentropic, so p0c/p0 is the
        // pitot ratio across the shock.
        return Math.pow(coneTT_T(M, thetaS) * stagnationT_T(M), gamma / (gamma - 1)) * conePT_P(M, thetaS);
    }


    /**
     * The surface density over the free-stream density, rhoc/rho.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The density ratio.
     */
    public double coneRhoT_Rho(double M, double thetaS)
    {
        // This is the same product as for pressure, with exponent 1/(γ-1) instead of γ/(γ-1).
        return Math.pow(coneTT_T(M, thetaS) * stagnationT_T(M), 1 / (gamma - 1)) * conePT_P(M, thetaS);
    }


    /**
     * The surface density over the local stagnation density, rhoc/rho0c.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The density ratio.
     */
    public double coneRho_Rho0(double M, double thetaS)
    {
        return Math.pow(coneTT_T(M, thetaS), 1 / (gamma - 1));
    }


    /**
     * The surface temperature over the local stagnation temperature, Tc/T0c.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The temperature ratio.
     */
    public double coneTT_T(double M, double thetaS)
    {
        double V = coneSurface(M, thetaS)[1];
        // V is over the limiting speed, so T/T0 = 1 - V².
        return 1 - V * V;
    }


    /**
     * The surface temperature over the free-stream stagnation temperature, Tc/T0. The stagnation
     * temperature does not change across the shock, so this equals coneTT_T.
     *
     * @param  M  The free-stream Mach number.
     * @param  thetaS  The shock angle.
     * @return  The temperature ratio.
     */
    public double coneT_T0(double M, double thetaS)
    {
        return coneTT_T(M, thetaS);
    }


    /** The free-stream stagnation temperature over the free-stream temperature. */
    private double stagnationT_T(double M)
    {
        // For example, M = 2 with γ = 1.4 gives 1 + 0.2·4 = 1.8.
        return 1 + (gamma - 1) / 2 * M * M;
    }


    /** True if the shock is an attached oblique shock. */
    private boolean attached(double M, double thetaS)
    {
        // The normal Mach number must exceed 1. A NaN input or a negative angle fails this test.
        return gamma > 1 && M * Math.sin(thetaS) > 1 && thetaS <= Math.PI / 2;
    }


    /**
     * Integrates the Taylor-Maccoll equation from the shock towards the axis until the velocity
     * component normal to the ray is zero.
     *
     * @return  The cone half-angle and the speed on the cone's surface over the limiting speed,
     *          both NaN where no attached shock exists.
     */
    private double[] coneSurface(double M, double thetaS)
    {
        double[] none = {Double.NaN, Double.NaN};
        if (!attached(M, thetaS)) return none;

        // The oblique-shock relations give the flow just behind the shock.
        double Mn2 = Math.pow(M * Math.sin(thetaS), 2);
        // The θ-β-M relation gives the flow deflection delta behind the shock.
        double delta = Math.atan(2 / Math.tan(thetaS) * (Mn2 - 1) / (M * M * (gamma + Math.cos(2 * thetaS)) + 2));
        // The normal Mach number behind the shock, divided by sin(thetaS - delta), gives the full
        // Mach number behind it.
        double M2 = Math.sqrt((1 + (gamma - 1) / 2 * Mn2) / (gamma * Mn2 - (gamma - 1) / 2)) / Math.sin(thetaS - delta);
        double V = 1 / Math.sqrt(1 + 2 / ((gamma - 1) * M2 * M2));
        // The speed is split into a radial part and a part normal to the ray. The normal part
        // points towards the axis, so it is negative.
        double[] y = {V * Math.cos(thetaS - delta), -V * Math.sin(thetaS - delta)};

        // For example, thetaS = 0.5446 rad (31.2°) gives 1089 whole steps. Any remainder under
        // STEP near the axis is not integrated.
        int steps = (int)(thetaS / STEP);
        for (int i = 0; i < steps; i++) {
            double theta = thetaS - i * STEP;
            double[] next = step(theta, y, -STEP);
            if (Double.isNaN(next[1])) return none;
            // V_theta changes sign within this step, so the cone surface lies inside it.
            if (next[1] >= 0) {
                // Newton's method on the length of the last step finds the ray where V_theta is zero.
                double h = -STEP * y[1] / (y[1] - next[1]);
                for (int j = 0; j < 3; j++) {
                    next = step(theta, y, h);
                    // derivative(...)[1] is dV_theta/dθ at the new point, so this is Newton's
                    // method on V_theta(θ + h) = 0.
                    h -= next[1] / derivative(theta + h, next)[1];
                }
                // On the surface V_theta is zero, so the surface speed is the radial part alone.
                return new double[] {theta + h, step(theta, y, h)[0]};
            }
            y = next;
        }
        // V_theta reaches zero only at the axis.
        return new double[] {0, y[0]};
    }


    /** One fourth-order Runge-Kutta step of the Taylor-Maccoll equation. */
    private double[] step(double theta, double[] y, double h)
    {
        double[] k1 = derivative(theta, y);
        double[] k2 = derivative(theta + h / 2, new double[] {y[0] + h / 2 * k1[0], y[1] + h / 2 * k1[1]});
        double[] k3 = derivative(theta + h / 2, new double[] {y[0] + h / 2 * k2[0], y[1] + h / 2 * k2[1]});
        double[] k4 = derivative(theta + h, new double[] {y[0] + h * k3[0], y[1] + h * k3[1]});
        return new double[] {y[0] + h / 6 * (k1[0] + 2 * k2[0] + 2 * k3[0] + k4[0]),
            y[1] + h / 6 * (k1[1] + 2 * k2[1] + 2 * k3[1] + k4[1])};
    }


    /**
     * The Taylor-Maccoll equation: the derivatives of the radial and normal velocity components,
     * over the limiting speed, with respect to the ray angle.
     */
    private double[] derivative(double theta, double[] y)
    {
        double Vr = y[0], Vt = y[1];
        // a2 is the speed of sound squared over the limiting speed squared: (γ-1)/2·(1 - V²).
        double a2 = (gamma - 1) / 2 * (1 - Vr * Vr - Vt * Vt);
        // The denominator vanishes where the normal component is sonic.
        return new double[] {Vt, (Vt * Vt * Vr - a2 * (2 * Vr + Vt / Math.tan(theta))) / (a2 - Vt * Vt)};
    }


    /** Halves [lo, hi] towards the point where the test turns from true to false. */
    private static double bisect(double lo, double hi, DoublePredicate below)
    {
        for (int i = 0; i < ITERATIONS; i++) {
            double mid = (lo + hi) / 2;
            // This assumes the test is true at lo and false at hi. Otherwise the result converges
            // onto an end of the range. Sixty halvings take the range below double precision.
            if (below.test(mid)) lo = mid; else hi = mid;
        }
        return (lo + hi) / 2;
    }

}
