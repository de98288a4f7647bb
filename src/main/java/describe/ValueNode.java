package describe;

/** One value in a description's chain. */
public class ValueNode {
    public Object value;
    public ValueNode next;
}
