/*
 * Stand-in for the primary ad mediation's banner; see MediationBanner.
 */
package mediation;

public class PrimaryMediationBanner extends MediationBanner {
}
