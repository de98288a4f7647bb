package collections;

import java.util.HashMap;

/** Values stored by key. */
public class KeyedStore extends HashMap<String, Object> {
}
