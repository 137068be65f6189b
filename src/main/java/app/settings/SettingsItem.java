package app.settings;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

/**
 * One row of the settings list: its id (which is also its type, the screen it opens), title,
 * summary and icon. Parcelable, so a row can be handed to the sub-settings screen it opens.
 */
public class SettingsItem implements Parcelable {
    private final int id;
    private final String title;
    private String description;
    private final int iconResId;

    public SettingsItem(int id, String title, String description, int iconResId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }

    protected SettingsItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        iconResId = in.readInt();
    }

    public static final Creator<SettingsItem> CREATOR = new Creator<SettingsItem>() {
        @Override
        public SettingsItem createFromParcel(Parcel in) {
            return new SettingsItem(in);
        }

        @Override
        public SettingsItem[] newArray(int size) {
            return new SettingsItem[size];
        }
    };

    /**
     * The label of the theme mode the profile holds: light, dark or following the system.
     */
    public static String themeSummary(Context context) {
        int mode = App.getInstance().profile.getThemeMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES)
            return context.getString(R.string.dark);
        if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            return context.getString(R.string.system_default);
        return context.getString(R.string.light);
    }

    public int getId() {
        return id;
    }

    /**
     * The type is the id: each id stands for the screen the row opens.
     */
    public int getType() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setSummary(String summary) {
        this.description = summary;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(iconResId);
    }
}
