/*
 * Keeps the PBX configuration in one process-wide object, filled from a server reply and partly
 * backed by the "pbxware_config" SharedPreferences file. getInstance builds the single instance,
 * which reloads capabilities, enabled enhanced services and additional options from preferences.
 * update then merges in a parsed reply: it copies the SIP settings and option fields and rebuilds
 * the name-to-value map that getOption and its helpers read. Capabilities and enhanced services
 * change only in memory until save() writes them, while setAdditionalConfig writes the additional
 * options at once.
 */
package com.zenvavan.glocomgo.pw.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

public class PbxwareConfig extends PwResponse {

    /**
     * Created lazily by getInstance; stays null until the first call with a Context.
     */
    private static PbxwareConfig instance = null;

    @SerializedName("sip_config")
    private SipConfig sipConfig;

    @SerializedName("fields")
    private List<ConfigOption> configOptions = new ArrayList<>();

    @SerializedName("additional_options")
    private AdditionalConfig additionalConfig;
    /**
     * Read back from preferences in the constructor and written by save(); hasFeature and
     * isEnhancedServiceEnabled read it.
     */
    private Set<String> enabledEnhancedServices;
    private Set<String> capabilities;
    /**
     * Built by reloadOptions from configOptions. It is empty until update or reloadOptions runs,
     * so before then getOption returns "" for every key.
     */
    private Map<String, String> options = new HashMap<>();
    /**
     * Kept so that save() and setAdditionalConfig can write without needing a Context.
     */
    private SharedPreferences preferences;

    /**
     * Private, so instances come only through getInstance. Each set falls back to an empty HashSet
     * when nothing was saved, and the additional options fall back to "0" values through
     * AdditionalConfig.load.
     */
    private PbxwareConfig(Context context) {
        preferences = context.getSharedPreferences("pbxware_config", Context.MODE_PRIVATE);
        capabilities = preferences.getStringSet("capabilities", new HashSet<>());
        enabledEnhancedServices = preferences.getStringSet("enabledEnhancedServices", new HashSet<>());
        additionalConfig = AdditionalConfig.load(preferences);
    }

