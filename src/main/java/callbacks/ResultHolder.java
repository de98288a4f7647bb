package callbacks;

/** A result handed to a CallbackTarget. */
public class ResultHolder {
    public final Object result;

    public ResultHolder(Object result) {
        this.result = result;
    }
}
