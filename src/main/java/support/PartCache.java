package support;

import render.PagePart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;

/** The rendered parts of a PDF view: thumbnails, and at most `capacity` active parts. */
public class PartCache {
    public final ArrayList<PagePart> thumbnails = new ArrayList<>();
    public final PriorityQueue<PagePart> activeParts = new PriorityQueue<>(Comparator.comparingInt((PagePart part) -> part.order));
    public final Object lock = new Object();
    private final int capacity;

    public PartCache(int capacity) {
        this.capacity = capacity;
    }

    /** Recycles the oldest active parts until one more fits. */
    public void makeRoom() {
        while (activeParts.size() >= capacity)
            activeParts.poll().bitmap.recycle();
    }
}
