// Stand-in for the upgrade SDK's UpgradeChecker (its update server cannot be had here): the check finds no
// newer version, so nothing is offered.
package sdk.upgrade.core.check;

public final class UpgradeChecker {
    private UpgradeChecker() {}

    public static void checkVersion() {
    }
}
