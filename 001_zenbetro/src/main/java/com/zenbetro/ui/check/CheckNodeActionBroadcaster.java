package com.zenbetro.ui.check;

import com.zenbetro.ui.ActionBroadcaster;

/**
 * A check tree node that tells its listeners when it is checked, unchecked or removed.
 */
public interface CheckNodeActionBroadcaster extends ActionBroadcaster {
}
