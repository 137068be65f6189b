package devoptions;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import devoptionsmodel.DebugLogFile;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.flow.j0_2;

/**
 * Dev options data source. It exposes logging settings as boolean and long flows and a flow of log
 * files. Per-file operations are keyed by UUID.
 */
public interface DevOptionsRepository {
   j0_2<Boolean> observeVerboseLogging();

   void resetLogs();

   void setVerboseLogging(boolean enabled);

   void clearLogs();

   j0_2<Boolean> observeLoggingEnabled();

   void setLoggingEnabled(boolean enabled);

   j0_2<Long> observeRetentionDays();

   long getRetentionDays();

   j0_2<List<DebugLogFile>> observeLogFiles();

   tq.j_2<Boolean> observeLogFile(UUID logFileId);

   Object deleteLogFile(UUID logFileId);

   void sendLogFile(UUID logFileId);

   void sendEvent(FeatureUpdatedEvent event);
}
