package com.zenbetro.ui.check;

import com.zenbetro.ui.Creator;
import com.zenbetro.ui.CreatorException;
import com.zenbetro.ui.CreatorManager;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeTableValueManager;

/**
 * Reads and writes the column values of CheckTreeTableNodes. A written value is created for the
 * column's type; when that fails the error is kept as the column's exception and the node shows
 * its error icon.
 */
public class DefaultCheckTreeTableValueManager implements TreeTableValueManager {
    private CreatorProvider creatorProvider;
    private ToStringProvider toStringProvider;

    /**
     * @param creatorProvider creates typed values; null uses a CreatorManager without providers
     * @param toStringProvider shows the read values; null returns them as they are
     */
    public DefaultCheckTreeTableValueManager(CreatorProvider creatorProvider, ToStringProvider toStringProvider) {
        this.creatorProvider = creatorProvider != null ? creatorProvider : new CreatorManager(new CreatorProvider[0]);
        this.toStringProvider = toStringProvider;
    }

    public Object getValueAt(Object node, int column) {
        if (!(node instanceof CheckTreeTableNode)) {
            return null;
        }
        Object value = ((CheckTreeTableNode)node).getColumnValue(column);
        return toStringProvider != null ? toStringProvider.toString(value) : value;
    }

    public void setValueAt(Object value, Object node, int column) {
        if (!(node instanceof CheckTreeTableNode)) {
            return;
        }
        CheckTreeTableNode tableNode = (CheckTreeTableNode)node;
        try {
            Creator creator = creatorProvider.getCreator(tableNode.getColumnType(column));
            tableNode.setColumnValue(column, creator != null ? creator.create(value) : value);
            tableNode.setColumnException(column, null);
            if (!tableNode.hasColumnExceptions()) {
                tableNode.setIcon(tableNode.getDefaultIcon());
                tableNode.setExpandedIcon(tableNode.getDefaultExpandedIcon());
            }
        } catch (CreatorException e) {
            tableNode.setColumnException(column, e);
            tableNode.setIcon(tableNode.getErrorIcon());
            tableNode.setExpandedIcon(tableNode.getErrorExpandedIcon());
        }
    }
}
