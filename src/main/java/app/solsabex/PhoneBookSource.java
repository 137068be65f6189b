package app.solsabex;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import app.contacts.solsabex.SolsaBexHelper;

import app.phonebook2.SolsaBexContactWithNumbers;

import app.phonebook2.SolsaBexContactWithNumber;

import kotlin.coroutines.Continuation;

/**
 * Interface for interacting with central phone book contacts.
 */
public interface PhoneBookSource {
    /**
     * Performs central phone book contact sync.
     *
     * @param completion Continuation that receives the result when sync is finished.
     * @see SolsaBexHelper.SyncResult
     */
    Object syncContacts(Continuation<? super SolsaBexHelper.SyncResult> completion);

    /**
     * Searches contacts matching the supplied query.
     *
     * @param searchQuery Query used to filter results.
     * @return Observable paged list with the matching contacts.
     */
    LiveData<PagedList<SolsaBexContactWithNumber>> searchContacts(String searchQuery);

    /**
     * Returns a specific contact along with all of its numbers.
     *
     * @param contactId Unique identifier of the contact.
     * @return Contact including its numbers.
     */
    SolsaBexContactWithNumbers observeContact(long contactId);
}
