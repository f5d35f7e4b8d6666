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
		// The result is negated, so Integer.MIN_VALUE from the wrapped comparator stays negative.
		return -(ascendingComparator.compare(one, two));
	}
}
