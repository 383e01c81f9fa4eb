/*
 * Stand-in for the secondary ad mediation's banner; see MediationBanner.
 */
package mediation;

public class SecondaryMediationBanner extends MediationBanner {
}
