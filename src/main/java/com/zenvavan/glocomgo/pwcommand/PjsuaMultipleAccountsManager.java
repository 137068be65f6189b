/*
 * Tracks the ids of SIP accounts held by a Pjsua instance and deletes those accounts. Every change
 * to the id list and every accountDelete call runs on one single-thread executor, so the plain
 * ArrayList is only touched from that thread. recordAccountId and deleteAllAccounts wait for their
 * task to finish before returning. deleteAccount only queues its task and returns at once. Because
 * the executor runs tasks in submission order, a deleteAllAccounts call runs after any
 * deleteAccount queued before it.
 */
package com.zenvavan.glocomgo.pwcommand;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.pjsip.Pjsua;
import org.pjsip.utils.PjSipException;

import app.util2.Logger;

public final class PjsuaMultipleAccountsManager {
    private final Pjsua pjsua;
    private final Executor executor;
    private final String tag = "PjsuaMultipleAccountsManager";
    /**
     * Starts at -1, the same value deleteAllAccountsTask restores. The getter hands out the
     * AtomicInteger itself, so callers can read or change it.
     */
    private final AtomicInteger lastAccountId = new AtomicInteger(-1);
    private final ArrayList<Integer> accountIds = new ArrayList<>();

    public PjsuaMultipleAccountsManager(Pjsua pjsua) {
        this.pjsua = pjsua;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public final AtomicInteger getLastAccountId() {
        return lastAccountId;
    }

    private static final void addAccountIdToList(PjsuaMultipleAccountsManager manager, int accountId) {
        manager.accountIds.add(accountId);
    }

    public final void recordAccountId(int accountId) {
        FutureTask futureTask = new FutureTask(new Runnable() {
            public void run() {
                addAccountIdToList(PjsuaMultipleAccountsManager.this, accountId);
            }
        }, null);
        executor.execute(futureTask);
        try {
            // Blocks the caller until the id is in the list, so a later deleteAllAccounts sees it.
            // An execution error or an interrupt is only printed, and the method then returns
            // normally.
            futureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static final void deleteAccountTask(PjsuaMultipleAccountsManager manager, int accountId) {
        try {
            Logger.log(manager.tag, "Delete account: with id " + accountId);
            manager.pjsua.accountDelete(accountId);
            Logger.log(manager.tag, "Delete account: deleted account with id " + accountId);
            // Removes by value through Integer.valueOf, because passing the int directly would
            // call remove(int index). The id stays in the list when accountDelete throws.
            manager.accountIds.remove(Integer.valueOf(accountId));
            Logger.log(manager.tag, "Delete account: Accounts list after account deletion " + manager.accountIds);
        } catch (PjSipException e) {
            Logger.log(manager.tag, "Delete account: unable to delete account " + accountId);
            e.printStackTrace();
        }
    }

    public final void deleteAccount(int accountId) {
        executor.execute(() -> deleteAccountTask(PjsuaMultipleAccountsManager.this, accountId));
    }

    private static final void deleteAllAccountsTask(PjsuaMultipleAccountsManager manager) {
        Logger.log(manager.tag, "Delete all accounts");
        // A failed delete is logged and the loop moves on to the next id.
        for (Integer accountId : manager.accountIds) {
            try {
                Logger.log(manager.tag, "Delete all accounts: delete account with id " + accountId);
                manager.pjsua.accountDelete(accountId);
                Logger.log(manager.tag, "Delete all accounts: deleted account " + accountId);
            } catch (PjSipException e) {
                Logger.log(manager.tag, "Delete all accounts: unable to delete account " + accountId);
                e.printStackTrace();
            }
        }
        // The list is cleared whether or not each delete succeeded, so ids whose deletion failed
        // are dropped as well.
        manager.accountIds.clear();
        manager.lastAccountId.set(-1);
    }

    public final void deleteAllAccounts() {
        FutureTask futureTask = new FutureTask(new Runnable() {
            public void run() {
                deleteAllAccountsTask(PjsuaMultipleAccountsManager.this);
            }
        }, null);
        executor.execute(futureTask);
        try {
            futureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
