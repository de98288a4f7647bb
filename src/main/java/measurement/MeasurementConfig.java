package measurement;

import java.util.EnumMap;
import java.util.Map;

/** The flag values set for a runtime; a flag not set has its default. */
public class MeasurementConfig {
    public final Map<ExperimentFlags, Object> values = new EnumMap<>(ExperimentFlags.class);

    /** Whether a boolean flag is on; appId names an app, null for the runtime's own setting. */
    public boolean isEnabled(String appId, ExperimentFlags flag) {
        return Boolean.TRUE.equals(flag.get(values.get(flag)));
    }
}
