package io.sentry;

import app.query.QueryBuilder;

/** Fills the trace-propagation baggage held by the builder. */
public interface E0_2 {
    void addBaggageHeaders(QueryBuilder headers);
}
