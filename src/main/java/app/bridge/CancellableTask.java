package app.bridge;

import describe.ValueNode;

import java.util.List;

/**
 * Describes a task as "Name{value, value}" from its chain of values, and carries the capture
 * processor and the camera settings of the task it stands for.
 */
public class CancellableTask {
    private final String name;
    private final ValueNode head = new ValueNode();
    public ValueNode tail = head;
    public Object processor;
    public Object settings;

    public CancellableTask(String name) {
        this.name = name;
    }

    /** One line for each value, in order. */
    public static String summarize(List<?> values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values)
            text.append(value).append('\n');
        return text.toString();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        String separator = "";
        for (ValueNode node = head.next; node != null; node = node.next) {
            text.append(separator).append(node.value);
            separator = ", ";
        }
        return text.append('}').toString();
    }
}
