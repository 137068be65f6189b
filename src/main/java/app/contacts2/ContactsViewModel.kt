/*
 * Keeps five observable lists of selected entries, each set to an empty list in init. Every add or
 * remove copies the current list, changes the copy and publishes the copy, so a list an observer
 * already holds is never changed in place. Each update calls setValue, which applies at once and
 * must run on the main thread, and then postValue, which queues delivery of the same list again.
 * baseContacts is a combined DisplayItem list. The base-extension helpers copy extension and
 * extension-number changes into it, but the plain add and remove methods leave it untouched.
 */
package app.contacts2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contact.model.ContactInfo
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.Extension

class ContactsViewModel(
    private val profile: Profile
) : ViewModel() {

    val pickerNumbers = MutableLiveData<List<PhoneNumber>>()
    val extensions = MutableLiveData<List<Extension>>()
    val contacts = MutableLiveData<List<ContactInfo>>()
    val extensionNumbers = MutableLiveData<List<ExtensionPhoneNumber>>()
    val baseContacts = MutableLiveData<List<DisplayItem>>()

    /**
     * A fresh MutableLiveData holds null, so each check passes and sets an empty list. That keeps
     * getValue non-null, so the ?. chains in the add and remove methods do real work.
     */
    init {
        if (pickerNumbers.value == null) {
            pickerNumbers.value = emptyList()
        }
        if (extensions.value == null) {
            extensions.value = emptyList()
        }
        if (contacts.value == null) {
            contacts.value = emptyList()
        }
        if (extensionNumbers.value == null) {
            extensionNumbers.value = emptyList()
        }
        if (baseContacts.value == null) {
            baseContacts.value = emptyList()
        }
    }

    fun addContact(contactInfo: ContactInfo) {
        // toMutableList makes a copy. If the value had been set to null elsewhere, contactInfos
        // stays null and null is published again.
        val contactInfos: MutableList<ContactInfo>? = contacts.getValue()?.toMutableList()
        if (contactInfos != null) {
            contactInfos.add(contactInfo)
        }
        contacts.setValue(contactInfos)
        // postValue queues a second update carrying the same list, so observers can receive it
        // twice, once now and once later.
        contacts.postValue(contactInfos)
    }

    fun addExtension(extension: Extension) {
        val extensions: MutableList<Extension>? = this.extensions.getValue()?.toMutableList()
        if (extensions != null) {
            extensions.add(extension)
        }
        this.extensions.setValue(extensions)
        this.extensions.postValue(extensions)
    }

    fun addBaseContact(baseContact: DisplayItem) {
        val contactInfos: MutableList<DisplayItem>? = baseContacts.getValue()?.toMutableList()
        if (contactInfos != null) {
            contactInfos.add(baseContact)
        }
        baseContacts.setValue(contactInfos)
        baseContacts.postValue(contactInfos)
    }

    fun addPickerNumber(pickerPhoneNumber: PhoneNumber) {
        val pickerNumbers: MutableList<PhoneNumber>? = this.pickerNumbers.getValue()?.toMutableList()
        if (pickerNumbers != null) {
            pickerNumbers.add(pickerPhoneNumber)
        }
        this.pickerNumbers.setValue(pickerNumbers)
        this.pickerNumbers.postValue(pickerNumbers)
    }

    fun addExtensionNumber(extensionPhoneNumber: ExtensionPhoneNumber) {
        val extensionNumbers: MutableList<ExtensionPhoneNumber>? = this.extensionNumbers.getValue()?.toMutableList()
        if (extensionNumbers != null) {
            extensionNumbers.add(extensionPhoneNumber)
        }
        this.extensionNumbers.setValue(extensionNumbers)
        this.extensionNumbers.postValue(extensionNumbers)
    }

    /**
     * Returns null rather than false only when the list value itself is null.
     */
    fun hasExtensions(): Boolean? {
        return extensions.getValue()?.isNotEmpty()
    }

    fun containsContact(contactInfo: ContactInfo): Boolean? {
        // contains compares with equals. For ExtensionPhoneNumber that compares every field, so a
        // separately built copy with equal strings also matches.
        return contacts.getValue()?.contains(contactInfo)
    }

    fun containsExtension(extension: Extension): Boolean? {
        return extensions.getValue()?.contains(extension)
    }

    fun containsExtensionNumber(extensionPhoneNumbers: ExtensionPhoneNumber): Boolean? {
        return extensionNumbers.getValue()?.contains(extensionPhoneNumbers)
    }

    /**
     * Sets the lists empty at once and must run on the main thread; reads made straight after
     * return the empty contents.
     */
    fun clearAll() {
        pickerNumbers.setValue(emptyList())
        pickerNumbers.postValue(emptyList())
        extensions.setValue(emptyList())
        extensions.postValue(emptyList())
        contacts.setValue(emptyList())
        contacts.postValue(emptyList())
        extensionNumbers.setValue(emptyList())
        extensionNumbers.postValue(emptyList())
        baseContacts.setValue(emptyList())
        baseContacts.postValue(emptyList())
    }

    /**
     * Removes only the first equal entry. setValue makes the removal take effect at once, so it
     * must run on the main thread.
     */
    fun removeContact(contactInfo: ContactInfo) {
        val contactInfos: MutableList<ContactInfo>? = contacts.getValue()?.toMutableList()
        if (contactInfos != null) {
            contactInfos.remove(contactInfo)
        }
        contacts.setValue(contactInfos)
        contacts.postValue(contactInfos)
    }

    fun removeExtension(extension: Extension) {
        val extensions: MutableList<Extension>? = this.extensions.getValue()?.toMutableList()
        if (extensions != null) {
            // Only the extensions list changes. The combined list keeps the entry until
            // refreshSelection is called with it.
            extensions.remove(extension)
        }
        this.extensions.setValue(extensions)
        this.extensions.postValue(extensions)
    }

    fun removeBaseContact(baseContact: DisplayItem) {
        val contactInfos: MutableList<DisplayItem>? = baseContacts.getValue()?.toMutableList()
        if (contactInfos != null) {
            contactInfos.remove(baseContact)
        }
        baseContacts.setValue(contactInfos)
        baseContacts.postValue(contactInfos)
    }

    fun removePickerNumber(pickerPhoneNumber: PhoneNumber) {
        val pickerNumbers: MutableList<PhoneNumber>? = this.pickerNumbers.getValue()?.toMutableList()
        if (pickerNumbers != null) {
            pickerNumbers.remove(pickerPhoneNumber)
        }
        this.pickerNumbers.setValue(pickerNumbers)
        this.pickerNumbers.postValue(pickerNumbers)
    }

    fun removeExtensionNumber(extensionPhoneNumber: ExtensionPhoneNumber) {
        val extensionNumbers: MutableList<ExtensionPhoneNumber>? = this.extensionNumbers.getValue()?.toMutableList()
        if (extensionNumbers != null) {
            extensionNumbers.remove(extensionPhoneNumber)
        }
        this.extensionNumbers.setValue(extensionNumbers)
        this.extensionNumbers.postValue(extensionNumbers)
    }

    /**
     * Puts a picked extension into the combined list that the selection strip shows, beside its
     * place in the extensions list.
     */
    fun addBaseExtension(extension: Extension) {
        // Duplicates are not checked. Two calls with the same extension leave two entries, and one
        // refreshSelection removes only one of them.
        addBaseContact(extension)
    }

    /**
     * Takes a deselected extension out of the combined list, so the strip follows the extensions
     * list.
     */
    fun refreshSelection(extension: Extension) {
        // Removes the first baseContacts entry equal to the extension, if there is one; the
        // extensions list is not changed here.
        removeBaseContact(extension)
    }

    /**
     * Takes a deselected extension number out of the combined list, so the strip follows the
     * extension numbers list.
     */
    fun refreshNumberSelection(extensionPhoneNumber: ExtensionPhoneNumber) {
        // Removes the first equal entry from baseContacts only; extensionNumbers keeps its own
        // copy until removeExtensionNumber is called.
        removeBaseContact(extensionPhoneNumber)
    }

    companion object
}
