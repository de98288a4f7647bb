package callbacks;

import io.sentry.hints.i_2;

/** Receives hints and results, each with its code; supplied by the library's caller. */
public interface CallbackTarget {
    void onHint(int code, i_2 hint);

    void onResult(int code, ResultHolder result);
}
