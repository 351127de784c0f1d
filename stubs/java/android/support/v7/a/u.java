// Stand-in for BaseActivity's superclass, a support-library activity under a shrunk name that no
// registry serves. Every member the app calls on it is android.app.Activity's, so it adds nothing.
package android.support.v7.a;

public class u extends android.app.Activity {
}
