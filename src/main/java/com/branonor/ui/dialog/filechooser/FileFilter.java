/*
 * Decides which plain files the chooser lists, and is Serializable so it can travel in a Bundle.
 */
package com.branonor.ui.dialog.filechooser;

import java.io.File;
import java.io.Serializable;

public interface FileFilter extends Serializable {
	boolean accept(File file);
}
