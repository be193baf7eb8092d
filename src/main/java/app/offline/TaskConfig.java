/*
 * Carries one download's settings, assigned once in the constructor. equals and hashCode both
 * cover all fifteen fields, so two configs built from equal values compare and hash alike.
 */
package app.offline;

import java.util.ArrayList;
import java.util.Arrays;

import media.MediaInfo;

/**
 * Keeps task definitions of a single download.
 */
public final class TaskConfig {

	/**
	 * identifier is the store key and the mediaId given to listeners. A non-null cookie makes
	 * DownloadTask also query the poster download. directory is joined with fileName, manifestName
	 * and metadataName to form file paths.
	 */
	public final String
			identifier,
			title,
			description,
			source,
			destination,
			owner,
			cookie,
			directory,
			fileName,
			manifestName,
			metadataName;

	public final ArrayList<String>
			tags,
			aliases;

	public final MediaInfo options;
	/**
	 * Track ids passed to MpdFilter when the final manifest is written.
	 */
	public final int[] ids;

	/**
	 * Parameter names differ from the fields: slug becomes identifier, summary becomes
	 * description, manifest becomes source, playbackUrl becomes destination, cookies becomes
	 * cookie, outputFolder becomes directory, filename becomes fileName and trackIds becomes ids.
	 * The lists and the array are stored as given, so later changes by the caller show through
	 * here.
	 */
	public TaskConfig(String slug,
			String title,
			String summary,
			String manifest,
			String playbackUrl,
			String owner,
			ArrayList<String> tags,
			ArrayList<String> aliases,
			String cookies,
			String outputFolder,
			String filename,
			String manifestName,
			String metadataName,
			MediaInfo options,
			int[] trackIds) {
		this.identifier = slug;
		this.title = title;
		this.description = summary;
		this.source = manifest;
		this.destination = playbackUrl;
		this.owner = owner;
		this.tags = tags;
		this.aliases = aliases;
		this.cookie = cookies;
		this.directory = outputFolder;
		this.fileName = filename;
		this.manifestName = manifestName;
		this.metadataName = metadataName;
		this.options = options;
		this.ids = trackIds;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || TaskConfig.class != o.getClass()) {
			return false;
		}

		final TaskConfig config = (TaskConfig) o;
		// identifier, title, tags and aliases are compared without a null check, so a null in this
		// instance throws NullPointerException. The other strings and options are compared
		// null-safely.
		if (!identifier.equals(config.identifier)) {
			return false;
		}

		if (!title.equals(config.title)) {
			return false;
		}

		if (description != null ? !description.equals(config.description)
				: config.description != null) {
			return false;
		}
		if (source != null ? !source.equals(config.source)
				: config.source != null) {
			return false;
		}
		if (destination != null ? !destination.equals(config.destination)
				: config.destination != null) {
			return false;
		}
		if (owner != null ? !owner.equals(config.owner) : config.owner != null) {
			return false;
		}
		if (!tags.equals(config.tags)) {
			return false;
		}
		if (!aliases.equals(config.aliases)) {
			return false;
		}
		if (cookie != null ? !cookie.equals(config.cookie)
				: config.cookie != null) {
			return false;
		}
		if (directory != null ? !directory.equals(config.directory)
				: config.directory != null) {
			return false;
		}
		if (fileName != null ? !fileName.equals(config.fileName)
				: config.fileName != null) {
			return false;
		}
		if (manifestName != null ? !manifestName.equals(config.manifestName)
				: config.manifestName != null) {
			return false;
		}
		if (metadataName != null ? !metadataName.equals(config.metadataName)
				: config.metadataName != null) {
			return false;
		}
		if (options != null ? !options.equals(config.options)
				: config.options != null) {
			return false;
		}

		// Compares ids element by element, so separately built arrays with equal contents match;
		// two null arrays also match.
		return Arrays.equals(ids, config.ids);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with 0 for each null field and a content hash for ids.
		// Example: after the first two fields the value is 31 * identifier.hashCode() +
		// title.hashCode().
		int result = identifier.hashCode();
		result = 31 * result + title.hashCode();
		result = 31 * result + (description != null
				? description.hashCode()
				: 0);
		result = 31 * result + (source != null
				? source.hashCode()
				: 0);
		result = 31 * result + (destination != null
				? destination.hashCode()
				: 0);
		result = 31 * result + (owner != null
				? owner.hashCode()
				: 0);
		result = 31 * result + tags.hashCode();
		result = 31 * result + aliases.hashCode();
		result = 31 * result + (cookie != null
				? cookie.hashCode()
				: 0);
		result = 31 * result + (directory != null
				? directory.hashCode()
				: 0);
		result = 31 * result + (fileName != null
				? fileName.hashCode()
				: 0);
		result = 31 * result + (manifestName != null
				? manifestName.hashCode()
				: 0);
		result = 31 * result + (metadataName != null
				? metadataName.hashCode()
				: 0);
		result = 31 * result + (options != null
				? options.hashCode()
				: 0);
		result = 31 * result + Arrays.hashCode(ids);
		return result;
	}
}
