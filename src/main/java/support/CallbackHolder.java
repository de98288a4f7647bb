package support;

/** The listeners set on a PDF view. */
public class CallbackHolder {
    public Object renderListener;
}
