package guard;

/** Checks where the app was installed from. */
public class InstallerCheck extends BaseCheck {
}
