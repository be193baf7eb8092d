/*
 * Holds an array of tracks and an array of labels; EMPTY is a shared instance whose arrays are
 * both empty.
 */
package app.offline;

import media.Track;

public final class Manifest {
	public final Track[] entries;
	public final String[] labels;

	public static final Manifest EMPTY = new Manifest(
			new Track[] {}, new String[] {});

	public Manifest(Track[] entries, String[] labels) {
		this.entries = entries;
		this.labels = labels;
	}
}
