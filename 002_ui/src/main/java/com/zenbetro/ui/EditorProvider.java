/*
 * A view provider that also returns the value its component edits.
 */
package com.zenbetro.ui;

public interface EditorProvider extends ViewProvider {
	public Object getEditorValue();
}
