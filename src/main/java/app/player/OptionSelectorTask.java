/*
 * Fetches download options for an otp and playbackInfo, then builds a selection dialog on the
 * activity. run fills a LicenseRequest with the token, playbackInfo and a listener, parses the
 * video id, replaces any previous MetadataFetcher client and posts a MetadataFetchTask to the main
 * looper. On success the listener lays out either per-track rows or High/Low quality rows in the
 * inflated dialog and hands one OptionSelector to both buttons; on error it shows a toast.
 */
package app.player;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.aegis.AegisUtils;
import app.download.LicenseRequest;
import app.download.MetadataFetchTask;
import app.playback.load.PlaybackError;
import kotlin.jvm.internal.Intrinsics;
import learn.programming.courses.R;
import learn.programming.courses.ui.videoplayer.PlayerActivity;
import media.Track;
import playback.meta.MetadataFetcher;
import app.offline.PlaybackRequest;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;

/**
 * Requests download options for the otp. When they arrive, it shows a dialog to pick tracks or a
 * quality.
 */
public final class OptionSelectorTask implements Runnable {
    public final PlayerActivity activity;
    public final String otp;
    public final String playbackInfo;

    public OptionSelectorTask(PlayerActivity activity, String otp, String playbackInfo) {
        this.activity = activity;
        this.otp = otp;
        this.playbackInfo = playbackInfo;
    }

    public final void run() {
        LicenseRequest licenseRequest = new LicenseRequest();
        String otp = this.otp;
        String playbackInfo = this.playbackInfo;
        LicenseRequest.OfflineListener listener = new LicenseRequest.OfflineListener() {
            public void onSuccess(PlaybackRequest options) {
                Intrinsics.checkNotNullParameter(options, "options");
                PlayerActivity activity = OptionSelectorTask.this.activity;
                long duration = options.info.duration;
                // The selector is built from the fetched options, their duration and the
                // activity's current bandwidth.
                OptionSelector optionSelector = new OptionSelector(options, duration, activity.bandwidth, 2);
                // The selection starts empty before any rows are added.
                optionSelector.selectedTracks.clear();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.download_options);
                Track[] tracks = optionSelector.trackGroup.tracks;
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.track_selection_dialog, null);
                ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.root);
                // Resolves the theme's selectableItemBackground resource id for the rows; the
                // TypedArray is recycled right after reading, and 0 is used if the attribute is
                // absent.
                TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
                int resourceId = attributes.getResourceId(0, 0);
                attributes.recycle();
                // Mode 1 lists every video track chosen by selectTrackIndices, a divider, then
                // every audio track; any other mode offers quality presets instead.
                if (optionSelector.mode == 1) {
                    int[] videoTrackIndices = OptionSelector.selectTrackIndices(tracks, Track.TYPE_VIDEO);
                    Log.i("OptionSelector", videoTrackIndices.length + " video tracks at " + Arrays.toString(videoTrackIndices));
                    optionSelector.addTracks(inflater, viewGroup, resourceId, tracks, videoTrackIndices);
                    viewGroup.addView(inflater.inflate(R.layout.list_divider, viewGroup, false));
                    int[] audioTrackIndices = OptionSelector.selectTrackIndices(tracks, Track.TYPE_AUDIO);
                    Log.i("OptionSelector", audioTrackIndices.length + " audio tracks at " + Arrays.toString(audioTrackIndices));
                    optionSelector.addTracks(inflater, viewGroup, resourceId, tracks, audioTrackIndices);
                } else {
                    int highVideoIndex = OptionSelector.highQualityIndex(tracks, Track.TYPE_VIDEO);
                    int lowVideoIndex = OptionSelector.lowQualityIndex(tracks, Track.TYPE_VIDEO);
                    int highAudioIndex = OptionSelector.highQualityIndex(tracks, Track.TYPE_AUDIO);
                    int lowAudioIndex = OptionSelector.lowQualityIndex(tracks, Track.TYPE_AUDIO);
                    // If video high equals video low and audio high equals audio low, only the
                    // High row is added, still followed by a divider; if either pair differs,
                    // High, a divider and Low are shown.
                    boolean sameQuality = true;
                    if (highVideoIndex != lowVideoIndex || highAudioIndex != lowAudioIndex) {
                        sameQuality = false;
                    }
                    if (sameQuality) {
                        Log.i("OptionSelector", String.format(Locale.US, "High quality indices (%d, %d)", highAudioIndex, highVideoIndex));
                        // Pairs are ordered (audio index, video index), matching the logged order.
                        optionSelector.addQualityOption("High", inflater, viewGroup, resourceId, tracks, Pair.create(highAudioIndex, highVideoIndex));
                        viewGroup.addView(inflater.inflate(R.layout.list_divider, viewGroup, false));
                    } else {
                        Log.i("OptionSelector", String.format(Locale.US, "High quality indices (%d, %d)", highAudioIndex, highVideoIndex));
                        optionSelector.addQualityOption("High", inflater, viewGroup, resourceId, tracks, Pair.create(highAudioIndex, highVideoIndex));
                        viewGroup.addView(inflater.inflate(R.layout.list_divider, viewGroup, false));
                        Log.i("OptionSelector", String.format(Locale.US, "Low quality indices (%d, %d)", lowAudioIndex, lowVideoIndex));
                        optionSelector.addQualityOption("Low", inflater, viewGroup, resourceId, tracks, Pair.create(lowAudioIndex, lowVideoIndex));
                    }
                }
                builder.setView(view);
                // The same OptionSelector receives both positive and negative button clicks as a
                // DialogInterface listener.
                builder.setPositiveButton(R.string.download, optionSelector);
                builder.setNegativeButton(android.R.string.cancel, optionSelector);
                builder.create().show();
            }

            // A fetch failure ends here as a long toast with the error text; no dialog is built.
            public void onError(PlaybackError errDesc) {
                Intrinsics.checkNotNullParameter(errDesc, "errDesc");
                Toast.makeText(OptionSelectorTask.this.activity, "onOptionsNotReceived : " + errDesc, Toast.LENGTH_LONG).show();
            }
        };
        licenseRequest.token = otp;
        licenseRequest.playbackInfo = playbackInfo;
        licenseRequest.listener = listener;
        String videoId;
        try {
            // Parsed before any fetch is scheduled, so malformed playbackInfo makes run throw
            // IllegalArgumentException without posting work.
            videoId = AegisUtils.parseVideoId(playbackInfo);
        } catch (IllegalArgumentException | UnsupportedEncodingException | JSONException e) {
            throw new IllegalArgumentException("Invalid playbackInfo");
        }
        MetadataFetcher metadataFetcher = licenseRequest.client;
        // A prior client is detached by nulling its listener and quitting its worker thread under
        // its own lock before the new fetcher takes over.
        if (metadataFetcher != null) {
            synchronized (metadataFetcher) {
                metadataFetcher.listener = null;
                metadataFetcher.workerThread.quit();
            }
        }
        licenseRequest.client = new MetadataFetcher();
        // MetadataFetchTask is queued on the main looper rather than run inline, so run returns
        // before the fetch starts.
        new Handler(Looper.getMainLooper()).post(new MetadataFetchTask(licenseRequest, videoId));
    }
}
