package channel;

/** The plugin that talks to the host UI engine over its channel. */
public class ChannelPlugin {
    public final MethodChannel channel = new MethodChannel();
}
