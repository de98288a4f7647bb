package checks;

import preconditions.Preconditions;

/** The state checks of preconditions.Preconditions, under the name its callers here use. */
public final class DeviceCallbackHolder extends Preconditions {
}
