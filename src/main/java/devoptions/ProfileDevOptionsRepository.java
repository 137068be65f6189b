/*
 * Implements the dev options repository purely by delegation and holds no state of its own.
 * Meeting and feature flag reads come from the profile's featureSettings flows, and meeting writes
 * go through the profile's setters. Listing, refreshing, rotating, reading, downloading and
 * removing log files go to the debug log appender. Feature events are dispatched through the
 * service.
 */
package devoptions;

import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.Profile;

import devoptionsmodel.DebugLogFile;

import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.StateFlow;

import app.util2.DebugLogAppender;

public final class ProfileDevOptionsRepository implements DevOptionsRepository {
   private final Profile profile;
   private final PwService pwService;
   private final DebugLogAppender debugLogAppender;

   /**
    * All three collaborators must be non-null; the checks throw before any field is set.
    */
   public ProfileDevOptionsRepository(Profile profile, PwService pwService, DebugLogAppender debugLogAppender) {
      Intrinsics.checkNotNullParameter(profile, "profile");
      Intrinsics.checkNotNullParameter(pwService, "pwService");
      Intrinsics.checkNotNullParameter(debugLogAppender, "debugLogAppender");
      this.profile = profile;
      this.pwService = pwService;
      this.debugLogAppender = debugLogAppender;
   }

   @Override
   public StateFlow<Boolean> observeMeetingEnabled() {
      return this.profile.featureSettings.getMeetingEnabledFlow();
   }

   @Override
   public void reloadLogFiles() {
      this.debugLogAppender.refresh();
   }

   @Override
   public void setMeetingEnabled(boolean enabled) {
      // Writes go to the profile itself, while the matching reads come from flows on
      // profile.featureSettings.
      this.profile.setMeetingEnabled(enabled);
   }

   @Override
   public void rotateLogs() {
      this.debugLogAppender.rotate();
   }

   @Override
   public StateFlow<Boolean> observeMeetingEnabledModified() {
      return this.profile.featureSettings.getMeetingEnabledModifiedFlow();
   }

   @Override
   public void setMeetingEnabledModified(boolean enabled) {
      this.profile.setMeetingEnabledModified(enabled);
   }

   @Override
   public StateFlow<Long> observeFeatureFlags() {
      return this.profile.featureSettings.getFeatureFlagsFlow();
   }

   @Override
   public long getFeatureFlags() {
      // This reads the current value of the same flow observeFeatureFlags returns, so the two
      // agree. A null value throws on unboxing.
      return ((Number)this.profile.featureSettings.getFeatureFlagsFlow().getValue()).longValue();
   }

   @Override
   public StateFlow<List<DebugLogFile>> observeLogFiles() {
      return this.debugLogAppender.getLogFiles();
   }

   @Override
   public ReceiveChannel<Boolean> observeLogFile(final UUID logFileId) {
      Intrinsics.checkNotNullParameter(logFileId, "logFileId");
      // Each UUID-keyed call checks the id for null first and then passes it unchanged to the
      // appender.
      return this.debugLogAppender.downloadLogFile(logFileId);
   }

   @Override
   public Object readLogFile(UUID logFileId) {
      Intrinsics.checkNotNullParameter(logFileId, "logFileId");
      // Returned as a plain Object, so callers must know the appender's result type.
      return this.debugLogAppender.readLogFile(logFileId);
   }

   @Override
   public void deleteLogFile(UUID logFileId) {
      Intrinsics.checkNotNullParameter(logFileId, "logFileId");
      this.debugLogAppender.removeLogFile(logFileId);
   }

   @Override
   public void sendEvent(FeatureUpdatedEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      // The event is handed to the service as is, after the null check.
      this.pwService.dispatchEvent(event);
   }
}
