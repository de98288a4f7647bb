package channel;

/** Tells the plugin's host when a PDF view renders. */
public class RenderListener {
    public final ChannelPlugin plugin;

    public RenderListener(ChannelPlugin plugin) {
        this.plugin = plugin;
    }
}
