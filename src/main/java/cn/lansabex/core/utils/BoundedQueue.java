/*
 * Keeps at most capacity elements in insertion order on a LinkedList. add evicts the oldest
 * element before appending once the size reaches capacity, and the read methods index from the
 * oldest (0) to the newest.
 */
package cn.lansabex.core.utils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 限容Queue <br>
 * 达到队列最大容量时先取一个元素话在添加新元素
 *
 */
public class BoundedQueue<E> {
	private LinkedList<E> items = new LinkedList<E>();

	// 最大容量
	private int capacity;

	/**
	 * @param capacity
	 *            最大容量
	 */
	public BoundedQueue(int capacity) {
		this.capacity = capacity;
	}

	public void add(E o) {
		// The check uses >= and drops only one head element per add. If setCapacity lowered the
		// limit, the size never shrinks: size 5 with capacity 3 polls to 4 and then offers back to
		// 5.
		if (items.size() >= capacity) {
			items.poll();
		}
		items.offer(o);
	}

	public E get(int index) {
		return items.get(index);
	}

	public E getLast() {
		return items.getLast();
	}

	public E getFirst() {
		return items.getFirst();
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int size() {
		return items.size();
	}

	public ArrayList<E> toList() {
		ArrayList<E> items2 = new ArrayList<E>();
		for (int i = 0; i < items.size(); i++) {
			items2.add(items.get(i));
		}
		return items2;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			sb.append(items.get(i)).append(" ");
		}
		return sb.toString();
	}
}
