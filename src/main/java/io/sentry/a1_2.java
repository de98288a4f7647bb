package io.sentry;

/** A holder of one value, p: the font callback of a font request, or an activity's result. */
public class a1_2 {
    public Object p;
}
