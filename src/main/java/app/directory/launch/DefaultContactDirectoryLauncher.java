package app.directory.launch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;

import app.contacts.solsabex.SolsaBexExKt;
import app.phonebook2.SolsaBexContactNumber;
import app.phonebook2.SolsaBexContactWithNumbers;

import java.util.List;

/**
 * Opens DirectoryItemActivity for a central phone book contact. The contact is converted with its
 * first real number, the one after the PHANTOM entry that heads every list, or an empty number
 * when it has none.
 */
public final class DefaultContactDirectoryLauncher implements ContactDirectoryLauncher {

    @Override
    public void launch(@NonNull Context context, @NonNull final SolsaBexContactWithNumbers contact) {
        List<SolsaBexContactNumber> list = contact.getNumbers();
        context.startActivity(DirectoryItemActivity
                .Companion
                .createIntent(context, SolsaBexExKt.toRawContactWithNumbers(contact, context , list != null && list.size() > 1 && (list.get(1) != null)
                        ?list.get(1).getNumber() : "") ,
                        false));
    }
}
