package guard;

import io.sentry.internal.debugmeta.c_2;

import java.util.ArrayList;
import java.util.List;

/** A check with its config, the flag holder it sets and the findings it reported ("name=value"). */
public class BaseCheck {
    public CheckConfig config = new CheckConfig();
    public c_2 flags = new c_2();
    public final List<String> findings = new ArrayList<>();

    public synchronized void report(String name, String value) {
        findings.add(name + "=" + value);
    }
}
