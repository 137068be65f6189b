package app.directory.launch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;

import app.contacts.solsabex.SolsaBexExKt;
import app.phonebook2.SolsaBexContactNumber;
import app.phonebook2.SolsaBexContactWithNumbers;

import java.util.List;

/**
 * Opens DirectoryItemActivity for a central phone book contact. The contact is converted with a
 * number taken from its number list, or null when there is no list.
 */
public final class DefaultContactDirectoryLauncher implements ContactDirectoryLauncher {

    @Override
    public void launch(@NonNull Context context, @NonNull final SolsaBexContactWithNumbers contact) {
        List<SolsaBexContactNumber> list = contact.getNumbers();
        context.startActivity(DirectoryItemActivity
                .Companion
                .createIntent(context, SolsaBexExKt.toRawContactWithNumbers(contact, context , list != null && (list.get(1) != null)
                        ?list.get(1).getNumber() : null) ,
                        false));
    }
}
