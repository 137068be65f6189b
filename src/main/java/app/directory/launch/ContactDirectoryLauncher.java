/*
 * Declares one call that launches something for a Context and a contact.
 */
package app.directory.launch;

import android.content.Context;

import app.phonebook2.SolsaBexContactWithNumbers;

public interface ContactDirectoryLauncher {
    void launch(Context context, SolsaBexContactWithNumbers contact);
}
