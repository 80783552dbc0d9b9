/*
 * Accepts every file, so DIRECTORY mode lists all entries.
 */
package com.branonor.ui.dialog.filechooser;

import java.io.File;

class FilterAnyFile implements FileFilter {

	@Override
	public boolean accept(File file) {
		return true;
	}
}
