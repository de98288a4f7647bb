package guard;

/** Probes for a hook by reflection. */
public class HookCheck extends BaseCheck {
}
