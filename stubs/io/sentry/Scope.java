// Stand-in for Sentry's scope (io.sentry.Scope): the user, replay id, propagation context (its
// trace id new and random) and the bound transaction, read as fields by the callers here.
package io.sentry;

import app.query.QueryBuilder;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

public class Scope implements IScope {
    public User user;
    public SentryId replayId = SentryId.EMPTY_ID;
    public QueryBuilder propagationContext = new QueryBuilder();
    public final Object transactionLock = new Object();
    public ITransaction transaction;

    public Scope() {
        propagationContext.traceId = new SentryId();
    }

    public void setTransaction(ITransaction transaction) {
        this.transaction = transaction;
    }
}
