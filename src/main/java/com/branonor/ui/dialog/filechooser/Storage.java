/*
 * Holds one browsable volume: the title shown in the dropdown, the root at which the level-up row
 * stops appearing, and the directory shown first. All three must be non-null. Equality and hash
 * use all three values, so indexOf still finds a matching storage in a newly built list.
 */
package com.branonor.ui.dialog.filechooser;

import com.branonor.util.Preconditions;

import java.io.File;

class Storage {

	private final String title;
	private final File root;
	private final File startDirectory;

	Storage(String title, File root, File startDirectory) {
		this.title = Preconditions.checkNotNull(title);
		this.root = Preconditions.checkNotNull(root);
		this.startDirectory = Preconditions.checkNotNull(startDirectory);
	}

	String getTitle() {
		return title;
	}

	File getRoot() {
		return root;
	}

	File getStartDirectory() {
		return startDirectory;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Storage storage = (Storage) o;

		if (!title.equals(storage.title)) return false;
		if (!root.equals(storage.root)) return false;
		return startDirectory.equals(storage.startDirectory);
	}

	@Override
	public int hashCode() {
		int result = title.hashCode();
		result = 31 * result + root.hashCode();
		result = 31 * result + startDirectory.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Storage{" +
				"mTitle='" + title + '\'' +
				", mRoot=" + root +
				", mStartDirectory=" + startDirectory +
				'}';
	}
}
