package core;

/** Takes the outcome of a call: its result, or its failure (null when it has none). */
public interface ResultSink {
    void accept(Object result, Exception failure);
}
