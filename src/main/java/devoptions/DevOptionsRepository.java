package devoptions;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import devoptionsmodel.DebugLogFile;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Dev options data source. It exposes the meeting flags as boolean flows, the feature flags as a long
 * flow and a flow of log files. Per-file operations are keyed by UUID.
 */
public interface DevOptionsRepository {
   StateFlow<Boolean> observeMeetingEnabled();

   void reloadLogFiles();

   void setMeetingEnabled(boolean enabled);

   void rotateLogs();

   StateFlow<Boolean> observeMeetingEnabledModified();

   void setMeetingEnabledModified(boolean enabled);

   StateFlow<Long> observeFeatureFlags();

   long getFeatureFlags();

   StateFlow<List<DebugLogFile>> observeLogFiles();

   ReceiveChannel<Boolean> observeLogFile(UUID logFileId);

   Object readLogFile(UUID logFileId);

   void deleteLogFile(UUID logFileId);

   void sendEvent(FeatureUpdatedEvent event);
}
