/*
 * Receives media source load callbacks (started, completed, error and canceled) for the source
 * that BasePlayer builds through createMediaSource. Each override only reads the event's data spec
 * string or data type into locals, passes nothing on and keeps no state.
 */
package app.playback.load;

import com.google.android.exoplayer2.source.DefaultMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public class LoggingAnalyticsListener extends DefaultMediaSourceEventListener {
  @Override
  public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    loadEventInfo.dataSpec.toString();
    int dataType = mediaLoadData.dataType;
  }

  @Override
  public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    loadEventInfo.dataSpec.toString();
    int dataType = mediaLoadData.dataType;
  }

  @Override
  public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    loadEventInfo.dataSpec.toString();
  }

  @Override
  public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
  }

}
