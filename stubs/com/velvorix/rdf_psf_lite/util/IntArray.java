/*
 * Stand-in for the map-data library (rdf_psf_lite): a growable array of int.
 */
package com.velvorix.rdf_psf_lite.util;

import java.util.Arrays;

public class IntArray {
	private int[] values = new int[4];
	private int size;

	public void add(int value) {
		if (size == values.length) values = Arrays.copyOf(values, size * 2);
		values[size++] = value;
	}

	public int size() {
		return size;
	}

	public int get(int index) {
		if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
		return values[index];
	}
}
