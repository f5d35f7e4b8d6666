package com.zenbetro.ui.check;

/**
 * A check tree table node that also tells its listeners when a column changes.
 */
public interface CheckTableNodeActionBroadcaster extends CheckNodeActionBroadcaster {
}
