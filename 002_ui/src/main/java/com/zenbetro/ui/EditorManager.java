package com.zenbetro.ui;

/**
 * Maps a target, such as a type key, to the provider that supplies its editor.
 */
public interface EditorManager {
	/**
	 * Returns editor (view) provider associated with the <code>target</code>.
	 *
	 * <p>For example, a copy of the EditorProvider can be kept in a map, keyed by the string
	 * identification (<code>target</code>).
	 * The method can check if the editor associated with <code>target</code> is
	 * <i>closed</i> and if the reference contained in a map is <code>null</code>.
	 * If it is valid, this static reference to the editor is returned; if
	 * not, the reference is created.</p>
	 *
	 * @param target can be provided as a class name or as an object
	 * @return object that is supposed to provide (create if necessary) an editor for the <code>target</code>.
	 */
	public EditorProvider getEditorProvider(Object target);
}
