package core;

/** A call made to the plugin, and the handler bound to answer it. */
public class Invocation {
    public Object handler;
}
