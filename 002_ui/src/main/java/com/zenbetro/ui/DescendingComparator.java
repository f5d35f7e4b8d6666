package com.zenbetro.ui;

import java.util.Comparator;

/**
 * Reverses the order given by an ascending comparator.
 */
public class DescendingComparator implements Comparator
{
	Comparator ascendingComparator;

// Constructor:

	public DescendingComparator(Comparator comparator)
	{
		setAscendingComparator(comparator);
	}

// Public methods:
	
	public void setAscendingComparator(Comparator comparator)
	{
		if(comparator == null) {
			throw new IllegalArgumentException("Comparator is null.");
		}
		ascendingComparator = comparator;
	}

// Comparator method:

    public int compare(Object one, Object two) {
		// The arguments are swapped rather than the result negated, which Integer.MIN_VALUE survives.
		return ascendingComparator.compare(two, one);
	}
}
