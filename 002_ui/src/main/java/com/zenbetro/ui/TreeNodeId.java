package com.zenbetro.ui;

import java.util.Arrays;

import javax.swing.tree.TreeNode;

/**
 * Identifies an opened tree node by a type, the node's path and its target; used as a map key.
 */
public class TreeNodeId {
	private String type;
	private TreeNode[] path;
	private Object target;

	public TreeNodeId(String type, TreeNode[] path, Object target) {
		this.type = type;
		// The array is kept, not copied. Changing it later changes equals and hashCode of a key
		// already stored in a map.
		this.path = path;
		this.target = target;
	}

	public TreeNode[] getPath() {
		return path;
	}

	public boolean equals(Object other) {
		if(!(other instanceof TreeNodeId)) {
			return false;
		}
		TreeNodeId that = (TreeNodeId)other;
		return (type == null ? that.type == null : type.equals(that.type))
				&& Arrays.equals(path, that.path)
				&& (target == null ? that.target == null : target.equals(that.target));
	}

	/**
	 * Built from the same three parts as equals, with paths compared element by element, so equal
	 * ids hash alike.
	 */
	public int hashCode() {
		return (type == null ? 0 : type.hashCode()) ^ Arrays.hashCode(path)
				^ (target == null ? 0 : target.hashCode());
	}
}
