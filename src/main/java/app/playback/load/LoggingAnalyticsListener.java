package app.playback.load;

import java.io.IOException;

/**
 * Media source load callbacks; each body only reads its arguments and passes nothing on.
 */
public class LoggingAnalyticsListener extends o5.h_2 {
  @Override
  public void F(int windowIndex, o5.l_2.a_2 mediaPeriodId, o5.s_2.b_2 loadEventInfo, o5.s_2.c_2 mediaLoadData, IOException error, boolean wasCanceled) {
    loadEventInfo.a.toString();
    int dataType = mediaLoadData.a;
  }

  @Override
  public void p(int windowIndex, o5.l_2.a_2 mediaPeriodId, o5.s_2.b_2 loadEventInfo, o5.s_2.c_2 mediaLoadData) {
    loadEventInfo.a.toString();
    int dataType = mediaLoadData.a;
  }

  @Override
  public void r(int windowIndex, o5.l_2.a_2 mediaPeriodId, o5.s_2.b_2 loadEventInfo, o5.s_2.c_2 mediaLoadData) {
    loadEventInfo.a.toString();
  }

  @Override
  public void v(int windowIndex, o5.l_2.a_2 mediaPeriodId, o5.s_2.b_2 loadEventInfo, o5.s_2.c_2 mediaLoadData) {
  }

}
