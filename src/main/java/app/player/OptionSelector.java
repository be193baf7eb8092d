package app.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.VdoDownloadManager;
import app.download.DownloadRequest;
import app.offline.PlaybackRequest;
import learn.programming.courses.R;
import media.Track;
import player.PlaybackSelection;

/**
 * The download options dialog's rows and buttons: in mode 1 each track is a row that toggles it, in
 * other modes each row is a quality (an audio and a video track). Download queues the selected
 * tracks with the download manager, under the app's files folder.
 */
public final class OptionSelector implements DialogInterface.OnClickListener {
    /**
     * Holds the track list that selectedTracks indexes into; onClick passes it and its mediaId and
     * license into the download request.
     */
    public final PlaybackRequest trackGroup;
    public final long duration;
    public final long bandwidth;
    public final int mode;
    /** The selected track indices into trackGroup.tracks. */
    public final List<Integer> selectedTracks = new ArrayList<>();
    /**
     * Every row this selector added, so a single-choice row can uncheck all the others.
     */
    private final List<CheckedTextView> rows = new ArrayList<>();

    public OptionSelector(PlaybackRequest options, long duration, long bandwidth, int mode) {
        this.trackGroup = options;
        this.duration = duration;
        this.bandwidth = bandwidth;
        this.mode = mode;
    }

    /** Indices of the tracks of the given type. */
    public static int[] selectTrackIndices(Track[] tracks, int type) {
        // Two passes: the count sizes the array exactly. Example: types [video, audio, video] with
        // video gives [0, 2].
        int count = 0;
        for (Track t : tracks) if (t.type == type) count++;
        int[] out = new int[count];
        for (int i = 0, k = 0; i < tracks.length; i++) if (tracks[i].type == type) out[k++] = i;
        return out;
    }

    /** The index of the track of the type with the highest bitrate, or -1. */
    public static int highQualityIndex(Track[] tracks, int type) {
        int best = -1;
        // The comparison is strict, so on a bitrate tie the earlier index wins. With no track of
        // the type the result stays -1.
        for (int i : selectTrackIndices(tracks, type)) if (best == -1 || tracks[i].bitrate > tracks[best].bitrate) best = i;
        return best;
    }

    /** The index of the track of the type with the lowest bitrate, or -1. */
    public static int lowQualityIndex(Track[] tracks, int type) {
        int best = -1;
        for (int i : selectTrackIndices(tracks, type)) if (best == -1 || tracks[i].bitrate < tracks[best].bitrate) best = i;
        return best;
    }

    /** One row per track index, toggling that track. */
    public void addTracks(LayoutInflater inflater, ViewGroup root, int background, Track[] tracks, int[] indices) {
        for (int i : indices) {
            Track t = tracks[i];
            // Video rows show an estimated size. Audio rows show the bitrate in kbps, truncated by
            // integer division (128,500 gives 128).
            String label = t.type == Track.TYPE_VIDEO ? t.label + ", " + size(inflater.getContext(), t.bitrate)
                    : inflater.getContext().getString(R.string.download_audio_track, t.label, t.bitrate / 1000);
            addRow(inflater, root, background, label, new int[]{i}, false);
        }
    }

    /** One row selecting the pair (audio, video) alone. */
    public void addQualityOption(String label, LayoutInflater inflater, ViewGroup root, int background, Track[] tracks,
                                 Pair<Integer, Integer> audioVideo) {
        // One bitrate is widened to long before adding, so two large int bitrates can't overflow.
        long bitrate = (long) tracks[audioVideo.first].bitrate + tracks[audioVideo.second].bitrate;
        addRow(inflater, root, background, label + " (" + size(inflater.getContext(), bitrate) + ")",
                new int[]{audioVideo.first, audioVideo.second}, true);
    }

    private void addRow(LayoutInflater inflater, ViewGroup root, int background, String label, int[] indices, boolean single) {
        CheckedTextView row = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_multiple_choice, root, false);
        row.setBackgroundResource(background);
        row.setText(label);
        row.setTag(indices);
        row.setOnClickListener(v -> {
            // Read before the single-choice reset, which unchecks this row too.
            boolean check = !row.isChecked();
            if (single) {
                for (CheckedTextView other : rows) other.setChecked(false);
                selectedTracks.clear();
            }
            row.setChecked(check);
            for (int i : indices) {
                // Integer.valueOf makes this remove(Object), not remove by position. Removing
                // first keeps an index from being added twice.
                selectedTracks.remove(Integer.valueOf(i));
                if (check) selectedTracks.add(i);
            }
        });
        rows.add(row);
        root.addView(row);
    }

    /** The download size of a stream of the bitrate over the video's duration, in MB. */
    private String size(Context context, long bitrate) {
        // Bitrate in bits per second times duration in ms, divided by 8000, gives bytes; 1e6 gives
        // MB. Example: 1,000,000 bps over 60,000 ms is 7.5 MB.
        return context.getString(R.string.download_size, bitrate * duration / 8000.0 / 1e6);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Cancel button shares this listener, so only the positive button queues a download.
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        // The application context is used for the manager, the folder and the toast.
        Context context = ((Dialog) dialog).getContext().getApplicationContext();
        int[] indices = new int[selectedTracks.size()];
        for (int i = 0; i < indices.length; i++) indices[i] = selectedTracks.get(i);
        File location = new File(context.getExternalFilesDir(null), "offline");
        try {
            // isDirectory is checked first because mkdirs returns false for a folder that already
            // exists.
            if (!location.isDirectory() && !location.mkdirs()) throw new IllegalStateException("no download folder");
            VdoDownloadManager.getInstance(context).enqueue(new DownloadRequest(new PlaybackSelection(trackGroup, indices),
                    location.getAbsolutePath(), trackGroup.mediaId, true, trackGroup.license, null));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.w("OptionSelector", "download not queued", e);
            Toast.makeText(context, context.getString(R.string.download_not_queued, e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
