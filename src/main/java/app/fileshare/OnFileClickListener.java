/*
 * Receives the LocalFileInfo of a share row when its remove icon is tapped.
 */
package app.fileshare;

import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

public interface OnFileClickListener {

    void onFileClick(LocalFileInfo mediaFile);

}