    /**
     * The first caller's Context opens the preferences; later calls ignore their argument and
     * return the same object.
     */
    public static PbxwareConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PbxwareConfig(context);
        }

        return instance;
    }

    public AdditionalConfig getAdditionalConfig() {
        return additionalConfig;
    }

    public String getCountryCode() {
        return getOption("country_code");
    }

    public int getCountryPrefix() {
        String prefix = getOption("country_prefix");
        // A missing or empty value gives 0 and "44" gives 44; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return prefix == null || prefix.equals("") ? 0 : Integer.parseInt(prefix);
    }

    /**
     * An absent key returns "", while a key present with a null value returns null.
     */
    public String getOption(String key) {
        if (options.containsKey(key)) {
            return options.get(key);
        } else {
            return "";
        }
    }

    public SipConfig getSipConfig() {
        return sipConfig;
    }

    public boolean isUseNativeDialer() {
        String usedNative = getOption("use_native_dialer");
        if (!TextUtils.isEmpty(usedNative)){
            // Only the exact lowercase "yes" enables it; "Yes", "1" or an absent option all give
            // false.
            return usedNative.equals("yes");
        }
        return false;
    }

    public boolean isEnhancedServiceEnabled(String service) {
        return enabledEnhancedServices.contains(service);
    }

    public void reloadOptions() {
        // Replaces the map rather than clearing it. When two options share a name, the later one
        // in the list wins.
        options = new HashMap<>();
        for (ConfigOption option : configOptions) {
            options.put(option.getName(), option.getValue());
        }
    }

    public void save() {
        // Writes only capabilities and enabled enhanced services, and apply() stores them
        // asynchronously. Additional options are persisted separately by setAdditionalConfig.
        preferences.edit().putStringSet("capabilities", capabilities).putStringSet("enabledEnhancedServices", enabledEnhancedServices).apply();
    }

    public void setAdditionalConfig(AdditionalConfig additionalConfig) {

        // A null argument keeps the current object and resets its three values to "0", so the save
        // below stores the defaults instead of the old values.
        if (additionalConfig == null) {
            this.additionalConfig.reset();
        } else {
            this.additionalConfig = additionalConfig;
        }

        this.additionalConfig.save(preferences);
    }

    /**
     * Keeps the given set itself, not a copy, and writes nothing until save() is called.
     */
    public PbxwareConfig setEnabledEnhancedServices(Set<String> enabledEnhancedServices) {
        this.enabledEnhancedServices = enabledEnhancedServices;
        return this;
    }

    /**
     * Takes the PBX's answer to cmd_pbxware_config: its SIP settings, option fields and additional
     * options replace the current ones (the additional options are persisted).
     */
    public PbxwareConfig update(PbxwareConfig answer) {
        sipConfig = answer.sipConfig;
        // A reply without "fields" would leave a null list for the loop in reloadOptions, so it
        // becomes an empty list.
        configOptions = answer.configOptions == null ? new ArrayList<>() : answer.configOptions;
        // Must run after configOptions is replaced, so getOption, getCountryCode and
        // isUseNativeDialer read the new values.
        reloadOptions();
        // A null additional block resets and persists the defaults. Capabilities and enhanced
        // services are left unchanged.
        setAdditionalConfig(answer.additionalConfig);
        return this;
    }

    /**
     * The features the PBX has (cmd_sys_features). Changes memory only; call save() to persist.
     */
    public PbxwareConfig setCapabilities(Collection<String> capabilities) {
        // Copies into a new HashSet, so later changes to the caller's collection have no effect;
        // null gives an empty set.
        this.capabilities = capabilities == null ? new HashSet<>() : new HashSet<>(capabilities);
        return this;
    }

    /** Whether the PBX has the feature, among its features or its enabled enhanced services. */
    public boolean hasFeature(String feature) {
        return capabilities.contains(feature) || enabledEnhancedServices.contains(feature);
    }

    /**
     * Keeps three switches as the raw strings the server sends and the preferences store, and
     * decodes them only in the getters. Every switch defaults to "0".
     */
    public static class AdditionalConfig {
        @SerializedName("hide_call_recording")
        private String hideCallRecording = "0";
        @SerializedName("hide_conferences")
        private String hideConferences = "0";
        @SerializedName("sip_send_expiry_in_contact_header")
        private String sipSendExpiryInContactHeader = "0";

        public static AdditionalConfig load(SharedPreferences preferences) {
            // Reads each key with "0" as the fallback, so with nothing saved every switch is off.
            String hideCallRecording = preferences.getString("hideCallRecording", "0");
            String hideConferences = preferences.getString("hideConferences", "0");
            String sipSendExpiryInContactHeader = preferences.getString("sipSendExpiryInContactHeader", "0");

            return new AdditionalConfig(hideCallRecording, hideConferences, sipSendExpiryInContactHeader);
        }

        public AdditionalConfig() {}

        public AdditionalConfig(String hideCallRecording, String hideConferences, String sipSendExpiryInContactHeader) {
            this.hideCallRecording = hideCallRecording;
            this.hideConferences = hideConferences;
            this.sipSendExpiryInContactHeader = sipSendExpiryInContactHeader;
        }

        public void reset() {
            hideCallRecording = "0";
            hideConferences = "0";
            sipSendExpiryInContactHeader = "0";
        }

        public HideCallRecording getHideCallRecording() {
            // Decodes on every call; for example "2" gives VISIBLE_FOR_RECORDING_CONTROLLER.
            return HideCallRecording.fromValue(hideCallRecording);
        }

        public HideConferences getHideConferences() {
            return HideConferences.fromValue(hideConferences);
        }

        public boolean isSipSendExpiryInContactHeader() {
            return SipSendExpiryInContactHeader.isEnabled(sipSendExpiryInContactHeader);
        }

        public void save(SharedPreferences preferences) {
            // Uses the same keys as load, so a saved object loads back with the same raw values.
            preferences.edit()
                    .putString("hideCallRecording", hideCallRecording)
                    .putString("hideConferences", hideConferences)
                    .putString("sipSendExpiryInContactHeader", sipSendExpiryInContactHeader)
                    .apply();
        }

        @Override
        public String toString() {
            // Prints the decoded values, not the raw strings.
            return "AdditionalConfig{" +
                    "hideCallRecording=" + getHideCallRecording() +
                    "\nhideConferences=" + getHideConferences() +
                    "\nsipSendExpiryInContactHeader=" + isSipSendExpiryInContactHeader() +
                    "\n}";
        }

        public enum HideCallRecording {
            VISIBLE,
            HIDDEN,
            VISIBLE_FOR_RECORDING_CONTROLLER;

            /**
             * "1" maps to HIDDEN and "2" to VISIBLE_FOR_RECORDING_CONTROLLER. Any other number,
             * non-numeric text or null prints a stack trace and falls back to VISIBLE.
             */
            public static HideCallRecording fromValue(String raw) {
                int value;
                try {
                    value = Integer.parseInt(raw);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    value = 0;
                }

                switch (value) {
                    case 1:
                        return HIDDEN;
                    case 2:
                        return VISIBLE_FOR_RECORDING_CONTROLLER;
                    default:
                        return VISIBLE;
                }
            }
        }

        public enum HideConferences {
            VISIBLE,
            HIDDEN;

            /**
             * "1" maps to HIDDEN; any other number, unparsable text or null gives VISIBLE.
             */
            public static HideConferences fromValue(String raw) {
                int value;
                try {
                    value = Integer.parseInt(raw);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    value = 0;
                }

                switch (value) {
                    case 1:
                        return HIDDEN;
                    default:
                        return VISIBLE;
                }
            }
        }

        public static class SipSendExpiryInContactHeader {
            public static boolean isEnabled(String raw) {
                int value;
                try {
                    value = Integer.parseInt(raw);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    value = 0;
                }

                // Only a parsed value of exactly 1 enables it; "0", "2" or unparsable text give
                // false.
                return value == 1;
            }
        }
    }

    /**
     * Holds one name-value pair from the "fields" array; reloadOptions turns the list into the
     * options map.
     */
    public static class ConfigOption {
        @SerializedName("name")
        private String name;

        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds the SIP server address, SRV domain and per-transport ports; ports missing from the
     * reply read as 0.
     */
    public static class SipConfig {
        @SerializedName("external")
        private boolean external;

        @SerializedName("server")
        private String server;

        @SerializedName("tcp_port")
        private int tcpPort;

        @SerializedName("tls_port")
        private int tlsPort;

        @SerializedName("udp_port")
        private int udpPort;

        @SerializedName("srv_domain")
        private String srvDomain;

        public String getServer() {
            return server;
        }

        public String getSrvDomain() {
            return srvDomain;
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public int getTlsPort() {
            return tlsPort;
        }
    }
}
